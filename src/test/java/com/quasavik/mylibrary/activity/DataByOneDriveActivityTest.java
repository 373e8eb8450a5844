/*
 * Runs the database backup screen against a local DriveServer, whose address reaches the screen
 * through the graph.url system property. Two note records are saved first so the database has
 * content. Signed out, the screen shows an error hint and refuses an upload. With
 * PublicClientApplication.signedInAs set to alice, an upload copies the database bytes to the
 * server under her path, and a download writes them back over a changed local file. The finally
 * block resets the sign-in, the property and the server.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.microsoft.identity.client.PublicClientApplication;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.data.AppDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.cloud2.ResultCallback;
import standin.DriveServer;

/** The database goes to OneDrive and comes back through the Graph stand-in, once signed in. */
@RunWith(AppTestRunner.class)
public class DataByOneDriveActivityTest {

    /**
     * The path the upload is expected under in the user's drive.
     */
    private static final String FILE = "MyLibrary/Database/main.db";

    @Test
    public void theDatabaseIsUploadedAndRestoredAndASignedOutUserIsTold() throws Exception {
        DriveServer server = new DriveServer();
        // Set before any screen opens, so the screens call this server.
        System.setProperty("graph.url", server.baseUrl());
        // Fails the test if a note submit reports an error; success needs no action.
        ResultCallback saved = new ResultCallback() {
            @Override public void onSuccess(Object data) { }
            @Override public void onError(String message) { throw new AssertionError(message); }
        };
        // Two records on different days give the database content to upload.
        AppDataUtils.createNoteRepository(RuntimeEnvironment.getApplication()).submitNoteRecord("2026-12-01", "# a\n", 0, saved);
        AppDataUtils.createNoteRepository(RuntimeEnvironment.getApplication()).submitNoteRecord("2026-12-02", "# b\n", 0, saved);
        try {
            // Signed out: the screen shows the sign-in error, and an upload asks for a token first.
            DataByOneDriveActivity signedOut = (DataByOneDriveActivity) Start.open(DataByOneDriveActivity.class.getName());
            // The hint fills in asynchronously, so the test waits for any text before checking its
            // error prefix.
            Await.until(() -> ((TextView) signedOut.findViewById(R.id.tv_hint)).getText().length() > 0);
            assertTrue(((TextView) signedOut.findViewById(R.id.tv_hint)).getText().toString().startsWith("错误："));
            confirm(signedOut, R.id.ll_to_online);
            // With no token the upload is refused with this toast, and nothing reaches the server.
            assertEquals("token仍在获取中或已失效，请联系开发人员。", ShadowToast.getTextOfLatestToast());
            assertNull(server.file("alice", FILE));

            PublicClientApplication.signedInAs = "alice";
            DataByOneDriveActivity activity = (DataByOneDriveActivity) Start.open(DataByOneDriveActivity.class.getName());
            // A non-empty pendingMessage marks the signed-in screen as loaded, after which the
            // hint is hidden.
            Await.until(() -> !activity.pendingMessage.isEmpty());
            assertEquals(View.GONE, activity.findViewById(R.id.tv_hint).getVisibility());
            File database = activity.getDatabasePath("mydatabase.db");
            // Read before the upload, so the server copy is compared with exactly the bytes that
            // were sent.
            byte[] uploaded = Files.readAllBytes(database.toPath());

            confirm(activity, R.id.ll_to_online);
            Await.until(() -> server.file("alice", FILE) != null);
            assertArrayEquals(uploaded, server.file("alice", FILE));

            // The local copy changes; downloading puts the cloud copy back over it.
            Files.write(database.toPath(), new byte[]{1, 2, 3});
            // The local file now holds 3 bytes. The download is awaited by length, then the
            // contents are compared byte by byte.
            confirm(activity, R.id.ll_to_local);
            Await.until(() -> database.length() == uploaded.length);
            assertArrayEquals(uploaded, Files.readAllBytes(database.toPath()));
        } finally {
            PublicClientApplication.signedInAs = null;
            System.clearProperty("graph.url");
            server.stop();
        }
    }

    /** Taps the row, then OK in the question it asks. */
    private static void confirm(DataByOneDriveActivity activity, int row) throws InterruptedException {
        // The question pops up asynchronously, so the test waits for the popup before pressing
        // tv_ok. Idling then runs the work that OK posts.
        activity.findViewById(row).performClick();
        Await.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

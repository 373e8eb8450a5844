/*
 * Robolectric tests click through the error screen and check what each click leaves behind: shared
 * preferences, the clipboard, toasts, the next started intent and popup windows. The first test
 * stores an error before the screen opens, so the screen has text to show. The second test serves
 * version files from a local FileServer, named to the update check through the "update.url" system
 * property. It waits with Await because the answer arrives after the click returns. The property
 * is cleared and the server stopped in a finally block, so a failing assertion does not leave them
 * set for later tests.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.FileServer;

/** The crash screen shows the stored error, copies it, a retry clears it and goes home, and its update button checks the update server. */
@RunWith(AppTestRunner.class)
public class ErrorActivityTest {

    @Test
    public void errorScreenShowsAndCopiesTheErrorAndRetryClearsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The text holds a newline and a tab, so the view and clipboard assertions check that the
        // whole stack text is kept as written, not just its first line.
        String error = "java.lang.IllegalStateException: boom\n\tat a.b.C.run(C.java:3)";
        // Saved before Start.open, because the text view is asserted right after the screen opens.
        AppPreferences.saveErrorInfo(context, error, true);

        ErrorActivity activity = (ErrorActivity) Start.open(ErrorActivity.class.getName());
        assertEquals(error, ((TextView) activity.findViewById(R.id.tv_error_info)).getText().toString());

        activity.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(error, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_retry).performClick();
        // Retry must leave an empty string under "errorInfo", not remove the key: the default null
        // passed here would make the assertion fail.
        assertEquals("", PrefsStore.getInstance(context).prefs.getString("errorInfo", null));
        // Only the class of the launched intent is checked, not its flags or extras.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The version file published to the update server: an equal version is the latest, a newer one is offered. */
    @Test
    public void theUpdateButtonOffersANewerVersionOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The served version codes are built from the installed versionCode, so the test holds
        // whatever version the build carries.
        int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        FileServer server = new FileServer();
        // Set before any screen opens, so the update check asks the local server.
        System.setProperty("update.url", server.baseUrl());
        try {
            server.put("version_android.json", "{\"versionCode\": " + current + ", \"versionName\": \"1.0\", \"updateMessage\": \"Same\", \"downloadUrl\": \"" + server.baseUrl() + "app.apk\"}");
            Start.open(ErrorActivity.class.getName()).findViewById(R.id.btn_update).performClick();
            // The update check answers after the click returns, so the test polls until some toast
            // appears.
            Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("已经是最新版本了。", ShadowToast.getTextOfLatestToast());
            // An equal versionCode must not open the update popup.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

            // current + 1 makes the served copy strictly newer, e.g. installed 5 is served 6, so
            // this round must offer it.
            server.put("version_android.json", "{\"versionCode\": " + (current + 1) + ", \"versionName\": \"2.0\", \"updateMessage\": \"Faster sync\", \"downloadUrl\": \"" + server.baseUrl() + "app.apk\"}");
            Start.open(ErrorActivity.class.getName()).findViewById(R.id.btn_update).performClick();
            // Waits on the popup, not on a toast: the toast from the first round is still the
            // latest one, so a toast wait would pass at once.
            Await.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertEquals("发现新版本 2.0", ((TextView) pop.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("Faster sync", ((TextView) pop.findViewById(R.id.tv_content)).getText().toString());
        } finally {
            System.clearProperty("update.url");
            server.stop();
        }
    }
}

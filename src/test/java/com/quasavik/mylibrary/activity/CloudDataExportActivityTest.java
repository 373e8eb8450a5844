/*
 * Round-trips one table through CloudServer. The test signs in through the cloud login screen,
 * then uploads bill_book from CloudDataExportActivity. It then empties the local table and
 * downloads the table again, expecting the same row count and the inserted book. Both transfers
 * run through a CloudUploadPop with a CloudUploadHandler as its listener. The test waits with
 * Await because each transfer completes after startUpload has returned.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.pop.CloudUploadPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import standin.CloudServer;

@RunWith(AppTestRunner.class)
public class CloudDataExportActivityTest {

    @Test
    public void aTableUploadsToTheCloudAndImportsBack() throws Exception {
        CloudServer server = new CloudServer();
        try {
            CloudLoginActivityTest.signIn(server);
            SQLiteDatabase db = new AppDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
            ContentValues book = new ContentValues();
            book.put("name", "旅行");
            db.insert("bill_book", null, book);
            // Counts every row rather than assuming one, so any books the database already held
            // are part of the expected total on both sides.
            long books = DatabaseUtils.queryNumEntries(db, "bill_book");

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudDataExportActivity.class);
            intent.putStringArrayListExtra("extra_table_names", new ArrayList<>(Collections.singletonList("bill_book")));
            CloudDataExportActivity export = Robolectric.buildActivity(CloudDataExportActivity.class, intent).setup().get();
            // The listener built with 0 sends the listed tables to the server; the second pop
            // below, built with 1, brings them back into the local database.
            CloudUploadPop upload = new CloudUploadPop(export);
            upload.listener = new CloudUploadHandler(export, upload, 0);
            upload.populateTables(new ArrayList<>(Collections.singletonList("bill_book")));
            upload.startUpload();
            // Polls the activity's uploading flag and reads the server's rows only after it drops.
            Await.until(() -> !export.uploading);
            assertEquals(books, server.rows("bill_book").size());

            // Empties the local table so the download alone must restore the count.
            db.delete("bill_book", null, null);
            CloudUploadPop download = new CloudUploadPop(export);
            download.listener = new CloudUploadHandler(export, download, 1);
            download.populateTables(new ArrayList<>(Collections.singletonList("bill_book")));
            download.startUpload();
            // The download also finishes later, so the local count is polled until it is back to
            // the uploaded total.
            Await.until(() -> DatabaseUtils.queryNumEntries(db, "bill_book") == books);
            assertEquals(books, DatabaseUtils.queryNumEntries(db, "bill_book"));
            assertEquals(1, DatabaseUtils.queryNumEntries(db, "bill_book", "name = ?", new String[]{"旅行"}));
        } finally {
            // Stops the server in finally so it is not left running when an assertion or the
            // sign-in fails.
            server.stop();
        }
    }
}

/*
 * Performs one of two actions for the cloud backup screen, chosen by mode. Mode 0 sends the local
 * database file to Microsoft Graph with a blocking PUT request, using the activity's token as a
 * Bearer credential, and reports success, HTTP failure or I/O failure back on the UI thread. Any
 * other mode only shows a fixed long toast.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.data.AppDataUtils;


import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class DatabaseUploadRunnable implements Runnable {
    /**
     * 0 starts the upload; any other value shows the toast.
     */
    public final int mode;
    /**
     * The owner's target must be a DataByOneDriveActivity, because both branches cast it to that
     * type.
     */
    public final MultiCallback owner;

    public DatabaseUploadRunnable(MultiCallback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // Upload the local database file to OneDrive and report the result on the UI thread
                OkHttpClient client = new OkHttpClient();
                File databasePath = ((DataByOneDriveActivity) this.owner.target).getDatabasePath("mydatabase.db");
                // The body reads from the database file itself, sent as raw bytes.
                RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), databasePath);
                Request.Builder builder = new Request.Builder();
                // The base URL can be overridden through the graph.url system property. The path
                // ends in :/content, so the PUT replaces the file at that drive path.
                builder.url(System.getProperty("graph.url", "https://graph.microsoft.com/") + "v1.0/me/drive/root:/MyLibrary/Database/main.db:/content");
                DataByOneDriveActivity activity = (DataByOneDriveActivity) this.owner.target;
                // The activity's pendingMessage field is sent as the bearer token, so it must hold
                // a valid access token before this runs.
                builder.addHeader("Authorization", "Bearer " + activity.pendingMessage);
                builder.method("PUT", body);
                Request request = builder.build();
                // execute() blocks until the server answers, so this branch must not run on the
                // Android main thread. The try-with-resources block closes the response in both
                // outcomes.
                try (Response response = client.newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        activity.runOnUiThread(new androidx.activity.d_2(this, 28));
                    } else {
                        // A non-2xx reply goes to a handler that receives the response itself.
                        activity.runOnUiThread(new BackgroundTask2(this, response, 2));
                    }
                } catch (IOException e) {
                    // On an IOException the trace is printed and the user is told on the UI thread.
                    e.printStackTrace();
                    // The message is built here, on the worker thread, and only the toast runs on
                    // the UI thread.
                    final String failure = "上传失败，错误信息：" + e.getMessage();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppDataUtils.showLongToast(activity.getApplicationContext(), failure);
                        }
                    });
                }
                return;
            }
            default:
                AppDataUtils.showLongToast(((DataByOneDriveActivity) this.owner.target).getApplicationContext(),
                        "token\u4ecd\u5728\u83b7\u53d6\u4e2d\u6216\u5df2\u5931\u6548\uff0c\u8bf7\u8054\u7cfb\u5f00\u53d1\u4eba\u5458\u3002");
                return;
        }
    }
}

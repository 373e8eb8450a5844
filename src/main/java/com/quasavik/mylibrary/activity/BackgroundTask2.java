/*
 * Runnable that routes many small jobs through one selector: the constructor stores a target, an
 * argument and a selector, and run casts both objects to whatever that selector's branch expects.
 * Most branches show a toast or error text on an activity reached through the target. Selector 4
 * instead syncs with OneDrive over blocking HTTP calls. It checks for a MyLibrary folder and
 * creates it if absent; otherwise it fetches the database file's download URL and streams the file
 * into the activity. Failures on that path queue a new instance with selector 5 on the UI thread,
 * which turns the exception into a toast.
 */
package com.quasavik.mylibrary.activity;

import android.widget.TextView;

import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.microsoft.identity.client.exception.MsalException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import format.DateFormatter;
import model.MarkdownSearchEvent;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackgroundTask2 implements Runnable {
    /**
     * Chooses the branch in run; it also fixes the runtime types that target and argument must
     * have.
     */
    public final int selector;
    /**
     * Object each branch casts to its own callback or activity type to reach the screen it
     * updates.
     */
    public final Object target;
    /**
     * Payload of the branch: a list, exception, response, token or note, depending on selector.
     */
    public final Object argument;

    public BackgroundTask2(Object target, Object arg, int selector) {
        this.selector = selector;
        this.target = target;
        argument = arg;
    }

    @Override
    public final void run() {
        int index = selector;
        Object argv = argument;
        Object targetObj = target;

        // A selector outside 0 to 13 falls to the default branch, which expects an RecordingController
        // target and a Response argument; any other pairing throws ClassCastException.
        switch (index) {
            case 0: {
                AppUsageLevelActivity activity = (AppUsageLevelActivity) ((androidx.activity.d_2) targetObj).target;
                // The list in the argument replaces the adapter's whole data set.
                activity.adapter.setList((List) argv);
                break;
            }
            case 1:
                // The exception message is shown with an error prefix in the binding's g text
                // view; selector 3 does the same through a different owner type.
                MsalException exception = (MsalException) argv;
                ((TextView) ((OneDriveAccountListener) targetObj).owner.activity.binding.g)
                        .setText("错误：" + exception.getMessage());
                break;
            case 2:
                try {
                    Response response = (Response) argv;
                    // Reading the body can throw IOException; in that case the toast shows the
                    // exception message instead.
                    AppDataUtils.showLongToast(
                            ((DataByOneDriveActivity) ((DatabaseUploadRunnable) targetObj).owner.target).getApplicationContext(),
                            ("上传失败，错误信息：" + response.body().string())
                    );
                } catch (IOException e) {
                    e.printStackTrace();
                    AppDataUtils.showLongToast(
                            ((DataByOneDriveActivity) ((DatabaseUploadRunnable) targetObj).owner.target).getApplicationContext(),
                            ("上传失败，错误信息：" + e.getMessage())
                    );
                }
                break;
            case 3:
                ((TextView) ((OneDriveAuthCallback) targetObj).activity.binding.g)
                        .setText("错误：" + ((MsalException) argv).getMessage());
                break;
            case 4: {
                // A fresh client per run; all three Graph requests below share it and the same
                // bearer token from the argument.
                OkHttpClient client = new OkHttpClient();
                DataByOneDriveActivity activity = (DataByOneDriveActivity) targetObj;
                String token = (String) argv;
                Request folderRequest = new Request.Builder()
                        .url(System.getProperty("graph.url", "https://graph.microsoft.com/") + "v1.0/me/drive/root:/MyLibrary:")
                        .addHeader("Authorization", "Bearer " + token)
                        .build();

                // Stays false on a non-success response, which leads to the create-folder request;
                // an exception reports the error and stops the task.
                boolean folderExists = false;
                try (Response folderResponse = client.newCall(folderRequest).execute()) {
                    if (folderResponse.isSuccessful()) {
                        ResponseBody body = folderResponse.body();
                        // The body is read and discarded; only the success status matters, and
                        // try-with-resources closes the response.
                        body.string();
                        folderExists = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception goes back to the UI thread as a selector 5 task, and the
                    // return stops the run before any further request.
                    activity.runOnUiThread(new BackgroundTask2(activity, e, 5));
                    return;
                }

                // Without the folder there is nothing to download: create it and stop
                if (!folderExists) {
                    System.out.println("文件夹不存在，正在创建...");
                    // JSON body naming the new folder MyLibrary; the empty folder object marks it
                    // as a folder rather than a file.
                    RequestBody requestBody = RequestBody.create("{\"name\": \"MyLibrary\", \"folder\": {}}",
                            DateFormatter.parseMediaType("application/json"));
                    Request createRequest = new Request.Builder()
                            .url(System.getProperty("graph.url", "https://graph.microsoft.com/") + "v1.0/me/drive/root/children")
                            .addHeader("Authorization", "Bearer " + token)
                            .post(requestBody)
                            .build();

                    try (Response createResponse = client.newCall(createRequest).execute()) {
                        if (createResponse.isSuccessful()) {
                            System.out.println("文件夹 'MyLibrary' 创建成功。");
                        } else {
                            System.out.println("创建文件夹失败，响应码：" + createResponse.code() +
                                    ", 响应体：" + createResponse.body().string());
                        }
                    } catch (Exception e) {
                        // A failed create is only logged; the user sees nothing and the run ends
                        // at the return below.
                        e.printStackTrace();
                    }
                    // A newly created folder has no database yet, so the download is skipped.
                    return;
                }

                System.out.println("文件夹已存在");
                Request fileRequest = new Request.Builder()
                        .url(System.getProperty("graph.url", "https://graph.microsoft.com/") + "v1.0/me/drive/root:/MyLibrary/Database/main.db")
                        .addHeader("Authorization", "Bearer " + token)
                        .build();

                // Stays null if the file request fails, has no body, or the JSON lacks the key
                // (getString throws, and the catch reports it to the user); the task then ends
                // without downloading.
                String downloadUrl = null;
                try (Response fileResponse = client.newCall(fileRequest).execute()) {
                    if (fileResponse.isSuccessful()) {
                        ResponseBody body = fileResponse.body();
                        if (body != null) {
                            String jsonResponse = body.string();
                            JSONObject jsonObject = new JSONObject(jsonResponse);
                            // Graph returns a direct download link under this key; getString
                            // throws if it is absent.
                            downloadUrl = jsonObject.getString("@microsoft.graph.downloadUrl");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // No return here, but downloadUrl is still null, so the download block below
                    // is skipped.
                    activity.runOnUiThread(new BackgroundTask2(activity, e, 5));
                }

                if (downloadUrl != null) {
                    try {
                        // The link is used as-is, without the bearer header, through a plain
                        // HttpURLConnection.
                        HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
                        connection.setRequestMethod("GET");
                        int responseCode = connection.getResponseCode();
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            try (InputStream inputStream = connection.getInputStream()) {
                                // The activity consumes the stream, and try-with-resources closes
                                // it afterwards.
                                activity.writeDatabaseFile(inputStream);
                            }
                        } else {
                            // A status other than 200 is only logged; nothing is written and no
                            // toast appears.
                            System.out.println("Failed to get the file: " + responseCode);
                        }
                        connection.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                        activity.runOnUiThread(new BackgroundTask2(activity, e, 5));
                    }
                }

                break;
            }
            case 5:
                DataByOneDriveActivity act = (DataByOneDriveActivity) targetObj;
                // Target of this selector is the activity itself, as queued by selector 4 with the
                // caught exception.
                AppDataUtils.showLongToast(
                        act.getApplicationContext(),
                        "失败：" + ((Exception) argv).getMessage()
                );
                break;
            case 7: {
                ActivityHolder holder = (ActivityHolder) targetObj;
                AppDataUtils.showLongToast(
                        ((LoginActivity) holder.target),
                        "发生错误" + ((Exception) argv).getMessage()
                );
                // The toast is shown before the loading indicator is hidden, so both happen in one
                // UI-thread pass.
                LoginActivity.hideLoading((LoginActivity) holder.target);
                break;
            }
            case 8: {
                ActivityHolder holder = (ActivityHolder) targetObj;
                // Same as selector 7, but the argument is already the message text.
                AppDataUtils.showLongToast(((LoginActivity) holder.target), (String) argv);
                LoginActivity.hideLoading((LoginActivity) holder.target);
                break;
            }
            case 9: {
                EventBus bus = EventBus.getDefault();
                String name = ((NoteBean) argv).title;
                MarkdownSearchEvent event = new MarkdownSearchEvent();
                // The event carries the chosen note's title to EventBus subscribers before the
                // search screen closes.
                event.value = name;
                bus.post(event);
                ((MarkdownSearchActivity) ((ActionDispatcher3) targetObj).target).finish();
                break;
            }
            case 10: {
                // Selectors 10 to 12 toast on the register screen through an ActionDispatcher
                // host; 13 and the default reach it through a RecordingController.
                String msg = ((IOException) argv).getMessage();
                AppDataUtils.showLongToast(((RegisterActivity) ((ActionDispatcher) targetObj).host).getApplicationContext(), msg);
                break;
            }
            case 11: {
                String msg = ((JSONException) argv).getMessage();
                AppDataUtils.showLongToast(((RegisterActivity) ((ActionDispatcher) targetObj).host).getApplicationContext(), msg);
                break;
            }
            case 12: {
                // Response.message() is the HTTP status text, not the body.
                AppDataUtils.showLongToast(((RegisterActivity) ((ActionDispatcher) targetObj).host).getApplicationContext(), ((Response) argv).message());
                break;
            }
            case 13: {
                String msg = ((IOException) argv).getMessage();
                AppDataUtils.showLongToast(((RegisterActivity) ((RecordingController) targetObj).target).getApplicationContext(), msg);
                break;
            }
            // Reached for selector 6 as well as any value below 0 or above 13.
            default: {
                AppDataUtils.showLongToast(((RegisterActivity) ((RecordingController) targetObj).target).getApplicationContext(), ((Response) argv).message());
                break;
            }
        }
    }
}

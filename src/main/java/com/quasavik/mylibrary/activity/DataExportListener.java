/*
 * Handles the data screen's back and export buttons by action number. Export gathers eleven
 * settings into a ConfigBean and serializes it with Gson. It writes the result to Config.json in
 * the app's external files directory and offers the file through a share chooser as a FileProvider
 * URI.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.quasavik.mylibrary.bean.ConfigBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import function.ObjectConsumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class DataExportListener implements ObjectConsumer {
    public final int action;
    public final DataActivity activity;

    public DataExportListener(DataActivity dataActivity, int action) {
        this.action = action;
        this.activity = dataActivity;
    }

    @Override
    public final void accept(Object obj) {
        int action = this.action;
        DataActivity dataActivity = this.activity;
        switch (action) {
            case 0:
                kotlin.Unit backClick = (kotlin.Unit) obj;
                int initialValue = DataActivity.INITIAL_VALUE;
                dataActivity.finish();
                return;
            default:
                kotlin.Unit exportClick = (kotlin.Unit) obj;
                int exportInitialValue = DataActivity.INITIAL_VALUE;
                // showSynchronizationHint is read straight from the preferences with a default of
                // false. The other ten values come through AppPreferences getters, in the order
                // the ConfigBean constructor takes them.
                String json = new Gson().toJson(new ConfigBean(AppPreferences.isAutoSave(dataActivity.getApplicationContext()), AppPreferences.isStatusBarProgress(dataActivity.getApplicationContext()), AppPreferences.isHorizontalScroll(dataActivity.getApplicationContext()), AppPreferences.isHideDescription(dataActivity.getApplicationContext()), AppPreferences.getOrderBy(dataActivity.getApplicationContext()), AppPreferences.isSuspendedSubmission(dataActivity.getApplicationContext()), AppPreferences.isStrikethrough(dataActivity.getApplicationContext()), AppPreferences.isChangeProgressHidePop(dataActivity.getApplicationContext()), AppPreferences.getDarkMode(dataActivity.getApplicationContext()), PrefsStore.getInstance(dataActivity.getApplicationContext()).prefs.getBoolean("showSynchronizationHint", false), AppPreferences.isCalendarAddTaskShowPop(dataActivity.getApplicationContext())));
                Context applicationContext = dataActivity.getApplicationContext();
                // The file name is fixed and FileOutputStream truncates, so each export replaces
                // the previous Config.json.
                File file = new File(applicationContext.getExternalFilesDir((String) null), "Config.json");
                Uri uri = null;
                try {
                    // try-with-resources closes the stream before the URI is built, even if write
                    // throws. getBytes uses the platform default charset, which is UTF-8 on
                    // Android.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        fileOutputStream.write(json.getBytes());
                    }
                    // The authority is the package name plus ".provider". It must match the
                    // FileProvider declared in the manifest, and that provider's path config must
                    // cover the file's directory, or getUriForFile throws
                    // IllegalArgumentException.
                    uri = FileProvider.getUriForFile(applicationContext, applicationContext.getPackageName() + ".provider", file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // An IOException leaves uri null, so after the stack trace is printed nothing is
                // shared.
                if (uri != null) {
                    dataActivity.grantUriPermission(dataActivity.getPackageName(), uri, 1);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    // The read grant flag lets the app picked in the chooser open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "text/plain");
                    dataActivity.startActivity(Intent.createChooser(intent, null));
                    return;
                }
                return;
        }
    }
}

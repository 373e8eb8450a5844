/*
 * Carries a chosen file URI into two import paths of the synchronization activity: a CSV table
 * import that uses selected text, and a copy of the file over the database.
 */
package com.quasavik.mylibrary.activity;

import android.net.Uri;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.TextSelectCallback;
import com.quasavik.mylibrary.pop.Resettable;

public final class SynchronizationImportCallback implements Resettable, TextSelectCallback {
    public final SynchronizationActivity activity;
    public final Uri uri;

    public SynchronizationImportCallback(SynchronizationActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    /**
     * Passes the selected text and the URI to importCsvTable. Any exception is printed and shown
     * in a long toast with its message instead of propagating to the caller.
     */
    @Override
    public final void onText(String text) {
        SynchronizationActivity activity = this.activity;
        Uri uri = this.uri;
        try {
            activity.importCsvTable(uri, text);
        } catch (Exception th) {
            th.printStackTrace();
            AppDataUtils.showLongToast(activity.getApplicationContext(), "导入失败：" + th.getMessage());
        }
    }

    /**
     * The success toast appears only if copyUriToDatabase returns without throwing.
     */
    @Override
    public final void execute() {
        SynchronizationActivity activity = this.activity;
        Uri uri = this.uri;
        try {
            SynchronizationActivity.copyUriToDatabase(activity, uri);
            AppDataUtils.showLongToast(activity.getApplicationContext(), "数据库导入成功");
        } catch (Exception th) {
            th.printStackTrace();
            AppDataUtils.showLongToast(activity.getApplicationContext(), "数据库导入失败：" + th.getMessage());
        }
    }
}

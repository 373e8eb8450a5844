/*
 * Result callback for FileManagerActivity work, where the branch value picks the success reaction.
 * Errors show the message as a long toast whatever the branch. On success, branch 0 reloads the
 * list through refreshList, and any other branch takes the result as a File and saves it in the
 * background. Each path first returns early if the activity is finishing or destroyed, since the
 * result can come after the screen has begun to close.
 */
package com.quasavik.mylibrary.activity;

import java.io.File;

import app.network.ResultCallback;

import com.quasavik.mylibrary.data.AppDataUtils;

public final class FileManagerCallback implements ResultCallback {
    public final int branch;
    public final FileManagerActivity activity;

    public FileManagerCallback(FileManagerActivity activity, int branch) {
        this.branch = branch;
        this.activity = activity;
    }

    @Override
    public final void onError3(String errMsg) {
        int popType = this.branch;
        FileManagerActivity self = this.activity;
        switch (popType) {
            case 0:
                // This guard means no toast or refresh is issued for a screen that is going away.
                if (self.isFinishing() || self.isDestroyed()) {
                    return;
                }
                AppDataUtils.showLongToast(self.getApplicationContext(), errMsg);
                return;
            default:
                if (self.isFinishing() || self.isDestroyed()) {
                    return;
                }
                AppDataUtils.showLongToast(self.getApplicationContext(), errMsg);
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        int popType = this.branch;
        FileManagerActivity self = this.activity;
        switch (popType) {
            case 0:
                if (self.isFinishing() || self.isDestroyed()) {
                    return;
                }
                int dataType = FileManagerActivity.DEFAULT_FLAG;
                self.refreshList();
                return;
            default:
                // The cast runs before the guard, so a result that is not a File throws even when
                // the activity is closing.
                File result = (File) obj;
                if (self.isFinishing() || self.isDestroyed()) {
                    return;
                }
                // The application context is passed so the save does not hold on to the activity.
                app.data2.AppDataUtils.saveFileInBackground(self.getApplicationContext(), result);
                return;
        }
    }
}

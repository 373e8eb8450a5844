/*
 * Shows the outcome of a download as a long toast. A success shows the absolute path when the
 * result is a File, and a failure shows the error message. Both callbacks may arrive off the main
 * thread, so each posts its toast through runOnUiThread.
 */
package com.quasavik.mylibrary.activity;

import java.io.File;

import com.quasavik.mylibrary.bean.AndroidFileCommonBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import app.network.ResultCallback;

/**
 * The result of a cloud file download started from FileManagerActivity's file menu (kind 18): the
 * downloaded file's place is shown, or the error.
 */
public final class FileDownloadCallback implements ResultCallback {
    public final FileManagerActivity activity;
    public final AndroidFileCommonBean file;
    public final int kind;

    public FileDownloadCallback(FileManagerActivity activity, AndroidFileCommonBean file, int kind) {
        this.activity = activity;
        this.file = file;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        // Any result that is not a File, null included, falls back to the requested file's name.
        String place = result instanceof File ? ((File) result).getAbsolutePath() : file.getName();
        activity.runOnUiThread(() -> AppDataUtils.showLongToast(activity.getApplicationContext(), "下载完成：" + place));
    }

    @Override
    public void onError3(String errorMessage) {
        activity.runOnUiThread(() -> AppDataUtils.showLongToast(activity.getApplicationContext(), "下载失败：" + errorMessage));
    }
}

/*
 * Reports an import failure to a TravelCallback when run, choosing the message by code. Code 0
 * means a file read error, 1 means malformed JSON, and any other value means JSON that isn't a
 * trip plan.
 */
package com.quasavik.mylibrary.utils;

import app.travel.async.TravelCallback;

public final class ImportErrorReporter implements Runnable {
    public final int code;
    public final TravelCallback callback;

    public ImportErrorReporter(TravelCallback callback, int code) {
        this.code = code;
        this.callback = callback;
    }

    @Override
    public final void run() {
        TravelCallback listener = this.callback;
        String message = "导入失败：文件读取异常";
        switch(this.code) {
            case 0:
                listener.onError3(message);
                return;
            case 1:
                message = "导入失败：JSON 格式不正确";
                listener.onError3(message);
                return;
            default:
                message = "导入失败：不是行程计划 JSON";
                listener.onError3(message);
        }
    }
}

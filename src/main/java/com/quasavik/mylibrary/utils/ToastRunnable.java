/*
 * Shows message as a toast when run: code 0 goes through AppDataUtils.showLongToast, and any other
 * code shows a short Toast. The short Toast needs a thread with a Looper, normally the main
 * thread.
 */
package com.quasavik.mylibrary.utils;

import android.content.Context;
import android.widget.Toast;

import app.network.ImageSaver;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.network.ImageDownloadApi;

public final class ToastRunnable implements Runnable {
   public final int code;
   public final Context context;
   public final String message;

   public ToastRunnable(Context context, String message, int code) {
        this.code = code;
        this.context = context;
        this.message = message;
   }

   @Override
   public final void run(){
        String msg = message;
        Context context = this.context;
        switch(this.code) {
            case 0:
                AppDataUtils.showLongToast(context, msg);
                return;
            default:
                ImageDownloadApi downloadApi = ImageSaver.imageApi;
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
   }
}

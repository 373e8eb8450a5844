/*
 * Popup holding update-download state: a progress bar, a Handler with its repeating progress task,
 * and the DownloadManager with its download id. It also holds a broadcast receiver. Other code
 * fills these fields, and onDestroy releases the timer and receiver.
 */
package com.quasavik.mylibrary.pop;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Handler;
import android.widget.ProgressBar;

import com.quasavik.mylibrary.fragment.tododay.TodoDayCallback;

import razerdp.basepopup.BasePopupWindow;

public class UpdatePop extends BasePopupWindow {
    public static final int DEFAULT = 0;

    public static final int NONE;
    public ProgressBar progressBar;
    public Handler handler;
    public PopUpdateRunner progressTask;
    public DownloadManager downloadManager;
    public long downloadId;
    public TodoDayCallback fragment;
    public androidx.appcompat.app.VolumeOrDownloadReceiver receiver;

    static {
        NONE = 0;
    }

    public UpdatePop(Context context) {
        super(context);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes the pending progress task so it won't run on the handler after the popup is
        // gone.
        if (handler != null && progressTask != null) {
            handler.removeCallbacks(progressTask);
        }
        // 注销广播接收器
        try {
            if (receiver != null) {
                getContext().unregisterReceiver(receiver);
            }
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }

    }
}

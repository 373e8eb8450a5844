/*
 * Executor that runs every submitted task on the Android main thread through one shared instance.
 */
package com.quasavik.mylibrary.activity;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    public static final MainThreadExecutor INSTANCE = new MainThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void execute(Runnable runnable) {
        // Posting only queues the task, so execute returns before it runs, even on the main
        // thread.
        mainHandler.post(runnable);
    }
}

/*
 * Debounces refresh requests: each call stores the application context, removes any refreshTask
 * already queued on the main thread and queues it again 800 ms later. A burst of calls therefore
 * yields a single run 800 ms after the last call.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.trackselection.DeferredActionRunnable;

public abstract class WidgetRefreshScheduler {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Context appContext;
    public static final DeferredActionRunnable refreshTask = new DeferredActionRunnable(24);

    public static void scheduleRefresh(Context context) {
        // The application context is stored rather than the caller's, so the static field does not
        // keep an Activity alive.
        appContext = context.getApplicationContext();
        mainHandler.removeCallbacks(refreshTask);
        mainHandler.postDelayed(refreshTask, 800L);
    }

    /** The name CloudOperationCallback calls it by: the same debounced refresh. */
    public static void schedule(Context context) {
        scheduleRefresh(context);
    }
}

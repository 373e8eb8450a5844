/*
 * Turns asynchronous cloud requests into blocking calls that return the callback's result, or null
 * if none arrives. Each public lookup builds an AuthSession from the context, wraps the request in
 * a Task and passes it to runBlocking. runBlocking pairs a one-shot latch with a SyncCallback that
 * holds result and error slots. EXECUTOR, runSync and execute are aliases for the same pool and
 * method.
 */
package com.quasavik.mylibrary.data;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import app.data3.AppDatabaseQueries;
import cloud.melsatia.AuthSession;
import com.quasavik.mylibrary.activity.DeferredTaskRunnable;
import com.quasavik.mylibrary.bean.BloggerBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 博主数据访问入口。
 * 调用线程会阻塞等待云端结果（最多 30 秒）；在主线程调用时，请求交给线程池执行。
 */
public abstract class BloggerDataStore {
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static Object runBlocking(Task task) {
        // One-element arrays are handed to SyncCallback as slots for its result and error, and the
        // latch starts at 1, so one result is awaited.
        Object[] out = new Object[1];
        String[] err = new String[1];
        CountDownLatch latch = new CountDownLatch(1);
        SyncCallback cb = new SyncCallback(out, latch, err, 1);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Off the main thread, the else branch runs the task directly on the caller's own
            // thread instead of the pool.
            executor.execute(new DeferredTaskRunnable(task, cb, 28));
        } else {
            task.run(cb);
        }
        try {
            // The boolean from await is ignored: after 30 seconds without a result, out[0] is
            // still null and that null is returned. An interrupt restores the thread's flag and
            // also falls through to return whatever has arrived.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (err[0] != null) {
            Log.e("BloggerData", "cloud error: " + err[0]);
        }
        return out[0];
    }

    public static BloggerBean getBlogger(Context context, String userId) {
        // A null userId returns null at once, without building a session or sending a request.
        if (userId == null) return null;
        AuthSession api = AppDatabaseQueries.createImageLoader(context, false);
        return (BloggerBean) runBlocking(new CloudStringTask(api, userId, 0));
    }

    public static List getAllBloggers(Context context) {
        AuthSession api = AppDatabaseQueries.createImageLoader(context, false);
        List list = (List) runBlocking(new ActionCallback(api, 6));
        // A null result, from a timeout or a cloud error, becomes a fresh empty ArrayList so
        // callers can iterate without a null check.
        return list == null ? new ArrayList() : list;
    }

    public static List getFollowedBloggers(Context context) {
        AuthSession api = AppDatabaseQueries.createImageLoader(context, false);
        List list = (List) runBlocking(new ActionCallback(api, 4));
        return list == null ? new ArrayList() : list;
    }

    // The names other screens call these by (the same as above).
    public static final ExecutorService EXECUTOR = executor;

    public static Object runSync(Task task) {
        return runBlocking(task);
    }

    /** Runs a batch call (BloggerArchiveAction's archive) and waits for it, as runBlocking does. */
    public static Object execute(Task task) {
        return runBlocking(task);
    }
}

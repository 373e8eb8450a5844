/*
 * Turns asynchronous cloud calls about blogger tags into blocking calls. Each public method
 * creates a client with AppDatabaseQueries.createImageLoader, wraps it in a task and hands it to
 * awaitCloud. awaitCloud waits up to 30 seconds on a latch, then returns the shared result slot.
 * Callers cast that result and map null to an empty list or false.
 */
package com.quasavik.mylibrary.data;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import app.data3.AppDatabaseQueries;
import cloud.melsatia.AuthSession;
import com.quasavik.mylibrary.activity.DeferredTaskRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class BloggerTagRepository {
    /**
     * A cached pool that creates threads as needed and reuses idle ones; it is shared by every
     * awaitCloud call made on the main thread.
     */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * The cast assumes the task yields a list of strings.
     */
    public static List<String> fetchBloggerTags(Context context, String tag) {
        AuthSession client = AppDatabaseQueries.createImageLoader(context, false);
        List<String> data = (List<String>) awaitCloud(new CloudStringTask(client, tag, 3));
        return data == null ? new ArrayList<>() : data;
    }

    public static boolean addBloggerTag(Context context, String tag, String name) {
        AuthSession client = AppDatabaseQueries.createImageLoader(context, false);
        Boolean data = (Boolean) awaitCloud(new androidx.media3.session.o0_2(client, 15, tag, name));
        return data != null && data;
    }

    public static boolean removeBloggerTag(Context context, String tag) {
        AuthSession client = AppDatabaseQueries.createImageLoader(context, false);
        Boolean data = (Boolean) awaitCloud(new CloudStringTask(client, tag, 4));
        return data != null && data;
    }

    public static boolean hasBloggerTag(Context context, String tag, String name) {
        AuthSession client = AppDatabaseQueries.createImageLoader(context, false);
        Boolean data = (Boolean) awaitCloud(new CloudTaskAction(client, tag, name, false, 2));
        return data != null && data;
    }

    /**
     * Waits for the task and returns result[0] as it stands after the wait, even if the wait timed
     * out.
     */
    public static Object awaitCloud(CloudCallback action) {
        Object[] result = new Object[1];
        String[] message = new String[1];
        CountDownLatch latch = new CountDownLatch(1);
        // The callback is given the one-slot arrays and the latch, which this method reads once
        // the wait ends.
        SyncCallback callback = new SyncCallback(result, latch, message, 2);
        // Never block the main thread on the cloud call itself; run it on the pool instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            EXECUTOR.execute(new DeferredTaskRunnable(action, callback, 29));
        } else {
            action.run(callback);
        }
        try {
            // The boolean telling whether the latch reached zero is ignored; after 30 seconds the
            // method goes on regardless.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see the interrupt.
            Thread.currentThread().interrupt();
        }
        if (message[0] != null) Log.e("BloggerTagData", "cloud error: " + message[0]);
        // Returns null unless something filled the slot first; the public methods turn null into
        // an empty list or false.
        return result[0];
    }

    // CategoryEditActivity's names: exists is the check (addBloggerTag's body), insert the insert
    // (hasBloggerTag's body).
    public static boolean exists(Context context, String tag, String category) {
        return addBloggerTag(context, tag, category);
    }

    public static boolean insert(Context context, String tag, String category) {
        return hasBloggerTag(context, tag, category);
    }

    /**
     * CategoryEditActivity's flag of a tag as it saves the tag list again: whether the tag is
     * archived ("true"/"false"; removeBloggerTag's body is that check), so a re-save keeps it.
     */
    public static String getBlogger(Context context, String tag) {
        return String.valueOf(removeBloggerTag(context, tag));
    }
}

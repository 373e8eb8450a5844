/*
 * Loads a user's blogger visit list from the cloud synchronously. awaitLoad starts a DataLoader
 * with a SyncCallback, blocks on a latch for up to 30 seconds and returns whatever its result slot
 * then holds. loadVisitList runs a CloudRequest through it and copies each returned entry into a
 * new BloggerItem list.
 */
package com.quasavik.mylibrary.data;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import app.data3.AppDatabaseQueries;
import cloud.melsatia.AuthSession;

import com.quasavik.mylibrary.bean.BloggerItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class BloggerVisitData {
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Runs the loader and blocks for up to 30 seconds for its result; never on the main thread itself.
     */
    public static Object awaitLoad(DataLoader loader) {
        final Object[] result = new Object[1];
        final String[] error = new String[1];
        final CountDownLatch latch = new CountDownLatch(1);
        // Single-element arrays let the callback, a separate object, fill in values that this
        // method reads once the latch releases.
        SyncCallback callback = new SyncCallback(result, latch, error, 3);
        // On the main thread the load goes to EXECUTOR as a kind-0 LoaderTask; on any other thread
        // it runs on the calling thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LoaderTask task = new LoaderTask(loader, callback, 0);
            EXECUTOR.execute(task);
        } else {
            loader.load(callback);
        }
        try {
            // A timeout or interrupt is not reported: result[0] keeps its default null unless
            // already set, and the interrupt flag is restored.
            latch.await(30L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // An error message is only logged, not thrown; the caller gets whatever result[0] holds.
        if (error[0] != null) {
            Log.e("BloggerVisitData", "cloud error: " + error[0]);
        }
        return result[0];
    }

    public static ArrayList loadVisitList(Context context, String userId) {
        AuthSession loader = AppDatabaseQueries.createImageLoader(context, false);
        List entries = (List) awaitLoad(new CloudRequest(loader, userId, 2));
        ArrayList result = new ArrayList<>();
        // A null result, for example after the timeout, gives an empty list rather than null.
        if (entries == null) {
            return result;
        }
        // The unchecked cast means an element that is not a BloggerItem throws ClassCastException
        // inside this loop.
        for (BloggerItem entry : (List<BloggerItem>) entries) {
            result.add(new BloggerItem(entry.blogger, entry.position));
        }
        return result;
    }
}

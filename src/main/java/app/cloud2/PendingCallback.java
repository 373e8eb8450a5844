/*
 * Pairs a MultiActionListener with a deferred task; the task is stored as a plain Runnable, so
 * DeferredTaskRunnable must be one.
 */
package app.cloud2;

public final class PendingCallback {
    public final com.quasavik.mylibrary.activity.MultiActionListener repository;
    public final Runnable task;

    public PendingCallback(com.quasavik.mylibrary.activity.MultiActionListener repository, com.quasavik.mylibrary.activity.DeferredTaskRunnable task) {
        this.repository = repository;
        this.task = task;
    }
}

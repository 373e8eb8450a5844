/*
 * Lets a thread block on an async cloud call. It writes the single outcome into index 0 of results
 * or errors, then counts the latch down.
 */
package com.quasavik.mylibrary.data;

import java.util.concurrent.CountDownLatch;

import cloud.melsatia.CloudCallbackResult;

/**
 * 阻塞等待用的回调：把结果或错误写入数组后调用 countDown，释放等待线程。
 */
public final class SyncCallback implements CloudCallbackResult {
    public final CountDownLatch latch;
    public final String[] errors;
    public final Object[] results;
    public final int mode;
    public SyncCallback(Object[] results, CountDownLatch latch, String[] errors, int syncType) {
        mode = syncType;
        this.results = results;
        this.latch = latch;
        this.errors = errors;
    }

    /**
     * Every mode takes the same path.
     */
    @Override
    public final void onError(String message) {
        switch (mode) {
            case 0:
                // The write comes before countDown, so a thread returning from await sees
                // errors[0].
                errors[0] = message;
                latch.countDown();
                break;
            case 1:
                errors[0] = message;
                latch.countDown();
                break;
            case 2:
                errors[0] = message;
                latch.countDown();
                break;
            default:
                errors[0] = message;
                latch.countDown();
                break;
        }
    }
    @Override
    public final void onSuccess(Object data) {
        // Every mode takes the same path. results[0] is written before countDown, so the waiting
        // thread reads it after await returns.
        switch (mode) {
            case 0:
                results[0] = data;
                latch.countDown();
                break;
            case 1:
                results[0] = data;
                latch.countDown();
                break;
            case 2:
                results[0] = data;
                latch.countDown();
                break;
            default:
                results[0] = data;
                latch.countDown();
                break;
        }
    }
}

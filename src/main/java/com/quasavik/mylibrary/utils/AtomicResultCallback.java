/*
 * Bridges an asynchronous list query into blocking code. onSuccess routes the list through
 * handleList, which stores it in result, while onError3 stores the message in error, and either
 * path counts the latch down once. A thread waiting on that latch can then read whichever
 * reference was set. The caller supplies the latch and both references, so it is the caller that
 * sees the outcome.
 */
package com.quasavik.mylibrary.utils;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import app.sync.dispatch.ActionHandler;
import app.cloud.MovieResultCallback;

public final class AtomicResultCallback implements MovieResultCallback, ActionHandler {
    /**
     * Selects a branch in every method, though each branch performs the same steps.
     */
    public final int kind;
    public final AtomicReference result;
    public final AtomicReference error;
    public final CountDownLatch latch;

    /**
     * Argument order is result, latch, error, kind, which differs from the field order; swapping
     * the two AtomicReferences would put lists where messages are expected.
     */
    public AtomicResultCallback(AtomicReference arg1, CountDownLatch arg2, AtomicReference arg3, int arg4) {
        kind = arg4;
        result = arg1;
        latch = arg2;
        error = arg3;
    }

    @Override
    public final void onError3(String errorMessage) {
        switch (kind) {
            case 0: {
                error.set(errorMessage);
                latch.countDown();
                return;
            }

            case 1: {
                error.set(errorMessage);
                latch.countDown();
                return;
            }

            default: {
                error.set(errorMessage);
                latch.countDown();
                return;
            }
        }
    }

    /**
     * Sets result before counting down, so a waiter released by the latch already sees the list;
     * the list reference is stored as given.
     */
    public final void handleList(List arg3) {
        switch (kind) {
            case 0: {
                result.set(arg3);
                latch.countDown();
                return;
            }

            case 1: {
                result.set(arg3);
                latch.countDown();
                return;
            }

            default: {
                result.set(arg3);
                latch.countDown();
                return;
            }
        }
    }

    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 0: {
                handleList((List) result);
                return;
            }

            case 1: {
                handleList((List) result);
                return;
            }

            default: {
                handleList((List) result);
                return;
            }
        }
    }
}

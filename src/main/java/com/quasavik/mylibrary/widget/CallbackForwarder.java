/*
 * Forwards results from several callback interfaces to one CallbackArgs delegate. An error from
 * onError or onError3 reaches the delegate as a null result, and onSuccess casts its result to
 * List and hands it to deliverList, which passes it on. The kind value picks a switch branch in
 * each method, but every branch, default included, makes the same call, so the delegate sees the
 * same thing whatever kind was given.
 */
package com.quasavik.mylibrary.widget;

import com.quasavik.mylibrary.utils.CallbackArgs;

import java.util.List;

import app.sync.dispatch.ActionHandler;
import app.habit.task.ResultListener;
import app.supplement.SupplementCallback;
import app.data2.WeekResultCallback;

public final class CallbackForwarder implements WeekResultCallback, ActionHandler, ResultListener, SupplementCallback {
    public final CallbackArgs delegate;
    public final int kind;

    public CallbackForwarder(CallbackArgs delegate, int i) {
        this.kind = i;
        this.delegate = delegate;
    }

    /**
     * The error text is dropped here, so a failure reaches the delegate only as a null result with
     * no message.
     */
    @Override
    public final void onError(String str) {
        switch (this.kind) {
            case 0:
                this.delegate.onResult((Object) null);
                break;
            case 1:
                this.delegate.onResult((Object) null);
                break;
            case 2:
                this.delegate.onResult((Object) null);
                break;
            case 3:
                this.delegate.onResult((Object) null);
                break;
            default:
                this.delegate.onResult((Object) null);
                break;
        }
    }

    /**
     * Shares onError's handling, so both error entry points end in the same null delivery.
     */
    @Override
    public final void onError3(String message) {
        onError(message);
    }

    public final void deliverList(final List args) {
        switch (this.kind) {
            case 0:
                this.delegate.onResult(args);
                break;
            case 1:
                this.delegate.onResult(args);
                break;
            case 2:
                this.delegate.onResult(args);
                break;
            case 3:
                this.delegate.onResult(args);
                break;
            default:
                this.delegate.onResult(args);
                break;
        }
    }

    /**
     * The cast throws ClassCastException for a non-List result; a null result passes the cast and
     * reaches the delegate as null, the same value an error produces.
     */
    @Override
    public final void onSuccess(final Object result) {
        switch (this.kind) {
            case 0:
                deliverList((List) result);
                break;
            case 1:
                deliverList((List) result);
                break;
            case 2:
                deliverList((List) result);
                break;
            case 3:
                deliverList((List) result);
                break;
            default:
                deliverList((List) result);
                break;
        }
    }
}

/*
 * Merges the results of several calendar loads into one import result. Every load in a batch gets
 * its own instance, but all of them share one pending counter, one failure flag and one listener.
 * Each success or error decrements the counter. The call that brings it to zero reports to the
 * listener, and the result is false if any load in the batch failed.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;

import app.data2.OperationCallback;
import app.data2.WeekResultCallback;

import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts down pending calendar loads and reports the combined result to the listener
 * once all of them have finished.
 */
public final class CalendarLoadCallback implements WeekResultCallback, OperationCallback {
    /**
     * Picks the result type that onSuccess casts to: 0 expects a CalendarWeekBean and any other
     * value expects a CalendarRoleBean. Both error branches behave the same.
     */
    public final int kind;
    /**
     * Shared by the whole batch, so it must start at the number of loads. Each load must report
     * exactly once, because every success or error decrements it.
     */
    public final AtomicInteger pendingCount;
    public final CalendarImportClickListener listener;
    /**
     * Shared flag that stays true once any load has failed. Nothing in this class resets it.
     */
    public final AtomicBoolean failed;
    public final Context context;

    public CalendarLoadCallback(AtomicInteger pendingCount, CalendarImportClickListener listener, AtomicBoolean failed, Context context, int kind) {
        this.kind = kind;
        this.pendingCount = pendingCount;
        this.listener = listener;
        this.failed = failed;
        this.context = context;
    }

    @Override
    public final void onError3(String message) {
        int kind = this.kind;
        CalendarImportClickListener listener = this.listener;
        AtomicInteger pendingCount = this.pendingCount;
        Context context = this.context;
        AtomicBoolean failed = this.failed;
        switch (kind) {
            case 0:
                // The flag is set before the decrement, so the call that reaches zero sees this
                // failure even when it is the last one.
                failed.set(true);
                AppDataUtils.showLongToast(context, message);
                if (pendingCount.decrementAndGet() == 0) {
                    listener.onImportResult(false);
                }
                return;
            default:
                failed.set(true);
                AppDataUtils.showLongToast(context, message);
                // Example with two loads: the first errors, so failed becomes true and the count
                // drops to 1; the second succeeds, drops the count to 0 and reports !true, which
                // is false.
                if (pendingCount.decrementAndGet() == 0) {
                    listener.onImportResult(false);
                }
                return;
        }
    }

    @Override
    public final void onSuccess(Object it) {
        switch (kind) {
            case 0:
                CalendarWeekBean calendarWeekBean = (CalendarWeekBean) it;
                // A success never clears the flag, so the final result is true only if no load in
                // the batch has failed.
                if (pendingCount.decrementAndGet() == 0) {
                    listener.onImportResult(!failed.get());
                }
                return;
            default:
                CalendarRoleBean calendarRoleBean = (CalendarRoleBean) it;
                if (pendingCount.decrementAndGet() == 0) {
                    listener.onImportResult(!failed.get());
                }
                return;
        }
    }

}

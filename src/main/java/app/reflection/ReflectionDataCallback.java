/*
 * Runs the two-step load behind the month report. A kind-0 instance receives week records and
 * stores them in records. If the fragment is still added, it asks the backup store for all roles
 * using a kind-1 instance, which stores them in cachedRecords and calls exportMonthReport. Both
 * success and error move the chain forward, so a failed step shows a toast and continues with an
 * empty list.
 */
package app.reflection;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.data2.OperationCallback;
import app.data2.WeekResultCallback;

import com.quasavik.mylibrary.data.AppDataUtils;

public final class ReflectionDataCallback implements WeekResultCallback, OperationCallback {
    public final int kind;
    public final ReflectionMonthFragment fragment;
    public final Context context;
    public ReflectionDataCallback(ReflectionMonthFragment fragment, Context context, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.context = context;
    }

    public final void applyList(List list) {
        switch (kind) {
            case 0: {
                // A null result is stored as an empty list, so later loops over records need no
                // null check.
                fragment.records = list == null ? new ArrayList<>() : list;
                // Stops the chain once the fragment is detached; the records set above are kept.
                if (!fragment.isAdded()) return;
                Context ctx = context;
                app.data2.AppDataUtils.createBackupStore(ctx)
                        .getAllRoles(new ReflectionDataCallback(fragment, ctx, 1));
                break;
            }
            default: {
                fragment.cachedRecords = list == null ? new ArrayList<>() : list;
                ReflectionMonthFragment.exportMonthReport(fragment);
                break;
            }
        }
    }

    @Override
    public final void onError3(String error) {
        switch (kind) {
            case 0: {
                // A failure leaves an empty records list but still requests the roles, so the
                // report is still built.
                fragment.records = new ArrayList<>();
                AppDataUtils.showLongToast(context, error);
                if (!fragment.isAdded()) return;
                Context ctx = context;
                app.data2.AppDataUtils.createBackupStore(ctx)
                        .getAllRoles(new ReflectionDataCallback(fragment, ctx, 1));
                break;
            }
            default: {
                fragment.cachedRecords = new ArrayList<>();
                AppDataUtils.showLongToast(context, error);
                ReflectionMonthFragment.exportMonthReport(fragment);
                break;
            }
        }
    }

    @Override
    public final void onSuccess(Object r) {
        switch (kind) {
            case 0: {
                applyList(((List) r));
                return;
            }
            default: {
                applyList(((List) r));
            }
        }
    }
}

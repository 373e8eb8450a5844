/*
 * Bridges a week-result callback into the schedule loader. A successful value is cast to a List
 * and handed, together with the stored store, repository, flag and callback, to
 * ScheduleUtils.loadWeekSchedules. An error message is passed straight to the callback. Every kind
 * value takes the same path in both methods.
 */
package com.quasavik.mylibrary.utils;

import app.data2.RoleStore;
import app.data2.WeekResultCallback;
import app.home.MultiCallback;
import app.sync.CloudRepository;

import java.util.List;

public final class ResultForwarder implements WeekResultCallback, PlanLoadCallback {
    public final RoleStore source;
    public final CloudRepository target;
    public final boolean flag;
    public final PlanLoadCallback callback;
    public final int kind;

    /**
     * The MultiCallback argument is stored in the PlanLoadCallback field, and that same object
     * receives errors in onError3.
     */
    public ResultForwarder(RoleStore source, CloudRepository target, boolean flag, MultiCallback callback, int kind) {
        this.kind = kind;
        this.source = source;
        this.target = target;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object value) {
        switch (kind) {
            case 0:
                // The cast is unchecked, so a value that is not a List throws ClassCastException
                // here.
                ScheduleUtils.loadWeekSchedules((List) value, source, target, flag, callback);
                break;
            default:
                ScheduleUtils.loadWeekSchedules((List) value, source, target, flag, callback);
                break;
        }
    }

    @Override
    public void onError3(String value) {
        switch (kind) {
            case 0:
                callback.onError3(value);
                break;
            default:
                callback.onError3(value);
                break;
        }
    }
}

package com.quasavik.mylibrary.utils;

import java.util.ArrayList;
import java.util.List;

import app.data2.OperationCallback;

/**
 * One source of ScheduleUtils.loadWeekSchedules (kind 0 the local store, 1 the cloud): its rows
 * are appended to its own list, then the join that waits for both sources runs. A failed load
 * adds nothing but still reaches the join.
 */
public final class WeekFetchCallback implements OperationCallback {
    public final int kind;
    public final Runnable join;
    public final ArrayList list;

    public WeekFetchCallback(int kind, Runnable join, ArrayList list) {
        this.kind = kind;
        this.join = join;
        this.list = list;
    }

    @Override
    public void onSuccess(Object data) {
        if (data != null) {
            list.addAll((List) data);
        }
        join.run();
    }

    @Override
    public void onError3(String errorMessage) {
        join.run();
    }
}

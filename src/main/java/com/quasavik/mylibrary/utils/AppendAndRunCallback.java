package com.quasavik.mylibrary.utils;

import java.util.ArrayList;
import java.util.List;

import app.data2.WeekResultCallback;

/**
 * One of the two week loads of ScheduleUtils (index 0 the cloud fetch, 1 the local store): the
 * weeks are appended to its list, or the error kept in errorHolder[0], then the shared merge task
 * runs.
 */
public final class AppendAndRunCallback implements WeekResultCallback {
    public final ArrayList list;
    public final Runnable merge;
    public final String[] errorHolder;
    public final int index;

    public AppendAndRunCallback(ArrayList list, Runnable merge, String[] errorHolder, int index) {
        this.list = list;
        this.merge = merge;
        this.errorHolder = errorHolder;
        this.index = index;
    }

    @Override
    public void onSuccess(Object result) {
        if (result != null) {
            list.addAll((List) result);
        }
        merge.run();
    }

    @Override
    public void onError3(String errorMessage) {
        errorHolder[0] = errorMessage;
        merge.run();
    }
}

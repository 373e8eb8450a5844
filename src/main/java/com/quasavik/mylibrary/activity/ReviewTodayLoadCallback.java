/*
 * Receives the results of two loads for the review-today screen and moves the activity on to its
 * next loading step. Mode 0 stores the event list, or an empty list on error, and then calls
 * loadSchedule. Any other mode calls loadModules with a success flag. The context, items and query
 * given at construction are passed through unchanged.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;

import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.List;

public final class ReviewTodayLoadCallback implements app.habit.task.ResultListener, app.data2.WeekResultCallback {
    public final int mode;
    public final ReviewTodayActivity activity;
    public final Context context;
    public final List items;
    public final String query;

    public ReviewTodayLoadCallback(ReviewTodayActivity activity, Context context, List items, String query, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.context = context;
        this.items = items;
        this.query = query;
    }

    @Override
    public void onSuccess(Object o) {
        switch (mode) {
            case 0:
                // The result is cast to List, so any other type throws ClassCastException; both
                // branches go through handleLoadedList.
                handleLoadedList((List) o);
                break;
            default:
                handleLoadedList((List) o);
                break;
        }
    }

    @Override
    public void onError3(String error) {
        switch (mode) {
            case 0:
                // An error still continues to loadSchedule, with an empty event list in place of
                // the missing one.
                activity.eventList = new ArrayList<>();
                activity.loadSchedule(context, query, items);
                break;
            default:
                AppDataUtils.showLongToast(activity, error);
                boolean isSuccess = false;
                activity.loadModules(context, query, items, isSuccess);
                break;
        }
    }

    public final void handleLoadedList(List list) {
        switch (mode) {
            case 0:
                activity.eventList = list;
                activity.loadSchedule(context, query, items);
                break;
            default:
                // Success means a non-null, non-empty list, so an empty result gives the same
                // false flag as an error, but without a toast.
                boolean isSuccess = (list != null && !list.isEmpty());
                activity.loadModules(context, query, items, isSuccess);
                break;
        }
    }
}

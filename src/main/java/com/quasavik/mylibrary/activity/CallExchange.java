package com.quasavik.mylibrary.activity;

import android.content.Context;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.health.TaggedCallback;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;

import app.sync.dispatch.ActionHandler;

import app.emotion.remote.EmotionCallback;

import java.util.ArrayList;
import java.util.List;


// kind 0: review page result, kind 1: todo day result.
public final class CallExchange implements EmotionCallback, ActionHandler {
    public final int kind;
    public final Object owner;
    /**
     * Its meaning depends on kind: the Context given to setupPages for kind 0, and the list
     * argument for kind 1.
     */
    public final Object target;
    public final Object payload;
    public final Object tag;
    /**
     * Not final, unlike most fields, though this class only reads it.
     */
    public boolean flag;
    public final Object extra;
    public boolean marked;

    public CallExchange(ReviewTodayActivity activity, Context context, List categories, String dateStr,
            boolean force, String entryMode, boolean reviewCompleted) {
        kind = 0;
        this.owner = activity;
        this.target = context;
        this.payload = categories;
        this.tag = dateStr;
        this.flag = force;
        this.extra = entryMode;
        this.marked = reviewCompleted;
    }

    public CallExchange(TodoDayFragment fragment, String dateStr, boolean flag, ArrayList selected, List list,
            boolean marked, androidx.media3.session.u1_2 extra) {
        kind = 1;
        this.owner = fragment;
        this.tag = dateStr;
        this.flag = flag;
        this.payload = selected;
        this.target = list;
        this.marked = marked;
        this.extra = extra;
    }

    @Override
    public final void onError3(String errorMessage) {
        switch (kind) {
            case 0:
                {
                    ReviewTodayActivity activity = (ReviewTodayActivity) owner;
                    AppDataUtils.showLongToast(activity, errorMessage);
                    // The error path still builds the pages so the screen is not left empty; the
                    // final false tells setupPages that no result list arrived.
                    activity.setupPages((Context) target, (List) payload, (String) tag, flag, (String) extra,
                            marked, false);
                    return;
                }
            default:
                TodoDayFragment.showToastAndRefresh((TodoDayFragment) owner, errorMessage);
                return;
        }
    }

    public final void onListLoaded(List result) {
        switch (kind) {
            case 0:
                {
                    ReviewTodayActivity activity = (ReviewTodayActivity) owner;
                    // For example, an empty result passes false, the same value the error path
                    // uses.
                    activity.setupPages((Context) target, (List) payload, (String) tag, flag, (String) extra,
                            marked, !result.isEmpty());
                    return;
                }
            default:
                {
                    TodoDayFragment fragment = (TodoDayFragment) owner;
                    // The TaggedCallback carries this exchange and the loaded list, so the list is
                    // still at hand when the date query answers.
                    fragment.getTodoService().queryTodoDaysByDate(new TaggedCallback(this, result, 27), (String) tag);
                    return;
                }
        }
    }

    @Override
    public final void onSuccess(Object result) {
        onListLoaded((List) result);
    }
}

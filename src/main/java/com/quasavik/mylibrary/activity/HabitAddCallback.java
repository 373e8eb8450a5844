package com.quasavik.mylibrary.activity;
import org.greenrobot.eventbus.EventBus;

import app.dispatch.UiHelper;
import app.habit.task.ResultListener;

import com.quasavik.mylibrary.bean.NavigationRequest;

/**
 * Success and error are handled identically, so the screen moves on whether or not the save
 * worked.
 */
public final class HabitAddCallback implements ResultListener {
    public final int branch;
    public final HabitAddActivity activity;

    public HabitAddCallback(HabitAddActivity activity, int branch) {
        this.branch = branch;
        this.activity = activity;
    }

    @Override
    public final void onError3(String errMsg) {
        switch (branch) {
            case 0:
                // A plain request is posted before the "delete" one, and both are posted before
                // finish.
                EventBus.getDefault().post(new NavigationRequest());
                EventBus.getDefault().post(new NavigationRequest("delete"));
                activity.finish();
                return;
            default:
                EventBus.getDefault().post(new NavigationRequest());
                // This branch keeps the activity open and only resets the adapter.
                UiHelper.postFlagState(EventBus.getDefault());
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (branch) {
            case 0:
                EventBus.getDefault().post(new NavigationRequest());
                EventBus.getDefault().post(new NavigationRequest("delete"));
                activity.finish();
                return;
            default:
                EventBus.getDefault().post(new NavigationRequest());
                UiHelper.postFlagState(EventBus.getDefault());
                return;
        }
    }
}

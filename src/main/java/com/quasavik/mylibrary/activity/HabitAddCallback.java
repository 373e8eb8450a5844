/*
 * Listener for the result of adding a habit, where the branch value chooses the reaction. In
 * branch 0, success posts a plain NavigationRequest and a "delete" one on the default EventBus and
 * then finishes the activity. In that branch an error only shows a short toast. Any other branch
 * reacts the same way to success and to error: it posts a plain NavigationRequest, then a flag
 * state through UiHelper.
 */
package com.quasavik.mylibrary.activity;
import org.greenrobot.eventbus.EventBus;

import android.widget.Toast;

import app.dispatch.UiHelper;
import app.habit.task.ResultListener;

import com.quasavik.mylibrary.bean.NavigationRequest;

/**
 * On success the screen moves on; on error in the first branch it stays open and shows the
 * message.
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
                // The activity stays open and the error message is shown.
                activity.runOnUiThread(() -> Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show());
                return;
            default:
                // This branch does not look at the error message and treats the failure like a
                // success.
                EventBus.getDefault().post(new NavigationRequest());
                UiHelper.postFlagState(EventBus.getDefault());
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (branch) {
            case 0:
                // Both events are posted before finish, so subscribers get them while the activity
                // is still alive.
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

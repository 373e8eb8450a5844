package com.quasavik.mylibrary.pop;

import android.app.Activity;

import com.quasavik.mylibrary.activity.ActivityCallbackTask;
import common.ActivityAction;
import function.ObjectConsumer;
import task.TaskRunner;

/**
 * Mode 0 and any other mode both need a live activity before scheduling work. Any other mode also
 * needs dayListener.
 */
public final class TravelPlanBottomConsumer implements ObjectConsumer {
    public final int mode;
    public final TravelPlanBottomPop owner;

    public TravelPlanBottomConsumer(TravelPlanBottomPop travelPlanBottomPop, int mode) {
        this.mode = mode;
        this.owner = travelPlanBottomPop;
    }

    @Override
    public final void accept(Object obj) {
        Activity activity;
        int mode = this.mode;
        TravelPlanBottomPop travelPlanBottomPop = this.owner;
        switch (mode) {
            case 0:
                // Returns before e() and before TaskRunner.with(activity), so a detached pop does
                // nothing.
                if (travelPlanBottomPop.getActivity() == null) {
                    return;
                }
                travelPlanBottomPop.dismiss();
                Activity activity2 = travelPlanBottomPop.getActivity();
                ActivityAction action = new ActivityAction(activity2, 1);
                TaskRunner.with(activity2).execute(new ActivityCallbackTask(activity2, action));
                return;
            default:
                // The assignment inside the condition keeps the activity checked against null for
                // the task below.
                if (travelPlanBottomPop.dayListener == null || (activity = travelPlanBottomPop.getActivity()) == null) {
                    return;
                }
                PopActionRunner runner = new PopActionRunner(travelPlanBottomPop, 6);
                TaskRunner.with(activity).execute(new ActivityCallbackTask(activity, runner));
                return;
        }
    }
}

/*
 * Click handler for the travel plan bottom pop: mode 0 leads to the add plan screen, any other
 * mode hands the pop to a PopActionRunner with mode 6. Both first load all travel plans through
 * the travel plan service and pass the follow-up action to CallbackDispatcher3 together with the
 * activity.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;

import com.quasavik.mylibrary.activity.CallbackDispatcher3;
import com.quasavik.mylibrary.activity.TravelPlanAddActivity;
import android.content.Intent;
import function.ObjectConsumer;
import app.disposal.HabitUtils;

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
                // Without an activity nothing happens and the pop stays open.
                if (travelPlanBottomPop.getActivity() == null) {
                    return;
                }
                // Closed before the load starts; the lambda captures activity2, not the pop, to
                // start the add screen.
                travelPlanBottomPop.dismiss();
                Activity activity2 = travelPlanBottomPop.getActivity();
                Runnable action = () -> activity2.startActivity(new Intent(activity2, TravelPlanAddActivity.class));
                HabitUtils.createTravelPlanService(activity2).fetchAll(new CallbackDispatcher3(activity2, action));
                return;
            default:
                // Needs both a day listener and an activity; this branch does not close the pop
                // itself.
                if (travelPlanBottomPop.dayListener == null || (activity = travelPlanBottomPop.getActivity()) == null) {
                    return;
                }
                PopActionRunner runner = new PopActionRunner(travelPlanBottomPop, 6);
                HabitUtils.createTravelPlanService(activity).fetchAll(new CallbackDispatcher3(activity, runner));
                return;
        }
    }
}

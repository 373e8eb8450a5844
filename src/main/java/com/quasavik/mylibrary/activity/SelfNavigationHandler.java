/*
 * Runs one navigation action for SelfActivity, chosen by a fixed id. Id 0 closes the activity, 1
 * opens DecisionMakingActivity, 2 opens SelfBalancingActivity, and any other id opens
 * SelfCognitionActivity. The object passed to accept is ignored.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;

import function.ObjectConsumer;

public final class SelfNavigationHandler implements ObjectConsumer {

    /**
     * Fixed when the handler is built, so an instance always performs the same action.
     */
    public final int id;

    public final SelfActivity activity;

    public SelfNavigationHandler(SelfActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        switch (id) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.startActivity(new Intent(activity, DecisionMakingActivity.class));
                break;
            case 2:
                activity.startActivity(new Intent(activity, SelfBalancingActivity.class));
                break;
            default:
                activity.startActivity(new Intent(activity, SelfCognitionActivity.class));
                break;
        }
    }
}

package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.pop.Resettable;

/**
 * The confirm action of CookBookCookingActivity's "a countdown is running, stop it and switch"
 * dialog (ActivityCallback2 kind 2): stops the step countdown and selects the tapped step.
 */
public final class SwitchStepAction implements Resettable {
    public final ActivityCallback2 callback;
    public final int position;

    public SwitchStepAction(ActivityCallback2 callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void execute() {
        CookBookCookingActivity activity = (CookBookCookingActivity) callback.target;
        activity.isActive = false;
        activity.handler.removeCallbacks(activity.hintRunnable);
        activity.selectStep(position);
    }
}

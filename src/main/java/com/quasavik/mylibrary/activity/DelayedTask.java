package com.quasavik.mylibrary.activity;

import android.view.View;

/**
 * ProjectActivity's undo timeout (kind 12): a delete shows the undo bar and posts this 8 s later;
 * it hides the bar and drops the held task, so the undo tap no longer restores it.
 */
public final class DelayedTask implements Runnable {
    public final ProjectActivity activity;
    public final int kind;

    public DelayedTask(ProjectActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((View) activity.binding.tertiary).setVisibility(View.GONE);
        activity.currentTask = null;
    }
}

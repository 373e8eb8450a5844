/*
 * Ties ReflectionActivity's tool panel to its MotionLayout: only a completed transition matters.
 * Progress at its end means expanded, and the panel's whole view tree is then enabled or disabled
 * to match.
 */
package com.quasavik.mylibrary.activity;

import androidx.constraintlayout.motion.widget.MotionLayout;

/** ReflectionActivity's tool panel: when its motion settles, the panel's state and controls follow it. */
public final class ReflectionTransitionListener implements MotionLayout.TransitionListener {
    public final ReflectionActivity activity;

    public ReflectionTransitionListener(ReflectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
    }

    @Override
    public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
    }

    @Override
    public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
        // A full progress of 1 counts as expanded; settling anywhere else, including back at 0,
        // counts as collapsed.
        activity.panelExpanded = motionLayout.getProgress() >= 1f;
        // Passing the flag to the whole subtree means the controls in the panel respond only while
        // it is open.
        ReflectionActivity.setViewTreeEnabled(activity.binding.llReflectionToolPanel, activity.panelExpanded);
    }

    @Override
    public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
    }
}

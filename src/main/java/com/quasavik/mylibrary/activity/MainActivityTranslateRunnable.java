/*
 * Puts MainActivity's slide panel and mask view into a final state chosen only by the sign of
 * offset: negative hides and resets both, and any other value leaves them in place.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

public final class MainActivityTranslateRunnable implements Runnable {
    public final MainActivity activity;
    public final float offset;

    public MainActivityTranslateRunnable(MainActivity activity, float offset) {
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public void run() {
        // Does nothing once binding is null. Either way the panel's translation goes back to 0.
        // The non-negative branch only sets the mask to full alpha and does not change any
        // visibility.
        if (activity.binding != null) {
            if (offset < 0) {                    // 偏移为负时隐藏并复位
                activity.binding.slidePanel.setVisibility(View.GONE);
                activity.binding.slidePanel.setTranslationX(0);
                activity.binding.maskView.setVisibility(View.GONE);
                activity.binding.maskView.setAlpha(0);
            } else {
                activity.binding.slidePanel.setTranslationX(0);
                activity.binding.maskView.setAlpha(1);
            }
        }
    }
}

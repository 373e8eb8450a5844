/*
 * Runnable that first reports the expanded state to the container's listener, then shifts target
 * left by half of offset and animates it back to 0 over 220 ms with a slight overshoot. Mode 0
 * treats the container as a DayViewPagerSwipeLayout and uses its edgeSwipeListener. Any other mode
 * treats it as a WeekSwipeLayout and uses its listener. The end action is a PopActionRunner built
 * with the layout and 9 or 10.
 */
package com.quasavik.mylibrary.widget;

import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.quasavik.mylibrary.pop.PopActionRunner;

public final class SwipeTranslateTask implements Runnable {
    public final int mode;
    public final FrameLayout container;
    public final boolean expanded;
    public final View target;
    public final float offset;

    public SwipeTranslateTask(FrameLayout container, boolean expanded, View target, float offset,int mode) {
        this.mode = mode;
        this.container = container;
        this.expanded = expanded;
        this.target = target;
        this.offset = offset;
    }

    @Override
    public final void run() {
        switch (mode){
            case 0:{
                // The container must really be this type for the mode, or the cast throws
                // ClassCastException.
                DayViewPagerSwipeLayout layout = (DayViewPagerSwipeLayout) container;
                layout.edgeSwipeListener.onChanged(expanded);
                // With offset 100 the animation starts at -50; a negative offset starts it to the
                // right instead.
                target.setTranslationX(-offset * 0.5f);
                target.animate()
                        .translationX(0f)
                        .setDuration(220L)
                        .setInterpolator(new OvershootInterpolator(0.8f))
                        .withEndAction(new PopActionRunner(layout, 9)).start();
                break;
            }
            default:{
                WeekSwipeLayout layout = (WeekSwipeLayout) container;
                layout.listener.onChanged(expanded);
                target.setTranslationX(-offset * 0.5f);
                target.animate().translationX(0f)
                        .setDuration(220L)
                        .setInterpolator(new OvershootInterpolator(0.8f))
                        .withEndAction(new PopActionRunner(layout, 10))
                        .start();
                break;
            }
        }
    }
}

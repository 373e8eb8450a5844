/*
 * Turns a one-finger vertical swipe on the timeline screen into a month change, and also passes
 * every event to a scale gesture detector. downPosition and swipeHandled are arrays handed in by
 * the creator, so their state is held outside this listener. ACTION_DOWN records the start point
 * and resets the gesture state. A second finger marks the gesture as handled. ACTION_UP measures
 * the swipe and may move the month.
 */
package com.quasavik.mylibrary.activity;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.LinearLayout;

import app.net.AppUtils;

/**
 * 时间线页的触摸监听：单指纵向滑动切换月份。
 */
public final class CalendarTimelineTouchListener implements View.OnTouchListener {
    public final CalendarTimelineActivity activity;
    public final ScaleGestureDetector gestureDetector;
    public final float[] downPosition;
    public final boolean[] swipeHandled;

    public CalendarTimelineTouchListener(CalendarTimelineActivity activity, ScaleGestureDetector gestureDetector
            , float[] downPosition, boolean[] swipeHandled) {
        this.activity = activity;
        this.gestureDetector = gestureDetector;
        this.downPosition = downPosition;
        this.swipeHandled = swipeHandled;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        CalendarTimelineActivity activity = this.activity;
        // The detector sees every event first, including the ACTION_UP that may later count as a
        // swipe.
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            // A second finger marks the gesture as handled, so a pinch never
            // becomes a month swipe.
            case MotionEvent.ACTION_POINTER_DOWN:
                swipeHandled[0] = true;
                break;
            case MotionEvent.ACTION_DOWN:
                // Each new gesture resets the pinch scale and the touching flag, so no earlier
                // pinch can block this swipe.
                activity.pinchScale = 1.0F;
                activity.isTouching = false;
                downPosition[0] = event.getX();
                downPosition[1] = event.getY();
                swipeHandled[0] = false;
                break;
            case MotionEvent.ACTION_UP:
                // The swipe must reach 40dp vertically and be more vertical than
                // horizontal. E.g. at density 3 the threshold is 120px, and dy -150 with dx 30
                // qualifies.
                float deltaX = event.getX() - downPosition[0];
                float deltaY = event.getY() - downPosition[1];
                float threshold = AppUtils.dpToPx(activity.getApplicationContext(), 40.0F);
                if (!swipeHandled[0] && !activity.isTouching && Math.abs(deltaY) >= threshold && Math.abs(deltaY) > Math.abs(deltaX)) {
                    // An upward swipe (negative dy) moves to the next month, and a downward swipe
                    // moves to the previous one.
                    int forward = deltaY < 0.0F ? 1 : 0;
                    // The month only changes when the month container is visible and its state
                    // exists. The swipe is consumed either way.
                    if (activity.cleanBinding != null && activity.currentMonth != null && ((LinearLayout) activity.cleanBinding.monthContainer).getVisibility() == View.VISIBLE) {
                        activity.currentMonth = activity.currentMonth.plusMonths(forward != 0 ? 1L : -1L);
                        activity.refreshMonthGrid();
                    }
                    return true;
                }
                break;
        }
        // Events that are not a qualifying swipe return false and stay available to the view.
        return false;
    }
}

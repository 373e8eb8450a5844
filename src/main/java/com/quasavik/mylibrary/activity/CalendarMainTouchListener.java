package com.quasavik.mylibrary.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The day column of CalendarMainActivity: it keeps the press (pressTime, downX, downY) and whether the
 * finger moved past the touch slop (isDragging); a short tap that did not move opens the task add screen
 * for the shown day.
 */
public final class CalendarMainTouchListener implements View.OnTouchListener {
    public final CalendarMainActivity activity;

    public CalendarMainTouchListener(CalendarMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        CalendarMainActivity a = activity;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                a.pressTime = System.currentTimeMillis();
                a.downX = event.getX();
                a.downY = event.getY();
                a.isDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - a.downX) > slop || Math.abs(event.getY() - a.downY) > slop) {
                    a.isDragging = true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (!a.isDragging && System.currentTimeMillis() - a.pressTime < ViewConfiguration.getLongPressTimeout()) {
                    CalendarTaskAddActivity.launch(a, a.weekBeans, a.selectedDate, null, false);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}

package com.quasavik.mylibrary.activity;

import android.view.View;

/**
 * Long presses of a screen's views, by kind. Kind 1: CalendarMainActivity's temp button opens the
 * temp schedule list.
 */
public final class ActivityLongClickListener implements View.OnLongClickListener {
    public final Object target;
    public final int kind;

    public ActivityLongClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        ((CalendarMainActivity) target).showTempPop();
        return true;
    }
}

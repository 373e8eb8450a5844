/*
 * Captures a block's position and its week bean when the block view gets its listener. A tap
 * passes both to CalendarMainActivity.showTaskPop, always with false as the third argument.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import com.quasavik.mylibrary.bean.CalendarWeekBean;

/** A week block of CalendarMainActivity's day column: a tap opens that position's edit pop. */
public final class WeekTaskClickListener implements View.OnClickListener {
    public final CalendarMainActivity activity;
    /**
     * Each block gets its own listener holding its own position, so a tap opens that block's pop.
     */
    public final CalendarWeekBean.PositionBean position;
    public final CalendarWeekBean bean;

    public WeekTaskClickListener(CalendarMainActivity activity, CalendarWeekBean.PositionBean position, CalendarWeekBean bean) {
        this.activity = activity;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        activity.showTaskPop(position, bean, false);
    }
}

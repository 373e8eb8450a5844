package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.CalendarWeekBean;

import java.util.function.ToDoubleFunction;

/** The sort key of a schedule slot; kind 5: its start hour (ReflectionActivity's day schedule). */
public final class PositionComparator implements ToDoubleFunction<CalendarWeekBean.PositionBean> {
    public final int kind;

    public PositionComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public double applyAsDouble(CalendarWeekBean.PositionBean position) {
        return position.getHourPosition();
    }
}

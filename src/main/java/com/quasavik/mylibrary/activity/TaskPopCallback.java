/*
 * One object serves both the pop's buttons and the write's result. onConfirm and onCancel send
 * updateWeek through a remote client with this object as the callback, and onSuccess or onError3
 * then hop to the UI thread. copy() builds a separate bean, so updateWeek receives both the
 * current bean and an older form of it.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.ConfirmCancelListener;

import app.data2.WeekResultCallback;
import app.localdata.LocalDataUtils;

/**
 * CalendarMainActivity's edit pop of one week position: confirm deletes the position, cancel saves it
 * when its start, length or weekday changed (pos, hour and week are the values it had when the pop opened).
 */
public final class TaskPopCallback implements ConfirmCancelListener, WeekResultCallback {
    public final CalendarMainActivity activity;
    public final double pos;
    public final CalendarWeekBean.PositionBean position;
    public final double hour;
    public final int week;
    public final CalendarWeekBean bean;

    public TaskPopCallback(CalendarMainActivity activity, double pos, CalendarWeekBean.PositionBean position, double hour, int week, CalendarWeekBean bean) {
        this.activity = activity;
        this.pos = pos;
        this.position = position;
        this.hour = hour;
        this.week = week;
        this.bean = bean;
    }

    /**
     * The positions are carried over as their string form, so later edits to bean's positions list
     * do not reach the copy.
     */
    private CalendarWeekBean copy() {
        return new CalendarWeekBean(bean.getName(), bean.getRole(), bean.getDescription(), bean.getHour(),
                bean.isFinish(), bean.getDate(), bean.positionsToString());
    }

    @Override
    public void onConfirm() {
        // The snapshot must be taken before remove, so old still holds the deleted position.
        CalendarWeekBean old = copy();
        bean.getPositions().remove(position);
        LocalDataUtils.createRemoteClient(activity.getApplicationContext(), false).updateWeek(bean, old, this);
    }

    @Override
    public void onCancel() {
        // No write when start, length and weekday all equal the values from when the pop opened;
        // the doubles are compared exactly.
        if (pos == position.getHourPosition() && hour == position.getHour() && week == position.getWeek()) return;
        LocalDataUtils.createRemoteClient(activity.getApplicationContext(), false).updateWeek(bean, copy(), this);
    }

    @Override
    public void onError3(String errorMessage) {
        // The result may arrive off the main thread; runOnUiThread runs the toast at once on the
        // UI thread and otherwise posts it there.
        activity.runOnUiThread(() -> AppDataUtils.showLongToast(activity.getApplicationContext(), errorMessage));
    }

    @Override
    public void onSuccess(Object result) {
        // A successful write reloads the week on the UI thread, so the changed or deleted block is
        // redrawn.
        activity.runOnUiThread(activity::loadWeekEvents);
    }
}

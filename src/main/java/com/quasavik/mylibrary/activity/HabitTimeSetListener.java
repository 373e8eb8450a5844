package com.quasavik.mylibrary.activity;

import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.widget.TimePicker;

import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import app.habit.task.ResultListener;

/**
 * The time picked for a check of HabitYearActivity's multi-check habits: "date HH:mm:00" joins the
 * month's dates, the month is saved and its row redrawn (as the habit year page does).
 */
public final class HabitTimeSetListener implements TimePickerDialog.OnTimeSetListener, ResultListener {
    public final HabitYearActivity activity;
    public final String dateStr;
    public final HabitMonthBean bean;
    public final int position;

    public HabitTimeSetListener(HabitYearActivity activity, String dateStr, HabitMonthBean bean, int position) {
        this.activity = activity;
        this.dateStr = dateStr;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onTimeSet(TimePicker picker, int hour, int minute) {
        bean.getDates().add(dateStr + " " + String.format("%02d:%02d", hour, minute) + ":00");
        save(activity, bean, position, this);
    }

    /** Saves the month's dates and redraws its row with the new largest daily count. */
    public static void save(HabitYearActivity activity, HabitMonthBean bean, int position, ResultListener callback) {
        HabitMonthBean updated = new HabitMonthBean(bean.getHabitId(), bean.getYear(), bean.getMonth(), TextUtils.join(",", bean.getDates()));
        com.bumptech.glide.c_2.t(activity.getApplicationContext()).saveHabitMonth(updated, callback);
        int maxCount = HabitYearActivity.maxDailyCount(activity.adapter.getData());
        activity.adapter.maxCount = maxCount <= 0 ? 1 : maxCount;
        activity.adapter.notifyItemChanged(position);
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onError3(String message) {
        activity.runOnUiThread(() -> AppDataUtils.showLongToast(activity.getApplicationContext(), message));
    }
}

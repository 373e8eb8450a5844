package com.quasavik.mylibrary.utils;

import android.content.Context;

import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import app.habit.task.ResultListener;

/**
 * The habit_record step of MultiStepCallback kind 0. Kind 6 receives the habit's record of the
 * month (null when it has none), adds the day unless it is already there and saves the month; kind
 * 7 receives that save. Every path ends with the outcome in the outer callback's payload[0] and its
 * latch counted down.
 */
public final class DispatchListener implements ResultListener {
    public final MultiStepCallback outer;
    public final String day;
    public final HabitV2Bean habit;
    public final int year;
    public final int month;
    public final int kind;

    public DispatchListener(MultiStepCallback outer, String day, HabitV2Bean habit, int year, int month, int kind) {
        this.outer = outer;
        this.day = day;
        this.habit = habit;
        this.year = year;
        this.month = month;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        String date = String.format(Locale.getDefault(), "%04d-%02d-%s", year, month, day);
        if (kind == 6) {
            HabitMonthBean record = (HabitMonthBean) result;
            if (record != null) {
                for (String entry : record.getDates()) {
                    // The trailing space keeps day "1" from matching "12 ...".
                    if (entry.startsWith(day + " ")) {
                        finish(ActionResult.createSuccess("habit", "habit_record", (String) outer.data,
                                "习惯「" + habit.getTitle() + "」" + date + " 已打卡", habit.getId(), resultData(date)));
                        return;
                    }
                }
            }
            // Entries are "dd HH:mm:ss", as the habit screens write them.
            String stamp = day + new SimpleDateFormat(" HH:mm:ss", Locale.getDefault()).format(new Date());
            if (record == null) {
                record = new HabitMonthBean(habit.getId(), year, month, stamp);
            } else {
                record.getDates().add(stamp);
            }
            com.bumptech.glide.c_2.t(((Context) outer.context).getApplicationContext())
                    .saveHabitMonth(record, new DispatchListener(outer, day, habit, year, month, 7));
            return;
        }
        finish(ActionResult.createSuccess("habit", "habit_record", (String) outer.data,
                "已打卡习惯「" + habit.getTitle() + "」" + date, habit.getId(), resultData(date)));
    }

    @Override
    public void onError3(String message) {
        finish(ActionResult.createFailure("habit", "habit_record", (String) outer.data, "打卡习惯失败：" + message));
    }

    private JSONObject resultData(String date) {
        JSONObject data = new JSONObject();
        UriCommandHandlers.putJson(data, "habit_id", habit.getId());
        UriCommandHandlers.putJson(data, "date", date);
        return data;
    }

    private void finish(ActionResult result) {
        ((ActionResult[]) outer.payload)[0] = result;
        ((CountDownLatch) outer.latch).countDown();
    }
}

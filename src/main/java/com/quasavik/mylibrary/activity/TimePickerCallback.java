/*
 * Applies a picked hour and minute in one of three ways, chosen by `mode`, with `target` and
 * `extra` holding the pair of objects each branch needs. Mode 0 writes into a `Calendar` and shows
 * the full date-time in a `TextView`. Mode 1 rewrites a water record's time and persists it. Any
 * other mode stores an "HH:mm" string on a `MedRecordEditPop` and shows it.
 */
package com.quasavik.mylibrary.activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.pop.DrinkBottomPopItemListener;
import com.quasavik.mylibrary.pop.MedRecordEditPop;
import com.quasavik.mylibrary.pop.PopupCallbacks;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.net.AppUtils;
import app.localdata.LocalDataUtils;

public final class TimePickerCallback implements TimePickerDialog.OnTimeSetListener {
    public final Object target;
    public final Object extra;
    public final int mode;

    public TimePickerCallback(Object target, Object extra, int mode) {
        this.target = target;
        this.extra = extra;
        this.mode = mode;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Object arg = target;
        Object arg2 = extra;
        switch (mode) {
            case 0: {
                Calendar calendar = (Calendar) arg;
                TextView dateTimeText = (TextView) arg2;
                // Only hour and minute change, so the calendar keeps its date. For example, 9 and
                // 5 yield text ending in " 09:05".
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                String time = sdf.format(calendar.getTime());
                dateTimeText.setText(time);
                break;
            }
            case 1: {
                DrinkBottomPopItemListener popListener = (DrinkBottomPopItemListener) arg;
                WaterBean bean = (WaterBean) arg2;
                String createTime = bean.getCreateTime();
                // For example, hour 7 and minute 30 give "07:30:00".
                String newTime = String.format("%02d:%02d:00", hourOfDay, minute);
                // A create time of at least 19 characters keeps its first 11 (the "yyyy-MM-dd "
                // prefix) and gets the new time appended. A null or shorter value gets today's
                // date instead.
                createTime = (createTime == null || createTime.length() < 19) ? new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " " + newTime : createTime.substring(0, 11) + newTime;
                // The bean is updated locally before the storage call. Its id and the new string
                // are then sent to `updateWaterTime`, with a `PopupCallbacks` in mode 18 wrapped
                // as the result callback.
                bean.setCreateTime(createTime);
                String finalCreateTime = createTime;
                Context ctx = popListener.pop.getContext();
                String id = bean.getId();
                PopupCallbacks callback = new PopupCallbacks(popListener, 18);
                AppUtils.createWaterOperations(ctx).updateWaterTime(id, finalCreateTime, LocalDataUtils.wrapWaterCallback(callback));
                break;
            }
            default: {
                MedRecordEditPop pop = (MedRecordEditPop) arg;
                TextView timeText = (TextView) arg2;
                // The formatted time is stored on the pop first, so the pop's field and the label
                // hold the same "HH:mm" string.
                pop.time = String.format("%02d:%02d", hourOfDay, minute);
                timeText.setText(pop.time);
                break;
            }
        }
    }
}

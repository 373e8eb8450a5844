/*
 * Handles the result of a week lookup for one time slot. A found week gets the slot added to its
 * positions and hours and is then updated. A missing week is built from the stored name, role and
 * slot and then inserted. Both store calls receive a follow-up callback holding this object, so
 * the fields captured at construction stay reachable. Lookup errors go straight to the listener.
 */
package com.quasavik.mylibrary.utils;

import android.content.Context;

import app.data2.WeekResultCallback;
import app.data2.WeekStore;
import app.reflection.CallbackDispatcher;

import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.fragment.tododay.TodoDayCallback;

import java.util.List;

public final class CalendarQueryCallback implements WeekResultCallback {
    public final TimeSlot slot;
    public final WeekStore api;
    public final Context context;
    public final String role;
    public final String name;
    public final List positions;
    public final int count;
    public final CompletionListener listener;
    /** The same values under the names app.reflection.CallbackDispatcher reads for the next slot. */
    public final WeekStore items;
    public final String options;
    public final String settings;
    public final List extras;
    public final int index;

    public CalendarQueryCallback(TimeSlot slot, WeekStore api, Context context, String role, String name,
                           List positions, int count, CompletionListener listener) {
        this.slot = slot;
        this.api = api;
        this.context = context;
        this.role = role;
        this.name = name;
        this.positions = positions;
        this.count = count;
        this.listener = listener;
        this.items = api;
        this.options = role;
        this.settings = name;
        this.extras = positions;
        this.index = count;
    }

    @Override
    public final void onError3(String error) {
        // The error gets a query-failed prefix and goes to listener.onError; nothing is written to
        // the store.
        String message = "查询日程失败：" + error;
        listener.onError(message);
    }

    @Override
    public final void onSuccess(Object result) {
        // 已有周数据则追加时间段并累加工时后更新，否则新建周数据
        CalendarWeekBean weekData = (CalendarWeekBean) result;
        WeekStore api2 = api;
        TimeSlot slot2 = slot;
        if (weekData != null) {
            CalendarWeekBean.PositionBean pb = new CalendarWeekBean.PositionBean(
                    slot2.week, slot2.hourPosition, slot2.hour);
            // The new position is added before removeDuplicatePositions runs, so duplicate removal
            // sees it together with the stored positions.
            weekData.getPositions().add(pb);
            weekData.removeDuplicatePositions();
            // The stored hour is a numeric string. For example, "3.5" plus a slot hour of 1.5 is
            // saved as "5.0". A non-numeric string makes parseDouble throw here, before any
            // update.
            double existingHour = Double.parseDouble(weekData.getHour());
            weekData.setHour(String.valueOf(existingHour + slot2.hour));

            api2.updateWeek(weekData, null, new TodoDayCallback(this, 8));
        } else {
            // A new week starts with the slot hour as its total, an empty description and the slot
            // as its only position.
            CalendarWeekBean newWeek = new CalendarWeekBean();
            newWeek.setName(name);
            newWeek.setRole(role);
            newWeek.setDescription("");
            newWeek.setHour(String.valueOf(slot2.hour));
            newWeek.setDate(slot2.date);
            CalendarWeekBean.PositionBean pb = new CalendarWeekBean.PositionBean(
                    slot2.week, slot2.hourPosition, slot2.hour);
            newWeek.getPositions().add(pb);
            api2.insertWeek(newWeek, new CallbackDispatcher(this, 18));
        }

    }
}

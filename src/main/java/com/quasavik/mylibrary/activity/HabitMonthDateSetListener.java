/*
 * Applies a date picked in a DatePickerDialog to HabitMonthActivity's calendar and reloads its
 * data.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class HabitMonthDateSetListener implements DatePickerDialog.OnDateSetListener{
    public final HabitMonthActivity activity;
    public HabitMonthDateSetListener(HabitMonthActivity activity){
        this.activity=activity;
    }
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged.
        activity.calendar.set(Calendar.YEAR, year);
        activity.calendar.set(Calendar.MONTH, month);
        activity.calendar.set(Calendar.DAY_OF_MONTH, day);
        activity.refreshData();
    }
}

/*
 * Handles RxJava events for the monthly habit view. The mode chosen at construction decides the
 * action: close the screen, step the shared calendar back or forward one month and redraw, or open
 * a date picker. The event value is never read.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;

import java.util.Calendar;

public final class HabitMonthActionListener implements io.reactivex.rxjava3.functions.Consumer {
    public final int mode;
    public final HabitMonthActivity activity;

    public HabitMonthActionListener(HabitMonthActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void accept(Object t) {
        switch (mode) {
            case 0:
                activity.finish();
                break;
            case 1:
                // Calendar.add carries into the year, so stepping back from January gives December
                // of the previous year before refreshMonth redraws.
                activity.calendar.add(Calendar.MONTH, -1);
                activity.refreshMonth();
                break;
            case 2:
                activity.calendar.add(Calendar.MONTH, 1);
                activity.refreshMonth();
                break;
            default:
                int year = this.activity.calendar.get(Calendar.YEAR);
                int month = this.activity.calendar.get(Calendar.MONTH);
                int day = this.activity.calendar.get(Calendar.DAY_OF_MONTH);
                // Calendar.MONTH is zero-based like DatePickerDialog's month argument, so the
                // picker opens on the calendar's current date without adjustment.
                new DatePickerDialog(this.activity, new HabitMonthDateSetListener(this.activity), year, month, day).show();
                break;
        }
    }
}

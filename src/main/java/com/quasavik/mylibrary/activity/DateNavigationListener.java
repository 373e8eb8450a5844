package com.quasavik.mylibrary.activity;

import android.widget.TextView;

import java.util.Calendar;

/**
 * OneDayCalendarActivity's top bar: kind 0 closes the screen, 1 steps back a year, 2 steps
 * forward a year and reloads the months.
 */
public final class DateNavigationListener implements io.reactivex.rxjava3.functions.Consumer {
    public final OneDayCalendarActivity activity;
    public final int kind;

    public DateNavigationListener(OneDayCalendarActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void accept(Object unit) {
        if (kind == 0) {
            activity.finish();
            return;
        }
        activity.calendar.add(Calendar.YEAR, kind == 1 ? -1 : 1);
        activity.year = activity.calendar.get(Calendar.YEAR);
        ((TextView) activity.binding.h).setText(activity.year + "");
        activity.loadEvents();
    }
}

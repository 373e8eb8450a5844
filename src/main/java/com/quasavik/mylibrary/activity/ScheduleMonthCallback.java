/*
 * Turns weekly schedule results into day labels for MonthViewActivity's month grid. Each week's
 * start date is parsed, and each position is moved forward by its week offset. Positions that land
 * in the shown month add a coloured label to that day's list. The grid is then drawn, and it is
 * also drawn on error with whatever labels the lists already hold.
 */
package com.quasavik.mylibrary.activity;

import android.graphics.Color;

import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CountedLabel;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * MonthViewActivity's schedule load (type 1): each week's positions fall on the week's start date
 * plus their week offset (as SearchActivity.buildWeekDateStrings reads them); those in the shown
 * month become a label, in the position's colour, in their day's list.
 */
public final class ScheduleMonthCallback implements app.data2.WeekResultCallback {
    public final MonthViewActivity activity;
    /**
     * Stored and passed on to populateMonthGrid; the day index is taken from the calendar, not
     * from this value.
     */
    public final int daysInMonth;
    /**
     * A year-month prefix such as "yyyy-MM"; only dates beginning with this prefix followed by "-"
     * are kept.
     */
    public final String prefix;
    /**
     * Has one list per day of the month, at index day-1, and receives labels in place before the
     * grid is drawn.
     */
    public final List<List<Object>> dayExtras;
    public final int weekOffset;

    public ScheduleMonthCallback(MonthViewActivity activity, int daysInMonth, String prefix, List<List<Object>> dayExtras, int weekOffset) {
        this.activity = activity;
        this.daysInMonth = daysInMonth;
        this.prefix = prefix;
        this.dayExtras = dayExtras;
        this.weekOffset = weekOffset;
    }

    @Override
    public void onSuccess(Object result) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        for (CalendarWeekBean week : (List<CalendarWeekBean>) result) {
            // Weeks with no date or no positions are skipped instead of failing the whole load.
            if (week.getDate() == null || week.getPositions() == null) continue;
            Calendar start = Calendar.getInstance();
            try {
                // A start date that does not parse as yyyy-MM-dd drops only that week.
                start.setTime(format.parse(week.getDate()));
            } catch (Exception e) {
                continue;
            }
            for (CalendarWeekBean.PositionBean position : week.getPositions()) {
                // Each position clones the start, so adding its offset does not shift the
                // following positions.
                Calendar day = (Calendar) start.clone();
                // A week starting on the 28th with offset 5 lands 5 days later, on the 2nd or 3rd
                // of the next month, depending on the month's length.
                day.add(Calendar.DAY_OF_YEAR, position.getWeek());
                String date = format.format(day.getTime());
                // Dates in the neighbouring months, from weeks that cross a month boundary, are
                // dropped here.
                if (!date.startsWith(prefix + "-")) continue;
                int color;
                try {
                    color = Color.parseColor(position.getColor());
                } catch (Exception e) {
                    // A missing or unparseable colour is drawn black instead of dropping the
                    // label.
                    color = Color.BLACK;
                }
                // The day of the month indexes the list from 0, so the 3rd goes to dayExtras index
                // 2.
                dayExtras.get(day.get(Calendar.DAY_OF_MONTH) - 1).add(new CountedLabel(position.getTask(), color));
            }
        }
        MonthViewActivity.populateMonthGrid(activity, dayExtras, weekOffset, daysInMonth);
    }

    @Override
    public void onError3(String errorMessage) {
        AppDataUtils.showLongToast(activity.getApplicationContext(), errorMessage);
        // An error still draws the grid with the labels the lists already hold, so the month is
        // not left blank.
        MonthViewActivity.populateMonthGrid(activity, dayExtras, weekOffset, daysInMonth);
    }
}

/*
 * Immutable day entry tying a week bean, a label and a date; the Date is held by reference, so
 * changes to it show through.
 */
package com.quasavik.mylibrary.bean;

import java.util.Date;

public final class WeekDay {
    public final CalendarWeekBean week;
    public final String label;
    public final Date date;

    public WeekDay(CalendarWeekBean week, String label, Date date) {
        this.week = week;
        this.label = label;
        this.date = date;
    }
}

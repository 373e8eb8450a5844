package com.quasavik.mylibrary.bean;

/**
 * One day cell of the drink year view: the day of month (-1 for a leading blank), its drink
 * status, and whether it lies after today.
 */
public class CalendarDay {
    public final int day;
    public final int status;
    public final boolean isFuture;

    public CalendarDay(int day, int status, boolean isFuture) {
        this.day = day;
        this.status = status;
        this.isFuture = isFuture;
    }
}

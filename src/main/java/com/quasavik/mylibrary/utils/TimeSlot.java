package com.quasavik.mylibrary.utils;

/**
 * One scheduled block of a calendar role on a date: week day (0 周一 .. 6 周日), start hour and
 * length in hours, as CalendarWeekBean.PositionBean(week, hourPosition, hour) takes them.
 */
public final class TimeSlot {
    public final String date;
    public final int week;
    public final double hourPosition;
    public final double hour;

    public TimeSlot(String date, int week, double hourPosition, double hour) {
        this.date = date;
        this.week = week;
        this.hourPosition = hourPosition;
        this.hour = hour;
    }
}

package com.quasavik.mylibrary.utils;

/**
 * One block of a week schedule: it starts at hour hourPosition, lasts hourValue hours, on week
 * day week (0 周一 .. 6 周日), with the task name, its time text and colour.
 */
public final class WeekScheduleState {
    public final double hourPosition;
    public final double hourValue;
    public final int week;
    public final String name;
    public final String timeText;
    public final String color;
    /** The same values as the callers read them: the day, the start hour, start and end for sorting. */
    public final int dayIndex;
    public final int order;
    public final double hour;
    public final double startValue;
    public final double endValue;

    public WeekScheduleState(double hourPosition, double hourValue, int week, String name, String timeText, String color) {
        this.hourPosition = hourPosition;
        this.hourValue = hourValue;
        this.week = week;
        this.name = name;
        this.timeText = timeText;
        this.color = color;
        this.dayIndex = week;
        this.order = week;
        this.hour = hourPosition;
        this.startValue = hourPosition;
        this.endValue = hourPosition + hourValue;
    }
}

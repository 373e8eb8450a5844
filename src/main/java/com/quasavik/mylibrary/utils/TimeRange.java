package com.quasavik.mylibrary.utils;

/**
 * A span of the day in decimal hours (9.5 is 09:30): a free or busy slot of the family schedule.
 */
public final class TimeRange {
    public final double start;
    public final double end;

    public TimeRange(double start, double end) {
        this.start = start;
        this.end = end;
    }
}

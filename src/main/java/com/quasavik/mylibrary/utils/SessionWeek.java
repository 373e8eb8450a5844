package com.quasavik.mylibrary.utils;

/**
 * One week of a calendar role session, by the date its week starts.
 */
public final class SessionWeek {
    public final String weekStart;

    public SessionWeek(String weekStart) {
        this.weekStart = weekStart;
    }
}

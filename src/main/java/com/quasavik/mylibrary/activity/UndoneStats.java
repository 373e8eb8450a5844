package com.quasavik.mylibrary.activity;

import java.util.ArrayList;

/**
 * The counts UndoneStatsActivity shows: loadStats fills the database counts, the role callback
 * adds the calendar events not yet done this week, and bindStats binds them.
 */
public final class UndoneStats {
    public int todayCount;
    public int todoDayCount;
    public double billAmount;
    public int pinnedTodoCount;
    public int earlierTodoCount;
    public int futureTodoCount;
    public int contactCount;
    public int expiringCount;
    public int expiredCount;
    public ArrayList<TextHolder> covers = new ArrayList<>();
    public int calendarCount;
    public ArrayList calendarList = new ArrayList<>();
    public ArrayList todoDayList = new ArrayList<>();
}

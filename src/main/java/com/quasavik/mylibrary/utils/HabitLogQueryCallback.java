package com.quasavik.mylibrary.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.habit.task.ResultListener;

/**
 * Receives one habit's records for habit_search and hands them to
 * UriCommandHandlers.collectHabitRecords: kind 0 a list of month records (a date range), kind 1
 * one month record or null (the current month). A failed query counts as no records, so the
 * search still completes.
 */
public final class HabitLogQueryCallback implements ResultListener {
    public final String startDate;
    public final String endDate;
    public final HabitLogCollector collector;
    public final int kind;

    public HabitLogQueryCallback(String startDate, String endDate, HabitLogCollector collector, int kind) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.collector = collector;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        List months;
        if (kind == 0) {
            months = result == null ? new ArrayList() : (List) result;
        } else {
            months = result == null ? new ArrayList() : Collections.singletonList(result);
        }
        UriCommandHandlers.collectHabitRecords(months, startDate, endDate, collector);
    }

    @Override
    public void onError3(String message) {
        UriCommandHandlers.collectHabitRecords(new ArrayList(), startDate, endDate, collector);
    }
}

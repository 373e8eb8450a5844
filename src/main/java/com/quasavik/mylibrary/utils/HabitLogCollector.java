package com.quasavik.mylibrary.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shared state of one habit_search (HabitLoader kind 6): the habit's JSON item, the count of
 * habits still being queried, and what the last one needs to build the result
 * (UriCommandHandlers.collectHabitRecords).
 */
public final class HabitLogCollector {
    public final JSONObject item;
    public final AtomicInteger remaining;
    public final ActionResult[] holder;
    public final String uriString;
    public final String name;
    public final String startDate;
    public final String endDate;
    public final JSONArray items;
    public final CountDownLatch latch;

    public HabitLogCollector(JSONObject item, AtomicInteger remaining, ActionResult[] holder, String uriString, String name,
            String startDate, String endDate, JSONArray items, CountDownLatch latch) {
        this.item = item;
        this.remaining = remaining;
        this.holder = holder;
        this.uriString = uriString;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
        this.items = items;
        this.latch = latch;
    }
}

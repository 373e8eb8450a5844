package com.quasavik.mylibrary.utils;

import java.util.List;

/**
 * One block of the exported travel plan sheet (CellText.buildDayRows): the day, its place, the
 * category and time of the event, whether it is a pending group, and one StringQuad per sheet row.
 */
public final class PlanRow {
    public final int day;
    public final String place;
    public final String category;
    public final String time;
    public final boolean pending;
    public final List<StringQuad> items;

    public PlanRow(int day, String place, String category, String time, boolean pending, List<StringQuad> items) {
        this.day = day;
        this.place = place;
        this.category = category;
        this.time = time;
        this.pending = pending;
        this.items = items;
    }
}

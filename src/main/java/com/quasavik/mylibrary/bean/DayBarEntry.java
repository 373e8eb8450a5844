/*
 * Describes one day's bar: a day number, a total of hours, a highlight flag, a date string and its
 * segments.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DayBarEntry implements Serializable {
    public int day;
    public double hours;
    public boolean highlighted;
    public String date;
    /**
     * Starts as an empty list rather than null, so segments can be added right after construction.
     */
    public ArrayList<BarSegment> segments = new ArrayList<>();

    public DayBarEntry(int day, double hours, boolean highlighted, String date) {
        this.day = day;
        this.hours = hours;
        this.highlighted = highlighted;
        this.date = date;
    }
}

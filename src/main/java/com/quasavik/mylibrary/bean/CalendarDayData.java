/*
 * Holds one day's hours, its date, whether it is today, and a list of CountRatio parts.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CalendarDayData implements Serializable {
    public int dayOfMonth;
    public double hours;
    public boolean today;
    public String date;
    /**
     * Starts empty and non-null; the constructor never fills it.
     */
    public ArrayList<CountRatio> ratios = new ArrayList<>();

    public CalendarDayData(int dayOfMonth, double hours, boolean today, String date) {
        this.dayOfMonth = dayOfMonth;
        this.hours = hours;
        this.today = today;
        this.date = date;
    }
}

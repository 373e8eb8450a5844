package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CalendarDayBean2 implements Serializable {
    public String day;
    public String date;
    public String week;
    public boolean selected;
    public ArrayList<String> colors = new ArrayList<>();
    /** The same dot-colour list under the names the timeline screens use. */
    public final ArrayList<String> dotColors = colors, markColors = colors;
    public boolean emphasized;
    public boolean today;
    public boolean inCurrentMonth;
    public boolean placeholder;
    public boolean inRange;
    public boolean rangeStart;
    public boolean rangeEnd;

    public CalendarDayBean2(String day, String date, String week, boolean selected) {
        this.day = day;
        this.date = date;
        this.week = week;
        this.selected = selected;
    }
}

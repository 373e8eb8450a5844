package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** A day cell; its date, week label and selection are the WeekItem that the week row binds. */
public class CalendarDayBean2 extends WeekItem implements Serializable {
    public String day;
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
        super(date, week, selected);
        this.day = day;
    }
}

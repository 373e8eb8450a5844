/*
 * Holds one calendar day cell for several views. Each of its four constructors fills a different
 * subset of the public fields and leaves the rest at Java defaults.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CalendarDayBean implements Serializable {
    public boolean blank;
    public int day;
    public boolean task;
    public boolean hasPrevious;
    public boolean hasNext;
    public boolean today;
    public double hours;
    public String date;
    /**
     * Starts empty, so ratios is never null, even though no constructor fills it.
     */
    public ArrayList<CountRatio> ratios = new ArrayList<>();
    public int index;
    public boolean inRange;
    public boolean isStart;
    public boolean isEnd;
    public boolean selected;
    public int strokeColor;
    public int iconRes;
    public String dayText;
    public boolean highlight;

    /**
     * For the task-month view: sets the blank, day, task, previous-link, next-link and today
     * flags; hours is 0.0 and date is null.
     */
    public CalendarDayBean(boolean blank, int day, boolean task, boolean hasPrevious, boolean hasNext, boolean today) {
        this.blank = blank;
        this.day = day;
        this.task = task;
        this.hasPrevious = hasPrevious;
        this.hasNext = hasNext;
        this.today = today;
    }

    /**
     * For the hours view: sets day, hours, today and the date string. The blank flag stays false.
     */
    public CalendarDayBean(int day, double hours, boolean today, String date) {
        this.day = day;
        this.hours = hours;
        this.today = today;
        this.date = date;
    }

    /**
     * For the range picker: sets index, day, blank and the range flags. Here blank, inRange,
     * isStart, isEnd and selected all default false unless passed.
     */
    public CalendarDayBean(int index, int day, boolean blank, boolean inRange, boolean isStart, boolean isEnd, boolean selected) {
        this.index = index;
        this.day = day;
        this.blank = blank;
        this.inRange = inRange;
        this.isStart = isStart;
        this.isEnd = isEnd;
        this.selected = selected;
    }

    /**
     * For the icon view: sets stroke colour, icon resource, day text, date and highlight. The int
     * day field stays 0.
     */
    public CalendarDayBean(int strokeColor, int iconRes, String dayText, String date, boolean highlight) {
        this.strokeColor = strokeColor;
        this.iconRes = iconRes;
        this.dayText = dayText;
        this.date = date;
        this.highlight = highlight;
    }
}

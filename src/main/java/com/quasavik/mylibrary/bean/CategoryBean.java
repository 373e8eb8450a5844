package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class CategoryBean implements Serializable {
    public String label;
    public String date;
    public boolean isPlaceholder;
    public boolean hidden;
    public boolean outlined;
    public IconCalendarIconBean icon;
    public IconCalendarRecordBean record;

    /** A day cell of the icon calendar's year: a blank before the month's first day is hidden, today is outlined. */
    public CategoryBean(String label, String date, boolean isPlaceholder, boolean isToday) {
        this.label = label;
        this.date = date;
        this.isPlaceholder = isPlaceholder;
        this.hidden = isPlaceholder;
        this.outlined = isToday;
    }
}

/*
 * Holds a date and week as text plus a selected flag that callers may toggle directly.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class WeekItem implements Serializable {
    public String date;
    public String week;
    public boolean selected;

    public WeekItem(String date, String week, boolean selected) {
        this.date = date;
        this.week = week;
        this.selected = selected;
    }
}

/*
 * Holds a single date string for one calendar cell.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class IconCalendarDayItem implements Serializable {
    public String date;

    public IconCalendarDayItem(String date) {
        this.date = date;
    }
}

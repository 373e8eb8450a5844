/*
 * Pairs a date string with a modeToggle flag, both public and set by the constructor.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class TimelineDayItem implements Serializable {
    public String date;
    public boolean modeToggle;

    public TimelineDayItem(String date, boolean modeToggle) {
        this.date = date;
        this.modeToggle = modeToggle;
    }
}

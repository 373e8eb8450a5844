/*
 * Wraps one day value, stored as a string.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class DayItem implements Serializable {
    public String day;

    public DayItem(String day) {
        this.day = day;
    }
}

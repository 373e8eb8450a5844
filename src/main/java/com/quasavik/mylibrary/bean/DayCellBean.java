/*
 * Holds a day as an int, the text shown for it and a week string.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class DayCellBean implements Serializable {
    public int day;
    public String dayText;
    public String week;

    public DayCellBean(int day, String dayText, String week) {
        this.day = day;
        this.dayText = dayText;
        this.week = week;
    }
}

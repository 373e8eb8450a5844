/*
 * Holds a day's index with its week and date already formatted as display text.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class WeekDayBean implements Serializable {
    public int index;
    public String weekText;
    public String dateText;

    public WeekDayBean(int index, String weekText, String dateText) {
        this.index = index;
        this.weekText = weekText;
        this.dateText = dateText;
    }
}

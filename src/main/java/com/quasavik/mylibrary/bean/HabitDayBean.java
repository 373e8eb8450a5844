/*
 * Pairs a date string with a list of color strings; the list is stored and returned as the same
 * reference, so a change made through either side shows in both.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.List;

public class HabitDayBean implements Serializable {
    private String date;
    private List<String> habitColors;

    public HabitDayBean(String date, List<String> habitColors) {
        this.date = date;
        this.habitColors = habitColors;
    }

    public String getDate() {
        return date;
    }

    public List<String> getHabitColors() {
        return habitColors;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHabitColors(List<String> habitColors) {
        this.habitColors = habitColors;
    }
}

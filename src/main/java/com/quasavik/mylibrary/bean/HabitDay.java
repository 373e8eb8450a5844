/*
 * Describes one day cell: the day text, a date string, the week text and whether it is today.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class HabitDay implements Serializable {
    public String day;
    public String date;
    public String week;
    public boolean today;

    public HabitDay(String day, String date, String week, boolean today) {
        this.day = day;
        this.date = date;
        this.week = week;
        this.today = today;
    }
}

/*
 * Holds one ranked schedule item: a name, its total hours as a double and a colour string; the
 * name and colour getters return an empty string for null.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class ScheduleTopItemBean implements Serializable {
    private String name;
    private double totalHour;
    private String color;

    public ScheduleTopItemBean(String name, double totalHour, String color) {
        this.name = name;
        this.totalHour = totalHour;
        this.color = color;
    }

    public String getColor() {
        return color == null ? "" : color;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public double getTotalHour() {
        return totalHour;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * No check is made, so a negative or zero total is stored as is.
     */
    public void setTotalHour(double totalHour) {
        this.totalHour = totalHour;
    }
}

/*
 * Holds the hours logged for one role and task, plus a colour and a current-hours figure set after
 * construction.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class CalendarAnalysisBean implements Serializable {
    private String role;
    private String task;
    private double hour;
    /**
     * Color and nowHour are not constructor arguments. They stay null and 0.0 until setColor and
     * setNowHour run.
     */
    private String color;
    private double nowHour;

    /**
     * Only role, task and the planned hour are fixed here; nothing checks that hour is
     * non-negative.
     */
    public CalendarAnalysisBean(String role, String task, double hour) {
        this.role = role;
        this.task = task;
        this.hour = hour;
    }

    public String getRole() {
        return role;
    }

    public String getTask() {
        return task;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setNowHour(double nowHour) {
        this.nowHour = nowHour;
    }

    public double getHour() {
        return hour;
    }

    public String getColor() {
        return color;
    }

    public double getNowHour() {
        return nowHour;
    }
}

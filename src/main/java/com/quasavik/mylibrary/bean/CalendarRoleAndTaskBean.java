/*
 * Holds a calendar role or task with a name, a colour, an autonomous-behaviour flag and its week
 * entries.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CalendarRoleAndTaskBean implements Serializable {
    private String name;
    private String color;
    private boolean autonomousBehavior;
    /**
     * Starts empty and has no setter, so week entries are always added to this same list.
     */
    private ArrayList<CalendarWeekBean> calendarWeekBeans = new ArrayList<>();

    /**
     * Leaves name and color null and the flag false until their setters run.
     */
    public CalendarRoleAndTaskBean() {
    }

    public CalendarRoleAndTaskBean(String name, String color, boolean autonomousBehavior) {
        this.name = name;
        this.color = color;
        this.autonomousBehavior = autonomousBehavior;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isAutonomousBehavior() {
        return autonomousBehavior;
    }

    public void setAutonomousBehavior(boolean autonomousBehavior) {
        this.autonomousBehavior = autonomousBehavior;
    }

    /**
     * Returns the live list, so callers fill it in place.
     */
    public ArrayList<CalendarWeekBean> getCalendarWeekBeans() {
        return calendarWeekBeans;
    }
}

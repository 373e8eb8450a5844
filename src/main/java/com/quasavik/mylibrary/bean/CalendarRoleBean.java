/*
 * Holds one calendar role as a plain Serializable value: a name, a cloud identifier, a color, an
 * hour cap with a running hour total, and a flag for autonomous behavior.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class CalendarRoleBean implements Serializable {
    private String name;
    private String cloudId;
    private String color;
    private double maxHour;
    private double totalHour;
    private boolean autonomousBehavior;

    /**
     * Leaves every field at its Java default: null strings, 0.0 hours and false.
     */
    public CalendarRoleBean() {

    }

    /**
     * Sets only name, color and the autonomous flag, so cloudId stays null and both hour values
     * stay 0.0 until their setters are called.
     */
    public CalendarRoleBean(String name, String color, boolean autonomousBehavior) {
        this.name = name;
        this.color = color;
        this.autonomousBehavior = autonomousBehavior;
    }

    public String getCloudId() {
        return cloudId;
    }

    public String getColor() {
        return color;
    }

    public double getMaxHour() {
        return maxHour;
    }

    public String getName() {
        return name;
    }

    public double getTotalHour() {
        return totalHour;
    }

    public boolean isAutonomousBehavior() {
        return autonomousBehavior;
    }

    public void setAutonomousBehavior(boolean autonomousBehavior) {
        this.autonomousBehavior = autonomousBehavior;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setMaxHour(double maxHour) {
        this.maxHour = maxHour;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotalHour(double totalHour) {
        this.totalHour = totalHour;
    }
}

/*
 * Holds a target with its name, description, image, day count, start date, goal and current
 * values, and a progressData string. All state is set once through the constructor and only read
 * afterwards, since the class has no setters.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class TargetBean implements Serializable {

    private String name;
    private String description;
    private String imageUrl;
    private int day;
    private String startDate;
    private double targetValue;
    private double currentValue;
    /**
     * Kept as one opaque string; this class neither parses it nor keeps it in step with
     * currentValue.
     */
    private String progressData;

    /**
     * Every argument is stored as given, including nulls, and the getters return it unchanged.
     */
    public TargetBean(String name, String description, String imageUrl, int day, String startDate, double targetValue, double currentValue, String progressData) {
        this.name = name;
        this.description = description;
        this.imageUrl = imageUrl;
        this.day = day;
        this.startDate = startDate;
        this.targetValue = targetValue;
        this.currentValue = currentValue;
        this.progressData = progressData;
    }

    public double getCurrentValue() {
        return currentValue;
    }

    public int getDay() {
        return day;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getProgressData() {
        return progressData;
    }

    public String getStartDate() {
        return startDate;
    }

    public double getTargetValue() {
        return targetValue;
    }
}

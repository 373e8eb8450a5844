/*
 * Holds a project's id, name, description, image path, start and end dates, int status and
 * priority, timestamps and color string in private fields. All eleven values come from the single
 * constructor. Afterwards only name and the two dates can change, through their setters, and every
 * other field is read-only.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class ProgressProjectBean implements Serializable {
    private int id;
    private String name;
    private String description;
    private String imagePath;
    private String startDate;
    private String endDate;
    private int status;
    private int priority;
    private String createTime;
    private String updateTime;
    private String color;

    /**
     * Takes the arguments in declaration order and stores them unchecked, so null strings pass
     * straight through to the getters.
     */
    public ProgressProjectBean(int id, String name, String description, String imagePath, String startDate, String endDate, int status, int priority, String createTime, String updateTime, String color) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.imagePath = imagePath;
        this.startDate = startDate;
        this.endDate = endDate;
        this.status = status;
        this.priority = priority;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * Neither date setter compares its value with the other date, so a start later than the end is
     * stored as is.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getStatus() {
        return status;
    }

    public int getPriority() {
        return priority;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getColor() {
        return color;
    }
}

/*
 * Represents one to-do item in a day list. It keeps ids, name, tags, owner and time stamps as
 * strings, and status, priority, label, position and color as ints. A separate constructor builds
 * a bean that carries only the line flag, and a selected flag tracks selection state alongside the
 * stored data. Only getName replaces null with an empty string; the other String getters can
 * return null.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class TodoDayBean implements Serializable {
    private String id, cloudId, name, tags, userId, startTime, endTime, finishTime, createTime;
    // status and label start at 0; priority and position also read 0 unless the seven-argument
    // constructor or a setter supplies them.
    private int status = 0, priority, label = 0, position;
    private boolean line = false;
    // Starts at -1 instead of 0, and no constructor touches it.
    private int color = -1;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    // Declared after its accessors but initialised like the other fields; it stays false until
    // setSelected(true).
    private boolean selected = false;

    // Leaves cloudId, tags, userId, the start, end and finish times, color and line at their
    // defaults.
    public TodoDayBean(String id, String name, int status, int priority, int label, String createTime, int position) {
        this.id = id;
        this.name = name;
        this.status = status;
        this.priority = priority;
        this.label = label;
        this.createTime = createTime;
        this.position = position;
    }

    // Sets only the line flag; every other field keeps its default, so getName returns "" and
    // getId returns null.
    public TodoDayBean(boolean line) {
        this.line = line;
    }

    public TodoDayBean() {

    }

    public String getCloudId() {
        return cloudId;
    }

    public int getColor() {
        return color;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getId() {
        return id;
    }

    public int getLabel() {
        return label;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public int getPosition() {
        return position;
    }

    public int getPriority() {
        return priority;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTags() {
        return tags;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isLine() {
        return line;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

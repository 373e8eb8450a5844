/*
 * Holds a work group record: text id, name, description, icon, color, start and end dates, status,
 * timestamps and parent group id, with an int sort order, each reached through getters and setters
 * named after the snake_case fields. Four counts of stages, tasks, in-progress and done items sit
 * beside them as transient fields, so they are filled in separately and are not part of the
 * serialized form.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class WorkGroupBean implements Serializable {
    private String id;
    private String name;
    private String description;
    private String icon;
    private String color;
    private String start_date;
    private String end_date;
    private String status;
    /**
     * An int, so an unset order reads as 0 and ties with any group given 0.
     */
    private int sort_order;
    private String created_at;
    private String updated_at;
    private String parent_group_id;
    /**
     * transient keeps these counts out of Java serialization: a deserialized bean has all four at
     * 0 and they must be set again through their setters.
     */
    private transient int stageCount;
    private transient int taskCount;
    private transient int inProgressCount;
    private transient int doneCount;

    /**
     * Leaves every String null and every int 0; callers fill the bean through setters.
     */
    public WorkGroupBean() {
    }

    public String getId() {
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

    public void setDescription(String description) {
        this.description = description;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public int getStageCount() {
        return stageCount;
    }

    public void setStageCount(int stageCount) {
        this.stageCount = stageCount;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public int getInProgressCount() {
        return inProgressCount;
    }

    public void setInProgressCount(int inProgressCount) {
        this.inProgressCount = inProgressCount;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    /**
     * setId is the only way to assign id, since the sole constructor takes no arguments.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSort_order() {
        return sort_order;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    public String getParent_group_id() {
        return parent_group_id;
    }

    public void setParent_group_id(String parent_group_id) {
        this.parent_group_id = parent_group_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}

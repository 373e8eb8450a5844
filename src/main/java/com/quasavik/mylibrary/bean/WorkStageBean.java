/*
 * Holds a work stage record: text id, name, description, status, group id, start and end dates and
 * timestamps, with an int sort order, through getters and setters named after the snake_case
 * fields. Task, in-progress and done counts are transient, so they stay outside the serialized
 * form and are set separately.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class WorkStageBean implements Serializable {
    private String id;
    private String name;
    private String description;
    private String status;
    /**
     * Defaults to 0 when never set, so stages left unordered all compare equal on it.
     */
    private int sort_order;
    /**
     * Stored as plain text with no check here that a group with this id exists.
     */
    private String group_id;
    private String start_date;
    private String end_date;
    private String created_at;
    private String updated_at;
    /**
     * After Java deserialization these three counts read 0 whatever they held before, because
     * transient fields are skipped.
     */
    private transient int taskCount;
    private transient int inProgressCount;
    private transient int doneCount;

    /**
     * Every field starts null or 0; id is assigned only through setId.
     */
    public WorkStageBean() {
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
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

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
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

    public void setId(String id) {
        this.id = id;
    }

    public int getSort_order() {
        return sort_order;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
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

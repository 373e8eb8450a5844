/*
 * Links one workout action to one plan by their int ids, with sortOrder for position and free-text
 * notes. getCreatedAt and getNotes return "" for null. The ids and sortOrder default to 0.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

//计划与动作关联
public class WorkoutPlanActionRelationBean implements Serializable {
    private int id;
    private String createdAt;
    private int actionId;
    private int planId;
    /**
     * Nothing here keeps sort values unique or gapless within a plan, so callers that order by it
     * must handle ties.
     */
    private int sortOrder;
    private String notes;

    public int getActionId() {
        return actionId;
    }

    public String getCreatedAt() {
        return createdAt == null ? "" : createdAt;
    }

    public int getId() {
        return id;
    }

    /**
     * Null becomes "", so a relation saved without notes reads the same as one with empty notes.
     */
    public String getNotes() {
        return notes == null ? "" : notes;
    }

    public int getPlanId() {
        return planId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}

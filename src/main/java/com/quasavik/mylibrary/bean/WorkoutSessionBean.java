/*
 * Serializable session record whose private fields are reached through getters and setters.
 * Getters for createdAt, notes, session date and session time return an empty string in place of
 * null, while getDurationTotal and getPlanId return Integer and may give null, so callers unboxing
 * to int must check first.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and changing fields
 * can stop earlier serialized data from reading.
 */
public class WorkoutSessionBean implements Serializable {
    private int id;
    private String sessionDate;
    private String sessionTime;
    private String notes;
    /**
     * Boxed so that an unset duration or plan stays null, unlike id, which defaults to 0.
     */
    private Integer durationTotal;
    private Integer planId;
    private String createdAt;

    public String getCreatedAt() {
        return (null == createdAt) ? "" : createdAt;
    }

    public Integer getDurationTotal() {
        return durationTotal;
    }

    public int getId() {
        return id;
    }

    public String getNotes() {
        return (null == notes) ? "" : notes;
    }

    public Integer getPlanId() {
        return planId;
    }

    public String getSessionDate() {
        return (null == sessionDate) ? "" : sessionDate;
    }

    public String getSessionTime() {
        return (null == sessionTime) ? "" : sessionTime;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDurationTotal(Integer durationTotal) {
        this.durationTotal = durationTotal;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPlanId(Integer planId) {
        this.planId = planId;
    }

    public void setSessionDate(String sessionDate) {
        this.sessionDate = sessionDate;
    }

    public void setSessionTime(String sessionTime) {
        this.sessionTime = sessionTime;
    }
}

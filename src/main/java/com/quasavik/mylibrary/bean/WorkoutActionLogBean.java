/*
 * Records one training session for one action, linked by actionId. It keeps the log time, notes,
 * targets and sets data as text. getHour cuts the time of day out of logTime by position, and
 * getSetsData falls back to "[]", so callers that parse it as a JSON array get an empty array
 * instead of null.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

//动作训练记录
public class WorkoutActionLogBean implements Serializable {
    private int id;
    private int actionId;
    private String createdAt;
    private String logTime;
    private String notes;
    private int targetSets;
    private int targetReps;
    private double targetWeight;
    /**
     * Held as raw text. This class never parses or checks it.
     */
    private String setsData;

    public int getActionId() {
        return actionId;
    }

    public String getCreatedAt() {
        return createdAt == null ? "" : createdAt;
    }

    /**
     * Takes characters 11 to 15 of logTime, which is the HH:mm part only when logTime uses the
     * yyyy-MM-dd HH:mm layout. Null or anything shorter than 16 characters gives "". Other layouts
     * are not detected and return whatever sits at those positions.
     */
    public String getHour() {
        if (logTime == null || logTime.length() < 16) {
            return "";
        }
        return logTime.substring(11, 16);
    }

    public int getId() {
        return id;
    }

    public String getLogTime() {
        return logTime == null ? "" : logTime;
    }

    public String getNotes() {
        return notes == null ? "" : notes;
    }

    public String getSetsData() {
        // "[]" instead of "" keeps a JSON array parse from failing when no sets were stored.
        return setsData == null ? "[]" : setsData;
    }

    public int getTargetReps() {
        return targetReps;
    }

    public int getTargetSets() {
        return targetSets;
    }

    public double getTargetWeight() {
        return targetWeight;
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

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setSetsData(String setsData) {
        this.setsData = setsData;
    }

    public void setTargetReps(int targetReps) {
        this.targetReps = targetReps;
    }

    public void setTargetSets(int targetSets) {
        this.targetSets = targetSets;
    }

    public void setTargetWeight(double targetWeight) {
        this.targetWeight = targetWeight;
    }
}

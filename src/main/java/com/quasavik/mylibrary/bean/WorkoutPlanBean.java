/*
 * Holds a workout plan: an int id, name, type, value and notes as text, an active flag kept as an
 * int and a creation time string. isActive is an int rather than a boolean, so any number may be
 * stored, and the no-arg constructor leaves it 0.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class WorkoutPlanBean implements Serializable {
    private int id;
    private String name;
    private String type;
    private String value;
    private String notes;
    /**
     * An int flag: nothing in this class restricts it to 0 and 1.
     */
    private int isActive;
    private String createdAt;

    public WorkoutPlanBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}

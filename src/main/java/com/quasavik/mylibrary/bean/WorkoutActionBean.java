/*
 * Defines one exercise: name, body part, equipment, notes, link and cover, plus target sets, reps,
 * weight and an increment. Each string getter returns "" in place of null. The numeric fields
 * default to 0, and no check keeps them positive or ties them to each other.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

//运动动作
public class WorkoutActionBean implements Serializable {
    /**
     * 0 until set, so an unsaved action cannot be told apart from one whose id is 0.
     */
    private int id;
    private String createdAt;
    private String name;
    private String bodyPart;
    private String equipment;
    private String notes;
    private String link;
    private String cover;
    /**
     * Targets are plain numbers with no unit or range enforced here.
     */
    private int targetSets;
    private int targetReps;
    /**
     * Weight and increment are doubles, so fractional values are kept and the equality pitfalls of
     * floating point apply.
     */
    private double targetWeight;
    private double increment;

    public String getBodyPart() {
        return bodyPart == null ? "" : bodyPart;
    }

    /**
     * Null becomes "", so callers that check for an empty string also cover a missing cover.
     */
    public String getCover() {
        return cover == null ? "" : cover;
    }

    public String getCreatedAt() {
        return createdAt == null ? "" : createdAt;
    }

    public String getEquipment() {
        return equipment == null ? "" : equipment;
    }

    public int getId() {
        return id;
    }

    public double getIncrement() {
        return increment;
    }

    public String getLink() {
        return link == null ? "" : link;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getNotes() {
        return notes == null ? "" : notes;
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

    public void setBodyPart(String bodyPart) {
        this.bodyPart = bodyPart;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIncrement(double increment) {
        this.increment = increment;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotes(String notes) {
        this.notes = notes;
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

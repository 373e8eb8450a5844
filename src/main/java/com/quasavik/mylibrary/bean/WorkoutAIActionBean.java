/*
 * Holds one exercise suggestion: name, body part, equipment, set and rep counts and a weight, all
 * read-only, plus selected and existing flags that callers can change. The no-arg constructor sets
 * no field, so each starts null, 0 or false.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class WorkoutAIActionBean implements Serializable {
    private String name;
    private String bodyPart;
    private String equipment;
    private int sets;
    private int reps;
    private double weight;
    private boolean selected;
    private boolean existing;

    public WorkoutAIActionBean() {
    }

    public String getName() {
        return name;
    }

    public String getBodyPart() {
        return bodyPart;
    }

    public String getEquipment() {
        return equipment;
    }

    public int getSets() {
        return sets;
    }

    public int getReps() {
        return reps;
    }

    public double getWeight() {
        return weight;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExisting() {
        return existing;
    }

    public void setExisting(boolean existing) {
        this.existing = existing;
    }
}

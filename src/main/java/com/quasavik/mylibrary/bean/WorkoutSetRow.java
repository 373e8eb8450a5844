/*
 * Identifies one set row by an exercise id and the set's index within it.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class WorkoutSetRow implements Serializable {
    public int exerciseId;
    public int setIndex;

    public WorkoutSetRow(int exerciseId, int setIndex) {
        this.exerciseId = exerciseId;
        this.setIndex = setIndex;
    }
}

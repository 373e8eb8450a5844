/*
 * Holds one set of an exercise: its set number, rep count and weight as a double, each readable
 * and changeable.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class WorkoutSetBean implements Serializable {
    private int set;
    private int reps;
    private double weight;

    /**
     * set and reps are both ints, so the compiler cannot catch them passed in swapped order.
     */
    public WorkoutSetBean(int set, int reps, double weight) {
        this.set = set;
        this.reps = reps;
        this.weight = weight;
    }

    public int getSet() {
        return set;
    }

    public void setSet(int set) {
        this.set = set;
    }

    public int getReps() {
        return reps;
    }

    public void setReps(int reps) {
        this.reps = reps;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}

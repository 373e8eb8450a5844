/*
 * Holds a row's action name, body part, set numbers, reps, weight, increment and two type codes,
 * all assigned after construction.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class StatItem implements Serializable {
    public int itemType;
    public int id;
    public String actionName;
    public String bodyPart;
    public int setNumber;
    public int setIndex;
    public int reps;
    public double weight;
    public double increment;
    public int type;

    public StatItem() {
    }
}

/*
 * Holds a count, a maximum value, a highlight flag and a list of CountRatio entries.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DayHeatBean implements Serializable {
    public int count;
    public double maxValue;
    public boolean highlighted;
    /**
     * Starts as an empty list, not null.
     */
    public ArrayList<CountRatio> ratios = new ArrayList<>();

    public DayHeatBean() {
    }
}

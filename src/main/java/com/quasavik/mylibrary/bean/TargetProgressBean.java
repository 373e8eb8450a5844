/*
 * Records one progress point: a date, the recorded value and the value expected at that point,
 * plus an end marker. Only the end marker can change after construction.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class TargetProgressBean implements Serializable {
    private String date;
    private double value;
    private double expectedValue;
    /**
     * Stays false until setEnd(true) is called.
     */
    private boolean isEnd = false;

    public TargetProgressBean(String date, double value, double expectedValue) {
        this.date = date;
        this.value = value;
        this.expectedValue = expectedValue;
    }

    public String getDate() {
        return date == null ? "" : date;
    }

    public double getExpectedValue() {
        return expectedValue;
    }

    public double getValue() {
        return value;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }
}

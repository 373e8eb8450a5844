/*
 * Holds one day's record: date, symptom and mood text, integer flow, pain and color values, and a
 * remark.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class DateRemarkItem implements Serializable {
    public String date;
    public String symptom;
    public String mood;
    public int flow;
    public int pain;
    public int color;
    public String remark;

    /**
     * Leaves the strings null and the three ints at zero, for callers that fill the public fields
     * one by one.
     */
    public DateRemarkItem() {
    }

    public DateRemarkItem(String date, String symptom, String mood, int flow, int pain, int color, String remark) {
        this.date = date;
        this.symptom = symptom;
        this.mood = mood;
        this.flow = flow;
        this.pain = pain;
        this.color = color;
        this.remark = remark;
    }

    public String getSymptom() {
        return symptom;
    }

    public String getMood() {
        return mood;
    }
}

/*
 * Describes one dose record: time text, a taken flag, id, dose index, note, reminder and a
 * selected flag. All seven fields are public and are given to the constructor in that order.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class RecordBean implements Serializable {
    public String timeText;
    public boolean taken;
    public int id;
    public int doseIndex;
    public String note;
    public String reminder;
    public boolean selected;

    public RecordBean(String timeText, boolean taken, int id, int doseIndex, String note, String reminder, boolean selected) {
        this.timeText = timeText;
        this.taken = taken;
        this.id = id;
        this.doseIndex = doseIndex;
        this.note = note;
        this.reminder = reminder;
        this.selected = selected;
    }
}

/*
 * One imported time span: a day number, with start and end times kept as strings.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class ImportEntry implements Serializable {
    public int day;
    public String startTime;
    public String endTime;

    public ImportEntry(int day, String startTime, String endTime) {
        this.day = day;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}

/*
 * Mutable event fields: title, date, start and end time, location, remark, kind and id.
 */
package com.quasavik.mylibrary.bean;

public final class EventRecord {
    public String title;
    public String date;
    public String startTime;
    public String endTime;
    public String location;
    public String remark;
    public int kind;
    public int id;
}

/*
 * Stores one icon-calendar entry: which calendar and which icon were marked, the record date and
 * optional notes. Only notes are null-guarded. The id fields and recordDate are returned as stored
 * and may be null, and the date string keeps whatever format the caller supplied.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class IconCalendarRecordBean implements Serializable {

    private String id;
    private String iconCalendarId;
    private String iconCalendarIconId;
    private String recordDate;
    private String notes;

    public IconCalendarRecordBean(String id, String iconCalendarId, String iconCalendarIconId, String recordDate, String notes) {
        this.id = id;
        this.iconCalendarId = iconCalendarId;
        this.iconCalendarIconId = iconCalendarIconId;
        this.recordDate = recordDate;
        this.notes = notes;
    }

    public String getId() {
        return id;
    }

    public String getIconCalendarId() {
        return iconCalendarId;
    }

    public String getIconCalendarIconId() {
        return iconCalendarIconId;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public String getNotes() {
        return notes == null ? "" : notes;
    }

}

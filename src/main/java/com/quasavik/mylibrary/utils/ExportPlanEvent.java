package com.quasavik.mylibrary.utils;

/**
 * One travel plan event in an exported plan file (MediaSessionData.items). Read back into a
 * TravelEventBean: infoTitle is the exported id of its plan item, title the hour, category the
 * name, description the remark, status the reservation status, time the reservation date, note
 * the comma-separated image names.
 */
public final class ExportPlanEvent {
    public String infoTitle;
    public int dayIndex;
    public String title;
    public String category;
    public String description;
    public int status;
    public String time;
    public String note;
}

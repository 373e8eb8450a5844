/*
 * Holds one imported calendar entry: a week number, a role, a title and start and end strings.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class CalendarImportItem implements Serializable {
    /**
     * Week, start and end are public and writable; role and title can only be read back.
     */
    public int week;
    private String role;
    private String title;
    public String start;
    public String end;

    public CalendarImportItem(int week, String role, String title, String start, String end) {
        this.week = week;
        this.role = role;
        this.title = title;
        this.start = start;
        this.end = end;
    }

    public String getRole() {
        return role;
    }

    public String getTitle() {
        return title;
    }
}

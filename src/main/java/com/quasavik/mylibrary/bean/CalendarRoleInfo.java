package com.quasavik.mylibrary.bean;

import java.io.Serializable;

/**
 * The calendar task that is running: its role, the task name, when it started and a detail.
 */
public class CalendarRoleInfo implements Serializable {
    public String role;
    public String name;
    public String startTime;
    public String detail;

    public CalendarRoleInfo() {
    }

    public CalendarRoleInfo(String role, String name, String startTime, String detail) {
        this.role = role;
        this.name = name;
        this.startTime = startTime;
        this.detail = detail;
    }
}

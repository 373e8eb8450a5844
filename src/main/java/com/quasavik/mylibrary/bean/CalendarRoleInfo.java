package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class CalendarRoleInfo implements Serializable {
    public String roleName;
    public String eventName;
    public String startTime;
    public String detail;

    public CalendarRoleInfo() {
    }

    public CalendarRoleInfo(String roleName, String eventName, String startTime, String detail) {
        this.roleName = roleName;
        this.eventName = eventName;
        this.startTime = startTime;
        this.detail = detail;
    }
}

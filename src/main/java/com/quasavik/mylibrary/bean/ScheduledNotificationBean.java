/*
 * Holds an int id, a title and a long time in private fields. The class has only getters, so all
 * three stay as constructed.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class ScheduledNotificationBean implements Serializable {
    private int id;
    private String title;
    private long time;

    public ScheduledNotificationBean(int id, String title, long time) {
        this.id = id;
        this.title = title;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }
}

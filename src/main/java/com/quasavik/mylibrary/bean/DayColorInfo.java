/*
 * Pairs a date with a content string; the empty constructor leaves both null, and the getters
 * return the fields unchanged.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class DayColorInfo implements Serializable {
    public String date;
    public String content;

    public DayColorInfo() {
    }

    public DayColorInfo(String date, String content) {
        this.date = date;
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }
}

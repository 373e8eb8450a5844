/*
 * Keeps an event's time both as display text and as a long, with its name and int color; nothing
 * links the two times.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class UndoneEventBean implements Serializable {
    public String timeText;
    public long time;
    public String name;
    public int color;

    public UndoneEventBean(String timeText, long time, String name, int color) {
        this.timeText = timeText;
        this.time = time;
        this.name = name;
        this.color = color;
    }
}

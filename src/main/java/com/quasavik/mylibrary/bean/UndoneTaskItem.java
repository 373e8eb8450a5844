/*
 * Holds a time as text, a task name and an int color for one undone task row.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class UndoneTaskItem implements Serializable {
    public String time;
    public String task;
    public int color;

    public UndoneTaskItem(String time, String task, int color) {
        this.time = time;
        this.task = task;
        this.color = color;
    }
}

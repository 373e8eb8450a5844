/*
 * Holds an id, title, color, an optional sorted set of date strings and a selection flag; only
 * select can change after construction.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.TreeSet;

public class TodoDayTempMonthBean implements Serializable {
    private String id;
    private String title;
    private TreeSet<String> date;
    private String color;
    private boolean select;

    /**
     * Leaves date null, so getDate returns null for beans built this way.
     */
    public TodoDayTempMonthBean(String id, String title, String color) {
        this.id = id;
        this.title = title;
        this.color = color;
    }

    public TodoDayTempMonthBean(String id, String title, TreeSet<String> date, String color) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.color = color;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored set itself, so changes made through it change this bean.
     */
    public TreeSet<String> getDate() {
        return date;
    }

    public String getColor() {
        return color;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

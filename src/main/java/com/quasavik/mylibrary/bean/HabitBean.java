/*
 * Holds a habit's id, title, description, color string and its set of date strings.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.TreeSet;

public class HabitBean implements Serializable {
    private String id;
    private String title;
    private String description;
    /**
     * A TreeSet keeps the dates sorted in natural string order with no duplicates, so fixed-width
     * strings like yyyy-MM-dd sort chronologically; getDate returns the set itself, so changes
     * made through it alter this habit.
     */
    private TreeSet<String> date;
    private String color;

    public HabitBean(String id, String title, String description, TreeSet<String> date, String color) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.date = date;
        this.color = color;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public TreeSet<String> getDate() {
        return date;
    }

    public String getColor() {
        return color;
    }
}

/*
 * Holds a mood type's id, name, description and color, with the color kept as a string rather than
 * a color int. The id has no setter, so it stays as constructed, while name and color can be
 * replaced later.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class MoodTypeBean implements Serializable {
    private int id;
    private String name;
    private String description;
    private String color;

    public MoodTypeBean(int id, String name, String description, String color) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}

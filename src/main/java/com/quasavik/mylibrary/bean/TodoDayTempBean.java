/*
 * Carries six values fixed at construction: the fields are private with getters only, so an
 * instance cannot change after it is built.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class TodoDayTempBean implements Serializable {
    private String id;
    private String name;
    private String description;
    private String color;
    private int type;
    private String value;

    /**
     * Four of the six arguments are Strings in a row, so passing them in the wrong order compiles
     * without any error.
     */
    public TodoDayTempBean(String id, String name, String description, String color, int type, String value) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.color = color;
        this.type = type;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getColor() {
        return color;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}

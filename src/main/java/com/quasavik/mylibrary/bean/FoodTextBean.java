package com.quasavik.mylibrary.bean;

import java.io.Serializable;

/**
 * Pairs a time with an untyped object and a food flag; callers must check isFood and cast
 * getObject themselves, since nothing here ties the flag to the object's type.
 */
public class FoodTextBean implements Serializable {
    private String time;
    private boolean food;
    private Object object;

    public FoodTextBean(String time, boolean food, Object object) {
        this.time = time;
        this.food = food;
        this.object = object;
    }

    public String getTime() {
        return time;
    }

    public boolean isFood() {
        return food;
    }

    public Object getObject() {
        return object;
    }
}

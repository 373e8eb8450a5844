/*
 * Pairs a tag name with its color string, both public and changeable after construction.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class TodoTagBean implements Serializable {
    public String name;
    public String color;

    public TodoTagBean(String name, String color) {
        this.name = name;
        this.color = color;
    }
}

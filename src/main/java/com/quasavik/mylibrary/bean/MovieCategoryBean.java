/*
 * Holds a movie category name and its colour, both as text; the getters turn an unset value into
 * an empty string, so callers never receive null from them.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class MovieCategoryBean implements Serializable {
    private String name;
    private String color;


    public MovieCategoryBean() {
    }

    public MovieCategoryBean(String name, String color) {
        this.name = name;
        this.color = color;
    }

    public String getColor() {
        return color == null ? "" : color;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setName(String name) {
        this.name = name;
    }
}

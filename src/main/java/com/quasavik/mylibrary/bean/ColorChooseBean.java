/*
 * Pairs a color string with a selected flag for a color picker; the class has no setters, so both
 * values are fixed at construction.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class ColorChooseBean implements Serializable {
    private String color;
    private boolean select;

    public ColorChooseBean(String color, boolean select) {
        this.color = color;
        this.select = select;
    }

    public String getColor() {
        return color;
    }

    public boolean isSelect() {
        return select;
    }
}

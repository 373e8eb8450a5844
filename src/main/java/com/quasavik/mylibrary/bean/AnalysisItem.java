/*
 * Comes in two shapes: a name, price and colour, or the hours spent on a role's task. Each
 * constructor leaves the other shape's fields at 0 or null.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class AnalysisItem implements Serializable {
    public String name;
    public String price;
    public int color;
    public double spentHours;
    public String role;
    public String task;

    public AnalysisItem(String name, String price, int color) {
        this.name = name;
        this.price = price;
        this.color = color;
    }

    public AnalysisItem(double spentHours, String role, String task) {
        this.spentHours = spentHours;
        this.role = role;
        this.task = task;
    }
}

/*
 * Holds a name, a price kept as text rather than a number, and an int color.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class WaterAnalysisItem implements Serializable {
    public String name;
    public String price;
    public int color;

    public WaterAnalysisItem(String name, String price, int color) {
        this.name = name;
        this.price = price;
        this.color = color;
    }
}

/*
 * Public text, icon and type sit beside private color and colors, which have getters only and read
 * null after the no-arg constructor.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class WeatherBean implements Serializable {
    public String text;
    public String icon;
    public int type;
    private String color;
    private String colors;

    public WeatherBean() {
    }

    public String getColor() {
        return color;
    }

    public String getColors() {
        return colors;
    }
}

/*
 * Pairs a date with an image string; both fields are private, set only by the constructor and
 * exposed through getters.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class EmotionMonthBean implements Serializable {
    private String date;
    private String image;

    public EmotionMonthBean(String date, String image) {
        this.date = date;
        this.image = image;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }
}

/*
 * Pairs a date string with a list of image strings for one date group.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 情绪列表日期分组
 */
public class EmotionMonthListBean implements Serializable {
    private String date;
    private ArrayList<String> images;

    public EmotionMonthListBean(String date, ArrayList<String> images) {
        this.date = date;
        this.images = images;
    }

    public String getDate() {
        return date;
    }

    public ArrayList<String> getImages() {
        // A null list yields a new empty list on each call, so adding to it does not change the
        // bean.
        return images == null ? new ArrayList<>() : images;
    }
}

/*
 * Records one eating of a snack: its own id, the snack id, the grams eaten and the creation time,
 * all fixed by the constructor. Name, cover and calories are not constructor arguments, so they
 * start as null or 0 and are filled in later through setters. Until then, getName returns null and
 * getCalories returns 0.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class SnacksEatBean implements Serializable {
    private String id;
    private String snacksId;
    private int grams;
    private String createTime;
    private String name;
    private String cover;
    private int calories;

    public SnacksEatBean(String id, String snacksId, int grams, String createTime) {
        this.id = id;
        this.snacksId = snacksId;
        this.grams = grams;
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public String getSnacksId() {
        return snacksId;
    }

    public int getGrams() {
        return grams;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public String getName() {
        return name;
    }
}

/*
 * Represents one eaten-food record: its own id, the food id, grams and creation time, plus the
 * display fields name and cover and three nutrient ints. The four-argument constructor fills only
 * the record fields; the seven-argument one chains to it and then fills the display fields.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class FoodEatBean implements Serializable {
    private String id;
    private String foodId;
    private int grams;
    private String createTime;
    private String name;
    private String cover;
    private int carbonWater;
    private int protein;
    private int fat;

    public FoodEatBean(String id, String foodId, int grams, String createTime) {
        this.id = id;
        this.foodId = foodId;
        this.grams = grams;
        this.createTime = createTime;
    }

    /** A row picked on the food add screen: the food's name and cover for the list, its id for food_eat. */
    public FoodEatBean(String id, String name, String foodId, int grams, int carbonWater, int protein, String cover) {
        // Passes null as createTime, so getHour returns an empty string until setCreateTime
        // supplies a time.
        this(id, foodId, grams, null);
        // fat is not a parameter of this constructor, so it stays 0 until setFat is called.
        this.name = name;
        this.carbonWater = carbonWater;
        this.protein = protein;
        this.cover = cover;
    }

    /**
     * The HH:mm part of createTime ("yyyy-MM-dd HH:mm:ss"); a shorter value gives "".
     */
    public String getHour() {
        // Example: a 19-character value in the form yyyy-MM-dd HH:mm:ss passes the length check
        // and characters 11 to 15 come back as the time; a 10-character date-only value yields an
        // empty string. Only the length is checked, so a value of 16 or more characters in another
        // layout returns whatever sits at those positions.
        return createTime != null && createTime.length() >= 16 ? createTime.substring(11, 16) : "";
    }

    public String getId() {
        return id;
    }

    public String getFoodId() {
        return foodId;
    }

    public int getGrams() {
        return grams;
    }

    public void setGrams(int grams) {
        this.grams = grams;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getCarbonWater() {
        return carbonWater;
    }

    public void setCarbonWater(int carbonWater) {
        this.carbonWater = carbonWater;
    }

    public int getProtein() {
        return protein;
    }

    public void setProtein(int protein) {
        this.protein = protein;
    }

    public int getFat() {
        return fat;
    }

    public void setFat(int fat) {
        this.fat = fat;
    }
}

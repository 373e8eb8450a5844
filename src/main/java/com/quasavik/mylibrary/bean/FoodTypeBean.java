/*
 * Describes a food kind: id, name, a gram amount, integer carbonWater, protein and fat figures, a
 * type string and a cover.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class FoodTypeBean implements Serializable {
    public String id;
    public String name;
    public int grams;
    public int carbonWater;
    public int protein;
    public String type;
    public String cover;
    public int fat;

    /**
     * fat is the last parameter, after type and cover, not next to carbonWater and protein;
     * swapping these ints compiles without error.
     */
    public FoodTypeBean(String id, String name, int grams, int carbonWater, int protein, String type, String cover, int fat) {
        this.id = id;
        this.name = name;
        this.grams = grams;
        this.carbonWater = carbonWater;
        this.protein = protein;
        this.type = type;
        this.cover = cover;
        this.fat = fat;
    }

    public String getType() {
        return type;
    }
}

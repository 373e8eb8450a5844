/*
 * Holds a name with int carbonWater and protein amounts; the constructor leaves isLast false.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class NutritionBean implements Serializable {
    public String name;
    public int carbonWater;
    public int protein;
    public boolean isLast;

    public NutritionBean(String name, int carbonWater, int protein) {
        this.name = name;
        this.carbonWater = carbonWater;
        this.protein = protein;
    }
}

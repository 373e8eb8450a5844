/*
 * Describes a snack by id, name and cover string plus two ints, unitGrams and calories; all are
 * public and set by the constructor.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class SnacksBean implements Serializable {
    public String id;
    public String name;
    public int unitGrams;
    public int calories;
    public String cover;

    public SnacksBean(String id, String name, int unitGrams, int calories, String cover) {
        this.id = id;
        this.name = name;
        this.unitGrams = unitGrams;
        this.calories = calories;
        this.cover = cover;
    }
}

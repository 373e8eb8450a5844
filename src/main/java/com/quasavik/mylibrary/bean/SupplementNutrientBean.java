/*
 * Holds one nutrient amount in a supplement, tied to that supplement by its numeric id. Text
 * getters turn null into an empty string, and the amount and both ids start at zero.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class SupplementNutrientBean implements Serializable {
    private int id;
    /**
     * Links this row to a supplement by id only; the value is never checked against any
     * supplement.
     */
    private int supplementId;
    private String nutrientName;
    private double amount;
    private String unit;

    public double getAmount() {
        return amount;
    }

    public int getId() {
        return id;
    }

    public String getNutrientName() {
        return nutrientName == null ? "" : nutrientName;
    }

    public int getSupplementId() {
        return supplementId;
    }

    public String getUnit() {
        return unit == null ? "" : unit;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNutrientName(String nutrientName) {
        this.nutrientName = nutrientName;
    }

    public void setSupplementId(int supplementId) {
        this.supplementId = supplementId;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}

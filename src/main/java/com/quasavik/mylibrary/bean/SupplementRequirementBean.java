/*
 * Describes one nutrient target: a daily amount, an upper safe amount, its unit, notes, a sort
 * position and a focus flag. Text getters return an empty string in place of null. The numbers and
 * the flag keep Java defaults (zero, false) until their setters run.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class SupplementRequirementBean implements Serializable {
    private int id;
    private double dailyAmount;
    /**
     * Stored independently of dailyAmount; no order between the two is enforced, and an unset
     * value reads as zero.
     */
    private double maxSafeAmount;
    private int sortOrder;
    private String nutrientName;
    private String unit;
    private String notes;
    /**
     * Exposed through isFocus() and setFocus(), so the accessor names differ from the field name.
     */
    private boolean isFocus;

    public double getDailyAmount() {
        return dailyAmount;
    }

    public int getId() {
        return id;
    }

    public double getMaxSafeAmount() {
        return maxSafeAmount;
    }

    public String getNotes() {
        return notes == null ? "" : notes;
    }

    public String getNutrientName() {
        return nutrientName == null ? "" : nutrientName;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getUnit() {
        return unit == null ? "" : unit;
    }

    public boolean isFocus() {
        return isFocus;
    }

    public void setDailyAmount(double dailyAmount) {
        this.dailyAmount = dailyAmount;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxSafeAmount(double maxSafeAmount) {
        this.maxSafeAmount = maxSafeAmount;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setNutrientName(String nutrientName) {
        this.nutrientName = nutrientName;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}

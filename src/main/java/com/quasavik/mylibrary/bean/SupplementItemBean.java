/*
 * Holds one supplement entry as a serializable record: its identity and owner, name and brand, a
 * schedule given by type, value and time slots, and dose figures with a unit. Every String getter
 * replaces a null field with a fallback, so callers can read any text field without null checks.
 * The numeric fields read as zero until their setters run.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class SupplementItemBean implements Serializable {
    private int id;
    private String userId;
    private String name;
    private String brand;
    /**
     * Reads back as "daily" when never set or set to null, unlike the other text fields, which
     * fall back to an empty string.
     */
    private String scheduleType;
    private String scheduleValue;
    private String timeSlots;
    private String notes;
    /**
     * There is only one unit field, and both myDailyDose and suggestedDailyDose are read against
     * it.
     */
    private double myDailyDose;
    private String unit;
    private double suggestedDailyDose;
    /**
     * Plain int with no range check; it stays 0 until setFrequency is called.
     */
    private int frequency;

    public String getBrand() {
        return brand == null ? "" : brand;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getId() {
        return id;
    }

    public double getMyDailyDose() {
        return myDailyDose;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getNotes() {
        return notes == null ? "" : notes;
    }

    public String getScheduleType() {
        return scheduleType == null ? "daily" : scheduleType;
    }

    public String getScheduleValue() {
        return scheduleValue == null ? "" : scheduleValue;
    }

    public double getSuggestedDailyDose() {
        return suggestedDailyDose;
    }

    public String getTimeSlots() {
        return timeSlots == null ? "" : timeSlots;
    }

    public String getUnit() {
        return unit == null ? "" : unit;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMyDailyDose(double myDailyDose) {
        this.myDailyDose = myDailyDose;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setScheduleType(String scheduleType) {
        // Storing null here is allowed; getScheduleType then reports "daily" again.
        this.scheduleType = scheduleType;
    }

    public void setScheduleValue(String scheduleValue) {
        this.scheduleValue = scheduleValue;
    }

    public void setSuggestedDailyDose(double suggestedDailyDose) {
        this.suggestedDailyDose = suggestedDailyDose;
    }

    public void setTimeSlots(String timeSlots) {
        this.timeSlots = timeSlots;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

/*
 * Mutable description of one medicine: numeric id, name, cover, target disease name, indication,
 * specification, unit, dosage form, a minute interval, a daily count and a remark. Every String
 * getter returns "" in place of null, so views can bind them without null checks. The int fields
 * hold whatever the constructor or setters supplied, with no range check. The all-argument
 * constructor is the only one, so every instance starts with all fields given and can then be
 * edited field by field.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class MedMedicineBean implements Serializable {

    private int id;
    private String name;
    private String cover;
    private String diseaseName;
    private String indication;
    private String specification;
    private String unit;
    private String dosageForm;
    /**
     * Minute value as supplied. Zero or negative values are stored unchanged.
     */
    private int frequencyMinutes;
    /**
     * Stored as given and never cross-checked against frequencyMinutes, so any combination of the
     * two can exist together.
     */
    private int dailyTimes;
    private String remark;

    public MedMedicineBean(int id, String name, String cover, String diseaseName, String indication, String specification, String unit, String dosageForm, int frequencyMinutes, int dailyTimes, String remark) {
        this.id = id;
        this.name = name;
        this.cover = cover;
        this.diseaseName = diseaseName;
        this.indication = indication;
        this.specification = specification;
        this.unit = unit;
        this.dosageForm = dosageForm;
        this.frequencyMinutes = frequencyMinutes;
        this.dailyTimes = dailyTimes;
        this.remark = remark;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public String getDiseaseName() {
        return diseaseName == null ? "" : diseaseName;
    }

    public String getIndication() {
        return indication == null ? "" : indication;
    }

    public String getSpecification() {
        return specification == null ? "" : specification;
    }

    public String getUnit() {
        return unit == null ? "" : unit;
    }

    public String getDosageForm() {
        return dosageForm == null ? "" : dosageForm;
    }

    public int getFrequencyMinutes() {
        return frequencyMinutes;
    }

    public int getDailyTimes() {
        return dailyTimes;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public void setIndication(String indication) {
        this.indication = indication;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setDosageForm(String dosageForm) {
        this.dosageForm = dosageForm;
    }

    public void setFrequencyMinutes(int frequencyMinutes) {
        this.frequencyMinutes = frequencyMinutes;
    }

    public void setDailyTimes(int dailyTimes) {
        this.dailyTimes = dailyTimes;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}

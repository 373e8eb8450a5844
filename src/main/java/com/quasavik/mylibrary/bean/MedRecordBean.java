/*
 * Mutable log entry tying a user id to a medicine id, with an amount and its unit, a record time
 * and a remark. String getters return "" in place of null. The ids are plain ints, so an unset
 * medicine reference reads as 0 rather than null. recordTime is a string whose format is set by
 * whoever builds the bean.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class MedRecordBean implements Serializable {

    private int id;
    private String userId;
    private int medicineId;
    /**
     * A double, so fractional amounts such as 0.5 can be stored. The unit is held separately in
     * dosageUnit, and no conversion happens here.
     */
    private double dosage;
    private String dosageUnit;
    private String recordTime;
    private String remark;

    public MedRecordBean(int id, String userId, int medicineId, double dosage, String dosageUnit, String recordTime, String remark) {
        this.id = id;
        this.userId = userId;
        this.medicineId = medicineId;
        this.dosage = dosage;
        this.dosageUnit = dosageUnit;
        this.recordTime = recordTime;
        this.remark = remark;
    }

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public int getMedicineId() {
        return medicineId;
    }

    public double getDosage() {
        return dosage;
    }

    public String getDosageUnit() {
        return dosageUnit == null ? "" : dosageUnit;
    }

    public String getRecordTime() {
        return recordTime == null ? "" : recordTime;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMedicineId(int medicineId) {
        this.medicineId = medicineId;
    }

    public void setDosage(double dosage) {
        this.dosage = dosage;
    }

    public void setDosageUnit(String dosageUnit) {
        this.dosageUnit = dosageUnit;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}

/*
 * Holds one dated value entry for an investment item, linked to that item through itemId. The
 * seven-argument constructor fills the stored columns, while pnl and pnlRate stay at 0.0 until set
 * through setters. Every String getter returns an empty string for null.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

/**
 * 投资明细记录。
 */
public class BillInvestRecordBean implements Serializable {

    private long id;

    /**
     * Refers to the owning item's id, and no check here ties it to an existing item.
     */
    private long itemId;

    private String recordDate;

    private double value;

    private String note;

    private String createdAt;

    private String updatedAt;

    private double pnl;

    private double pnlRate;

    public BillInvestRecordBean() {
    }

    /**
     * pnl and pnlRate are not parameters, so until setPnl and setPnlRate run they read 0.0, which
     * looks the same as a genuine zero result.
     */
    public BillInvestRecordBean(long id, long itemId, String recordDate, double value, String note, String createdAt, String updatedAt) {
        this.id = id;
        this.itemId = itemId;
        this.recordDate = recordDate;
        this.value = value;
        this.note = note;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getCreatedAt() {
        return createdAt == null ? "" : createdAt;
    }

    public long getId() {
        return id;
    }

    public long getItemId() {
        return itemId;
    }

    /**
     * A null note reads as an empty string, so a missing note and a blank note look alike.
     */
    public String getNote() {
        return note == null ? "" : note;
    }

    public double getPnl() {
        return pnl;
    }

    public double getPnlRate() {
        return pnlRate;
    }

    public String getRecordDate() {
        return recordDate == null ? "" : recordDate;
    }

    public String getUpdatedAt() {
        return updatedAt == null ? "" : updatedAt;
    }

    public double getValue() {
        return value;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPnl(double pnl) {
        this.pnl = pnl;
    }

    public void setPnlRate(double pnlRate) {
        this.pnlRate = pnlRate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setValue(double value) {
        this.value = value;
    }
}

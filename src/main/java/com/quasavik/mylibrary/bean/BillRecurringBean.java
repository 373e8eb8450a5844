/*
 * Describes a repeating bill entry: name, remark, amount, account, interval in days, next date, an
 * active flag kept as a string, target and current amounts, and the id of a linked bill. All of
 * these come in through the eleven-argument constructor, while payBean is filled only by
 * setPayBean. Unlike the other beans, its getters return null fields as they are, with no
 * empty-string fallback.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class BillRecurringBean implements Serializable {
    public BillRecurringBean(String id, String name, String remark, double amount, String account, int intervalDays, String nextDate, String isActive, double targetAmount, double currentAmount, String billId) {
        this.id = id;
        this.name = name;
        this.remark = remark;
        this.amount = amount;
        this.account = account;
        this.intervalDays = intervalDays;
        this.nextDate = nextDate;
        this.isActive = isActive;
        this.targetAmount = targetAmount;
        this.currentAmount = currentAmount;
        this.billId = billId;
    }
    /**
     * isActive is a String rather than a boolean, so callers must compare its text, and no
     * accepted values are enforced here.
     */
    private String id, name, remark, account,nextDate,isActive,billId;
    private int intervalDays;
    private double amount,targetAmount,currentAmount;
    /**
     * Not set by the constructor, so it stays null until setPayBean is called. Nothing here ties
     * it to billId or keeps the two consistent.
     */
    private BillPayBean payBean;

    public String getAccount() {
        return account;
    }

    public double getAmount() {
        return amount;
    }

    public String getBillId() {
        return billId;
    }

    public double getCurrentAmount() {
        return currentAmount;
    }

    public String getId() {
        return id;
    }

    /**
     * Not validated, so zero or negative values are stored and returned as given.
     */
    public int getIntervalDays() {
        return intervalDays;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getName() {
        return name;
    }

    public String getNextDate() {
        return nextDate;
    }

    public BillPayBean getPayBean() {
        return payBean;
    }

    public String getRemark() {
        return remark;
    }

    public double getTargetAmount() {
        return targetAmount;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setCurrentAmount(double currentAmount) {
        this.currentAmount = currentAmount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntervalDays(int intervalDays) {
        this.intervalDays = intervalDays;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextDate(String nextDate) {
        this.nextDate = nextDate;
    }

    public void setPayBean(BillPayBean payBean) {
        this.payBean = payBean;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTargetAmount(double targetAmount) {
        this.targetAmount = targetAmount;
    }
}

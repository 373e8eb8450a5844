/*
 * Describes one investment item in two layers. The stored attributes come from the nine-argument
 * constructor: id, wallet id, name, type, cost, status and three timestamp strings. The derived
 * figures are filled only through setters: current value, today's and total profit-and-loss with
 * their rates, a consecutive-loss streak and the last record date. Every String getter turns null
 * into an empty string, so a bean from the no-argument constructor reads empty text and zero
 * numbers.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

/**
 * 投资项目。
 */
public class BillInvestItemBean implements Serializable {

    private long id;

    private String walletId;

    private String name;

    private String type;

    /**
     * Set at construction and by setCost, and nothing here recomputes totalPnl or totalPnlRate
     * when it changes, so the caller must update them.
     */
    private double cost;

    private int status;

    private String createdAt;

    private String updatedAt;

    /**
     * Null until set, but getArchivedAt returns an empty string in that case, so a caller testing
     * for emptiness cannot tell a null value from an explicit empty one.
     */
    private String archivedAt;

    private double currentValue;

    private double todayPnl;

    private double todayPnlRate;

    private double totalPnl;

    private double totalPnlRate;

    /**
     * The three streak fields are independent values, and nothing here keeps the day count, amount
     * and rate consistent with each other or with the profit-and-loss rates.
     */
    private int consecutiveLossDays;

    private double consecutiveLossAmount;

    private double consecutiveLossRate;

    /**
     * Not taken by either constructor, so only setLastRecordDate fills it.
     */
    private String lastRecordDate;

    public BillInvestItemBean() {
    }

    /**
     * Sets only the stored attributes. currentValue, the profit-and-loss fields, the loss streak
     * and lastRecordDate keep their defaults (0, 0.0 or null) until set separately.
     */
    public BillInvestItemBean(long id, String walletId, String name, String type, double cost, int status, String createdAt, String updatedAt, String archivedAt) {
        this.id = id;
        this.walletId = walletId;
        this.name = name;
        this.type = type;
        this.cost = cost;
        this.status = status;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.archivedAt = archivedAt;
    }

    public String getArchivedAt() {
        return archivedAt == null ? "" : archivedAt;
    }

    public double getConsecutiveLossAmount() {
        return consecutiveLossAmount;
    }

    public int getConsecutiveLossDays() {
        return consecutiveLossDays;
    }

    public double getConsecutiveLossRate() {
        return consecutiveLossRate;
    }

    public double getCost() {
        return cost;
    }

    public String getCreatedAt() {
        return createdAt == null ? "" : createdAt;
    }

    public double getCurrentValue() {
        return currentValue;
    }

    public long getId() {
        return id;
    }

    public String getLastRecordDate() {
        return lastRecordDate == null ? "" : lastRecordDate;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public int getStatus() {
        return status;
    }

    public double getTodayPnl() {
        return todayPnl;
    }

    public double getTodayPnlRate() {
        return todayPnlRate;
    }

    public double getTotalPnl() {
        return totalPnl;
    }

    public double getTotalPnlRate() {
        return totalPnlRate;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getUpdatedAt() {
        return updatedAt == null ? "" : updatedAt;
    }

    public String getWalletId() {
        return walletId == null ? "" : walletId;
    }

    public void setArchivedAt(String archivedAt) {
        this.archivedAt = archivedAt;
    }

    public void setConsecutiveLossAmount(double consecutiveLossAmount) {
        this.consecutiveLossAmount = consecutiveLossAmount;
    }

    public void setConsecutiveLossDays(int consecutiveLossDays) {
        this.consecutiveLossDays = consecutiveLossDays;
    }

    public void setConsecutiveLossRate(double consecutiveLossRate) {
        this.consecutiveLossRate = consecutiveLossRate;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrentValue(double currentValue) {
        this.currentValue = currentValue;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastRecordDate(String lastRecordDate) {
        this.lastRecordDate = lastRecordDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTodayPnl(double todayPnl) {
        this.todayPnl = todayPnl;
    }

    public void setTodayPnlRate(double todayPnlRate) {
        this.todayPnlRate = todayPnlRate;
    }

    public void setTotalPnl(double totalPnl) {
        this.totalPnl = totalPnl;
    }

    public void setTotalPnlRate(double totalPnlRate) {
        this.totalPnlRate = totalPnlRate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }
}

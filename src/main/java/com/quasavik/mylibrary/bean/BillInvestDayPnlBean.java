/*
 * Mutable record of one day's investment result, holding a date string, expense, income,
 * profit-and-loss and total asset value.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

/**
 * 投资日盈亏明细数据。
 */
public class BillInvestDayPnlBean implements Serializable {

    private String date;

    private double expense;

    private double income;

    private double pnl;

    private double totalAsset;

    public BillInvestDayPnlBean() {
    }

    /**
     * Leaves expense and income at 0.0, so a bean built this way reads them as zero until
     * setExpense and setIncome are called.
     */
    public BillInvestDayPnlBean(String date, double pnl, double totalAsset) {
        this.date = date;
        this.pnl = pnl;
        this.totalAsset = totalAsset;
    }

    /**
     * Returns an empty string instead of null, whether the date was never set or was set to null.
     */
    public String getDate() {
        return date == null ? "" : date;
    }

    public double getExpense() {
        return expense;
    }

    public double getIncome() {
        return income;
    }

    public double getPnl() {
        return pnl;
    }

    public double getTotalAsset() {
        return totalAsset;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setExpense(double expense) {
        this.expense = expense;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setPnl(double pnl) {
        this.pnl = pnl;
    }

    public void setTotalAsset(double totalAsset) {
        this.totalAsset = totalAsset;
    }
}

/*
 * Holds the summary figures for an investment dashboard: today's and total profit-and-loss with
 * their rates and the total asset value, plus two lists, one of per-day results and one of
 * per-item beans. The five scalar figures are set through setters. Each list is created once per
 * instance and handed out directly, so callers fill it by adding to the returned list.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 投资看板数据。
 */
public class BillInvestDashboardBean implements Serializable {

    private double todayPnl;

    private double todayPnlRate;

    private double totalAsset;

    private double totalPnl;

    private double totalPnlRate;

    /**
     * Final and never replaced, so the list object stays the same for the bean's whole life and
     * any reference a caller keeps stays current.
     */
    private final List<BillInvestDayPnlBean> recentDayPnlList = new ArrayList<>();

    private final List<BillInvestItemBean> itemList = new ArrayList<>();

    /**
     * Returns the live list, not a copy, and there is no setter, so adding to the returned list is
     * the only way to fill it.
     */
    public List<BillInvestItemBean> getItemList() {
        return itemList;
    }

    public List<BillInvestDayPnlBean> getRecentDayPnlList() {
        return recentDayPnlList;
    }

    public double getTodayPnl() {
        return todayPnl;
    }

    public double getTodayPnlRate() {
        return todayPnlRate;
    }

    public double getTotalAsset() {
        return totalAsset;
    }

    public double getTotalPnl() {
        return totalPnl;
    }

    public double getTotalPnlRate() {
        return totalPnlRate;
    }

    public void setTodayPnl(double todayPnl) {
        this.todayPnl = todayPnl;
    }

    public void setTodayPnlRate(double todayPnlRate) {
        this.todayPnlRate = todayPnlRate;
    }

    public void setTotalAsset(double totalAsset) {
        this.totalAsset = totalAsset;
    }

    public void setTotalPnl(double totalPnl) {
        this.totalPnl = totalPnl;
    }

    public void setTotalPnlRate(double totalPnlRate) {
        this.totalPnlRate = totalPnlRate;
    }
}

/*
 * Holds one security inside a scenario: its display and search names and its initial, start, end
 * and current prices.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class BillTrackScenarioStockBean implements Serializable {
    private String stockName;
    private String searchName;
    private double initialPrice;
    private double startPrice;
    private double endPrice;
    private double currentPrice;

    /**
     * This form leaves currentPrice at the Java default of 0.0 until setCurrentPrice is called.
     * Code reading it must tell a real zero from an unset price.
     */
    public BillTrackScenarioStockBean(String stockName, String searchName, double initialPrice, double startPrice, double endPrice) {
        this.stockName = stockName;
        this.searchName = searchName;
        this.initialPrice = initialPrice;
        this.startPrice = startPrice;
        this.endPrice = endPrice;
    }

    /**
     * Same as the five-value form, but also fills currentPrice at once.
     */
    public BillTrackScenarioStockBean(String stockName, String searchName, double initialPrice, double startPrice, double endPrice, double currentPrice) {
        this.stockName = stockName;
        this.searchName = searchName;
        this.initialPrice = initialPrice;
        this.startPrice = startPrice;
        this.endPrice = endPrice;
        this.currentPrice = currentPrice;
    }

    public String getStockName() {
        return stockName;
    }

    public String getSearchName() {
        return searchName;
    }

    public double getInitialPrice() {
        return initialPrice;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public double getEndPrice() {
        return endPrice;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    /**
     * currentPrice is the only field with a setter; the names and the three reference prices stay
     * as constructed.
     */
    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }
}

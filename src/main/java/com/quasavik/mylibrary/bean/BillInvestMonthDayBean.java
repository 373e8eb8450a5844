/*
 * Read-only cell of an investment calendar, fixed at construction. It holds a date string, the
 * text shown for the day, flags for belonging to the shown month, being today and having a record,
 * and its profit-and-loss.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

/**
 * 投资日历日单元数据。
 */
public class BillInvestMonthDayBean implements Serializable {

    private String date;

    private String dayText;

    private boolean currentMonth;

    private boolean today;

    private boolean hasRecord;

    private double pnl;

    public BillInvestMonthDayBean(String date, String dayText, boolean currentMonth, boolean today, boolean hasRecord, double pnl) {
        this.date = date;
        this.dayText = dayText;
        this.currentMonth = currentMonth;
        this.today = today;
        this.hasRecord = hasRecord;
        this.pnl = pnl;
    }

    /**
     * A null date or day text is returned as an empty string.
     */
    public String getDate() {
        return date == null ? "" : date;
    }

    public String getDayText() {
        return dayText == null ? "" : dayText;
    }

    public double getPnl() {
        return pnl;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public boolean isHasRecord() {
        return hasRecord;
    }

    public boolean isToday() {
        return today;
    }
}

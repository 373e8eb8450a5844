/*
 * Holds one serializable financial product record linked to a wallet: product details, amounts,
 * rate, income, times, remark, a renewal flag and a duration in days. Every string getter returns
 * "" instead of null, the int renewal flag is read as a boolean, and negative durations read as
 * zero. getCalculatedEndDate builds a yyyy-MM-dd end date from the start date plus the duration.
 * It falls back to the date part of the stored end time when the start is missing or cannot be
 * parsed.
 */
package com.quasavik.mylibrary.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BillFinanceRecordBean implements Serializable {
    private String id;
    private String walletId;
    private String productCode;
    private String productName;
    private String purchasePlatform;
    private double initialAmount;
    private double finalAmount;
    private String startTime;
    private String endTime;
    private String recordTime;
    private String updateTime;
    private double annualRate;
    private double incomeAmount;
    private String remark;
    /**
     * This is stored as an int; only 1 means auto-renew, and any other value reads as false.
     */
    private int isAutoRenew;
    private int durationDays;

    public BillFinanceRecordBean(String id, String walletId, String productCode, String productName, String purchasePlatform,
                                 double initialAmount, double finalAmount, String startTime, String endTime,
                                 String recordTime, String updateTime, double annualRate, double incomeAmount, String remark, int isAutoRenew, int durationDays) {
        this.id = id;
        this.walletId = walletId;
        this.productCode = productCode;
        this.productName = productName;
        this.purchasePlatform = purchasePlatform;
        this.initialAmount = initialAmount;
        this.finalAmount = finalAmount;
        this.startTime = startTime;
        this.endTime = endTime;
        this.recordTime = recordTime;
        this.updateTime = updateTime;
        this.annualRate = annualRate;
        this.incomeAmount = incomeAmount;
        this.remark = remark;
        this.isAutoRenew = isAutoRenew;
        this.durationDays = durationDays;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getWalletId() {
        return walletId == null ? "" : walletId;
    }

    public String getProductCode() {
        return productCode == null ? "" : productCode;
    }

    public String getProductName() {
        return productName == null ? "" : productName;
    }

    public String getPurchasePlatform() {
        return purchasePlatform == null ? "" : purchasePlatform;
    }

    public double getInitialAmount() {
        return initialAmount;
    }

    public double getFinalAmount() {
        return finalAmount;
    }

    public String getStartTime() {
        return startTime == null ? "" : startTime;
    }

    public String getEndTime() {
        return endTime == null ? "" : endTime;
    }

    public String getRecordTime() {
        return recordTime == null ? "" : recordTime;
    }

    public String getUpdateTime() {
        return updateTime == null ? "" : updateTime;
    }

    public double getAnnualRate() {
        return annualRate;
    }

    public double getIncomeAmount() {
        return incomeAmount;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public boolean isAutoRenew() {
        return isAutoRenew == 1;
    }

    public int getDurationDays() {
        // Negative durations clamp to 0, so -5 yields 0 and a calculated end date never falls
        // before its start.
        return Math.max(0, durationDays);
    }

    /**
     * This gives the same result as getCalculatedEndDate: a date only, with no time part.
     */
    public String getCalculatedEndTime() {
        return getCalculatedEndDate();
    }

    public String getCalculatedEndDate() {
        // Only the first ten characters of startTime are used, so any time portion after the date
        // is ignored.
        String startDate = getDatePart(this.startTime);
        // A null, empty or too-short start time falls back to the end time's date part, which can
        // itself be "".
        if (TextUtils.isEmpty(startDate)) {
            return getDatePart(this.endTime);
        }
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range field such as month 13
            // rolls over instead of throwing.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date parsedStartDate = dateFormat.parse(startDate);
            // A null parse result and a thrown exception both fall back to the end time's date
            // part.
            if (parsedStartDate == null) {
                return getDatePart(this.endTime);
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsedStartDate);
            // Adding to DAY_OF_YEAR carries across month and year ends. For example, 30 days from
            // the 20th of a 31-day month gives 20 + 30 − 31, which is the 19th of the next month.
            calendar.add(Calendar.DAY_OF_YEAR, getDurationDays());
            // The result is formatted with the same pattern, so it is a yyyy-MM-dd date with no
            // time.
            return dateFormat.format(calendar.getTime());
        } catch (Exception ignored) {
            return getDatePart(this.endTime);
        }
    }

    private String getDatePart(String dateTime) {
        // Inputs shorter than 10 characters give "", and longer ones are cut to their first ten
        // characters, which is the yyyy-MM-dd prefix when the input starts with a full date.
        if (TextUtils.isEmpty(dateTime) || dateTime.length() < 10) {
            return "";
        }
        return dateTime.substring(0, 10);
    }
}

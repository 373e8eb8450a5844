/*
 * Holds a snapshot of a finance-record form and replays it as one save. Every value is copied into
 * a final field by the constructor, so edits made to the form afterwards are not seen. When
 * execute runs, the captured values go to the activity's saveRecord.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.pop.Resettable;

/**
 * Callback that saves the finance record with the captured form values.
 */
public final class FinanceRecordSaveAction implements Resettable {
    public final BillFinanceRecordAddActivity activity;
    public final String accountName;
    public final String accountCode;
    public final String category;
    public final String note;
    public final String remark;
    public final String searchKey;
    /**
     * The numeric amounts are kept as double exactly as passed in; no rounding or checks happen
     * here.
     */
    public final double amount;
    public final double fee;
    public final double rate;
    public final double balance;
    public final double total;
    public final boolean isHold;
    public final int period;

    /**
     * The parameters are in the same order that execute passes them to saveRecord.
     */
    public FinanceRecordSaveAction(BillFinanceRecordAddActivity activity, String accountName,
                          String accountCode, String category, double amount,
                          double fee, String note, String remark, boolean isHold,
                          int period, double rate, double balance, String searchKey,
                          double total) {
        this.activity = activity;
        this.accountName = accountName;
        this.accountCode = accountCode;
        this.category = category;
        this.amount = amount;
        this.fee = fee;
        this.note = note;
        this.remark = remark;
        this.isHold = isHold;
        this.period = period;
        this.rate = rate;
        this.balance = balance;
        this.searchKey = searchKey;
        this.total = total;
    }

    @Override
    public final void execute() {
        BillFinanceRecordAddActivity activity = this.activity;
        String accountName = this.accountName;
        String accountCode = this.accountCode;
        String category = this.category;
        double amount = this.amount;
        double fee = this.fee;
        String note = this.note;
        String remark = this.remark;
        boolean isHold = this.isHold;
        int period = this.period;
        double rate = this.rate;
        double balance = this.balance;
        String searchKey = this.searchKey;
        double total = this.total;

        // The arguments follow the constructor order, and the literal true goes between searchKey
        // and total. Every save made through this action therefore passes true for that parameter.
        activity.saveRecord(accountName, accountCode, category, amount, fee,
                note, remark, isHold, period, rate, balance, searchKey, true, total);
    }
}

/*
 * Cancel callback for a confirmation popup on the bill record screen. It holds a full snapshot of
 * the record being added, and on cancel it closes the popup and still saves that record, passing
 * false for the single flag the snapshot does not carry.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.pop.CancelCallback2;
import com.quasavik.mylibrary.pop.OkOrCancelPop;

public final class BillRecordCancelListener implements CancelCallback2 {
    /**
     * Activity that owns saveRecord; the save runs on it after the popup is dismissed.
     */
    public final BillFinanceRecordAddActivity activity;
    public final OkOrCancelPop popup;
    /**
     * All fields from here on are copied at construction, so the save uses the values current when
     * the popup was built, not any later edits on the screen.
     */
    public final String accountName;
    public final String categoryName;
    public final String subjectName;
    public final double amount;
    public final double rate;
    public final String remark;
    public final String tag;
    public final boolean isIncome;
    public final int recordType;
    public final double balance;
    public final double total;
    public final String note;
    public final double fee;

    public BillRecordCancelListener(
            BillFinanceRecordAddActivity activity,
            OkOrCancelPop popup,
            String accountName,
            String categoryName,
            String subjectName,
            double amount,
            double rate,
            String remark,
            String tag,
            boolean isIncome,
            int recordType,
            double balance,
            double total,
            String note,
            double fee) {
        this.activity = activity;
        this.popup = popup;
        this.accountName = accountName;
        this.categoryName = categoryName;
        this.subjectName = subjectName;
        this.amount = amount;
        this.rate = rate;
        this.remark = remark;
        this.tag = tag;
        this.isIncome = isIncome;
        this.recordType = recordType;
        this.balance = balance;
        this.total = total;
        this.note = note;
        this.fee = fee;
    }

    @Override
    public final void onCancel() {
        String accountName = this.accountName;
        String categoryName = this.categoryName;
        String subjectName = this.subjectName;
        double amount = this.amount;
        double rate = this.rate;
        String remark = this.remark;
        String tag = this.tag;
        boolean isIncome = this.isIncome;
        int recordType = this.recordType;
        double balance = this.balance;
        double total = this.total;
        String note = this.note;
        double fee = this.fee;
        BillFinanceRecordAddActivity status = activity;
        // The popup is dismissed first, so it is gone before saveRecord does any work.
        popup.dismiss(true);
        // Every argument comes from the snapshot except the literal false passed just before fee.
        status.saveRecord(accountName, categoryName, subjectName, amount, rate, remark, tag, isIncome, recordType,
                balance, total, note, false, fee);
    }
}

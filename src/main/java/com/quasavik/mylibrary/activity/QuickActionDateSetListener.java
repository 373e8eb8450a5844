/*
 * Receives the date picked on the bill search screen and writes it as yyyy-MM-dd: into the
 * start-date field for mode 0, or into the end-date field for any other mode.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 账单搜索页的日期选择回调：mode 0 写入开始日期，其余写入结束日期。
 */
public final class QuickActionDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final int mode;
    public final QuickActionBillSearchActivity activity;

    public QuickActionDateSetListener(QuickActionBillSearchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        switch (mode) {
            case 0: {
                QuickActionBillSearchActivity activity = this.activity;
                // DatePicker months start at 0, hence month + 1; for example, month 0, day 5
                // becomes "-01-05".
                String selectedDate = String.format("%04d-%02d-%02d", year, month + 1, day);
                activity.binding.tvStartDate.setText(selectedDate);
                break;
            }
            default: {
                QuickActionBillSearchActivity activity = this.activity;
                activity.binding.tvEndDate.setText(String.format("%04d-%02d-%02d", year, month + 1, day));
                break;
            }
        }
    }
}

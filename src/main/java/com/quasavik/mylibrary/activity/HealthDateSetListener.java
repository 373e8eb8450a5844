/*
 * Turns a DatePickerDialog selection into a zero-padded year-month-day string and passes it to the
 * HealthActivity as the start date for action 0, or as the end date otherwise.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Locale;

public final class HealthDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final int action;
    public final HealthActivity activity;

    public HealthDateSetListener(HealthActivity healthActivity, int i) {
        this.action = i;
        this.activity = healthActivity;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        int action = this.action;
        HealthActivity healthActivity = this.activity;
        // DatePicker months are zero-based
        switch (action) {
            case 0:
                // month + 1 turns month 0 into "01", and %02d pads day 5 to "05".
                healthActivity.setStartDate(String.format(Locale.getDefault(), "%04d-%02d-%02d", Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth)));
                return;
            // Every action other than 0 sets the end date, using the same format.
            default:
                healthActivity.setEndDate(String.format(Locale.getDefault(), "%04d-%02d-%02d", Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth)));
                return;
        }
    }
}

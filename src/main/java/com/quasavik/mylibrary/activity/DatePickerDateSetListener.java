/*
 * Writes the date picked in a DatePickerDialog into a TextView as zero-padded year-month-day. Mode
 * 0 formats with String.format's default locale, and any other mode passes Locale.getDefault()
 * explicitly.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Locale;

public final class DatePickerDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final int mode;
    public final TextView dateTextView;

    public DatePickerDateSetListener(TextView textView, int mode) {
        this.mode = mode;
        this.dateTextView = textView;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        switch (this.mode) {
            case 0:
                int initialValue = FamilyBillSearchActivity.DEFAULT_STATE;
                // DatePicker months are zero-based, so month 0 is written as "01". The year is
                // padded to four digits, so 987 becomes "0987".
                this.dateTextView.setText(String.format("%04d-%02d-%02d", Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth)));
                break;
            default:
                TextView textView = this.dateTextView;
                int none = MedDiseaseAddActivity.NONE;
                textView.setText(String.format(Locale.getDefault(), "%04d-%02d-%02d", Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth)));
                break;
        }
    }
}

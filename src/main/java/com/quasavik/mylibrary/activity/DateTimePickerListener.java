/*
 * Receives a date from a date picker, stores it in a shared Calendar, and then opens a 24-hour
 * time picker at that calendar's hour and minute. Action 0 serves BillWalletRechargeActivity and
 * passes itself to WalletRechargeTimeListener. Any other action serves MovieDetailBottomPop, also
 * zeroes seconds and milliseconds, and uses MovieDetailTimeSetListener.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;

import com.quasavik.mylibrary.pop.MovieDetailBottomPop;
import com.quasavik.mylibrary.pop.MovieDetailTimeSetListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class DateTimePickerListener implements DatePickerDialog.OnDateSetListener {
    public final int action;
    /**
     * The owner is cast by action: a BillWalletRechargeActivity for 0 and a MovieDetailBottomPop
     * otherwise, so a mismatch throws ClassCastException.
     */
    public final Object owner;
    public final Calendar calendar;
    /**
     * This class never reads it; it travels to the time listeners, which receive this object.
     */
    public final SimpleDateFormat dateFormat;

    public DateTimePickerListener(Object obj, Calendar calendar, SimpleDateFormat simpleDateFormat, int action) {
        this.action = action;
        this.owner = obj;
        this.calendar = calendar;
        this.dateFormat = simpleDateFormat;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        int action = this.action;
        Object obj = this.owner;
        Calendar calendar = this.calendar;
        switch (action) {
            case 0:
                // month is 0-based in both DatePicker and Calendar, so March arrives as 2 and is
                // stored as 2.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                new TimePickerDialog((BillWalletRechargeActivity) obj, new WalletRechargeTimeListener(this), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
                return;
            default:
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                MovieDetailBottomPop movieDetailBottomPop = (MovieDetailBottomPop) obj;
                new TimePickerDialog(movieDetailBottomPop.getActivity(), new MovieDetailTimeSetListener(this), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
                return;
        }
    }
}

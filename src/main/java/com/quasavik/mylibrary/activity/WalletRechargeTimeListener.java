/*
 * Writes the picked time into the calendar shared through the DateTimePickerListener. It formats
 * the calendar with that listener's format and shows the result in the recharge screen's time
 * field.
 */
package com.quasavik.mylibrary.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

public final class WalletRechargeTimeListener implements TimePickerDialog.OnTimeSetListener {
    public final DateTimePickerListener state;

    public WalletRechargeTimeListener(DateTimePickerListener state) {
        this.state = state;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        DateTimePickerListener listener = state;
        // Only the hour and minute change. The date and seconds already in the shared calendar are
        // kept, so an earlier date pick survives.
        listener.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        listener.calendar.set(Calendar.MINUTE, minute);
        String formattedTime = listener.dateFormat.format(listener.calendar.getTime());
        ((BillWalletRechargeActivity) listener.owner).binding.textEight.setText(formattedTime);
    }
}

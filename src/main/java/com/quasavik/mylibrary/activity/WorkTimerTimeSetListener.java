/*
 * Writes the time picked in a TimePickerDialog into one of two text views of a WorkTimerActivity
 * as zero-padded HH:mm text.
 */
package com.quasavik.mylibrary.activity;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

public final class WorkTimerTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final int mode;
    public final WorkTimerActivity activity;

    public WorkTimerTimeSetListener(WorkTimerActivity workTimerActivity, int i) {
        this.mode = i;
        this.activity = workTimerActivity;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        String timeStr;
        WorkTimerActivity activity;
        // Mode 0 fills textTwo and any other mode fills textOne; hour 7 and minute 5 become 07:05,
        // and hour 18 and minute 30 become 18:30.
        switch (this.mode) {
            case 0:
                activity = this.activity;
                activity.getClass();
                timeStr = String.format("%02d:%02d", hourOfDay, minute);
                activity.binding.textTwo.setText(timeStr);
                return;
            default:
                activity = this.activity;
                activity.getClass();
                timeStr = String.format("%02d:%02d", hourOfDay, minute);
                activity.binding.textOne.setText(timeStr);
                return;
        }
    }
}

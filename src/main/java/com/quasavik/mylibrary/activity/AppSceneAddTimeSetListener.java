/*
 * Formats a time picked in a TimePickerDialog as zero-padded 24-hour text and writes it into one
 * of two text views of an AppSceneAddActivity, with the mode given at construction choosing which.
 */
package com.quasavik.mylibrary.activity;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

/**
 * 添加App场景的时间设置
 */

public final class AppSceneAddTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final int mode;
    public final AppSceneAddActivity activity;

    public AppSceneAddTimeSetListener(AppSceneAddActivity appSceneAddActivity, int i) {
        this.mode = i;
        this.activity = appSceneAddActivity;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Mode 0 writes to binding.i and any other mode writes to binding.h. Both pad to two
        // digits, so hour 9 and minute 5 become 09:05.
        switch (this.mode) {
            case 0:
                AppSceneAddActivity appSceneAddActivity = this.activity;
                appSceneAddActivity.getClass();
                String format = String.format("%02d:%02d", hourOfDay, minute);
                ((TextView) appSceneAddActivity.binding.i).setText(format);
                return;
            default:
                AppSceneAddActivity appSceneAddActivity2 = this.activity;
                appSceneAddActivity2.getClass();
                String format2 = String.format("%02d:%02d", hourOfDay, minute);
                ((TextView) appSceneAddActivity2.binding.h).setText(format2);
                return;
        }
    }
}

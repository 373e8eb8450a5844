/*
 * Receives times from a time picker dialog for the travel plan event screen and writes them as
 * zero-padded HH:mm, so 9 and 5 become "09:05". Mode 0 fills the editable field inputTwo, and any
 * other mode sets the text view viewFive.
 */
package com.quasavik.mylibrary.activity;

import android.app.TimePickerDialog;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

public final class TravelPlanTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final int mode;
    public final TravelPlanEventAddActivity activity;

    public TravelPlanTimeSetListener(TravelPlanEventAddActivity travelPlanEventAddActivity, int mode) {
        this.mode = mode;
        this.activity = travelPlanEventAddActivity;
    }

    @Override // android.app.TimePickerDialog.OnTimeSetListener
    public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
        int mode = this.mode;
        TravelPlanEventAddActivity context = this.activity;
        switch (mode) {
            case 0:
                ((EditText) context.binding.inputTwo).setText(String.format("%02d:%02d", Integer.valueOf(hour), Integer.valueOf(minute)));
                // Moving the cursor to the end puts further typing after the inserted time rather
                // than at its start.
                CommonHelper.moveCursorToEnd((EditText) context.binding.inputTwo);
                return;
            default:
                int defaultMode = TravelPlanEventAddActivity.DEFAULT_MODE;
                String timeText = String.format("%02d:%02d", Integer.valueOf(hour), Integer.valueOf(minute));
                ((TextView) context.binding.viewFive).setText(timeText);
                return;
        }
    }
}

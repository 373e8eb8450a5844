/*
 * Writes a picked date into one of two text views of the travel plan add screen, chosen by index.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

public final class TravelPlanDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final int index;
    public final TravelPlanAddActivity activity;

    public TravelPlanDateSetListener(TravelPlanAddActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // DatePicker months are zero-based
        switch (index) {
            // Index 0 fills titleView and any other index fills switchView. The format pads to
            // four, two and two digits, so month value 0 with day 3 shows as "01" and "03".
            case 0:
                ((TextView) activity.binding.titleView).setText(String.format("%04d-%02d-%02d",
                        Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(day)));
                break;

            default:
                ((TextView) activity.binding.switchView).setText(String.format("%04d-%02d-%02d",
                        Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(day)));
                break;
        }
    }
}

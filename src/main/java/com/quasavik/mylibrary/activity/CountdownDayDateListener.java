/*
 * Takes the date chosen in a DatePickerDialog for CountdownDayAddActivity and formats it as
 * year-month-day with zero padding. For a position of zero or more it replaces the label of the
 * constructor's item at that position; for a negative position it appends a new LabeledText. A
 * date already held by another row is rejected, and the adapter data is re-sorted after every
 * accepted change.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.LabeledText;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

    public final class CountdownDayDateListener implements DatePickerDialog.OnDateSetListener {
        public final CountdownDayAddActivity activity;
        public final int position;
        public final LabeledText item;

        public CountdownDayDateListener( CountdownDayAddActivity activity2, int i, LabeledText item) {
            this.activity = activity2;
            this.position = i;
            this.item = item;
        }

        @Override // android.app.DatePickerDialog.OnDateSetListener
        public final void onDateSet( DatePicker datePicker, int year, int month, int day) {
            int i = CountdownDayAddActivity.INITIAL_VALUE;
           CountdownDayAddActivity activity2 = this.activity;
            // DatePicker months start at 0, so month + 1 is printed; month 0 becomes "01" and day
            // 9 becomes "09".
            String dateStr = String.format("%04d-%02d-%02d", year, Integer.valueOf(month + 1), day);
            List<LabeledText> list = activity2.adapter.getData();
            if (position >= 0 && position < list.size()) {
                // the result is not used; an unchanged date is saved again below
                dateStr.equals(list.get(position).label);
            }
            // The edited row is skipped, so saving a row with its own date again is accepted,
            // while a match on any other row shows a toast and returns with nothing changed.
            for (int i2 = 0; i2 < list.size(); i2++) {
                if (i2 != position && dateStr.equals(list.get(i2).label)) {
                    AppDataUtils.showLongToast(activity2.getApplicationContext(), "该日期已存在");
                    return;
                }
            }
            if (position >= 0) {
                LabeledText edited = this.item;
              edited.label = dateStr;
                activity2.adapter.setData(position, edited);
            } else {
                activity2.adapter.addData(new LabeledText("", dateStr));
            }
            // The list returned by getData is sorted in place by the key from MappingFunction(16),
            // and notifyDataSetChanged then redraws every row because positions may have moved.
            Collections.sort(activity2.adapter.getData(), Comparator.comparing(new MappingFunction(16)));
            activity2.adapter.notifyDataSetChanged();
        }
    }

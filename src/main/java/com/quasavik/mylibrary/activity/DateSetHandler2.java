/*
 * One date-set listener shared by several screens; the selector decides what the two constructor
 * objects are. Selectors 0, 3 and 4 chain into a 24-hour TimePickerDialog preset from the given
 * Calendar and pass the chosen date to DateTimeSetListener under its own sub-selector 0, 1 or 2.
 * The other branches write the date as zero-padded year-month-day text into a view and into a
 * field of the owning object.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import calendar.TodayCalendarFragment;

import com.quasavik.mylibrary.pop.PriceClickAction;
import com.quasavik.mylibrary.pop.ItemState;
import com.quasavik.mylibrary.pop.PictureClearToNotePop;
import com.quasavik.mylibrary.pop.PopMarker;

import java.util.Calendar;
import java.util.Locale;

public final class DateSetHandler2 implements DatePickerDialog.OnDateSetListener {
    public final int selector;
    /**
     * Owner of the result: an activity, a text view or a popup, depending on selector.
     */
    public final Object first;
    /**
     * A Calendar that presets the time picker, a TextView or a PopMarker, depending on selector.
     */
    public final Object second;

    public DateSetHandler2(Object first, Object second, int selector) {
        this.selector = selector;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onDateSet(DatePicker view,
                                int year,
                                int month,
                                int dayOfMonth) {
        int index = selector;
        Object targetObj = first;
        Object dateValue = second;

        switch (index) {
            case 0: {
                BillAddActivity activity = (BillAddActivity) targetObj;
                Calendar calendar = (Calendar) dateValue;
                // The picked date travels inside the new listener and is combined with the time
                // once that picker closes; the Calendar only supplies the initial hour and minute.
                new TimePickerDialog(activity, new DateTimeSetListener(activity, year, month, dayOfMonth, 0),
                        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
                break;
            }
            case 1: {
                BillFinanceRecordAddActivity activity = (BillFinanceRecordAddActivity) targetObj;
                TextView textView = (TextView) dateValue;
                // DatePicker months start at 0, hence the +1: month 11 is written as 12, and the
                // %02d padding turns 3 into 03.
                textView.setText(String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                // Called only after the view shows the new date.
                activity.updateEndDate();
                break;
            }
            case 2: {
                CalendarActivity activity = (CalendarActivity) targetObj;
                TodayCalendarFragment fragment = (TodayCalendarFragment) dateValue;
                // The same string is stored in initialDate and passed to the fragment, so both
                // always agree.
                fragment.setDate(activity.initialDate = String.format(Locale.getDefault(), "%04d-%02d-%02d",
                        year, month + 1, dayOfMonth));
                break;
            }
            case 3: {
                ContactNoteAddActivity activity = (ContactNoteAddActivity) targetObj;
                Calendar calendar = (Calendar) dateValue;
                new TimePickerDialog(activity, new DateTimeSetListener(activity, year, month, dayOfMonth, 1),
                        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
                break;
            }
            case 4: {
                FamilyBillInviteActivity activity = (FamilyBillInviteActivity) targetObj;
                Calendar calendar = (Calendar) dateValue;
                new TimePickerDialog(activity, new DateTimeSetListener(activity, year, month, dayOfMonth, 2),
                        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
                break;
            }
            case 5:
                TextView popupText = (TextView) targetObj;
                // Must be a PriceClickAction at runtime, as the cast below requires.
                PopMarker _marker = (PopMarker) dateValue;
                String selectedDate = String.format(
                        Locale.getDefault(),
                        "%04d-%02d-%02d",
                        year,
                        month + 1,
                        dayOfMonth
                );
                popupText.setText(selectedDate);

                PriceClickAction indexedCb = (PriceClickAction) _marker;
                int flag = indexedCb.index;
                ItemState bean = indexedCb.owner;
                // Index 0 stores the date in the owner's note; any other index stores it in the
                // label.
                switch (flag) {
                    case 0:
                        bean.note = selectedDate;
                        break;
                    default:
                        bean.label = selectedDate;
                        break;
                }
                break;
            default:
                PictureClearToNotePop state = (PictureClearToNotePop) targetObj;
                TextView textView6 = (TextView) dateValue;
                // The formatted text is stored in the popup's dateText and shown in the view in
                // one step.
                textView6.setText(state.dateText = String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth));
                break;
        }
    }
}

/*
 * Finishes a date-then-time pick: the date chosen earlier is captured at construction and combined
 * here with the picked hour and minute. The kind chooses which screen receives the result: 0
 * writes into the bill-add screen, 1 into the contact note's remind time, and any other value into
 * the family bill invite time.
 */
package com.quasavik.mylibrary.activity;
import androidx.appcompat.app.AppCompatActivity;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quasavik.mylibrary.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DateTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final int kind;
    public final AppCompatActivity host;
    public final int year;
    /**
     * Month is zero-based as Calendar uses it, so the text formats add one while Calendar.set
     * takes it unchanged.
     */
    public final int month;
    public final int day;

    public DateTimeSetListener(AppCompatActivity host, int year, int month, int day, int kind) {
        this.kind = kind;
        this.host = host;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        int day = this.day;
        int month = this.month;
        int year = this.year;
        switch (this.kind) {
            case 0:
                BillAddActivity billAddActivity = (BillAddActivity) this.host;
                int i = BillAddActivity.DEFAULT_TYPE;
                billAddActivity.getClass();
                // Builds "yyyy-MM-dd HH:mm" with zero padding; for example, month 0, day 5 and
                // 9:07 give "...-01-05 09:07". The text view also gets a blue rounded background
                // once a time is set.
                String formattedDateTime = String.format("%04d-%02d-%02d %02d:%02d", new Object[]{Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(day), Integer.valueOf(hourOfDay), Integer.valueOf(minute)});
                ((TextView) billAddActivity.binding.viewY).setText(formattedDateTime);
                ((TextView) billAddActivity.binding.viewY).setBackgroundResource(R.drawable.bg_blue_color_corner_30);
                return;
            case 1:
                ContactNoteAddActivity contactNoteAddActivity = (ContactNoteAddActivity) this.host;
                int i2 = ContactNoteAddActivity.NO_TYPE;
                contactNoteAddActivity.getClass();
                Calendar selectedCalendar = Calendar.getInstance();
                // The remind time carries a seconds field, unlike the other two branches, and is
                // stored on the activity before being shown.
                selectedCalendar.set(year, month, day, hourOfDay, minute);
                contactNoteAddActivity.remindTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(selectedCalendar.getTime());
                ((TextView) contactNoteAddActivity.binding.j).setText(contactNoteAddActivity.remindTime);
                return;
            default:
                FamilyBillInviteActivity familyBillInviteActivity = (FamilyBillInviteActivity) this.host;
                int i3 = FamilyBillInviteActivity.ZERO_INT;
                familyBillInviteActivity.getClass();
                // Uses the same format as the bill branch; the string is stored in actualTime as
                // well as shown in actualTimeText.
                String actualTime = String.format("%04d-%02d-%02d %02d:%02d", new Object[]{Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(day), Integer.valueOf(hourOfDay), Integer.valueOf(minute)});
                familyBillInviteActivity.actualTime = actualTime;
                familyBillInviteActivity.actualTimeText.setText(actualTime);
                return;
        }
    }
}

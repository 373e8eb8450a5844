/*
 * Writes the date picked in a date dialog into the contact editor's birthday field as a yyyy-MM-dd
 * string. Nothing is written if the picked date equals the one the dialog was opened with.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择回调
 */
public final class ContactDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final ContactAddActivity activity;

    /**
     * Year, month (0-11) and day the dialog started on; they are used only to detect a changed
     * pick.
     */
    public final int year;

    public final int month;

    public final int day;

    public ContactDateSetListener(ContactAddActivity activity, int year, int month, int day) {
        this.activity = activity;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // 监听到DatePickerDialog的日期改变后，会通过onDateSet()回调
        // view : 参数返回代表当前显示的日历.date_Picker
        // year : 参数返回日历中被选中的年.
        // monthOfYear : 返回月份（注：月份范围为0-11）
        // dayOfMonth: 返回当前月份中被选中的一天

        // 若当前日期与选择的日期不一致，就替换数据
        if (this.year != year || this.month != monthOfYear || this.day != dayOfMonth) {
            // 拼装日期字符串
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, monthOfYear, dayOfMonth);
            // The pattern's MM is one-based while Calendar months are zero-based, so a picked
            // month of 0 prints as 01.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String dateString = sdf1.format(calendar.getTime());

            activity.binding.tvBirthday.setText(dateString);
        }
    }
}

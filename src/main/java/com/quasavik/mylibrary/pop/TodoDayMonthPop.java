/*
 * Declares a popup window with public fields for a callback, a date string and a CalendarView,
 * none of which its own code assigns. The constructor only hands the context to BasePopupWindow.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import androidx.annotation.NonNull;

import com.quasavik.mylibrary.activity.TodoDayCallback;
import com.quasavik.mylibrary.widget.CalendarView;

import razerdp.basepopup.BasePopupWindow;

public class TodoDayMonthPop extends BasePopupWindow {

    public static final int DEFAULT_VALUE = 0;
    public TodoDayCallback activity;
    public String date;
    public CalendarView calendarView;
    public TodoDayMonthPop(@NonNull Context context) {
        super(context);
    }
}

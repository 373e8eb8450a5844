/*
 * Popup window built on BasePopupWindow that holds public fields for a calendar activity, day and
 * role lists, a selected role and a checked flag.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.activity.CalendarActivity;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

public class TestCalendarRolePop extends BasePopupWindow {

    public CalendarActivity activity;

    public ArrayList selectedDays;
    public ArrayList dayList;

    public String selectedRole;
    public ArrayList roleList;

    public boolean checked;

    /**
     * Only passes the context to BasePopupWindow, so every field stays null or false until a
     * caller assigns it.
     */
    public TestCalendarRolePop(Context context) {
        super(context);

    }
}

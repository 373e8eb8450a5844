/*
 * Holds fields for a seven-column day grid; the constructor only works out the width of one day
 * column.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import app.net.AppUtils;

import com.quasavik.mylibrary.activity.CallbackDispatcher2;

import java.util.List;

public class CalendarTargetView extends LinearLayout {
    public GridLayout gridLayout;
    public List items;
    public CallbackDispatcher2 selectListener;
    public int dayWidth;
    public int rowCount;

    public CalendarTargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dayWidth = 100;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        // Screen width minus a 50 dp margin, split over seven days; e.g. 1080 px at density 3
        // gives (1080 - 150) / 7 = 132 px, replacing the initial 100.
        dayWidth = (screenWidth - AppUtils.dpToPx(getContext(), 50f)) / 7;
    }
}

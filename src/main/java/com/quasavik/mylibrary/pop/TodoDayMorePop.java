/*
 * Popup whose title view, anchor coordinates and day holder are public fields for callers to fill;
 * the constructor only passes the context on.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import com.quasavik.mylibrary.activity.DayCellInfo;

import razerdp.basepopup.BasePopupWindow;

public class TodoDayMorePop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;

    public TextView titleView;

    public TodoDayMorePop(Context context) {
        super(context);
    }

    public int anchorX, anchorY;

    public DayCellInfo dayHolder;

}

/*
 * Declares a popup window whose constructor only passes its context to BasePopupWindow and sets no
 * content view.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class TodoDayRangeFilterPop extends BasePopupWindow {
    public static final int defaultValue = 0;

    public TodoDayRangeFilterPop(Context context) {
        super(context);
    }

}

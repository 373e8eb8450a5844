/*
 * BasePopupWindow subclass adding only a context constructor and a default view mode of zero.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class CalendarViewSwitchPop extends BasePopupWindow {

    public static final int defaultViewMode;

    static {
        // Assigned in a static block, so it is not inlined as a compile-time constant.
        defaultViewMode = 0;
    }

    public CalendarViewSwitchPop(Context context) {
        super(context);
    }

}

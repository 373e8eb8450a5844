/*
 * Popup window built from a context, with no behaviour of its own beyond a zero `DEFAULT_VALUE`
 * constant.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class HabitControlPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public HabitControlPop(Context context) {
        super(context);
    }
}

/*
 * Declares a popup window subclass that only builds on its context and adds the constant
 * DEFAULT_MODE, set to zero.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class CalendarMergeSettingPop extends BasePopupWindow {

    public final static int DEFAULT_MODE = 0;

    public CalendarMergeSettingPop(Context context) {
        super(context);
    }
}

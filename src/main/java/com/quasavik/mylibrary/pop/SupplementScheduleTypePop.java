/*
 * A popup window with only a context constructor, adding no behavior to BasePopupWindow.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class SupplementScheduleTypePop extends BasePopupWindow {
    public static final int DEFAULT_POSITION = 0;

    public SupplementScheduleTypePop(Context context) {
        super(context);
    }

}

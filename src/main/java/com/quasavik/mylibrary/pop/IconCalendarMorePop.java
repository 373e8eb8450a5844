/*
 * Popup that only passes its context to the base popup and declares DEFAULT_POSITION as zero.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class IconCalendarMorePop extends BasePopupWindow {

    public static final int DEFAULT_POSITION = 0;

    public IconCalendarMorePop(Context context) {
        super(context);
    }
}

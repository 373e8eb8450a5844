/*
 * Popup that only passes its context to the base popup and declares a DEFAULT_POSITION constant of
 * zero.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class IconCalendarIconItemActionPop extends BasePopupWindow {

    public static final int DEFAULT_POSITION = 0;

    public IconCalendarIconItemActionPop(Context context) {
        super(context);
    }
}

/*
 * Bare popup window that only passes its context to BasePopupWindow and sets no content.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class WorkoutAddTypePop extends BasePopupWindow {

    public static final int DEFAULT_TYPE = 0;

    public WorkoutAddTypePop(Context context) {
        super(context);
    }
}

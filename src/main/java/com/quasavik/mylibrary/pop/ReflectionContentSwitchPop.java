/*
 * Popup window that only passes its context to the base popup class and adds nothing else.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class ReflectionContentSwitchPop extends BasePopupWindow {
    public static final int DEFAULT_INDEX = 0;

    public ReflectionContentSwitchPop(Context context) {
        super(context);
    }
}

/*
 * Bare popup: only forwards its context to BasePopupWindow, setting no content.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class SettingMorePop extends BasePopupWindow {

    public SettingMorePop(Context context) {
        super(context);
    }
}

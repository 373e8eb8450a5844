/*
 * Popup that only passes its context to BasePopupWindow; it sets no layout and holds no state
 * beyond a DEFAULT_VALUE of 0.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class LinkManageSettingPop extends BasePopupWindow {

    public static final int DEFAULT_VALUE = 0;

    public LinkManageSettingPop(Context context) {
        super(context);
    }
}

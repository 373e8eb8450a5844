/*
 * Bare popup window with only a context constructor and two constants, both zero.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class UmengPop extends BasePopupWindow {
    public static final int DEFAULT = 0;
    public static final int NONE;

    static {
        NONE = 0;
    }

    public UmengPop(Context context) {
        super(context);
    }
}

package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

/**
 * Menu popup with only a constructor and a zero default constant.
 */
public class GalraRiaMenuPop extends BasePopupWindow {

    public static final int DEFAULT_VALUE = 0;

    public GalraRiaMenuPop(Context context) {
        super(context);
    }
}

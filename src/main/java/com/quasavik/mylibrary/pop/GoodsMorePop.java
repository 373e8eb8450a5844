/*
 * Declares a popup with two zero-valued constants; its constructor only hands the context to
 * BasePopupWindow.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class GoodsMorePop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT = 0;

    public GoodsMorePop(Context context) {
        super(context);
    }
}

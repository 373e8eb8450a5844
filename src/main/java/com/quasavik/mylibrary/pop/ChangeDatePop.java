/*
 * A bare popup subclass that only forwards the context to BasePopupWindow; it sets no content
 * view.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class ChangeDatePop extends BasePopupWindow {
    public static final int DEFAULT_FLAG = 0;

    public ChangeDatePop(Context context) {
        super(context);
    }
}

/*
 * Passes the context to BasePopupWindow and sets no content or listeners of its own.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class CookBookDetailMorePop extends BasePopupWindow {
    public static final int NONE;

    static {
        NONE = 0;
    }

    public CookBookDetailMorePop(Context context) {
        super(context);
    }
}

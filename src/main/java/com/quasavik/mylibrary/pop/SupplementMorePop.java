/*
 * A popup window with only a context constructor, adding nothing to BasePopupWindow.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class SupplementMorePop extends BasePopupWindow {
    public static final int DEFAULT_INT = 0;

    public SupplementMorePop(Context context) {
        super(context);
    }

}

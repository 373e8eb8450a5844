/*
 * Declares a popup window that only forwards its context to BasePopupWindow and exposes a zero
 * default order constant.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class FileManagerSortPop extends BasePopupWindow {
    public static final int DEFAULT_ORDER = 0;

    public FileManagerSortPop(Context context) {
        super(context);
    }
}

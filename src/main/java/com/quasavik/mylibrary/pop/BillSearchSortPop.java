/*
 * A popup window that only passes its context to the base constructor, and both of its constants
 * are zero.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class BillSearchSortPop extends BasePopupWindow {
    public static final int DEFAULT_TYPE;
    public static final int DEFAULT_INT = 0;

    static {
        DEFAULT_TYPE = 0;
    }

    public BillSearchSortPop(Context context) {
        super(context);
    }
}

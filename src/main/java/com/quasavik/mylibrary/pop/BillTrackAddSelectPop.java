/*
 * A popup window that only passes its context to the base constructor, with DEFAULT_TYPE always
 * zero.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class BillTrackAddSelectPop extends BasePopupWindow {
    public static final int DEFAULT_TYPE;

    static {
        DEFAULT_TYPE = 0;
    }

    public BillTrackAddSelectPop(Context context) {
        super(context);
    }
}

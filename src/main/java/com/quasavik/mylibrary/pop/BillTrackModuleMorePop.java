/*
 * Declares a BasePopupWindow subclass whose constructor only passes its Context to the superclass.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class BillTrackModuleMorePop extends BasePopupWindow {
    public static final int defaultValue=0;

    public BillTrackModuleMorePop(Context context) {
        super(context);
    }
}

/*
 * Declares a BasePopupWindow subclass whose constructor only hands the Context to the superclass.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class BillTrackModuleDetailMorePop extends BasePopupWindow {

    public static final int defaultValue=0;

    public BillTrackModuleDetailMorePop(Context context) {
        super(context);
    }

}

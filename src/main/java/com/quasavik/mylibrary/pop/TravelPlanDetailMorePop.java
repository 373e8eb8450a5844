/*
 * Subclasses BasePopupWindow, adding only a zero-valued public constant and a context constructor.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class TravelPlanDetailMorePop extends BasePopupWindow {

    public static final int defaultValue = 0x00000000;

    /**
     * Hands the context to BasePopupWindow with no further setup.
     */
    public TravelPlanDetailMorePop(Context context) {
        super(context);
    }
}

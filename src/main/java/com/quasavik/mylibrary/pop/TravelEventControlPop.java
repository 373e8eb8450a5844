/*
 * Popup with no behaviour of its own: the constructor just hands the context to the base popup.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class TravelEventControlPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;

    public TravelEventControlPop(Context context) {
        super(context);
    }

}

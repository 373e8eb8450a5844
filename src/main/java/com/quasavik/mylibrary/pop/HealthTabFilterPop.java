/*
 * Popup with only a context constructor; it sets no content view.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class HealthTabFilterPop extends BasePopupWindow {

    public HealthTabFilterPop(Context context) {
        super(context);
    }
}

/*
 * Popup wrapper that only hands its context to BasePopupWindow and sets no content.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class BillAnalysisHelpPop extends BasePopupWindow {

    public BillAnalysisHelpPop(Context context) {
        super(context);
    }
}

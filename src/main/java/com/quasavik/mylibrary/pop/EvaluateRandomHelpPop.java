/*
 * A popup window that only passes its context to BasePopupWindow and adds nothing else.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class EvaluateRandomHelpPop extends BasePopupWindow {
    public EvaluateRandomHelpPop(Context context) {
        super(context);
    }
}

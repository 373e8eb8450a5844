/*
 * Popup window that adds nothing to BasePopupWindow except a public HintBean field for callers to
 * fill.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.activity.HintBean;

import razerdp.basepopup.BasePopupWindow;

public class TodoDayHintPop extends BasePopupWindow {
    public TodoDayHintPop(Context context) {
        super(context);
    }

    public HintBean hintBean;
}

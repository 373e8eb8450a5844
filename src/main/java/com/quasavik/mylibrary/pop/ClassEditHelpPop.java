/*
 * An empty popup subclass whose constructor only forwards the context to BasePopupWindow.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class ClassEditHelpPop extends BasePopupWindow {
    public ClassEditHelpPop(Context context) {
        super(context);
    }
}

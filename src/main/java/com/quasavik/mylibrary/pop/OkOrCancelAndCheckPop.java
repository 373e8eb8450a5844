/*
 * Popup window that keeps a public checked flag and otherwise just forwards its context to the
 * base.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class OkOrCancelAndCheckPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;

    public boolean checked;

    public OkOrCancelAndCheckPop(Context context) {
        super(context);
    }
}

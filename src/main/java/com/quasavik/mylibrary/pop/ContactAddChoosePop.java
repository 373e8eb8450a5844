/*
 * A popup window with no content of its own; the constructor only passes the context to
 * BasePopupWindow.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class ContactAddChoosePop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;

    public ContactAddChoosePop(Context context) {
        super(context);

    }

}

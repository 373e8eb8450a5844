/*
 * Popup wrapper that only passes its context to BasePopupWindow and sets no content.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class BackupPop extends BasePopupWindow {

    public static final int DEFAULT_VALUE = 0;

    public BackupPop(Context context) {
        super(context);
    }
}

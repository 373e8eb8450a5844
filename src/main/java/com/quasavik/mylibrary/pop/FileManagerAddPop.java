/*
 * A popup window that only passes its context on to BasePopupWindow and adds no behavior.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class FileManagerAddPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;
    public FileManagerAddPop(Context context) {
        super(context);
    }
}

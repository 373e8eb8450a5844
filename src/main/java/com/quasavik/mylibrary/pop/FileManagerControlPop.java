/*
 * A popup window whose constructor just forwards the context to BasePopupWindow and adds nothing
 * else.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class FileManagerControlPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;
    public FileManagerControlPop(Context context) {
        super(context);
    }
}

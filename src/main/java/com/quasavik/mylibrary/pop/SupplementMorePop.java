package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

/**
 * Passes the context to BasePopupWindow and declares nothing else.
 */
public class SupplementMorePop extends BasePopupWindow {

    public SupplementMorePop(Context context) {
        super(context);
    }

}

/*
 * A bare popup subclass that only forwards the context to BasePopupWindow; it sets no content
 * view.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class CardNoteMorePop extends BasePopupWindow {
    public static final int DEFAULT_FLAG = 0;

    public CardNoteMorePop(Context context) {
        super(context);
    }
}

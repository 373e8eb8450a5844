/*
 * A popup that only passes its context to BasePopupWindow and sets no content view of its own.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class CardNoteAddSelectPop extends BasePopupWindow {
    public static final int DEFAULT_INDEX = 0;

    public CardNoteAddSelectPop(Context context) {
        super(context);
    }
}

package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup that switches the movie screen between its list view and its month view. The caller sets
 * the layout, binds the two buttons and shows it.
 */
public class MovieViewSwitchPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;

    public MovieViewSwitchPop(Context context) {
        super(context);
    }
}

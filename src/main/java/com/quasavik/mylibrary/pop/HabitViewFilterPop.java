/*
 * Popup holding only a context constructor and a zero default constant; it sets no content view.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class HabitViewFilterPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;
    public HabitViewFilterPop(Context context) {
        super(context);
    }
}

/*
 * An empty BasePopupWindow subclass: its constructor only passes the context up, and it sets no
 * content view.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class TodoDayViewFilterPop extends BasePopupWindow {
    public TodoDayViewFilterPop(Context context) {
        super(context);
    }

    public static final int DEFAULT_VALUE = 0;
}

package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

/**
 * Sets no content of its own and only forwards the context.
 */
public class TodoDayRangeFilterPop extends BasePopupWindow {

    public TodoDayRangeFilterPop(Context context) {
        super(context);
    }

}

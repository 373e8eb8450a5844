/*
 * A popup window that only passes its context to BasePopupWindow and sets no content of its own.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

/**
 * description ：日期筛选
 */
public class BillDateFilterPop extends BasePopupWindow {
    public BillDateFilterPop(Context context) {
        super(context);

    }
}

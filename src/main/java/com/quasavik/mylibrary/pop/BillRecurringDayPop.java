/*
 * Declares the popup window for picking a bill's recurring day; it only holds a public callback
 * field and adds nothing to how BasePopupWindow is built.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

/**
 * 账单周期日选择弹窗
 */
public class BillRecurringDayPop extends BasePopupWindow {

    public com.google.android.material.internal.b_2 recurringDayCallback;

    public BillRecurringDayPop(Context context) {
        super(context);
    }
}

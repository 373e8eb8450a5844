/*
 * Declares the bill remark help popup, which passes its context to BasePopupWindow and sets no
 * content of its own.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

/**
 * 账单备注帮助弹窗
 */
public class BillRemarkHelpPop extends BasePopupWindow{

    public BillRemarkHelpPop(Context context) {
        super(context);
    }
}

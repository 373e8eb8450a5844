/*
 * Price comparison popup holding two public EditText fields for the prices. The constructor only
 * passes the context to BasePopupWindow.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.EditText;

import razerdp.basepopup.BasePopupWindow;

/** 价格对比弹窗。 */
public class PricePkToolPop extends BasePopupWindow {
    public static final int DEFAULT_ZERO = 0;
    public EditText firstPriceInput;
    public EditText secondPriceInput;

    /** 创建价格对比弹窗。 */
    public PricePkToolPop(Context context) {
        super(context);
    }

}

/*
 * Popup wrapper with a public dismissTask Runnable that nothing here assigns or runs; the
 * constructor sets no content.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class BillBuySuccessPop extends BasePopupWindow {

    public Runnable dismissTask;
    public static final int DEFAULT_VALUE = 0;

    public BillBuySuccessPop(Context context) {
        super(context);
    }
}

/*
 * A BasePopupWindow with a DEFAULT_INDEX constant of 0 and no content view.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class BillWalletMorePop extends BasePopupWindow {
    public static final int DEFAULT_INDEX = 0;

    public BillWalletMorePop(Context context) {
        super(context);
    }
}

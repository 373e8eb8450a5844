/*
 * A BasePopupWindow holding a public UiCallback and MultiTypeAdapter4 for callers to fill; it sets
 * no content view itself.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import app.adapter.MultiTypeAdapter4;
import com.quasavik.mylibrary.activity.UiCallback;

import razerdp.basepopup.BasePopupWindow;

public class BillWalletChooseLogoPop extends BasePopupWindow {
    public UiCallback listener;
    public MultiTypeAdapter4 logoAdapter;

    public BillWalletChooseLogoPop(Context context) {
        super(context);
    }
}

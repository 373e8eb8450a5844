package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

/**
 * Only declares the accessory listener field; the constructor adds nothing beyond the base popup.
 */
public class GoodsAccessorySelectPop extends BasePopupWindow {
    public static final int DEFAULT = 0;

    public GoodsDetailListener accessoryAdapter;
    public GoodsAccessorySelectPop(Context context) {
        super(context);

    }

}

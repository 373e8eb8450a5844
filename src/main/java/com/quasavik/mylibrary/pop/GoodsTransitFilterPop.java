package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class GoodsTransitFilterPop extends BasePopupWindow {
    public static final int DEFAULT = 0;

    public GoodsTransitFilterPop(Context context) {
        super(context);
    }

}

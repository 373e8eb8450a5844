package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class GoodsTransitFilterPop extends BasePopupWindow {
    public static final int DEFAULT = 0;
    /** The name SearchTextWatcher and ListFilterPredicate2 read (= DEFAULT). */
    public static final int DEFAULT_VALUE = DEFAULT;

    public GoodsTransitFilterPop(Context context) {
        super(context);
    }

}

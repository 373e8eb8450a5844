package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;

import razerdp.basepopup.BasePopupWindow;

/**
 * The count records of one goods from the goods list; the opener fills it and gets the changed
 * list back through onChanged.
 */
public class GoodsCountListPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;
    public BaseQuickAdapter adapter;
    public ListCallback onChanged;

    public GoodsCountListPop(Context context) {
        super(context);
    }
}

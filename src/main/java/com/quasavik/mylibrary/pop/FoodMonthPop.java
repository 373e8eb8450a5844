package com.quasavik.mylibrary.pop;

import android.content.Context;

import app.adapter.MultiTypeItemAdapter;
import razerdp.basepopup.BasePopupWindow;

/**
 * One day's eaten foods from the month view; the opener binds the list and the close button.
 */
public class FoodMonthPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;
    public MultiTypeItemAdapter adapter;

    public FoodMonthPop(Context context) {
        super(context);
    }
}

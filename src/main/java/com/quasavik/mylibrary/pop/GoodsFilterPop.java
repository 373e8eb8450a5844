/*
 * Declares a popup with seven public TextView fields; its constructor only hands the context to
 * BasePopupWindow and sets no layout.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import razerdp.basepopup.BasePopupWindow;

public class GoodsFilterPop extends BasePopupWindow {
    public static final int DEFAULT = 0;

    public TextView filterView1;
    public TextView filterView2;
    public TextView filterView3;
    public TextView filterView5;
    public TextView filterView4;
    public TextView filterView6;
    public TextView filterView7;

    public GoodsFilterPop(Context context) {
        super(context);

    }



}

/*
 * Popup wrapper holding a MultiItemAdapter4 in filter, which nothing here assigns. Its constructor
 * sets no content.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import app.adapter.MultiItemAdapter4;
import razerdp.basepopup.BasePopupWindow;

public class BillBookFilterPop extends BasePopupWindow {

    public MultiItemAdapter4 filter;

    public BillBookFilterPop(Context context) {
        super(context);
    }

}

/*
 * A basic popup window that only carries a label adapter and a host dispatcher, both assigned from
 * outside; it sets no content of its own.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import app.adapter.DisplayItemAdapter;
import com.quasavik.mylibrary.activity.CallbackDispatcher2;

import razerdp.basepopup.BasePopupWindow;

public class TodoLabelPop extends BasePopupWindow {
    public TodoLabelPop(Context context) {
        super(context);
    }

    public static final int DEFAULT_FLAG = 0;

    public DisplayItemAdapter labelAdapter;
    public CallbackDispatcher2 host;

}

package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

/**
 * Chooser of the bill remark separator type (0 to 4); the settings handler builds its views and
 * listener receives the chosen type.
 */
public class BillRemarkMatchSeparatorTypePop extends BasePopupWindow {
    public IndexSelectListener listener;

    public BillRemarkMatchSeparatorTypePop(Context context) {
        super(context);
    }
}

package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class SupplementScheduleTypePop extends BasePopupWindow {

    public SupplementScheduleTypePop(Context context) {
        super(context);
    }

}

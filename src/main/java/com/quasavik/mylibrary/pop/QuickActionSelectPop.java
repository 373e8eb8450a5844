package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.activity.DeviceQuickActionConsumer;

import razerdp.basepopup.BasePopupWindow;

/**
 * Lists the common quick actions; the picked one is stored at selectConsumer's device slot.
 */
public class QuickActionSelectPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;
    public DeviceQuickActionConsumer selectConsumer;

    public QuickActionSelectPop(Context context) {
        super(context);
    }
}

/*
 * Popup with public title and switch fields that the constructor leaves null; it only passes the
 * context to BasePopupWindow.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;

import razerdp.basepopup.BasePopupWindow;

public class ImportPop extends BasePopupWindow {

    public TextView titleView;
    public SwitchButton switchButton;

    public static final int DEFAULT_VALUE = 0;

    public ImportPop(Context context) {
        super(context);
    }
}

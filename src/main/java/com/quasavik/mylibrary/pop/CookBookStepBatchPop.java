package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.EditText;

import com.kyleduo.switchbutton.SwitchButton;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup with a text field and a switch; this class only constructs it.
 */
public class CookBookStepBatchPop extends BasePopupWindow {
    public static final int NONE;
    public EditText editText;
    public SwitchButton switchButton;

    static {
        NONE = 0;
    }

    public CookBookStepBatchPop(Context context) {
        super(context);
    }
}

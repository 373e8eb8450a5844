package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.BillTrackDailyBean;
import com.kyleduo.switchbutton.SwitchButton;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup window for a daily bill track entry. It declares input, delete, switch and state fields but
 * only runs the base constructor.
 */
public class BillTrackDailyInputPop extends BasePopupWindow {
    public static final int DEFAULT_TYPE;
    public EditText etPrice;
    public EditText etNote;
    public TextView tvDelete;
    public SwitchButton checkBox;
    public BillTrackDailyBean daily;
    public boolean allowEmpty;
    public boolean deletePending;

    static {
        DEFAULT_TYPE = 0;
    }

    public BillTrackDailyInputPop(Context context) {
        super(context);
    }
}

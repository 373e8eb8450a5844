package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.quasavik.mylibrary.bean.BillRecurringBean;

import razerdp.basepopup.BasePopupWindow;

/**
 * A recurring bill's detail with "record it now"; the recurring list's callback builds its views.
 * nextDate is the next due date (yyyy-MM-dd) stored when switchUpdate is on; listener refreshes
 * the list after a payment is recorded.
 */
public class BillRecurringPop extends BasePopupWindow {
    public BillRecurringBean bean;
    public String nextDate;
    public DataPickCallback listener;
    public SwitchButton switchUpdate;
    public TextView tvDate;

    public BillRecurringPop(Context context) {
        super(context);
    }
}

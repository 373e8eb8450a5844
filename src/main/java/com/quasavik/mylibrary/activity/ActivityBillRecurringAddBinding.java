/*
 * Holds the views of the recurring bill add layout, found by id once in the constructor; inflate
 * builds the layout and wraps it.
 */
package com.quasavik.mylibrary.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.quasavik.mylibrary.R;

/** View binding of activity_bill_recurring_add (BillRecurringAddActivity). */
public final class ActivityBillRecurringAddBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView ivClose;
    public final TextView tvActivityTitle;
    public final ImageView ivSave;
    public final EditText name;
    public final EditText interval;
    public final TextView nextDate;
    public final EditText remark;
    public final TextView hintText;
    public final FrameLayout flDelete;

    public ActivityBillRecurringAddBinding(View root) {
        // The layout's top view must be a LinearLayout, or this cast throws ClassCastException.
        this.root = (LinearLayout) root;
        ivClose = root.findViewById(R.id.iv_close);
        tvActivityTitle = root.findViewById(R.id.tv_activity_title);
        ivSave = root.findViewById(R.id.iv_save);
        // name, interval, remark and hintText are found under et_name, et_interval, et_remark and
        // tv_hint; the field names drop the prefixes.
        name = root.findViewById(R.id.et_name);
        interval = root.findViewById(R.id.et_interval);
        // nextDate is a TextView found under tv_date, unlike the EditText fields around it.
        nextDate = root.findViewById(R.id.tv_date);
        remark = root.findViewById(R.id.et_remark);
        hintText = root.findViewById(R.id.tv_hint);
        // Each lookup yields null if the layout has no view with that id.
        flDelete = root.findViewById(R.id.fl_delete);
    }

    public static ActivityBillRecurringAddBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller places the returned root itself.
        return new ActivityBillRecurringAddBinding(inflater.inflate(R.layout.activity_bill_recurring_add, null, false));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}

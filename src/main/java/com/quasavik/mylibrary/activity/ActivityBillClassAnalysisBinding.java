/*
 * Holds the views of the bill class analysis layout, found by id once in the constructor: four
 * range shortcuts, a range label, a group switch and two lists; inflate builds the layout and
 * wraps it.
 */
package com.quasavik.mylibrary.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.kyleduo.switchbutton.SwitchButton;
import com.quasavik.mylibrary.R;

/** View binding of activity_bill_class_analysis (BillClassAnalysisActivity). */
public final class ActivityBillClassAnalysisBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView ivClose;
    public final ImageView ivSave;
    public final TextView tvThisMonth;
    public final TextView tvLastMonth;
    public final TextView tvThreeMonth;
    public final TextView tvThisYear;
    public final TextView tvRange;
    public final SwitchButton groupSwitch;
    public final RecyclerView recyclerView;
    public final RecyclerView recyclerViewGroup;

    public ActivityBillClassAnalysisBinding(View root) {
        // The layout's top view must be a LinearLayout, or this cast throws ClassCastException.
        this.root = (LinearLayout) root;
        ivClose = root.findViewById(R.id.iv_close);
        ivSave = root.findViewById(R.id.iv_save);
        // The four shortcut fields are found under tv_date_now_month, tv_date_last_month,
        // tv_date_three_month and tv_date_year; their names differ from the ids.
        tvThisMonth = root.findViewById(R.id.tv_date_now_month);
        tvLastMonth = root.findViewById(R.id.tv_date_last_month);
        tvThreeMonth = root.findViewById(R.id.tv_date_three_month);
        tvThisYear = root.findViewById(R.id.tv_date_year);
        // tvRange is found under the plain tv_date id, apart from the four shortcuts.
        tvRange = root.findViewById(R.id.tv_date);
        // groupSwitch is found under switch_group and is a kyleduo SwitchButton.
        groupSwitch = root.findViewById(R.id.switch_group);
        recyclerView = root.findViewById(R.id.recycler_view);
        // Two separate lists, recycler_view and recycler_view_group.
        recyclerViewGroup = root.findViewById(R.id.recycler_view_group);
    }

    public static ActivityBillClassAnalysisBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller places the returned root itself.
        return new ActivityBillClassAnalysisBinding(inflater.inflate(R.layout.activity_bill_class_analysis, null, false));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}

/*
 * Holds the views of the remark match add layout, found by id once in the constructor; inflate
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quasavik.mylibrary.R;

/** View binding of activity_bill_remark_match_add (BillRemarkMatchAddActivity). */
public final class ActivityBillRemarkMatchAddBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView ivClose;
    public final ImageView ivSave;
    public final TextView tvName;
    public final RecyclerView recyclerClass;
    public final RecyclerView recyclerSubclass;
    public final EditText etRemark;
    public final FrameLayout flDelete;

    public ActivityBillRemarkMatchAddBinding(View root) {
        // The layout's top view must be a LinearLayout, or this cast throws ClassCastException.
        this.root = (LinearLayout) root;
        ivClose = root.findViewById(R.id.iv_close);
        ivSave = root.findViewById(R.id.iv_save);
        tvName = root.findViewById(R.id.tv_name);
        // The class and subclass lists are found under recycler_role and recycler_task, the same
        // ids the aerobic exercise binding uses, so each layout must declare both.
        recyclerClass = root.findViewById(R.id.recycler_role);
        recyclerSubclass = root.findViewById(R.id.recycler_task);
        etRemark = root.findViewById(R.id.et_remark);
        // Each lookup yields null if the layout has no view with that id.
        flDelete = root.findViewById(R.id.fl_delete);
    }

    public static ActivityBillRemarkMatchAddBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller places the returned root itself.
        return new ActivityBillRemarkMatchAddBinding(inflater.inflate(R.layout.activity_bill_remark_match_add, null, false));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}

/*
 * Holds the views of the bill book import layout, found by id once in the constructor; inflate
 * builds the layout and wraps it.
 */
package com.quasavik.mylibrary.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quasavik.mylibrary.R;

/** View binding of activity_bill_book_import (BillBookImportActivity). */
public final class ActivityBillBookImportBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView ivClose;
    public final TextView tvTitle;
    public final TextView tvSelectedCount;
    public final RecyclerView recyclerView;
    public final TextView tvSubmit;

    public ActivityBillBookImportBinding(View root) {
        // The layout's top view must be a LinearLayout, or this cast throws ClassCastException.
        this.root = (LinearLayout) root;
        ivClose = root.findViewById(R.id.iv_close);
        tvTitle = root.findViewById(R.id.tv_title);
        // tvSelectedCount is found under the id tv_count.
        tvSelectedCount = root.findViewById(R.id.tv_count);
        recyclerView = root.findViewById(R.id.recycler_view);
        tvSubmit = root.findViewById(R.id.tv_submit);
    }

    public static ActivityBillBookImportBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller places the returned root itself.
        return new ActivityBillBookImportBinding(inflater.inflate(R.layout.activity_bill_book_import, null, false));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}

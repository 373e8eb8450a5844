/*
 * A bottom sheet that shows one category's name, its total hours and a list of entries. The
 * constructor only stores the values. onCreate, which XPopup calls after inflating the layout
 * returned by getImplLayoutId, binds the values to views. It then passes the expanded flag to a
 * MultiItemAdapter2 and the items to that adapter.
 */
package com.quasavik.mylibrary.pop;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.MultiItemAdapter2;

public class CategorySchedulePop extends BottomPopupView {
    public final String categoryName;
    public final String totalHours;
    public final List items;
    public final boolean expanded;

    public CategorySchedulePop(FragmentActivity context, String categoryName, String totalHours, ArrayList items, boolean expanded) {
        super(context);
        this.categoryName = categoryName;
        this.totalHours = totalHours;
        this.items = items;
        this.expanded = expanded;
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.pop_category_schedule;
    }

    @Override
    public final void onCreate() {
        TextView nameTv = findViewById(R.id.tv_category_name);
        nameTv.setText(categoryName);
        TextView hoursTv = findViewById(R.id.tv_total_hours);
        hoursTv.setText(totalHours);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fields are read only here, so they must be set before the popup is created; expanded
        // goes straight into the adapter constructor.
        MultiItemAdapter2 adapter = new MultiItemAdapter2(2, expanded);
        recyclerView.setAdapter(adapter);
        adapter.setList(items);
    }
}

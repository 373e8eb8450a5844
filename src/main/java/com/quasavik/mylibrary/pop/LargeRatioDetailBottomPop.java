/*
 * Bottom sheet listing bill detail items under a title. The constructor stores the title and the
 * list. onCreate copies the adapter field into callbacks, shows the title with a tap handler, and
 * fills a vertical RecyclerView with a BillDetailAdapter whose item clicks go to
 * PopActionListener2.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BillDetailAdapter;
import app.habit.ui.ClickDispatcher;
import app.reflection.BillPageCallbacks;
import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

public class LargeRatioDetailBottomPop extends BottomPopupView {

    public final String title;
    public final List items;

    public BillPageCallbacks pageCallbacks;
    /** The page callbacks as BillItemClickListener sets them. */
    public BillPageCallbacks adapter;
    /** adapter under the name ClickDispatcher's title tap reads (taken in onCreate). */
    public BillPageCallbacks callbacks;

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_large_ratio_detail;
    }

    public LargeRatioDetailBottomPop(Context context, String title, ArrayList items) {
        super(context);
        this.title = title;
        this.items = items;
    }

    @Override
    public final void onCreate() {
        // Values written to adapter after this point are not seen through callbacks, so adapter
        // has to be set before the popup is shown.
        callbacks = adapter;
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvTitle.setOnClickListener(new ClickDispatcher(this, 26));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL,
                false));
        // This local adapter shadows the field of the same name; the field still holds the
        // callbacks object.
        BillDetailAdapter adapter = new BillDetailAdapter(items);
        adapter.setOnItemClickListener(new PopActionListener2(this, 26));
        recyclerView.setAdapter(adapter);
    }
}

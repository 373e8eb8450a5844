/*
 * Bottom sheet listing the saved outfit looks passed in at construction. onCreate sets a fixed
 * title and empty message, fills a vertical list from items, routes child-view clicks to a
 * PopActionListener4 with code 5, and shows either the list or the empty message.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.OutfitFormulaDetailActivity;
import com.quasavik.mylibrary.activity.OutfitFormulaDetailListener;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

public class OutfitLooksBottomPop extends BottomPopupView {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Holds the caller's list itself, not a copy.
     */
    public final List items;
    public final String sourceTitle;
    public final OutfitFormulaDetailListener listener;
    public RecyclerView recyclerView;
    public TextView titleView;
    public TextView emptyView;
    public MultiItemAdapter looksAdapter;

    public OutfitLooksBottomPop(OutfitFormulaDetailActivity context,
                                ArrayList items,
                                String sourceTitle,
                                OutfitFormulaDetailListener listener) {
        super(context);
        this.items = items;
        this.sourceTitle = sourceTitle;
        this.listener = listener;
    }

    @Override
    public final void onCreate() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        titleView = (TextView) findViewById(R.id.tv_title);
        emptyView = (TextView) findViewById(R.id.tv_empty);

        titleView.setText("已保存穿搭");
        emptyView.setText("还没有保存的穿搭");

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        looksAdapter = new MultiItemAdapter(17);
        recyclerView.setAdapter(looksAdapter);
        // A null items list is replaced by an empty one, so the adapter never receives null.
        looksAdapter.setList(items != null ? items : new ArrayList());
        looksAdapter.setOnItemChildClickListener(new PopActionListener4(this, 5));

        // Exactly one of the empty message and the list is visible; a null list counts as empty.
        boolean empty = items == null || items.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_outfit_looks_bottom;
    }
}

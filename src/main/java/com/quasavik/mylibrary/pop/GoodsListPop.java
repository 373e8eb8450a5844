/*
 * Builds a popup list of goods and wires all of its controls inside the constructor. A single
 * GoodsListCallbackHandler is both the adapter's row click listener and the callback handed to
 * getAllGoods, so loading and tapping share one instance. The close and add icons each get their
 * own GoodsListClickConsumer, told apart by kind 0 and kind 1.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

import app.adapter.ItemTypeAdapter;
import app.disposal.HabitUtils;
import razerdp.basepopup.BasePopupWindow;

/**
 * Lists every goods; a tapped one goes to listener and closes the pop. The add button, when shown,
 * opens the goods editor.
 */
public class GoodsListPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;
    public final GoodsSelectCallback listener;
    public final ItemTypeAdapter adapter;

    public GoodsListPop(Context context, GoodsSelectCallback listener, boolean showAdd) {
        super(context);
        this.listener = listener;
        setContentView(R.layout.pop_goods_list);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ItemTypeAdapter(6);
        GoodsListCallbackHandler handler = new GoodsListCallbackHandler(this);
        adapter.setOnItemClickListener(handler);
        recyclerView.setAdapter(adapter);
        // The add icon is still subscribed below when hidden; GONE only keeps it from being tapped
        // and from taking space.
        findViewById(R.id.iv_add).setVisibility(showAdd ? View.VISIBLE : View.GONE);
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // throttleFirst passes the first click and drops further clicks for the next 300 ms, so a
        // double tap runs the consumer once.
        HabitUtils.clicks(findViewById(R.id.iv_close)).throttleFirst(300L, unit).subscribe(new GoodsListClickConsumer(this, 0));
        HabitUtils.clicks(findViewById(R.id.iv_add)).throttleFirst(300L, unit).subscribe(new GoodsListClickConsumer(this, 1));
        // The goods query runs last, after the adapter is attached and its click listener set, and
        // it gets the same handler.
        org.slf4j.helpers.g_2.getAllGoods(context, handler);
    }
}

/*
 * Lets the user reorder one class-subclass group of goods by dragging, then stores the new order.
 * onCreate loads the group through g_2.getGoodsByClass, with ListenerAdapter kind 1, into a
 * draggable MultiTypeAdapter3. On save, onClick numbers the goods by adapter position and starts a
 * chain of GoodsSortCallback steps. saveSortFrom inserts one goods per step and calls the final
 * callback with null once the index runs past the end.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.data.ResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.adapter.MultiTypeAdapter3;
import app.disposal.HabitUtils;

/**
 * Orders the goods of one class and subclass ("class" and "subclass" extras) by dragging; saving
 * deletes them and saves them again in the new order (GoodsSortCallback), so the stores list them so.
 */
public class GoodsSortActivity extends AppCompatActivity implements View.OnClickListener {
    public MultiTypeAdapter3 adapter;
    public List goodsList = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View root = getLayoutInflater().inflate(R.layout.activity_goods_sort, null, false);
        setContentView(root);
        String myClass = getIntent().getStringExtra("class");
        String subclass = getIntent().getStringExtra("subclass");
        ((TextView) root.findViewById(R.id.tv_title)).setText(myClass + "-" + subclass);

        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter3(1, true);
        // Dragging only reorders adapter.getData(); nothing is stored until save.
        adapter.getDraggableModule().setDragEnabled(true);
        recyclerView.setAdapter(adapter);
        org.slf4j.helpers.g_2.getGoodsByClass(getApplicationContext(), myClass, subclass, new ListenerAdapter(this, 1));

        HabitUtils.clicks(root.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ActivityActionCallback(this, 23));
        // Save is handled by onClick, without the 300 ms throttle the close button has.
        root.findViewById(R.id.iv_save).setOnClickListener(this);
    }

    /** Save: the goods are deleted one by one, then saved again in the adapter's order. */
    @Override
    public final void onClick(View view) {
        // A new list, so drags made during the save do not change the order being written.
        ArrayList ordered = new ArrayList<>(adapter.getData());
        // Nothing to save, so the screen just closes.
        if (ordered.isEmpty()) {
            finish();
            return;
        }
        // position follows the new order: the goods dragged to the top gets 0.
        for (int i = 0; i < ordered.size(); i++) {
            ((GoodsBean) ordered.get(i)).setPosition(i);
        }
        // The chain starts by deleting the first goods; GoodsSortCallback kind 0 carries the list,
        // index 0 and a MultiActionCallback2 kind 28 as the final callback.
        org.slf4j.helpers.g_2.deleteGoods(getApplicationContext(), (GoodsBean) ordered.get(0),
                new GoodsSortCallback(this, ordered, 0, new MultiActionCallback2(this, ordered, 28), 0));
    }

    public static void saveSortOrder(GoodsSortActivity activity, List goods, int index, ResultListener callback) {
        saveSortFrom(activity, goods, index, callback);
    }

    /** Saves goods[index], then the rest one at a time; after the last one the callback gets null. */
    public static void saveSortFrom(GoodsSortActivity activity, List goods, int index, ResultListener callback) {
        // Ends the chain: with three goods, indices 0, 1 and 2 are inserted, and index 3 calls
        // callback.onSuccess(null).
        if (index >= goods.size()) {
            callback.onSuccess(null);
            return;
        }
        // The callback gets the list, the index and the final callback, everything a following
        // saveSortFrom call takes.
        org.slf4j.helpers.g_2.insertGoods(activity.getApplicationContext(), (GoodsBean) goods.get(index),
                new GoodsSortCallback(activity, goods, index, callback, 1));
    }
}

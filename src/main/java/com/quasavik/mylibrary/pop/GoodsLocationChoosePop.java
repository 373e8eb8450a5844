/*
 * Popup that lists the given items in a vertical RecyclerView backed by MultiItemAdapter3, which
 * receives both this popup and the callback. Item clicks go to a MultiCallback holding the popup
 * and the adapter, with code 29. The items are handed to the adapter once, in the constructor, and
 * the callback is also kept in a public final field.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import app.adapter.MultiItemAdapter3;
import travel.plan.MultiCallback;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

public class GoodsLocationChoosePop extends BasePopupWindow {

    public final GoodsLocationChooseListener callback;

    public GoodsLocationChoosePop(Context context, ArrayList items, GoodsLocationChooseListener callback) {
        super(context);
        setContentView(R.layout.pop_goods_location_choose);

        this.callback = callback;
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        com.chad.library.adapter.base.BaseQuickAdapter adapter = new MultiItemAdapter3(this, callback);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.setOnItemClickListener(new MultiCallback(this, adapter, 29));
        recyclerView.setAdapter(adapter);
        adapter.setList(items);

    }

}

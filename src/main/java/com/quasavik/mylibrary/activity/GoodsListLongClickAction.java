/*
 * Opens GoodsAddActivity for the long-pressed goods row, taking the bean from the adapter's data
 * at that position. Every long press takes this path whatever the kind.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.quasavik.mylibrary.bean.GoodsBean;

/**
 * Long press on a goods row of GoodsListActivity (kind 0): the goods opens for editing.
 */
public final class GoodsListLongClickAction implements OnItemLongClickListener {
    public final GoodsListActivity activity;
    public final int kind;

    public GoodsListLongClickAction(GoodsListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        GoodsAddActivity.start(activity, (GoodsBean) adapter.getData().get(position), false);
        // Returning true consumes the long press, so a normal item click does not follow when the
        // finger lifts.
        return true;
    }
}

package com.quasavik.mylibrary.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.bean.SelectItemBean;

/**
 * A tap on a class of GoodsListActivity's class list (kind 22): that class becomes the selected one
 * and its goods are shown.
 */
public final class ListSelectAction implements OnItemClickListener {
    public final GoodsListActivity activity;
    public final int kind;

    public ListSelectAction(GoodsListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            SelectItemBean item = (SelectItemBean) adapter.getData().get(i);
            if (item.selected != (i == position)) {
                item.selected = i == position;
                adapter.notifyItemChanged(i);
            }
        }
        activity.selectedClass = ((SelectItemBean) adapter.getData().get(position)).name;
        activity.refreshForSelectedClass();
    }
}

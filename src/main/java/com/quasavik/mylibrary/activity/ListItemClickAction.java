package com.quasavik.mylibrary.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.SelectItemBean;

/**
 * A tap on a subclass chip of GoodsListActivity (kind 24): the chip is checked and the goods list
 * scrolls to the first goods of that subclass.
 */
public final class ListItemClickAction implements OnItemClickListener {
    public final GoodsListActivity activity;
    public final int kind;

    public ListItemClickAction(GoodsListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            ((SelectItemBean) adapter.getData().get(i)).selected = i == position;
        }
        adapter.notifyDataSetChanged();
        String subclass = ((SelectItemBean) adapter.getData().get(position)).name;
        LinearLayoutManager layoutManager = (LinearLayoutManager) ((RecyclerView) activity.binding.h).getLayoutManager();
        for (int i = 0; i < activity.goodsAdapter.getData().size(); i++) {
            if (((GoodsBean) ((java.util.List) activity.goodsAdapter.getData()).get(i)).getSubclass().equals(subclass)) {
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}

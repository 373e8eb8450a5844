package com.quasavik.mylibrary.activity;

import app.goods.GoodsStatusFragment;

import com.quasavik.mylibrary.bean.GoodsStatusBean;
import com.quasavik.mylibrary.pop.GoodsStatusListener;

/**
 * Listener of GoodsStatusAddPop when a status row is edited (GoodsStatusClickHandler, kind 27):
 * target is the GoodsStatusFragment, position the edited row. The saved name and count replace the
 * row's, which keeps its id, goods and status, so a later delete still finds it.
 */
public final class IndexedCallback implements GoodsStatusListener {
    public final Object target;
    public final int position;
    public final int kind;

    public IndexedCallback(Object target, int position, int kind) {
        this.target = target;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void onStatusChanged(GoodsStatusBean bean) {
        GoodsStatusFragment fragment = (GoodsStatusFragment) target;
        GoodsStatusBean row = (GoodsStatusBean) fragment.statusAdapter.getData().get(position);
        row.setStatusName(bean.getStatusName());
        row.setName(bean.getName());
        row.setCount(bean.getCount());
        fragment.statusAdapter.setData(position, row);
    }

    @Override
    public final void onClear() {}
}

package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.bean.GoodsBean;

public interface GoodsActionListener {

    void onEditClicked();

    void onDeleteClicked();

    void onAddClicked();

    /**
     * Receives the goods before and after a change.
     */
    void onGoodsChanged(GoodsBean oldGoods, GoodsBean newGoods);
}

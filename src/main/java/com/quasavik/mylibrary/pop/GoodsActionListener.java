/*
 * Callbacks for goods edit, delete, add and change actions. The default methods forward alternate
 * names onto these four; for example, postponeExpiration calls onDeleteClicked.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.bean.GoodsBean;

public interface GoodsActionListener {

    void onEditClicked();

    void onDeleteClicked();

    void onAddClicked();

    void onGoodsChanged(GoodsBean oldGoods, GoodsBean newGoods);

    /** The names GoodsDetailPop's handlers call them by. */
    default void onGoodsChanged() {
        onEditClicked();
    }

    default void postponeExpiration() {
        onDeleteClicked();
    }

    default void postponeReminder() {
        onAddClicked();
    }

    default void onAccessoryClick(GoodsBean goods, GoodsBean accessory) {
        onGoodsChanged(goods, accessory);
    }
}

/*
 * Callback that receives the selected GoodsBean; onGoodsClick only forwards to onGoodsSelected.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.bean.GoodsBean;

public interface GoodsSelectCallback {
    void onGoodsSelected(GoodsBean goods);

    /** GoodsListClickConsumer's name for onGoodsSelected. */
    default void onGoodsClick(GoodsBean goods) {
        onGoodsSelected(goods);
    }
}

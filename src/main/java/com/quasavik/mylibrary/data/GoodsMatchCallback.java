/*
 * Searches a loaded goods list for the first entry whose id (mode 0) or code (any other mode)
 * equals key, and hands that entry, or null, to the wrapped ResultListener. Errors pass through
 * unchanged.
 */
package com.quasavik.mylibrary.data;

import com.quasavik.mylibrary.bean.GoodsBean;

import java.util.List;

import goods.data.ResultCallback;

/** 在物品列表中按 ID 或条码查找匹配项的回调 */
public final class GoodsMatchCallback implements ResultCallback {
    public final String key;
    public final ResultListener callback;
    public final int mode;

    /** mode 0=按ID匹配，其他=按code匹配 */
    public GoodsMatchCallback(String key, ResultListener callback, int mode) {
        this.key = key;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a List of GoodsBean; anything else throws ClassCastException here.
        matchGoods((List<GoodsBean>) result);
    }

    @Override
    public void onError3(String error) {
        callback.onError3(error);
    }

    public void matchGoods(List<GoodsBean> goods) {
        if (mode == 0) {
            matchById(goods);
        } else {
            matchByCode(goods);
        }
    }

    private void matchById(List<GoodsBean> goods) {
        for (GoodsBean g : goods) {
            if (g.getId().equals(key)) {
                callback.onSuccess(g);
                return;
            }
        }
        // Finding no match still counts as success and passes null, so listeners must handle a
        // null result.
        callback.onSuccess(null);
    }

    private void matchByCode(List<GoodsBean> goods) {
        for (GoodsBean g : goods) {
            if (g.getCode() != null && g.getCode().equals(key)) {
                callback.onSuccess(g);
                return;
            }
        }
        callback.onSuccess(null);
    }
}

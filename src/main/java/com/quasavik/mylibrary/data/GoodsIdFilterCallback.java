package com.quasavik.mylibrary.data;

import com.quasavik.mylibrary.bean.GoodsCountBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the cloud goods counts whose goods id is one of parentIds (GoodsCountRepository
 * .queryByParentIds), in the order they came, and hands them to the callback.
 */
public final class GoodsIdFilterCallback implements goods.count.ResultCallback {
    public final List<String> parentIds;
    public final DataCallback callback;
    public final int kind;

    public GoodsIdFilterCallback(List<String> parentIds, DataCallback callback, int kind) {
        this.parentIds = parentIds;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object data) {
        ArrayList<GoodsCountBean> matched = new ArrayList<>();
        if (data != null) {
            for (GoodsCountBean bean : (List<GoodsCountBean>) data) {
                if (bean.getParentId() != null && parentIds.contains(bean.getParentId())) {
                    matched.add(bean);
                }
            }
        }
        callback.onSuccess(matched);
    }

    @Override
    public void onError3(String message) {
        callback.onError3(message);
    }
}

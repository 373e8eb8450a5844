/*
 * Holds a goods-detail popup and a target count and serves as the data callback for a request. A
 * failure shows the message as a long toast on the popup's context. A success passes the count and
 * a TaskRunnable that wraps this callback to GoodsDetailPop.updateCount.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.DataCallback;
import com.quasavik.mylibrary.pop.GoodsDetailPop;

import app.family.TaskRunnable;

public final class GoodsCountCallback implements DataCallback {
    /**
     * Held as Object but cast to GoodsDetailPop in both callbacks, so anything else here throws
     * ClassCastException.
     */
    public final Object pop;
    public final double count;

    public GoodsCountCallback(Object obj, double d) {
        this.pop = obj;
        this.count = d;
    }

    @Override
    public final void onError3(String message) {
        AppDataUtils.showLongToast(((GoodsDetailPop) this.pop).getContext(), message);
    }

    @Override
    public final void onSuccess(Object obj) {
        GoodsDetailPop goodsDetailPop = (GoodsDetailPop) this.pop;
        double count = this.count;
        TaskRunnable runnable = new TaskRunnable(this, 26);
        GoodsDetailPop.updateCount(goodsDetailPop, count, runnable);
    }
}

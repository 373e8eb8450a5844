/*
 * Data callback for a GoodsDetailPop that shows a long toast on error. On success it submits the
 * amount total minus discount, passing along a ProgressUpdate built from this callback and the
 * stored count.
 */
package com.quasavik.mylibrary.pop;

import app.dispatch.ProgressUpdate;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.DataCallback;

public final class GoodsCountCallback implements DataCallback {
    public final int count;
    public final double discount;
    public final GoodsDetailPop pop;
    public final double total;

    public GoodsCountCallback(GoodsDetailPop goodsDetailPop, double d, double d2, int i) {
        this.pop = goodsDetailPop;
        this.total = d;
        this.discount = d2;
        this.count = i;
    }

    @Override
    public void onError3(String message) {
        AppDataUtils.showLongToast(this.pop.getContext(), message);
    }

    @Override
    public void onSuccess(Object obj) {
        // For example, a total of 100.0 and a discount of 15.5 submit 84.5; the success payload
        // itself is ignored.
        double d = this.total - this.discount;
        GoodsDetailPop.submitAmount(this.pop, d, new ProgressUpdate(this, this.count, 26));
    }
}

/*
 * Walks a goods list one item at a time through asynchronous calls. Each instance remembers the
 * position just processed, and on success it starts the next position with a fresh instance that
 * shares the same list and final listener. Mode 0 passes each next item to deleteGoods and reports
 * success with null once the list is exhausted; other modes hand the next index to
 * GoodsSortActivity.saveSortFrom. An error at any step is forwarded to the final listener, which
 * stops the chain.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.GoodsBean;

import java.util.List;

public final class GoodsSortCallback implements com.quasavik.mylibrary.data.ResultListener {
    public final int mode;
    public final GoodsSortActivity activity;
    public final List goods;
    /**
     * Index of the item whose operation has just finished; the next step uses position + 1.
     */
    public final int position;
    /**
     * The listener for the whole chain; it gets either the first error or the final success.
     */
    public final com.quasavik.mylibrary.data.ResultListener callback;

    @Override
    public final void onError3(String message) {
        switch (this.mode) {
            case 0:
                callback.onError3(message);
                return;
            default:
                callback.onError3(message);
                return;
        }
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.mode) {
            case 0:
                int nextIndex = position + 1;
                // With 3 goods and position 2, nextIndex is 3, so the chain ends and reports
                // success.
                if (nextIndex >= goods.size()) {
                    callback.onSuccess(null);
                    return;
                } else {
                    org.slf4j.helpers.g_2.deleteGoods(activity.getApplicationContext(), (GoodsBean) goods.get(nextIndex),
                            new GoodsSortCallback(activity, goods, nextIndex, callback, 0));
                    return;
                }
            default:
                int nextIndex1 = position + 1;
                // Continuing, including the bounds check for the next index, is left entirely to
                // saveSortFrom.
                GoodsSortActivity.saveSortFrom(activity, goods, nextIndex1, callback);
                return;
        }
    }

    public GoodsSortCallback(GoodsSortActivity activity, List goods, int position, com.quasavik.mylibrary.data.ResultListener callback, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.goods = goods;
        this.position = position;
        this.callback = callback;
    }
}

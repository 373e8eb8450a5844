/*
 * Completion callback for one of several pending goods requests that share a counter. Whichever
 * callback brings the counter to zero, by success or by error, calls saveGoods with the captured
 * goods, database, helper, code and price.
 */
package com.quasavik.mylibrary.activity;

import android.database.sqlite.SQLiteDatabase;

import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.DataCallback;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

public final class GoodsAddCallback3 implements DataCallback {
    public final GoodsAddActivity activity;
    /**
     * A one-element array shared by the sibling callbacks, so that all of them decrement one
     * count. Starting at 2, the first completion leaves 1 and the second reaches 0 and saves.
     */
    public final int[] pendingCount;
    public final GoodsBean goods;
    public final SQLiteDatabase database;
    public final AppDatabaseHelper helper;
    public final String goodsCode;
    public final double price;

    public GoodsAddCallback3(GoodsAddActivity activity, int[] pendingCount, GoodsBean goods, SQLiteDatabase database, AppDatabaseHelper helper, String goodsCode, double price) {
        this.activity = activity;
        this.pendingCount = pendingCount;
        this.goods = goods;
        this.database = database;
        this.helper = helper;
        this.goodsCode = goodsCode;
        this.price = price;
    }

    @Override
    public final void onError3(String errorMessage) {
        // An error shows its message but still counts as done, so a failed request does not block
        // the save.
        AppDataUtils.showLongToast(activity.getApplicationContext(), errorMessage);
        if (--pendingCount[0] == 0) {
            activity.saveGoods(goods, database, helper, goodsCode, price);
        }
    }

    @Override
    public final void onSuccess(Object o) {
        GoodsCountBean goodsCountBean = (GoodsCountBean) o;
        if (--pendingCount[0] == 0) {
            activity.saveGoods(goods, database, helper, goodsCode, price);
        }
    }
}

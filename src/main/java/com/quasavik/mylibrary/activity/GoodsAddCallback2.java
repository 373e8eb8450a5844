package com.quasavik.mylibrary.activity;

import android.database.sqlite.SQLiteDatabase;

import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.DataCallback;
import com.quasavik.mylibrary.data.GoodsCountRepository;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Receives the goods' count rows when its shelf life changed: each row's expiration date is derived
 * again from its creation date, then the goods are saved once every row is written.
 */
public final class GoodsAddCallback2 implements DataCallback {
    public final GoodsAddActivity activity;
    public final int expiration;
    public final GoodsBean goods;
    public final SQLiteDatabase database;
    public final AppDatabaseHelper helper;
    public final String name;
    public final double price;

    public GoodsAddCallback2(GoodsAddActivity activity, int expiration, GoodsBean goods, SQLiteDatabase database,
                             AppDatabaseHelper helper, String name, double price) {
        this.activity = activity;
        this.expiration = expiration;
        this.goods = goods;
        this.database = database;
        this.helper = helper;
        this.name = name;
        this.price = price;
    }

    @Override
    public final void onSuccess(Object data) {
        List<GoodsCountBean> counts = (List<GoodsCountBean>) data;
        if (counts == null || counts.isEmpty()) {
            activity.saveGoods(goods, database, helper, name, price);
            return;
        }
        int[] pendingCount = {counts.size()};
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        for (GoodsCountBean count : counts) {
            // Without a shelf life, or with an unparsable creation date, the row keeps its date.
            if (expiration > 0 && !count.getCreateTime().isEmpty()) {
                try {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(format.parse(count.getCreateTime()));
                    calendar.add(Calendar.DAY_OF_YEAR, expiration);
                    count.setExpirationTime(format.format(calendar.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            GoodsCountRepository.updateGoodsCount(activity.getApplicationContext(), count,
                    new GoodsAddCallback3(activity, pendingCount, goods, database, helper, name, price));
        }
    }

    @Override
    public final void onError3(String message) {
        // The rows could not be read; the goods are still saved.
        AppDataUtils.showLongToast(activity.getApplicationContext(), message);
        activity.saveGoods(goods, database, helper, name, price);
    }
}

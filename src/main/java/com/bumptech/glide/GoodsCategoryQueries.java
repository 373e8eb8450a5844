package com.bumptech.glide;

import android.content.Context;

import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;

import app.localdata.LocalDataUtils;

/**
 * The goods category queries that GoodsListActivity calls under these short names: z gives every
 * row of goods_category, y the rows of one class.
 */
public final class GoodsCategoryQueries {

    public static ArrayList<GoodsCategoryBean> z(Context context) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        ArrayList<GoodsCategoryBean> list = LocalDataUtils.queryGoodsCategories(helper.getReadableDatabase());
        helper.close();
        return list;
    }

    public static ArrayList<GoodsCategoryBean> y(Context context, String myClass) {
        ArrayList<GoodsCategoryBean> list = new ArrayList<>();
        for (GoodsCategoryBean bean : z(context)) {
            if (myClass != null && myClass.equals(bean.getMyClass())) list.add(bean);
        }
        return list;
    }
}

package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.bean.SelectItemBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.localdata.LocalDataUtils;

/**
 * The drag of GoodsListActivity's class list (kind 24): when a class is dropped, the goods groups
 * follow the new class order and the categories are saved in that order.
 */
public final class ListModuleAction implements OnItemDragListener {
    public final GoodsListActivity activity;
    public final int kind;

    public ListModuleAction(GoodsListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        List<String> order = new ArrayList<>();
        for (Object item : activity.categoryAdapter.getData()) order.add(((SelectItemBean) item).name);
        LinkedHashMap<String, List<GoodsBean>> reordered = new LinkedHashMap<>();
        for (String name : order) {
            if (activity.goodsByCategory.containsKey(name)) reordered.put(name, activity.goodsByCategory.get(name));
        }
        activity.goodsByCategory = reordered;
        Context context = activity.getApplicationContext();
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList<GoodsCategoryBean> categories = LocalDataUtils.queryGoodsCategories(db);
        helper.close();
        ArrayList<GoodsCategoryBean> sorted = new ArrayList<>();
        for (String name : order) {
            for (GoodsCategoryBean category : categories) if (category.getMyClass().equals(name)) sorted.add(category);
        }
        for (GoodsCategoryBean category : categories) if (!sorted.contains(category)) sorted.add(category);
        LocalDataUtils.applyGoodsCategories(context, sorted, new GoodsListAction(activity, 8));
    }
}

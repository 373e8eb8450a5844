/*
 * Adds and opens child entries of a goods location shown in a GoodsLocationDetailPop. validate
 * checks a typed name. When the name passes, it appends a new child to the popup's adapter and
 * saves every non-empty child name, joined by spaces, into the child_names column of that
 * location's goods_location row. onItemClick closes the popup and opens GoodsLocationDataActivity
 * for the location and the tapped child's name.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;

import com.quasavik.mylibrary.activity.GoodsLocationDataActivity;
import com.quasavik.mylibrary.bean.GoodsLocationBean;
import com.quasavik.mylibrary.bean.GoodsLocationChildBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public final class GoodsLocationChildActions implements StringValidator, com.chad.library.adapter.base.listener.OnItemClickListener {
    public final GoodsLocationDetailPop pop;

    public GoodsLocationChildActions(GoodsLocationDetailPop goodsLocationDetailPop) {
        this.pop = goodsLocationDetailPop;
    }

    @Override
    public final boolean validate(String string) {
        // The name is trimmed first, so leading and trailing spaces are dropped. Any inner space
        // still rejects the name, since the stored list uses a single space as its separator.
        String string2 = string.trim();
        if (string2.contains(" ")) {
            AppDataUtils.showLongToast(this.pop.getContext(), "名称不能包含空格");
            return false;
        }
        // The duplicate check compares the trimmed name with each existing child using equals, so
        // it is case-sensitive. A false return means nothing was added or saved.
        for (GoodsLocationChildBean goodsLocationChildBean : (List<GoodsLocationChildBean>) (List) this.pop.childAdapter.getData()) {
            if (string2.equals(goodsLocationChildBean.getName())) {
                AppDataUtils.showLongToast(this.pop.getContext(), "该名称已存在");
                return false;
            }
        }
        GoodsLocationChildBean goodsLocationChildBean = new GoodsLocationChildBean(string2);
        this.pop.childAdapter.addData(goodsLocationChildBean);
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(this.pop.getContext());
        SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        ArrayList<String> arrayList = new ArrayList<String>();
        // The whole list is read again after the add so the new name is included, and empty names
        // are skipped. For example, children "A", "" and "B" are stored as "A B".
        for (GoodsLocationChildBean goodsLocationChildBean2 : (List<GoodsLocationChildBean>) (List) this.pop.childAdapter.getData()) {
            if (TextUtils.isEmpty(goodsLocationChildBean2.getName())) continue;
            arrayList.add(goodsLocationChildBean2.getName());
        }
        String string3 = String.join((CharSequence) " ", arrayList);
        this.pop.locationBean.setChildNames(string3);
        contentValues.put("child_names", string3);
        // Only the row whose id matches the location bean changes. The bean's childNames was set
        // just above, so memory and database hold the same string.
        writableDatabase.update("goods_location", contentValues, "id = ?", new String[]{this.pop.locationBean.getId()});
        appDatabaseHelper.close();
        return true;
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        this.pop.dismiss(true);
        Activity activity = this.pop.getContext();
        GoodsLocationBean locationBean = this.pop.locationBean;
        // A child whose name is null or empty sends an empty string as the "name" extra.
        String string = TextUtils.isEmpty(((GoodsLocationChildBean) this.pop.childAdapter.getData().get(position)).getName()) ? "" : ((GoodsLocationChildBean) this.pop.childAdapter.getData().get(position)).getName();
        int defaultValue = GoodsLocationDataActivity.DEFAULT_VALUE;
        Intent intent = new Intent(activity, GoodsLocationDataActivity.class);
        intent.putExtra("bean", locationBean);
        intent.putExtra("name", string);
        activity.startActivity(intent);
    }
}

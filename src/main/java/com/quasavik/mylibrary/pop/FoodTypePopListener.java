/*
 * Backs the food type popup in two ways. As a validator, it rejects a category name already in
 * pendingList; otherwise it inserts the name into food_class and appends an unselected entry to
 * the type adapter. As an item click listener, it writes the tapped type onto the food row whose
 * id is selectedId. Either path can then post a flag-state event on the default EventBus.
 */
package com.quasavik.mylibrary.pop;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.dispatch.UiHelper;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class FoodTypePopListener implements StringValidator, OnItemClickListener {
    public final FoodTypePop pop;

    public FoodTypePopListener(FoodTypePop foodTypePop) {
        this.pop = foodTypePop;
    }

    @Override
    public final boolean validate(String str) {
        FoodTypePop foodTypePop = this.pop;
        // Returning false keeps a duplicate from being added; the check is made against
        // pendingList, not against the database.
        if (foodTypePop.pendingList.contains(str)) {
            AppDataUtils.showLongToast(foodTypePop.getContext(), "该类别已经存在");
            return false;
        } else {
            AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(foodTypePop.getContext());
            // The new category row is stored with an empty type.
            appDatabaseHelper.getWritableDatabase().insert("food_class", null, CommonHelper.newContentValues("class", str, "type", ""));
            appDatabaseHelper.close();
            foodTypePop.typeAdapter.addData(new SelectionState(str, false));
            UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
        }
        return true;
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
        FoodTypePop foodTypePop = this.pop;
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(foodTypePop.getContext());
        SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", ((SelectionState) foodTypePop.typeAdapter.getData().get(position)).title);
        writableDatabase.update("food", contentValues, "id = ?", new String[]{foodTypePop.selectedId});
        appDatabaseHelper.close();
        // The update runs before this check, so the tapped type is saved even when typeList is
        // empty; only moving to the next item and posting the event depend on the check.
        if (!foodTypePop.typeList.isEmpty()) {
            foodTypePop.showNext();
            UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
        } else {
            AppDataUtils.showLongToast(foodTypePop.getContext(), "已无数据");
        }
    }
}

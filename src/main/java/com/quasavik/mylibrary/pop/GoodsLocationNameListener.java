/*
 * Renames or removes one child entry of a goods location shown in GoodsLocationDetailPop; the
 * entry is picked by its index in the pop's child adapter. Each change updates the adapter, then
 * rebuilds the location's space-joined child_names and writes it to the goods_location row. It
 * then rewrites the goods_location_binding rows that pointed at the old child name. validate()
 * performs the rename and returns whether the new name was accepted. execute() deletes the entry
 * and then reloads the pop's bindings.
 */
package com.quasavik.mylibrary.pop;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quasavik.mylibrary.bean.GoodsLocationChildBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public final class GoodsLocationNameListener implements StringValidator, Resettable {
    public final GoodsLocationDetailPop pop;
    public final int index;

    public GoodsLocationNameListener(GoodsLocationDetailPop pop, int index) {
        this.pop = pop;
        this.index = index;
    }

    @Override
    public final boolean validate(String str) {
        // Leading and trailing spaces are dropped first, so only inner spaces are rejected below.
        String trim = str.trim();
        GoodsLocationDetailPop pop = this.pop;
        String name = ((GoodsLocationChildBean) pop.childAdapter.getData().get(this.index)).getName();
        // A name with an inner space is refused with a toast. Child names are later joined with
        // single spaces when stored.
        if (trim.contains(" ")) {
            com.quasavik.mylibrary.data.AppDataUtils.showLongToast(pop.getContext(), "名称不能包含空格");
            return false;
        }
        // An unchanged name returns true without touching the adapter or the database.
        if (!name.equals(trim)) {
            // Any child that already has the trimmed name blocks the rename. The entry being
            // edited cannot match here, because its current name differs from trim.
            for (GoodsLocationChildBean goodsLocationChildBean : (List<GoodsLocationChildBean>) (List) pop.childAdapter.getData()) {
                if (trim.equals(goodsLocationChildBean.getName())) {
                    com.quasavik.mylibrary.data.AppDataUtils.showLongToast(pop.getContext(), "该名称已存在");
                    return false;
                }
            }
            ((GoodsLocationChildBean) pop.childAdapter.getData().get(this.index)).setName(trim);
            pop.childAdapter.notifyItemChanged(this.index);
            AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(pop.getContext());
            SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            ArrayList arrayList = new ArrayList();
            for (GoodsLocationChildBean goodsLocationChildBean : (List<GoodsLocationChildBean>) (List) pop.childAdapter.getData()) {
                // Empty names are left out of the join, so "a", "" and "b" become "a b".
                if (!TextUtils.isEmpty(goodsLocationChildBean.getName())) {
                    arrayList.add(goodsLocationChildBean.getName());
                }
            }
            String join = String.join(" ", arrayList);
            pop.location.setChildNames(join);
            contentValues.put("child_names", join);
            writableDatabase.update("goods_location", contentValues, "id = ?", new String[]{pop.location.getId()});
            ContentValues childValues = new ContentValues();
            childValues.put("goods_location_child_name", trim);
            // Bindings are matched on the old name plus this location's id, so same-named children
            // of other locations are left unchanged.
            writableDatabase.update("goods_location_binding", childValues, "goods_location_child_name = ? AND goods_location_id = ?", new String[]{name, pop.location.getId()});
            appDatabaseHelper.close();
        }
        return true;
    }

    @Override // com.quasavik.mylibrary.pop.Resettable
    public final void execute() {
        GoodsLocationDetailPop pop = this.pop;
        // The name is read before removeAt(), because after removal this index refers to another
        // entry or lies past the end.
        String name = ((GoodsLocationChildBean) pop.childAdapter.getData().get(this.index)).getName();
        pop.childAdapter.removeAt(this.index);
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(pop.getContext());
        SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        ArrayList arrayList = new ArrayList();
        for (GoodsLocationChildBean goodsLocationChildBean : (List<GoodsLocationChildBean>) (List) pop.childAdapter.getData()) {
            if (!TextUtils.isEmpty(goodsLocationChildBean.getName())) {
                arrayList.add(goodsLocationChildBean.getName());
            }
        }
        String join = String.join(" ", arrayList);
        pop.location.setChildNames(join);
        contentValues.put("child_names", join);
        writableDatabase.update("goods_location", contentValues, "id = ?", new String[]{pop.location.getId()});
        ContentValues childValues = new ContentValues();
        // Bindings to the removed child are kept, but their child name is set to an empty string.
        childValues.put("goods_location_child_name", "");
        writableDatabase.update("goods_location_binding", childValues, "goods_location_child_name = ? AND goods_location_id = ?", new String[]{name, pop.location.getId()});
        appDatabaseHelper.close();
        // The bindings are reloaded last, after the database has been updated and closed.
        pop.loadLocationBindings();
    }
}

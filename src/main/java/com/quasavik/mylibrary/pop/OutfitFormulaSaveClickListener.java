/*
 * Handles the two buttons of the outfit clothing selection popup: index 0 closes it, and any other
 * index collects the chosen clothing for the popup's listener. Selected items are first gathered
 * from the item adapter. If their count differs from the popup's selectedIds set, the list is
 * rebuilt from the outfit_items table using those ids. An empty result shows a toast and keeps the
 * popup open; otherwise onItemsLoaded receives the list before dismiss.
 */
package com.quasavik.mylibrary.pop;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public final class OutfitFormulaSaveClickListener implements View.OnClickListener {
    public final int index;
    public final OutfitFormulaClothingSelectBottomPop pop;

    public OutfitFormulaSaveClickListener(OutfitFormulaClothingSelectBottomPop pop, int index) {
        this.index = index;
        this.pop = pop;
    }

    @Override
    public final void onClick(View v) {
        int index = this.index;
        OutfitFormulaClothingSelectBottomPop p = this.pop;
        switch (index) {
            case 0:
                p.dismiss();
                break;
            default:
                // Filled with adapter items whose selected flag is set, and left empty when
                // itemAdapter is null.
                ArrayList arrayList = new ArrayList();
                com.chad.library.adapter.base.BaseQuickAdapter adapter = p.itemAdapter;
                if (adapter != null) {
                    Iterator it = adapter.getData().iterator();
                    while (it.hasNext()) {
                        com.quasavik.mylibrary.bean.ClothingItem item = (com.quasavik.mylibrary.bean.ClothingItem) it.next();
                        if (item.selected) arrayList.add(item);
                    }
                }

                // Reload every selected item from the database when some are not in the adapter
                if (arrayList.size() != p.selectedIds.size()) {
                    // The helper is closed in the outer finally even if the query throws.
                    com.quasavik.mylibrary.utils.AppDatabaseHelper appDatabaseHelper = new com.quasavik.mylibrary.utils.AppDatabaseHelper(p.getContext());
                    SQLiteDatabase db = appDatabaseHelper.getReadableDatabase();
                    try {
                        Set set2 = p.selectedIds;
                        StringBuilder placeholders = new StringBuilder();
                        // Builds one ? per id, comma separated. Three ids give "?,?,?", matching
                        // the length of the argument array passed to rawQuery.
                        for (int i = 0; i < set2.size(); i++) {
                            if (i > 0) {
                                placeholders.append(',');
                            }
                            placeholders.append('?');
                        }
                        String sb = "SELECT id, name, image_url, tag_ids FROM outfit_items WHERE id IN (" +
                                placeholders.toString() +
                                ")";
                        // Each id is bound as a query argument rather than joined into the SQL
                        // text.
                        Cursor cursor = db.rawQuery(sb, (String[]) set2.toArray(new String[0]));
                        try {
                            // Adapter results are discarded, so the list holds only database rows,
                            // each marked selected. Ids with no row in the table are left out.
                            arrayList.clear();
                            while (cursor.moveToNext()) {
                                // Columns are read by position in the order the SELECT names them:
                                // id, name, image_url, tag_ids.
                                com.quasavik.mylibrary.bean.ClothingItem itemc = new com.quasavik.mylibrary.bean.ClothingItem(
                                        cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)
                                );
                                itemc.selected = true;
                                arrayList.add(itemc);
                            }
                        } finally {
                            cursor.close();
                        }
                    } finally {
                        appDatabaseHelper.close();
                    }
                }

                if (arrayList.isEmpty()) {
                    com.quasavik.mylibrary.data.AppDataUtils.showLongToast(p.getContext(), "请选择衣物");
                    // Returning here skips dismiss, so the popup stays visible after the toast.
                    return;
                } else {
                    ItemsLoadedCallback itemsLoadedCallback = p.listener;
                    if (itemsLoadedCallback != null) {
                        itemsLoadedCallback.onItemsLoaded(arrayList);
                    }
                }
                p.dismiss();
                break;
        }
    }
}

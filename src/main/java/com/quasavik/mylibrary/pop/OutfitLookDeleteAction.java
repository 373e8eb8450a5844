/*
 * Deletes an outfit look after confirmation and then refreshes the looks popup. select with index
 * 0 opens an OkOrCancelPop whose ok callback is a new instance for the same popup and look.
 * execute, run on confirm, sets is_archived to 1 on the look's row in outfit_looks. It then
 * reloads that formula's unarchived looks into the list when the popup has a source title and an
 * adapter. Finally it asks the formula detail activity to reload its look count.
 */
package com.quasavik.mylibrary.pop;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;

import com.quasavik.mylibrary.activity.OutfitFormulaDetailActivity;
import com.quasavik.mylibrary.activity.OutfitFormulaDetailListener;
import com.quasavik.mylibrary.bean.EmotionItemBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;

public final class OutfitLookDeleteAction implements ContentSwitchListener, Resettable {
    public final OutfitLooksBottomPop pop;
    public final EmotionItemBean bean;

    public OutfitLookDeleteAction(OutfitLooksBottomPop outfitLooksBottomPop, EmotionItemBean emotionItemBean) {
        this.pop = outfitLooksBottomPop;
        this.bean = emotionItemBean;
    }

    @Override
    public final void execute() {
        int defaultValue = OutfitLooksBottomPop.DEFAULT_VALUE;
        this.pop.getClass();
        String id2 = this.bean.id;
        // A look without an id has no row to mark, so execute returns at once, with no toast, no
        // list refresh and no count reload.
        if (TextUtils.isEmpty(id2)) {
            return;
        }
        // archive the look instead of deleting the row
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(this.pop.getContext());
        SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_archived", Integer.valueOf(1));
            writableDatabase.update("outfit_looks", contentValues, "id = ?", new String[]{id2});
        } finally {
            // Closing in finally releases the database even when the update throws.
            appDatabaseHelper.close();
        }
        AppDataUtils.showLongToast(this.pop.getContext(), "已删除");
        // sourceTitle is used as the formula_id in the query, so without it, or without an
        // adapter, the list is left as it is.
        if (!TextUtils.isEmpty(this.pop.sourceTitle) && this.pop.looksAdapter != null) {
            OutfitLooksBottomPop outfitLooksBottomPop;
            ArrayList<EmotionItemBean> arrayList = new ArrayList<EmotionItemBean>();
            outfitLooksBottomPop = this.pop;
            AppDatabaseHelper appDatabaseHelper2 = new AppDatabaseHelper(outfitLooksBottomPop.getContext());
            SQLiteDatabase readableDatabase = appDatabaseHelper2.getReadableDatabase();
            try {
                // IFNULL treats rows with a null is_archived as active, so the look archived above
                // no longer appears. Looks with the same updated_at are ordered by created_at,
                // newest first.
                String string = "SELECT id, name, look_image, item_ids, created_at, notes FROM outfit_looks WHERE formula_id = ? AND IFNULL(is_archived, 0) = 0 ORDER BY updated_at DESC, created_at DESC";
                String[] stringArray = new String[]{outfitLooksBottomPop.sourceTitle};
                Cursor cursor = readableDatabase.rawQuery(string, stringArray);
                try {
                    while (cursor.moveToNext()) {
                        // Columns are read by position in the order the SELECT lists them.
                        EmotionItemBean bean = new EmotionItemBean(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
                        cursor.getString(5);
                        arrayList.add(bean);
                    }
                } finally {
                    cursor.close();
                }
            } finally {
                appDatabaseHelper2.close();
            }
            // items is cleared and refilled in place, so any other holder of that same list sees
            // the new rows.
            if (outfitLooksBottomPop.items != null) {
                outfitLooksBottomPop.items.clear();
                outfitLooksBottomPop.items.addAll(arrayList);
            }
            // The adapter gets a new ArrayList rather than items itself, so later changes to items
            // do not change the adapter's list.
            outfitLooksBottomPop.looksAdapter.setList(new ArrayList<EmotionItemBean>(arrayList));
            boolean empty = arrayList.isEmpty();
            // An empty result shows the empty view in
            // place of the list.
            outfitLooksBottomPop.emptyView.setVisibility((empty) ? View.VISIBLE : View.GONE);
            outfitLooksBottomPop.recyclerView.setVisibility((empty) ? View.GONE : View.VISIBLE);
        }
        // The listener is optional. When one is set, its activity recounts the looks after the
        // archive.
        OutfitFormulaDetailListener listener = this.pop.listener;
        if (listener != null) {
            int i12 = OutfitFormulaDetailActivity.DEFAULT_VALUE;
            listener.activity.loadLookCount();
        }
    }

    @Override
    public final void select(int index) {
        int defaultValue = OutfitLooksBottomPop.DEFAULT_VALUE;
        this.pop.getClass();
        // Only index 0 acts. Nothing is archived here; archiving happens only when the
        // confirmation popup's ok runs execute.
        if (index == 0) {
            OutfitLooksBottomPop outfitLooksBottomPop = this.pop;
            OkOrCancelPop okOrCancelPop = new OkOrCancelPop(outfitLooksBottomPop.getContext(), "确定删除该穿搭？");
            okOrCancelPop.setOkCallback(new OutfitLookDeleteAction(outfitLooksBottomPop, this.bean));
            okOrCancelPop.showPopupWindow();
        }
    }
}

/*
 * Keeps the stored wallet order in step with a drag-sorted list. The drag start and drag moving
 * callbacks do nothing. When the drag ends, the whole bill_wallet table is replaced by the
 * adapter's current rows, in list order, inside one transaction.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

/**
 * A dragged list's order, by kind. 19: BillWalletActivity's wallets are stored again in the order
 * the drag left them (bill_wallet has no order column; its rows are read in insertion order).
 */
public final class AdapterModuleListener implements OnItemDragListener {
    public final BillWalletActivity activity;
    public final int kind;

    public AdapterModuleListener(BillWalletActivity activity, int kind) {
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
        // A new helper is opened for each drop, and the finally block closes it again.
        AppDatabaseHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
        SQLiteDatabase db = helper.getWritableDatabase();
        // The delete and every insert share one transaction: if any step throws,
        // setTransactionSuccessful is never reached and endTransaction rolls the whole rewrite
        // back, so the table is not left empty or half-filled.
        db.beginTransaction();
        try {
            db.delete("bill_wallet", null, null);
            for (Object item : activity.adapter.getData()) {
                BillWalletBean wallet = (BillWalletBean) item;
                ContentValues values = new ContentValues();
                values.put("name", wallet.getName());
                values.put("amount", wallet.getAmount());
                values.put("logo", wallet.getLogo());
                values.put("type", wallet.getType());
                values.put("color", wallet.getColor());
                db.insert("bill_wallet", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            helper.close();
        }
    }
}

/*
 * Click consumer for the bill book import screen: mode 0 closes it, and any other mode moves the
 * bills ticked in the adapter into the activity's target book. The move gathers the selected ids
 * and rewrites each row's book column in one transaction. It then notifies subscribers through two
 * EventBus events and closes the screen. On failure it only shows a toast and stays open.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import org.greenrobot.eventbus.EventBus;
import function.ObjectConsumer;
import model.BillDataChangedEvent;
import model.FlagState;

import java.util.ArrayList;
import java.util.List;

public final class BillBookImportListener implements ObjectConsumer {
    public final int mode;
    public final BillBookImportActivity activity;

    public BillBookImportListener(BillBookImportActivity billBookImportActivity, int mode) {
        this.mode = mode;
        this.activity = billBookImportActivity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        BillBookImportActivity context = this.activity;
        switch (this.mode) {
            case 0:
                int finishValue = BillBookImportActivity.DEFAULT_VALUE;
                context.finish();
                return;
            default:
                int importValue = BillBookImportActivity.DEFAULT_VALUE;
                // Ids are kept as strings because each one becomes the selection argument of an
                // update.
                List<String> selectedIds = new ArrayList<>();
                for (BillPayBean bean : (List<BillPayBean>) context.adapter.getData()) {
                    if (bean.isSelected()) {
                        selectedIds.add(String.valueOf(bean.getId()));
                    }
                }

                // When nothing is ticked, the database is never opened and the screen stays open.
                if (selectedIds.isEmpty()) {
                    AppDataUtils.showLongToast(context.getApplicationContext(), "未选择任何账单");
                    return;
                }

                SQLiteDatabase db = new AppDatabaseHelper(context.getApplicationContext()).getWritableDatabase();
                try {
                    // One transaction makes the moves all-or-nothing: an exception before
                    // setTransactionSuccessful leaves every row in its old book when
                    // endTransaction runs.
                    db.beginTransaction();
                    for (String id : selectedIds) {
                        String[] whereArgs = {id};
                        ContentValues values = new ContentValues();
                        values.put("book", context.targetBook);
                        db.update("bill_pay", values, "id = ?", whereArgs);
                    }
                    db.setTransactionSuccessful();
                    AppDataUtils.showLongToast(context.getApplicationContext(), "转入成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    AppDataUtils.showLongToast(context.getApplicationContext(), "转入失败");
                    // This return still runs the finally block, so the database is closed, but the
                    // events and finish below are skipped.
                    return;
                } finally {
                    db.endTransaction();
                    db.close();
                }
                EventBus.getDefault().post(new BillDataChangedEvent());
                EventBus.getDefault().post(new FlagState());
                context.finish();
                return;
        }
    }
}

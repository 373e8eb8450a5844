/*
 * Consumer for the track-security sort screen. Selector 0 just closes the screen; any other
 * selector rewrites the bill_track_security table in the adapter's current order. The rewrite
 * deletes every row and reinserts the sorted items, plus archived rows read from the database when
 * the screen was not listing them, all in one transaction, so a failed insert leaves the old table
 * intact. On success the activity finishes with RESULT_OK; otherwise a failure toast appears and
 * the screen stays open.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.data3.AppDatabaseQueries;

import com.quasavik.mylibrary.bean.BillTrackSecurityBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import function.ObjectConsumer;

public final class BillTrackSaveConsumer implements ObjectConsumer {
    public final int selector;
    public final BillTrackModuleSortActivity activity;

    public BillTrackSaveConsumer(BillTrackModuleSortActivity activity, int type) {
        selector = type;
        this.activity = activity;
    }

    @Override
    public final void accept(Object param) {
        int state = selector;
        BillTrackModuleSortActivity controller = activity;

        switch (state) {
            case 0:
                controller.finish();
                break;

            default:
                Context appContext = controller.getApplicationContext();
                List<BillTrackSecurityBean> updatedList = (List) controller.sortAdapter.getData();
                // When this is true the adapter already lists archived items, so they are not
                // added again from the database.
                boolean usePerfMode = controller.includeArchived;

                AppDatabaseHelper helper = new AppDatabaseHelper(appContext);
                SQLiteDatabase db = helper.getWritableDatabase();
                boolean saved = false;

                // A null adapter list leaves saved false, so the failure toast is shown and the
                // table is not touched.
                if (updatedList != null) {
                    List<BillTrackSecurityBean> syncList = new ArrayList<>(updatedList);
                    // Archived entries are not in the sorted list, keep them in the table
                    if (!usePerfMode) {
                        // Archived rows must be read before the delete below wipes the table.
                        ArrayList<BillTrackSecurityBean> allData = AppDatabaseQueries.queryBillTrackSecurities(db, true);
                        for (BillTrackSecurityBean item : allData) {
                            if (item != null && item.isArchived()) {
                                syncList.add(item);
                            }
                        }
                    }

                    db.beginTransaction();
                    try {
                        // Deletes every row; the rows come back only through the inserts that
                        // follow, in list order.
                        db.delete("bill_track_security", null, null);
                        boolean insertFailed = false;
                        for (BillTrackSecurityBean state2 : syncList) {
                            ContentValues values = new ContentValues();
                            values.put("name", state2.getName());
                            values.put("search_name", state2.getSearchName());
                            values.put("ref_code", state2.getRefCode());
                            values.put("ref_name", state2.getRefName());
                            values.put("is_hold", state2.isHold() ? 1 : 0);
                            values.put("is_archived", state2.isArchived() ? 1 : 0);
                            values.put("create_time", state2.getCreateTime());
                            values.put("update_time", state2.getUpdateTime());

                            long result = db.insert("bill_track_security", null, values);
                            // insert returns -1 on error; the loop stops at the first failure and
                            // the transaction is not marked successful.
                            if (result <= 0) {
                                insertFailed = true;
                                break;
                            }
                        }
                        if (!insertFailed) {
                            // Only now does endTransaction commit; without this call it rolls back
                            // the delete as well as the inserts.
                            db.setTransactionSuccessful();
                            saved = true;
                        }
                    } finally {
                        db.endTransaction();
                    }
                }

                // The helper is closed whether or not the save succeeded.
                helper.close();

                if (!saved) {
                    Context feedbackContext = controller.getApplicationContext();
                    AppDataUtils.showLongToast(feedbackContext, "保存失败");
                } else {
                    controller.setResult(Activity.RESULT_OK);
                    controller.finish();
                }
                break;
        }
    }
}

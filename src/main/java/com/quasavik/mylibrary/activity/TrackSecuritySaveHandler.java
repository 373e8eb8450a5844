/*
 * Handles the RxJava clicks of the tracked-security edit screen: kind 0 closes it, and any other
 * kind validates the form and saves it to the bill_track_security table. The save reads the
 * trimmed text fields and two switches, then checks the required fields in order. It rejects a
 * ref_code already used by a different record, and either inserts a new row or updates the
 * existing one. The result is held in rowId, which decides whether an error toast is shown or the
 * screen finishes with RESULT_OK.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.widget.EditText;

import app.data3.AppDatabaseQueries;

import com.quasavik.mylibrary.bean.BillTrackSecurityBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.kyleduo.switchbutton.SwitchButton;

public final class TrackSecuritySaveHandler implements io.reactivex.rxjava3.functions.Consumer {
    public final int kind;
    public final BillTrackModuleEditActivity activity;

    public TrackSecuritySaveHandler(BillTrackModuleEditActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(Object it) {
        switch (kind) {
            case 0:
                kotlin.Unit backClick = (kotlin.Unit) it;
                BillTrackModuleEditActivity billTrackModuleEditActivity = activity;
                int i = BillTrackModuleEditActivity.DEFAULT_FLAG;
                billTrackModuleEditActivity.finish();
                return;
            default:
                kotlin.Unit saveClick = (kotlin.Unit) it;
                BillTrackModuleEditActivity activity = this.activity;
                String name = CommonHelper.getTrimmedText((EditText) activity.binding.c);
                // searchName is optional and may be saved as an empty string; only name, code and
                // ref name are required.
                String searchName = CommonHelper.getTrimmedText((EditText) activity.binding.f);
                String refCode = CommonHelper.getTrimmedText((EditText) activity.binding.d);
                String refName = CommonHelper.getTrimmedText((EditText) activity.binding.e);
                boolean isHold = ((SwitchButton) activity.binding.j).isChecked();
                boolean isStop = ((SwitchButton) activity.binding.i).isChecked();
                // The first empty required field gets an error and focus, and the method returns
                // before the database is opened. Fields are checked in the order name, code, ref
                // name.
                if (TextUtils.isEmpty(name)) {
                    ((EditText) activity.binding.c).setError("\u8bf7\u8f93\u5165\u540d\u79f0");
                    ((EditText) activity.binding.c).requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(refCode)) {
                    ((EditText) activity.binding.d).setError("\u8bf7\u8f93\u5165\u4ee3\u7801");
                    ((EditText) activity.binding.d).requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(refName)) {
                    ((EditText) activity.binding.e).setError("\u8bf7\u8f93\u5165\u6807\u7684\u540d\u79f0");
                    ((EditText) activity.binding.e).requestFocus();
                    return;
                }
                Context context = activity.getApplicationContext();
                long moduleId = activity.moduleId;

                SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                // rowId outcome codes: -2 means the code is a duplicate, a value of 0 or less
                // means the save failed, and any positive value is the saved row id.
                long rowId = -1;
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(refCode) && !TextUtils.isEmpty(refName)) {
                    BillTrackSecurityBean duplicate = null;
                    // Fetches at most one row with the same ref_code, and with id DESC that is the
                    // newest one.
                    Cursor cursor = db.query("bill_track_security",
                            null, "ref_code = ?", new String[]{refCode},
                            null, null, "id DESC", "1");
                    try {
                        if (cursor.moveToFirst()) {
                            duplicate = AppDatabaseQueries.readBillTrackSecurity(cursor);
                        }
                    } catch (Throwable throwable) {
                        try {
                            cursor.close();
                        } catch (Throwable closeThrowable) {
                            throwable.addSuppressed(closeThrowable);
                        }
                        throw throwable;
                    }
                    cursor.close();

                    // A match counts as a duplicate only when it is a different record. With
                    // moduleId 7, a match with id 7 goes on to the update, while a match with id 3
                    // gives -2.
                    if (duplicate != null && duplicate.getId() != moduleId) {
                        rowId = -2;
                    } else {
                        ContentValues values = CommonHelper.newContentValues("name", name, "search_name", searchName);
                        values.put("ref_code", refCode);
                        values.put("ref_name", refName);
                        // Both switches are stored as 1 or 0, and the stop switch goes into the
                        // is_archived column.
                        values.put("is_hold", isHold ? 1 : 0);
                        values.put("is_archived", isStop ? 1 : 0);

                        // A moduleId of 0 or less means a new record. SQLiteDatabase.insert
                        // returns the new row id, or -1 on error.
                        if (moduleId <= 0) {
                            rowId = db.insert("bill_track_security", null, values);
                        } else {
                            int rows = db.update("bill_track_security",
                                    values, "id = ?", new String[]{String.valueOf(moduleId)});
                            // An update that changes no rows, for example because that id no
                            // longer exists, is treated as a failure with -1.
                            rowId = rows > 0 ? moduleId : -1;
                        }
                    }
                }
                // The helper is closed before any UI feedback.
                dbHelper.close();

                // Each outcome shows its own escaped toast message. Only a positive rowId sets
                // RESULT_OK and finishes the screen.
                if (rowId == -2) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "\u4ee3\u7801\u5df2\u5b58\u5728");
                } else if (rowId <= 0) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "\u4fdd\u5b58\u5931\u8d25");
                } else {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
                return;
        }
    }

}

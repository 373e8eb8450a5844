/*
 * Handles the bill remark match editor's actions by code: 0 closes the screen, 1 saves the chosen
 * class, subclass and remark, and any other value asks for delete confirmation. Saving updates the
 * existing bill_remark_match row, keyed by the bean's name, through a short-lived
 * AppDatabaseHelper. It then posts RefreshEvent2 and FlagState and finishes the activity.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.widget.EditText;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.greenrobot.eventbus.EventBus;
import model.RefreshEvent2;
import model.FlagState;
import function.ObjectConsumer;

public final class BillRemarkActionConsumer implements ObjectConsumer {
    public final int action;
    public final BillRemarkMatchAddActivity activity;

    public BillRemarkActionConsumer(BillRemarkMatchAddActivity billRemarkMatchAddActivity, int i) {
        this.action = i;
        this.activity = billRemarkMatchAddActivity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        BillRemarkMatchAddActivity billRemarkMatchAddActivity = this.activity;
        switch (this.action) {
            case 0:
                billRemarkMatchAddActivity.finish();
                return;
            case 1:
                // Both a class and a subclass must be picked. The class is checked first, so with
                // neither chosen only the class toast shows.
                if (TextUtils.isEmpty(billRemarkMatchAddActivity.selectedClass)) {
                    AppDataUtils.showLongToast(billRemarkMatchAddActivity.getApplicationContext(), "请选择大类");
                    return;
                } else if (TextUtils.isEmpty(billRemarkMatchAddActivity.selectedSubclass)) {
                    AppDataUtils.showLongToast(billRemarkMatchAddActivity.getApplicationContext(), "请选择小类");
                    return;
                } else {
                    SQLiteOpenHelper dbHelper = new AppDatabaseHelper(billRemarkMatchAddActivity.getApplicationContext());
                    SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("class", billRemarkMatchAddActivity.selectedClass);
                    contentValues.put("subclass", billRemarkMatchAddActivity.selectedSubclass);
                    // The remark text is stored as typed, including an empty string.
                    contentValues.put("remark", billRemarkMatchAddActivity.binding.etRemark.getText().toString());
                    // This only updates and never inserts, so bean must be non-null here. If no
                    // row has that name, zero rows change, yet the events still fire and the
                    // screen still closes.
                    writableDatabase.update("bill_remark_match", contentValues, "name = ?", new String[]{billRemarkMatchAddActivity.bean.getName()});
                    dbHelper.close();
                    EventBus.getDefault().post(new RefreshEvent2());
                    EventBus.getDefault().post(new FlagState());
                    billRemarkMatchAddActivity.finish();
                    return;
                }
            default:
                OkOrCancelPop okOrCancelPop = new OkOrCancelPop(billRemarkMatchAddActivity.getApplicationContext(), "是否删除该数据？");
                // Confirming hands off to UiCallback with code 12.
                okOrCancelPop.setOkCallback(new UiCallback(billRemarkMatchAddActivity, 12));
                okOrCancelPop.showPopupWindow();
                return;
        }
    }
}

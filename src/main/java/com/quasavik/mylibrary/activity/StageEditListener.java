/*
 * Handles the stage edit screen's actions by index: closing, saving, and opening one of two date
 * pickers. Saving reads the name, remark and enabled switch from the bound views, and the start
 * date, end date and id from the activity. It writes one row of bill_track_stage and finishes with
 * RESULT_OK only when the write reports success.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.widget.EditText;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.kyleduo.switchbutton.SwitchButton;

public final class StageEditListener implements io.reactivex.rxjava3.functions.Consumer {
    /**
     * 0 closes the screen, 1 saves, and 2 or any other value opens a date picker.
     */
    public final int index;
    public final BillTrackStageEditActivity activity;

    public StageEditListener(BillTrackStageEditActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        switch (index) {
            case 0:
                activity.finish();
                break;

            case 1:
                String name = app.dispatch.UiHelper.getTrimmedText((EditText) activity.binding.primary);
                String remark = app.dispatch.UiHelper.getTrimmedText((EditText) activity.binding.secondary);
                int enabled = ((SwitchButton) activity.binding.detail).isChecked() ? 1 : 0;
                // Name is checked first, so when both the name and the start date are empty only
                // the name field is flagged. Remark and endDate are not checked.
                if (TextUtils.isEmpty(name)) {
                    ((EditText) activity.binding.primary).setError("请输入名称");
                    ((EditText) activity.binding.primary).requestFocus();
                } else if (TextUtils.isEmpty(activity.startDate)) {
                    AppDataUtils.showToast(activity.getApplicationContext(), "请选择开始日期");
                } else {
                    Context context = activity.getApplicationContext();
                    long stageId = activity.stageId;
                    String startDate = activity.startDate;
                    String endDate = activity.endDate;
                    // A positive result means success: the new row id after an insert, or stageId
                    // when the update changed at least one row. An update that matches no row, or
                    // an insert that returns -1, leads to the failure toast; e.g. stageId 7 with
                    // no row 7 yields -1.
                    long result;
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(startDate)) {
                        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
                        SQLiteDatabase db = helper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("name", name);
                        values.put("remark", remark);
                        values.put("start_date", startDate);
                        values.put("end_date", endDate);
                        // The switch state is stored as 1 when checked and 0 when not.
                        values.put("enabled", Integer.valueOf(enabled));
                        // A new stage is inserted; an existing one is updated by id
                        result = stageId <= 0L ? db.insert("bill_track_stage", null, values)
                                : db.update("bill_track_stage", values, "id = ?",
                                new String[]{String.valueOf(stageId)}) <= 0 ? -1L : stageId;
                        helper.close();
                    } else {
                        result = -1L;
                    }
                    if (result <= 0L) {
                        AppDataUtils.showToast(activity.getApplicationContext(), "保存失败");
                    } else {
                        // RESULT_OK is set only after a successful write, and the helper has
                        // already been closed by this point.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                }
                break;

            case 2:
                // Cases 2 and default differ only in the index of the new listener handed to
                // showDatePicker.
                activity.showDatePicker(new StageEditListener(activity, 5));
                break;

            default:
                activity.showDatePicker(new StageEditListener(activity, 4));
                break;
        }
    }
}

/*
 * Drives the screen that adds or edits a recurring bill entry, with the action code fixed at
 * construction picking the branch in accept. The save branch validates name, interval and next
 * date, then writes one row to the bill_recurring table, inserting when activity.recurring is null
 * and otherwise updating that row by id, posts a BeanParams event on the default EventBus and
 * closes the screen. Other branches open a date picker seeded from the date field, choose or show
 * the linked bill, and confirm deletion of an existing entry; their results return through
 * DateSetHandler, DispatchListener and CallbackDispatcher7.
 */
package com.quasavik.mylibrary.activity;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.rxjava3.functions.Consumer;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import app.dispatch.UiHelper;

import com.quasavik.mylibrary.bean.BillRecurringBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BillListPop;
import com.quasavik.mylibrary.pop.BillPayDetailPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import model.BeanParams;

import text.IntentBuilder;

import java.util.Calendar;

public final class BillRecurringAddConsumer implements Consumer{
    public final int action;
    public final BillRecurringAddActivity activity;
    public BillRecurringAddConsumer(BillRecurringAddActivity activity,int action){
        this.action = action;
        this.activity = activity;
    }
    @Override
    public void accept(Object o) {
    switch (action){
        case 0:activity.finish();break;
        // All three fields are checked on every save so each invalid one shows its error at once;
        // ok turns false on the first failure, and only the first failing one of name or interval
        // takes focus.
        case 1:
            String name = CommonHelper.getTrimmedText(activity.binding.name);
            int daysInterval = 0;
            boolean ok = true;

            if (TextUtils.isEmpty(name)) {
                activity.binding.name.setError("请输入名称");
                activity.binding.name.requestFocus();
                ok = false;
            } else {
                activity.binding.name.setError(null);
            }

            if (activity.binding.interval.getText().toString().isEmpty()) {
                activity.binding.interval.setError("请输入间隔");
                if (ok) {
                    activity.binding.interval.requestFocus();
                    ok = false;
                }
            } else {
                // Any text Integer.parseInt accepts passes; a value beyond int range such as
                // 3000000000 throws and is reported as not a valid number.
                try {
                    daysInterval = Integer.parseInt(activity.binding.interval.getText().toString());
                    activity.binding.interval.setError(null);
                } catch (NumberFormatException e) {
                    activity.binding.interval.setError("请输入有效的数字");
                    if (ok) {
                        activity.binding.interval.requestFocus();
                        ok = false;
                    }
                }
            }

            // An empty date marks the form invalid but, unlike the other fields, does not move
            // focus.
            if (UiHelper.isTextEmpty(activity.binding.nextDate)) {
                activity.binding.nextDate.setError("请选择日期");
                ok = false;
            } else {
                activity.binding.nextDate.setError(null);
            }

            // The bill check comes after validation, so field errors still appear when no bill is
            // chosen; nothing is written unless a bill is set and every field passed.
            if (activity.bill==null){
                AppDataUtils.showLongToast(activity.getApplicationContext(),"请选择账本");
            }else if (ok) {
                AppDatabaseHelper dbHelper = new AppDatabaseHelper(activity.getApplicationContext());
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Only the remark is trimmed here; next date is stored as shown, and bill_id links
                // the row to the chosen bill.
                ContentValues values = androidx.core.content.ContentValuesKt.contentValuesOf(new kotlin.Pair<>("name", name));
                values.put("remark",activity.binding.remark.getText().toString().trim());
                values.put("interval_days", daysInterval);
                values.put("next_date", activity.binding.nextDate.getText().toString());
                values.put("bill_id", activity.bill.getId());
                BillRecurringBean bri = activity.recurring;
                // A new entry gets its id column through IntentBuilder.putId before the insert; an
                // existing one is matched by its own id in the update.
                if (bri == null){
                    IntentBuilder.putId("-", "", values, "id");
                    db.insert("bill_recurring", null, values);
                }else {
                    db.update("bill_recurring", values, "id = ?", new String[]{bri.getId()});
                }
                // The BeanParams event is posted only after the write returns and the helper is
                // closed, then the screen finishes.
                dbHelper.close();
                EventBus.getDefault().post(new BeanParams());
                activity.finish();
            }
            break;
        case 2:
            Calendar calendar = Calendar.getInstance();
            String date = activity.binding.nextDate.getText().toString();
            int year;
            int month;
            int day;
            // the date text is read as yyyy-MM-dd; anything else falls back to today
            try {
                // Only a 10 character text is parsed, taking digits at positions 0-3, 5-6 and 8-9;
                // a month field of 03 becomes month 2 because Calendar and DatePickerDialog count
                // months from 0.
                if (date.length() == 10) {
                    String nian = date.substring(0, 4);
                    String yue = date.substring(5, 7);
                    String ri = date.substring(8, 10);
                    year = Integer.parseInt(nian);
                    month = Integer.parseInt(yue) - 1;
                    day = Integer.parseInt(ri);
                }else {
                    throw new IllegalArgumentException();
                }
            } catch (Exception e) {
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
            }
            // The picked date is delivered to DateSetHandler created with code 3.
            DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DateSetHandler(activity, 3), year, month, day);
            datePickerDialog.show();
            break;
        case 3:
            // Without a bill this opens the bill list so one can be picked, its choice going to
            // DispatchListener with code 11; with one it shows that bill's details with the action
            // buttons hidden.
            if (activity.bill==null){
                BillListPop billListPop = new BillListPop(activity.getApplicationContext(),false);
                billListPop.listener = new DispatchListener(activity,11);
                billListPop.showPopupWindow();
            }else {
                BillPayDetailPop billPayDetailPop = new BillPayDetailPop(activity.getApplicationContext(), activity.bill);
                billPayDetailPop.hideActionButtons();
                billPayDetailPop.showPopupWindow();
            }
            break;
        default:
            // Deletion is offered only when editing an existing entry, so for a new one this click
            // does nothing; confirming goes to CallbackDispatcher7 with code 15.
            if (activity.recurring != null){
                OkOrCancelPop okOrCancelPop = new OkOrCancelPop(activity.getApplicationContext(),"是否删除？");
                okOrCancelPop.setOkCallback(new CallbackDispatcher7(activity,15));
                okOrCancelPop.showPopupWindow();
            }
            break;
    }
    }
}

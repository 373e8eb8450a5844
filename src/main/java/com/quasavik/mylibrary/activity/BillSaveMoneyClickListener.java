/*
 * Handles the actions of the savings goal editor, chosen by mode: mode 0 closes the screen, mode 1
 * validates the form and writes the goal to the bill_save_money table, and any other mode requests
 * goods details for the goal being edited. After a save, a FlagState event is posted on the
 * default EventBus before the activity finishes.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.EditText;

import com.quasavik.mylibrary.bean.BillSaveMoneyBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.greenrobot.eventbus.EventBus;
import function.ObjectConsumer;
import model.FlagState;

import java.util.UUID;

/**
 * 储蓄
 */

public final class BillSaveMoneyClickListener implements ObjectConsumer {
    public final int mode;
    public final BillSaveMoneyAddActivity activity;

    public BillSaveMoneyClickListener(BillSaveMoneyAddActivity billSaveMoneyAddActivity, int i) {
        this.mode = i;
        this.activity = billSaveMoneyAddActivity;
    }

    @Override
    public final void accept(Object value) {
        BillSaveMoneyAddActivity activity;
        switch (this.mode) {
            case 0:
                activity = this.activity;
                activity.finish();
                return;
            case 1:
                activity = this.activity;
                // An empty name is rejected with a toast, focus returns to the name field and
                // nothing is written.
                String name = activity.binding.etName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入名称");
                    activity.binding.etName.requestFocus();
                    return;
                } else {
                    double target;
                    try {
                        // A target that does not parse, such as "abc", or one that is zero or
                        // negative is rejected the same way; "12.5" passes.
                        target = Double.parseDouble(activity.binding.etTarget.getText().toString());
                    } catch (Exception e) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入正确的目标金额");
                        activity.binding.etTarget.requestFocus();
                        return;
                    }
                    if (target <= 0) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入正确的目标金额");
                        activity.binding.etTarget.requestFocus();
                        return;
                    } else {
                        AppDatabaseHelper dbHelper = new AppDatabaseHelper(activity.getApplicationContext());
                        SQLiteDatabase db = dbHelper.getWritableDatabase();

                        ContentValues values = androidx.core.content.ContentValuesKt.contentValuesOf(new kotlin.Pair<>("name", name));
                        values.put("target", target);

                        // With no bean the goal is new: it gets a 32-character id made from a
                        // random UUID with its dashes removed, and current starts at 0.
                        if (activity.bean == null) {
                            values.put("id", UUID.randomUUID().toString().replace("-", ""));
                            values.put("current", 0);

                            db.insert("bill_save_money", null, values);
                        } else {
                            // Editing updates only name and target for the bean's id, so the
                            // stored current amount stays as it was.
                            db.update("bill_save_money", values, "id = ?", new String[]{activity.bean.getId()});
                        }
                        dbHelper.close();

                        EventBus.getDefault().post(new FlagState());

                        activity.finish();
                    }
                }
                return;
            default:
                activity = this.activity;
                // 查询商品信息
                BillSaveMoneyBean bean = activity.bean;
                // The request is made only when a bean exists and has a non-empty goods id; the
                // result goes to a UiCallback built with mode 13.
                if (bean != null && !TextUtils.isEmpty(activity.bean.getGoodsid())) {
                    org.slf4j.helpers.g_2.getGoodsById(activity.getApplicationContext(), activity.bean.getGoodsid(), new UiCallback(activity, 13));
                }
        }
    }
}

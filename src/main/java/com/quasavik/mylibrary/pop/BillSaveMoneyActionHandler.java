/*
 * Validates and stores a savings goal from the add/edit popup, or asks before deleting one,
 * depending on kind. Kind 0 reads the name and target inputs and stops at the first invalid field,
 * with a toast and focus on it. When both are valid it inserts or updates a row in
 * bill_save_money, notifies the callback, posts a BillSaveMoneyRefreshEvent and dismisses the
 * popup. Any other kind opens a confirmation popup, and only when pop.saveMoneyBean holds an
 * existing record.
 */
package com.quasavik.mylibrary.pop;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.EditText;

import com.quasavik.mylibrary.bean.BillSaveMoneyBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import event.BillSaveMoneyRefreshEvent;
import org.greenrobot.eventbus.EventBus;
import function.ObjectConsumer;
import travel.plan.MultiCallback;

import java.util.UUID;

public final class BillSaveMoneyActionHandler implements ObjectConsumer {
    public final int kind;
    public final DismissCallback callback;
    public final BillSaveMoneyAddPop pop;

    public BillSaveMoneyActionHandler(BillSaveMoneyAddPop billSaveMoneyAddPop, DismissCallback dismissCallback, int kind) {
        this.kind = kind;
        this.pop = billSaveMoneyAddPop;
        this.callback = dismissCallback;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                EditText nameInput = pop.nameEdit;
                String name = nameInput.getText().toString();
                // Fields are checked in order, name then target, and each failure returns without
                // touching the database.
                if (name.isEmpty()) {
                    AppDataUtils.showLongToast(pop.getContext(), "请输入名称");
                    nameInput.requestFocus();
                } else {
                    EditText targetInput = pop.priceEdit;
                    String targetText = targetInput.getText().toString();
                    if (targetText.isEmpty()) {
                        AppDataUtils.showLongToast(pop.getContext(), "请输入目标金额");
                        targetInput.requestFocus();
                    } else {
                        double target;
                        try {
                            // Parsing decides validity: "abc" throws and is caught below, "0" or
                            // "-5" parse but fail the positive test, and "12.5" passes and is
                            // stored as 12.5.
                            target = Double.parseDouble(targetText);
                            if (target <= 0.0) {
                                AppDataUtils.showLongToast(pop.getContext(), "请输入正确的目标金额");
                                targetInput.requestFocus();
                                return;
                            }
                        } catch (Exception e) {
                            AppDataUtils.showLongToast(pop.getContext(), "请输入正确的目标金额");
                            targetInput.requestFocus();
                            return;
                        }
                        // A helper is opened for each save and closed right after the write, so no
                        // connection outlives this call.
                        SQLiteOpenHelper helper = new AppDatabaseHelper(pop.getContext());
                        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("name", name);
                        values.put("target", Double.valueOf(target));
                        BillSaveMoneyBean bean = pop.saveMoneyBean;
                        // A null bean means add mode. The row gets a fresh id, a random UUID with
                        // its hyphens removed (32 hex characters), and a current amount starting
                        // at 0.
                        if (bean == null) {
                            values.put("id", UUID.randomUUID().toString().replace("-", ""));
                            values.put("current", Integer.valueOf(0));
                            writableDatabase.insert("bill_save_money", null, values);
                        } else {
                            // Edit mode rewrites only name and target on the row whose id matches,
                            // so the stored current amount is kept.
                            writableDatabase.update("bill_save_money", values, "id = ?", new String[]{bean.getId()});
                        }
                        helper.close();
                        AppDataUtils.showLongToast(pop.getContext(), bean == null ? "添加成功" : "编辑成功");
                        callback.onDismissed();
                        // The refresh event is posted only after the row is written and the helper
                        // closed, so subscribers that reread the table see the change.
                        EventBus.getDefault().post(new BillSaveMoneyRefreshEvent());
                        pop.dismiss(true);
                    }
                }
                return;
            }
            default:
                // Deleting needs an existing record, so in add mode this branch does nothing. On
                // OK the confirmation runs a MultiCallback of kind 17 built from the popup and the
                // callback.
                if (pop.saveMoneyBean != null) {
                    OkOrCancelPop confirmPop = new OkOrCancelPop(pop.getContext(), "是否删除该数据?");
                    confirmPop.setOkCallback(new MultiCallback(pop, callback, 17));
                    confirmPop.showPopupWindow();
                }
                return;
        }
    }
}

/*
 * Acts on a choice in the recurring bill popup, chosen by the type fixed at construction: type 0
 * only closes the popup, type 1 opens the edit screen with the popup's bean, and any other type
 * records the bill as paid today. Recording inserts a bill_pay row copied from the bean's pay
 * details and, if the switch is on, advances the recurring bill's next_date. It then broadcasts
 * change events and clears the popup's listener before closing.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quasavik.mylibrary.activity.BillRecurringAddActivity;
import com.quasavik.mylibrary.bean.BillRecurringBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;

import app.dispatch.UiHelper;

import function.ObjectConsumer;
import org.greenrobot.eventbus.EventBus;

import model.BillDataChangedEvent;
import model.BillSummaryChangedEvent;
import model.RefreshEvent;

import java.util.UUID;

public final class BillRecurringPopListener implements ObjectConsumer {
    public final int type;
    public final BillRecurringPop pop;

    public BillRecurringPopListener(BillRecurringPop pop, int type) {
        this.type = type;
        this.pop = pop;
    }

    @Override
    public final void accept(Object obj) {
        BillRecurringPop pop = this.pop;
        switch (this.type) {
            case 0:
                pop.dismiss(true);
                return;
            case 1: {
                pop.dismiss(true);
                Activity activity = pop.getContext();
                Intent intent = new Intent(activity, BillRecurringAddActivity.class);
                // The bean travels as an intent extra under the key "bean" for the edit screen to
                // read.
                intent.putExtra("bean", pop.bean);
                activity.startActivity(intent);
                return;
            }
            default: {
                // Records the recurring bill as a payment now
                SQLiteOpenHelper helper = new AppDatabaseHelper(pop.getContext());
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                BillRecurringBean bean = pop.bean;
                values.put("class", bean.getPayBean().getMyClass());
                values.put("subclass", bean.getPayBean().getSubclass());
                values.put("price", Double.valueOf(bean.getPayBean().getPrice()));
                values.put("account", bean.getPayBean().getAccount());
                values.put("remark", bean.getPayBean().getRemark());
                values.put("type", bean.getPayBean().getType());
                // The row goes into whichever book the preferences mark as current, not into a
                // book stored on the bean.
                values.put("book", AppPreferences.getBillNowBook(pop.getContext()));
                values.put("date", AppUtils.todayDate());
                // A random UUID with its four hyphens removed gives a 32-character hex id.
                values.put("id", UUID.randomUUID().toString().replace("-", ""));
                writableDatabase.insert("bill_pay", null, values);
                // next_date is moved only when the popup's update switch is on, and pop.nextDate
                // must already hold the value to store.
                if (pop.switchUpdate.isChecked()) {
                    ContentValues nextDateValues = new ContentValues();
                    nextDateValues.put("next_date", pop.nextDate);
                    writableDatabase.update("bill_recurring", nextDateValues, "id = ?", new String[]{bean.getId()});
                }
                helper.close();
                // The three events are posted after the helper closes, so subscribers that reload
                // from the database see both the inserted row and the new next_date.
                EventBus.getDefault().post(new BillDataChangedEvent());
                EventBus.getDefault().post(new BillSummaryChangedEvent());
                EventBus.getDefault().post(new RefreshEvent());
                pop.listener.onClear();
                pop.dismiss(true);
                return;
            }
        }
    }
}

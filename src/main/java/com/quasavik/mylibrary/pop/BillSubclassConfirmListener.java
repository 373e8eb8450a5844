/*
 * Confirms or cancels a bill subclass entry popup, chosen by tag. Tag 0 only dismisses the popup,
 * and any other tag saves the typed subclass under the popup's class and type. The insert into
 * bill_class is skipped when a matching row already exists. Either way, the new bean goes to the
 * popup's OK listener before the popup closes.
 */
package com.quasavik.mylibrary.pop;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.quasavik.mylibrary.activity.BillAddCallbacks;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

public final class BillSubclassConfirmListener implements function.ObjectConsumer {

    public final int tag;
    public final BillSubclassBottomPop pop;

    public BillSubclassConfirmListener(BillSubclassBottomPop pop, int tag) {
        this.tag = tag;
        this.pop = pop;
    }

    @Override
    public final void accept(Object obj) {
        switch (tag) {
            case 0:
                pop.dismiss();
                return;
            default:
                // If the class or the keyword is empty, nothing happens and the popup stays open.
                if (!TextUtils.isEmpty(pop.className) && !TextUtils.isEmpty(pop.keyword)) {
                    // Only the keyword is trimmed, and the class name and type are used as the
                    // popup holds them. A keyword of only spaces passes the emptiness check and
                    // becomes an empty subclass.
                    String subclass = pop.keyword.trim();
                    String className = pop.className;
                    String type = pop.searchKey;
                    BillClassBean bean = new BillClassBean(className, subclass, type);
                    // Only insert the subclass when it is not stored yet
                    if (!kotlin.reflect.w_2.hasBillClass(pop.getContext(), className, subclass, type)) {
                        // Opens a new helper for each insert and closes it right after the insert.
                        SQLiteOpenHelper helper = new AppDatabaseHelper(pop.getContext());
                        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                        ContentValues values = CommonHelper.newContentValues("class", className, "subclass", subclass);
                        values.put("type", type);
                        writableDatabase.insert("bill_class", null, values);
                        helper.close();
                    }
                    // A non-null listener must implement BillAddCallbacks, because it is cast to
                    // that type. Any other PopOption would throw ClassCastException here.
                    PopOption listener = pop.okListener;
                    if (listener != null) {
                        ((BillAddCallbacks) listener).applyBillClass(bean);
                    }
                    pop.dismiss();
                }
                return;
        }
    }
}

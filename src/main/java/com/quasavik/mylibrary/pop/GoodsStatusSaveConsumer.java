/*
 * Handles the three buttons of a goods-status add popup, chosen by kind: close, clear or save.
 * Saving reads the name and count fields and inserts a new goods_status row or updates the
 * existing one in a local SQLite database. It then posts two EventBus events, notifies the popup's
 * listener, shows a toast and closes the popup.
 */
package com.quasavik.mylibrary.pop;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.GoodsStatusBean;
import com.quasavik.mylibrary.bean.message.GoodsHomeFragmentEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import model.FlagState;
import org.greenrobot.eventbus.EventBus;
import function.ObjectConsumer;

public final class GoodsStatusSaveConsumer implements ObjectConsumer {
    public final GoodsStatusAddPop dwWeightValue;
    public final int kind;

    public GoodsStatusSaveConsumer(GoodsStatusAddPop goodsStatusAddPop, int i) {
        this.kind = i;
        this.dwWeightValue = goodsStatusAddPop;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        GoodsStatusAddPop goodsStatusAddPop = this.dwWeightValue;
        switch (i) {
            case 0: {
                kotlin.Unit click = (kotlin.Unit) obj;
                int defaultValue = GoodsStatusAddPop.DEFAULT_VALUE;
                goodsStatusAddPop.dismiss(true);
                return;
            }
            // Clear tells the listener, if any, before closing; without a listener the popup just
            // closes.
            case 1: {
                kotlin.Unit click = (kotlin.Unit) obj;
                GoodsStatusListener goodsStatusListener = goodsStatusAddPop.listener;
                if (goodsStatusListener != null) {
                    goodsStatusListener.onClear();
                }
                goodsStatusAddPop.dismiss(true);
                return;
            }
            default: {
                kotlin.Unit click = (kotlin.Unit) obj;
                int defaultValue = GoodsStatusAddPop.DEFAULT_VALUE;
                goodsStatusAddPop.getClass();
                double d;
                // A count that does not parse, such as empty text or "abc", falls back to 1.0.
                try {
                    d = Double.parseDouble(goodsStatusAddPop.countInput.getText().toString());
                } catch (Exception e) {
                    d = 1.0d;
                }
                // Zero and negative counts are also replaced by 1.0: "-3" becomes 1.0, while "2.5"
                // stays 2.5.
                final double count = d <= 0.0d ? 1.0d : d;
                // This value is the id of a newly inserted row and also goes into the bean passed
                // to the listener.
                final String randomUuidReplace = CommonHelper.randomUuidReplace("-", "");
                final String name = goodsStatusAddPop.nameInput.getText().toString();
                AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(goodsStatusAddPop.getContext());
                SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                ContentValues createValues = new ContentValues();
                createValues.put("name", name);
                createValues.put("count", Double.valueOf(count));
                GoodsStatusBean goodsStatusBean = goodsStatusAddPop.status;
                // With no existing status a new row is inserted with the generated id and an empty
                // goods_id; otherwise only name and count are written to the row matching the
                // status's id.
                if (goodsStatusBean == null) {
                    createValues.put("id", randomUuidReplace);
                    createValues.put("goods_id", "");
                    int editMode = goodsStatusAddPop.editMode;
                    // Status is 1 when editMode is -1 or 0, and editMode itself otherwise; for
                    // example, editMode 3 stores status 3.
                    if (editMode != -1) {
                        if (editMode == 0) {
                            createValues.put("status", (Integer) 1);
                        } else {
                            createValues.put("status", Integer.valueOf(editMode));
                        }
                    } else {
                        createValues.put("status", (Integer) 1);
                    }
                    writableDatabase.insert("goods_status", null, createValues);
                } else {
                    writableDatabase.update("goods_status", createValues, "id = ?", new String[]{goodsStatusBean.getStatusId()});
                }
                appDatabaseHelper.close();
                // Both events are posted after the write and the close, so subscribers that reload
                // see the saved row.
                EventBus.getDefault().post(new FlagState());
                EventBus.getDefault().post(new GoodsHomeFragmentEventBean());
                GoodsStatusListener goodsStatusListener = goodsStatusAddPop.listener;
                if (goodsStatusListener != null) {
                    goodsStatusListener.onStatusChanged(new GoodsStatusBean(randomUuidReplace, "", name, count, 1, name, ""));
                }
                // The toast wording depends on whether this save was an insert or an edit, using
                // the status read before the write.
                if (goodsStatusBean == null) {
                    AppDataUtils.showLongToast(goodsStatusAddPop.getContext(), "添加成功");
                } else {
                    AppDataUtils.showLongToast(goodsStatusAddPop.getContext(), "编辑成功");
                }
                goodsStatusAddPop.dismiss(true);
                return;
            }
        }
    }
}

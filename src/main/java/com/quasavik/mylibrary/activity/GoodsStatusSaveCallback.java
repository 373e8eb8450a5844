/*
 * Serves as two unrelated result callbacks, chosen by which constructor built the instance, and
 * reuses its generic fields for each. Mode 0 holds a RoleStore, a Context, a string, a list, a
 * WeekStore and a calendar import listener. In mode 0, an error shows a toast and reports a failed
 * import, and a success loads all roles along with the received list. Mode 1 holds the goods
 * status screen and values taken from it. On success in mode 1, it deletes disposal records when
 * the status is active, and otherwise builds and inserts a disposal record.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;

import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsDisposalRecord;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.ResultListener;

import app.data2.RoleStore;
import app.data2.WeekResultCallback;
import app.data2.WeekStore;
import app.disposal.HabitUtils;

import java.util.ArrayList;
import java.util.List;

public final class GoodsStatusSaveCallback implements WeekResultCallback, ResultListener {
    public final int mode;
    /**
     * The field names fit mode 1 only in part. In mode 1, owner holds the price and price holds
     * the usage count. In mode 0, owner is the RoleStore and price is the Context.
     */
    public final Object owner;
    public final Object price;
    public final String disposedAt;
    public final Object acquiredAt;
    public final Object usageDuration;
    public final Object target;

    /**
     * Mode 0 constructor. The string goes into disposedAt, the list into acquiredAt and the
     * WeekStore into usageDuration.
     */
    public GoodsStatusSaveCallback(RoleStore roleStore, Context context, String str, ArrayList arrayList, WeekStore weekStore, CalendarImportClickListener calendarImportClickListener) {
        this.mode = 0;
        this.owner = roleStore;
        this.price = context;
        this.disposedAt = str;
        this.acquiredAt = arrayList;
        this.usageDuration = weekStore;
        this.target = calendarImportClickListener;
    }

    /**
     * Mode 1 constructor. The price and count are boxed and may be null; the acquired and duration
     * values are kept as text.
     */
    public GoodsStatusSaveCallback(GoodsStatusEditActivity goodsStatusEditActivity, String str, Double price, Integer count, String acquired, String duration) {
        this.mode = 1;
        this.target = goodsStatusEditActivity;
        this.disposedAt = str;
        this.owner = price;
        this.price = count;
        this.acquiredAt = acquired;
        this.usageDuration = duration;
    }

    @Override
    public final void onError3(String str) {
        final int mode = this.mode;
        Object taskCallback = this.target;
        switch (mode) {
            case 0:
                // The Context held in price shows the message, and then the import listener is
                // told the import failed.
                AppDataUtils.showLongToast((Context) this.price, str);
                ((CalendarImportClickListener) taskCallback).onImportResult(false);
                return;

            default:
                AppDataUtils.showLongToast((GoodsStatusEditActivity) taskCallback, str);
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        final int mode = this.mode;
        Object ownerObj = this.owner;
        switch (mode) {
            // The received list is handed to a dispatcher in mode 0, which getAllRoles then
            // receives.
            case 0:
                ((RoleStore) ownerObj).getAllRoles(new CallbackDispatcher5(this, (List) obj, 0));
                return;
            default:
                final GoodsBean goods = (GoodsBean) obj;
                final GoodsStatusEditActivity taskCallback = (GoodsStatusEditActivity) this.target;
                final Double price = (Double) ownerObj;
                final Integer usageCount = (Integer) this.price;
                final String acquired = (String) this.acquiredAt;
                final String duration = (String) this.usageDuration;
                // For the status active, the records for this goods id are deleted and nothing is
                // inserted. The GoodsBean result is not used on this path.
                if ("active".equals(taskCallback.status)) {
                    String goodsId = taskCallback.goods.getId();
                    ListenerAdapter listenerAdapter = new ListenerAdapter(taskCallback, 2);
                    HabitUtils.createSyncService(taskCallback).deleteRecordsByGoodsId(new AdapterItemListener(listenerAdapter, 10), goodsId);
                    return;
                }
                GoodsDisposalRecord record = new GoodsDisposalRecord();
                GoodsDisposalRecord previousRecord = taskCallback.disposalRecord;
                // Reusing the previous disposal id gives the new record the existing id. Without a
                // previous record, the id stays unset.
                if (previousRecord != null) {
                    record.setDisposalId(previousRecord.getDisposalId());
                }
                record.setGoodsId(taskCallback.goods.getId());
                record.setDisposedType(taskCallback.status);

                record.setDisposedAt(this.disposedAt);
                record.setSellingPrice(price);
                // Free-text fields are trimmed, so a field holding only spaces is stored as an
                // empty string.
                record.setSellingPlatform(taskCallback.binding.etSellingPlatform.getText().toString().trim());
                record.setAcquiredAt(acquired);
                record.setUsageCount(usageCount);
                record.setUsageDuration(duration);
                record.setRecipient(taskCallback.binding.etRecipient.getText().toString().trim());
                record.setNote(taskCallback.binding.etNote.getText().toString().trim());
                // Completion of the insert goes to an ImportCallback in mode 6 on the activity,
                // wrapped in an adapter with mode 10.
                ImportCallback activityCallback = new ImportCallback(taskCallback, 6);
                HabitUtils.createSyncService(taskCallback).insertRecord(record, new AdapterItemListener(activityCallback, 10));
                return;
        }
    }
}

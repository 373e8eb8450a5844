package androidx.biometric;

import android.content.Context;

import com.quasavik.mylibrary.activity.CallbackDispatcher7;
import com.quasavik.mylibrary.bean.BillClassBean;

import app.bill.cloud.BillClassApi;
import app.bill.cloud.BillClassCallback;

/**
 * The local bill-class store (the bill_class table), which org.slf4j.helpers.g_2.createDataSource
 * hands out while the cloud is off; kind 2 is the bill classes. The callers write and delete the
 * local rows themselves (BillActivity's import, BillClassChangeActivity's delete) before they hand
 * a class to the store, so here a save or a removal has nothing left to do.
 */
public final class LocalBillClassStore implements BillClassApi {
    public final Context context;
    public final int kind;

    public LocalBillClassStore(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void removeClass(BillClassBean bc, CallbackDispatcher7 cb) {
        cb.onSuccess(null);
    }

    @Override
    public void saveClass(BillClassBean bc, BillClassCallback callback) {
        callback.onSuccess(null);
    }

    /** The classes of one bill type; an empty type gives every class. */
    @Override
    public void fetchClasses(BillClassCallback callback, String type) {
        callback.onSuccess(kotlin.reflect.w_2.getBillClasses(context, type));
    }
}

package androidx.biometric;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quasavik.mylibrary.activity.CallbackDispatcher7;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.bill.cloud.BillClassApi;
import app.bill.cloud.BillClassCallback;

/**
 * The local bill-class store (the bill_class table), which org.slf4j.helpers.g_2.createDataSource
 * hands out while the cloud is off; kind 2 is the bill classes.
 */
public final class r_2 implements BillClassApi {
    public final Context context;
    public final int kind;

    public r_2(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void removeClass(BillClassBean bc, CallbackDispatcher7 cb) {
        // An empty subclass removes every row of the class, as BillClassChangeActivity's delete does.
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        if (TextUtils.isEmpty(bc.getSubclass())) {
            helper.getWritableDatabase().delete("bill_class", "class = ?", new String[]{bc.getMyClass()});
        } else {
            helper.getWritableDatabase().delete("bill_class", "class = ? AND subclass = ?", new String[]{bc.getMyClass(), bc.getSubclass()});
        }
        helper.close();
        cb.onSuccess(null);
    }

    @Override
    public void saveClass(BillClassBean bc, BillClassCallback callback) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("class", bc.getMyClass());
        values.put("subclass", bc.getSubclass());
        values.put("type", bc.getType());
        db.insert("bill_class", null, values);
        helper.close();
        callback.onSuccess(null);
    }

    /** The classes of one bill type; an empty type gives every class. */
    @Override
    public void fetchClasses(BillClassCallback callback, String type) {
        callback.onSuccess(kotlin.reflect.w_2.getBillClasses(context, type));
    }
}

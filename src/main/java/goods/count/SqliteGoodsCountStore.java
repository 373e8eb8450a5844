/*
 * SQLite-backed goods-count store on the goods_count table. Each method opens a fresh
 * AppDatabaseHelper, runs its database work inside a block synchronized on the static LOCK,
 * reports to the callback, and closes the helper in finally. Any exception becomes onError3 with
 * its message.
 */
package goods.count;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.disposal.HabitUtils;
import com.quasavik.mylibrary.activity.TravelPlanCallback2;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.data.GoodsCountRepository;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.List;

public final class SqliteGoodsCountStore implements GoodsCountStore {

    /**
     * The lock is static, so every store instance in the process serializes its database work on
     * the same lock.
     */
    public static final Object LOCK = new Object();
    public final Context context;

    public SqliteGoodsCountStore(Context context) {
        this.context = context;
    }

    @Override
    public void queryAll(ResultCallback callback) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            List<GoodsCountBean> list;
            synchronized (LOCK) {
                list = GoodsCountRepository.queryGoodsCounts(db, null, null);
            }
            // Callbacks run outside the lock but inside the try, so an exception thrown by
            // onSuccess is caught and then also reported through onError3.
            callback.onSuccess(list);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void insert3(GoodsCountBean bean, TravelPlanCallback2 callback) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            synchronized (LOCK) {
                // insertOrThrow throws SQLException when the row cannot be inserted instead of
                // returning -1, so that failure reaches onError3.
                HabitUtils.getDatabaseWithRetry(helper, true).insertOrThrow("goods_count", null, toContentValues(bean));
            }
            callback.onSuccess(bean);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void delete3(GoodsCountBean bean, TravelPlanCallback2 callback) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            synchronized (LOCK) {
                String selection = "id = ?";
                String[] selectionArgs = {bean.getId()};
                // The deleted row count is ignored, so deleting an id that has no row still
                // reports success with null.
                HabitUtils.getDatabaseWithRetry(helper, true).delete("goods_count", selection, selectionArgs);
            }
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void update3(GoodsCountBean bean, TravelPlanCallback2 callback) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            synchronized (LOCK) {
                String selection = "id = ?";
                String[] selectionArgs = {bean.getId()};
                // Likewise, an update that matches no row still reports success and returns the
                // bean.
                HabitUtils.getDatabaseWithRetry(helper, true).update("goods_count", toContentValues(bean), selection, selectionArgs);
            }
            callback.onSuccess(bean);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }


    /**
     * Maps six bean fields to columns, including id, so an update also writes id back with the
     * value used in its where clause.
     */
    public static ContentValues toContentValues(GoodsCountBean bean) {
        ContentValues values = new ContentValues();
        values.put("id", bean.getId());
        values.put("parent_id", bean.getParentId());
        values.put("count", bean.getCount());
        values.put("create_time", bean.getCreateTime());
        values.put("expiration_time", bean.getExpirationTime());
        values.put("remark", bean.getRemark());
        return values;
    }
}

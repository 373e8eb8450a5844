/*
 * Stores goods rows in the local goods_v2 SQLite table. Each method opens its own
 * AppDatabaseHelper and does its database work while holding the static LOCK. It then reports
 * through the callback and closes the helper in finally, on both success and failure.
 */
package goods.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.adapter.CardNoteActionHandler;
import app.disposal.HabitUtils;

import java.util.ArrayList;

public final class SqliteGoodsRepository implements GoodsRepository {
    public final Context context;
    /**
     * Static, so every instance in the process shares it; the database work runs under it, while
     * callbacks run after it is released.
     */
    public static final Object LOCK = new Object();

    public SqliteGoodsRepository(Context context) {
        this.context = context;
    }

    /**
     * Maps all thirteen bean fields to columns, including id, so an update writes the same id
     * back; getMyClass fills the class column.
     */
    public static ContentValues toContentValues(GoodsBean item) {
        ContentValues cv = new ContentValues();

        cv.put("id", item.getId());
        cv.put("name", item.getName());
        cv.put("class", item.getMyClass());
        cv.put("subclass", item.getSubclass());
        cv.put("price", item.getPrice());
        cv.put("count", item.getCount());
        cv.put("remark", item.getRemark());
        cv.put("cover", item.getCover());
        cv.put("expiration_time", item.getExpirationTime());
        cv.put("unit_value", item.getUnitValue());
        cv.put("code", item.getCode());
        cv.put("instructions", item.getInstructions());
        cv.put("status", item.getStatus());

        return cv;
    }

    @Override
    public void deleteGoods(GoodsBean item, CardNoteActionHandler callback) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        try {
            synchronized (LOCK) {
                SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(dbHelper, true);
                // Reports success even when no row matched the id.
                db.delete("goods_v2", "id = ?", new String[]{item.getId()});
            }
            // The callback is called inside try, so an exception thrown by onSuccess is caught and
            // reported again through onError3.
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

    @Override
    public void updateGoods(GoodsBean item, CardNoteActionHandler callback) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        try {
            synchronized (LOCK) {
                SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(dbHelper, true);
                ContentValues cv = toContentValues(item);
                // Zero matched rows still count as success, and the callback gets the unchanged
                // item.
                db.update("goods_v2", cv, "id = ?", new String[]{item.getId()});
            }
            callback.onSuccess(item);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

    @Override
    public void insertGoods(GoodsBean item, CardNoteActionHandler callback) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        try {
            synchronized (LOCK) {
                SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(dbHelper, true);
                ContentValues cv = toContentValues(item);
                // insertOrThrow raises on a constraint failure such as a duplicate id, which ends
                // in onError3 with the exception message.
                db.insertOrThrow("goods_v2", null, cv);
            }
            callback.onSuccess(item);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

    @Override
    public void queryGoods(ResultCallback callback) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        try {
            // Unlike the writes, the readable database is opened before the lock is taken; only
            // the query itself runs under the lock.
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            ArrayList list;
            synchronized (LOCK) {
                list = org.slf4j.helpers.g_2.queryGoods(db, null, null);
            }

            callback.onSuccess(list);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            dbHelper.close();
        }
    }
}

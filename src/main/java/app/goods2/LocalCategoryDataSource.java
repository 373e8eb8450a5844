/*
 * Keeps goods categories in the local SQLite table goods_category and reports each outcome
 * synchronously through the given callback. Every call opens its own database helper and closes it
 * in finally. The database work itself runs under one class-wide lock, so calls from different
 * instances or threads do not interleave their reads and writes.
 */
package app.goods2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;

import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;

public final class LocalCategoryDataSource implements CategoryDataSource {

    /**
     * Static, so it serializes access across all instances, not just within one. Callbacks run
     * only after the lock is released.
     */
    public static final Object lock = new Object();
    public final Context context;

    // 构造函数
    public LocalCategoryDataSource(Context context) {
        this.context = context;
    }

    // 加载类别并回调
    @Override
    public final void loadCategories(AdapterItemListener callback) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            ArrayList goodsCategoryBeanList;
            synchronized (lock) {
                // Only the query is locked here; the readable database is obtained before the
                // lock, unlike in the write methods.
                goodsCategoryBeanList = LocalDataUtils.queryGoodsCategories(db);
            }
            // Because onSuccess runs inside the try, an exception thrown by the callback itself is
            // caught and reported again through onError3.
            callback.onSuccess(goodsCategoryBeanList);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

    // 删除类别并回调
    @Override
    public final void removeCategory(GoodsCategoryBean goodsCategoryBean, AdapterItemListener callback) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        try {
            synchronized (lock) {
                // Writes obtain the database through getDatabaseWithRetry inside the lock. The
                // delete matches class and subclass exactly, and matching no row still reports
                // success.
                SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(dbHelper, true);
                db.delete("goods_category", "class = ? AND subclass = ?",
                        new String[]{goodsCategoryBean.getMyClass(), goodsCategoryBean.getSubclass()});
            }
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

    // 保存类别并回调
    @Override
    public final void saveCategory(GoodsCategoryBean goodsCategoryBean, AdapterItemListener callback) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        try {
            synchronized (lock) {
                SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(dbHelper, true);
                android.content.ContentValues values = new android.content.ContentValues();
                values.put("class", goodsCategoryBean.getMyClass());
                values.put("subclass", goodsCategoryBean.getSubclass());
                db.insert("goods_category", null, values);
            }
            // Success hands back the same bean that was passed in; the row id returned by insert
            // is not read.
            callback.onSuccess(goodsCategoryBean);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

    // 清空所有类别并回调
    @Override
    public final void clearCategories(AdapterItemListener callback) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        try {
            synchronized (lock) {
                SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(dbHelper, true);
                // A null where clause and null arguments remove every row in the table.
                db.delete("goods_category", null, null);
            }
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            dbHelper.close();
        }
    }
}

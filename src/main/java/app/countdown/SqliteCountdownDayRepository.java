/*
 * SQLite-backed countdown-day store working on the countdown_day table. Each method opens its own
 * AppDatabaseHelper and does its work while holding the class-wide LOCK. It then calls the
 * callback on the calling thread and closes the helper in finally. Writes also schedule a widget
 * refresh after the success callback, and any exception is passed to onError3 as its message.
 */
package app.countdown;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;

import com.quasavik.mylibrary.activity.ActivityCallback2;
import com.quasavik.mylibrary.activity.CallbackDispatcher4;
import com.quasavik.mylibrary.bean.CountdownDayBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.widget.WidgetRefreshScheduler;

import java.util.List;

/**
 * 使用 SQLite 作为存储后端的倒数日仓库实现。
 */
public final class SqliteCountdownDayRepository implements CountdownDayRepository {

    /**
     * Static, so every instance in the process shares it, and database work from separate
     * repositories runs one at a time.
     */
    public static final Object LOCK = new Object();

    public final Context context;

    public SqliteCountdownDayRepository(Context context) {
        this.context = context;
    }

    /**
     * Maps all four stored columns; because update2 also uses it, an update rewrites id, name,
     * date and position together.
     */
    public static ContentValues toContentValues(CountdownDayBean bean) {
        ContentValues values = new ContentValues();
        values.put("id", bean.getId());
        values.put("name", bean.getName());
        values.put("date", bean.getDate());
        values.put("position", bean.getPosition());
        return values;
    }

    @Override
    public final void loadAll(final OperationCallback callback) {
        // Reading goes through LocalDataUtils with the context; this helper is only closed
        // afterward.
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        try {
            List days;
            synchronized (LOCK) {
                days = LocalDataUtils.queryAllCountdownDays(context);
            }
            // The callback sits inside the try, so an exception thrown by onSuccess itself is also
            // reported through onError3.
            callback.onSuccess(days);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

    @Override
    public final void updatePositions(final List orderedItems, final ActivityCallback2 callback) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        try {
            synchronized (LOCK) {
                SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(dbHelper, true);
                // All position writes share one transaction, and setTransactionSuccessful runs
                // only after the loop, so an exception on any item makes endTransaction roll all
                // of them back. An id that matches no row updates nothing and raises no error, and
                // an empty list commits no changes and still reports success.
                db.beginTransaction();
                try {
                    for (Object orderedItem : orderedItems) {
                        CountdownDayBean bean = (CountdownDayBean) orderedItem;
                        ContentValues values = new ContentValues();
                        values.put("position", bean.getPosition());
                        db.update("countdown_day", values, "id = ?", new String[]{bean.getId()});
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            callback.onSuccess(null);
            // The refresh follows the callback; if it throws, onError3 runs after onSuccess has
            // already been called.
            WidgetRefreshScheduler.scheduleRefresh(context);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

    @Override
    public final void insert2(final CountdownDayBean newBean, final OperationCallback callback) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
            try {
                synchronized (LOCK) {
                    SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(dbHelper, true);
                    // insertOrThrow throws on failure instead of returning -1, so a rejected row
                    // reaches onError3 rather than onSuccess.
                    db.insertOrThrow("countdown_day", null, toContentValues(newBean));
                }
                // The bean passed in is returned as the result.
                callback.onSuccess(newBean);
                WidgetRefreshScheduler.scheduleRefresh(context);
            } catch (Exception e) {
                callback.onError3(e.getMessage());
            } finally {
                dbHelper.close();
            }
    }

    @Override
    public final void delete2(final CountdownDayBean bean, final CallbackDispatcher4 callback) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        try {
            synchronized (LOCK) {
                SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(dbHelper, true);
                // Deleting an id that has no row removes nothing and still reports success.
                db.delete("countdown_day", "id = ?", new String[]{bean.getId()});
            }
            callback.onSuccess(null);
            WidgetRefreshScheduler.scheduleRefresh(context);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

    @Override
    public final void update2(final CountdownDayBean bean, final OperationCallback callback) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        try {
            synchronized (LOCK) {
                SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(dbHelper, true);
                // Only the row whose id equals the bean's id changes; if no row matches, onSuccess
                // is still called with the bean.
                db.update("countdown_day", toContentValues(bean), "id = ?", new String[]{bean.getId()});
            }
            callback.onSuccess(bean);
            WidgetRefreshScheduler.scheduleRefresh(context);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

}

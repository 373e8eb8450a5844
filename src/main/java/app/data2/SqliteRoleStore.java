/*
 * Local SQLite implementation of RoleStore over the calendar_role table, where rows are matched by
 * role name. Each method runs synchronously on the caller's thread, holds DB_LOCK only around the
 * database work, and calls the callback after the lock is released. Any exception becomes onError3
 * with its message. Reads go through AppDataUtils and writes through
 * HabitUtils.getDatabaseWithRetry on a new AppDatabaseHelper, and each helper is closed in finally
 * on both outcomes.
 */
package app.data2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;

import app.disposal.HabitUtils;

public final class SqliteRoleStore implements RoleStore {
    /**
     * One lock shared by every instance of this class. It is a different object from
     * SqliteWeekStore.DB_LOCK, so role work and week work do not block each other.
     */
    public static final Object DB_LOCK = new Object();

    public final Context context;

    public SqliteRoleStore(Context context) {
        // Keeping only the application context means a store held for a long time does not keep an
        // activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * The name is part of the written values, so an update can rename the row it matched. The flag
     * is stored as the text "1" or "0".
     */
    public static ContentValues toContentValues(CalendarRoleBean bean) {
        ContentValues values = new ContentValues();
        values.put("name", bean.getName());
        values.put("color", bean.getColor());
        values.put("autonomous_behavior", bean.isAutonomousBehavior() ? "1" : "0");
        return values;
    }

    @Override
    public void getAllRoles(OperationCallback callback) {
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        try {
            ArrayList<CalendarRoleBean> roles;
            synchronized (DB_LOCK) {
                roles = AppDataUtils.getCalendarRoles(context);
            }
            // onSuccess runs inside the try, so an exception thrown by the callback itself is also
            // caught and reported through onError3.
            callback.onSuccess(roles);
        } catch (Exception exception) {
            callback.onError3(exception.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void getRole(final OperationCallback callback, String name) {
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        try {
            CalendarRoleBean bean;
            synchronized (DB_LOCK) {
                // Whatever the lookup returns, including null when no role has that name, is
                // passed on as is.
                bean = AppDataUtils.findCalendarRoleByName(context, name);
            }
            callback.onSuccess(bean);
        } catch (Exception exception) {
            callback.onError3(exception.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void updateRole(CalendarRoleBean bean, String originalName, OperationCallback callback) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            synchronized (DB_LOCK) {
                // The WHERE clause matches the old name, and the values carry the new one.
                // Renaming "Work" to "Job" passes originalName "Work", finds that row and writes
                // "Job". A null originalName updates the row in place under the bean's own name.
                HabitUtils.getDatabaseWithRetry(helper, true).update("calendar_role", toContentValues(bean), "name = ?", new String[]{originalName == null ? bean.getName() : originalName});
            }
            // The bean is reported whether zero or more rows matched, because the update count is
            // not read.
            callback.onSuccess(bean);
        } catch (Exception exception) {
            callback.onError3(exception.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void existsRole(final OperationCallback callback, String name) {
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        try {
            boolean exists;
            synchronized (DB_LOCK) {
                SQLiteOpenHelper queryHelper = new AppDatabaseHelper(context);
                // This helper is opened and closed entirely inside the lock, separately from the
                // one closed in finally.
                Cursor cursor = queryHelper.getReadableDatabase()
                        .query("calendar_role", new String[]{"name"}, "name = ?", new String[]{name}, null, null, null);
                // moveToFirst is true exactly when at least one row has that name.
                exists = cursor.moveToFirst();
                cursor.close();
                queryHelper.close();
            }
            callback.onSuccess(exists);
        } catch (Exception exception) {
            callback.onError3(exception.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void deleteRole(CalendarRoleBean bean, OperationCallback callback) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            synchronized (DB_LOCK) {
                // Every row with this name is removed. A null name makes the string bind fail,
                // which ends in onError3.
                HabitUtils.getDatabaseWithRetry(helper, true).delete("calendar_role", "name = ?", new String[]{bean.getName()});
            }
            // Success carries no data.
            callback.onSuccess(null);
        } catch (Exception exception) {
            callback.onError3(exception.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void insertRole(CalendarRoleBean bean, OperationCallback callback) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            synchronized (DB_LOCK) {
                // SQLiteDatabase.insert returns -1 on a constraint failure instead of throwing, so
                // such a failed insert still reports the bean as success.
                HabitUtils.getDatabaseWithRetry(helper, true).insert("calendar_role", null, toContentValues(bean));
            }
            callback.onSuccess(bean);
        } catch (Exception exception) {
            callback.onError3(exception.getMessage());
        } finally {
            helper.close();
        }
    }
}

package app.sync.dispatch;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.widget.WidgetRefreshScheduler;

import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;

import java.util.ArrayList;
import java.util.List;

public final class SqliteTodoDayStore implements TodoDayRepository {
    public static final Object LOCK = new Object();

    public final Context context;

    public SqliteTodoDayStore(Context context) {
        this.context = context;
    }

    @Override
    public void queryTodoDays(String startDate, String endDate, ActionHandler callback) {
        try {
            // Only the context goes to LocalDataUtils here; this class's LOCK is not taken.
            callback.onSuccess(LocalDataUtils.queryTodoDaysBetween(context, startDate, endDate));
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        }
    }



    /**
     * Every stored column is mapped, id included, so the same values serve both the insert and the
     * update by id.
     */
    public static ContentValues toContentValues(TodoDayBean todoDay) {
        ContentValues values = new ContentValues();
        values.put("id", todoDay.getId());
        values.put("name", todoDay.getName());
        values.put("status", todoDay.getStatus());
        values.put("priority", todoDay.getPriority());
        values.put("label", todoDay.getLabel());
        values.put("create_time", todoDay.getCreateTime());
        values.put("position", todoDay.getPosition());
        values.put("tags", todoDay.getTags());
        values.put("finish_time", todoDay.getFinishTime());
        values.put("start_time", todoDay.getStartTime());
        values.put("end_time", todoDay.getEndTime());
        return values;
    }

    @Override
    public void deleteTodoDay(TodoDayBean todoDay, ActionHandler callback) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        try {
            synchronized (LOCK) {
                SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(dbHelper, true);
                db.delete("todo_day", "id = ?", new String[]{todoDay.getId()});
            }
            // The widget refresh runs only after onSuccess returns; if the callback throws,
            // onError3 is called as well and no refresh is scheduled.
            callback.onSuccess(null);
            WidgetRefreshScheduler.scheduleRefresh(context);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

    @Override
    public void insertTodoDay(TodoDayBean todoDay, ActionHandler callback) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        try {
            synchronized (LOCK) {
                SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(dbHelper, true);
                ContentValues values = toContentValues(todoDay);
                // The row id returned by insert is not used; the bean that was passed in is echoed
                // to onSuccess.
                db.insert("todo_day", null, values);
            }
            callback.onSuccess(todoDay);
            WidgetRefreshScheduler.scheduleRefresh(context);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

    @Override
    public void queryTodoDaysByDate(ActionHandler callback, String date) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        try {

            ArrayList results;
            synchronized (LOCK) {
                SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(dbHelper, false);
                // This read holds LOCK and gets its database with false, unlike the writes.
                results = LocalDataUtils.queryTodoDaysByDate(db, date);
            }
            callback.onSuccess(results);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

    @Override
    public void replaceTodoDaysByCreateTime(String createTime, List<TodoDayBean> todoDays, ActionHandler callback) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        try {
            synchronized (LOCK) {
                SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(dbHelper, true);

                // Deleting the date's rows and reinserting them in one transaction makes the
                // replacement all-or-nothing.
                db.beginTransaction();
                try {
                    db.delete("todo_day", "create_time = ?", new String[]{createTime});

                    for (TodoDayBean todoDay : todoDays) {

                        // Items whose isLine() is true are never stored: from three items with one
                        // line, two rows are written.
                        if (todoDay.isLine()) {
                            continue;
                        }

                        ContentValues values = toContentValues(todoDay);
                        db.insert("todo_day", null, values);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            // Success is reported with null rather than the stored list.
            callback.onSuccess(null);
            WidgetRefreshScheduler.scheduleRefresh(context);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

    @Override
    public void updateTodoDay(TodoDayBean todoDay, ActionHandler callback) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        try {
            synchronized (LOCK) {
                SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(dbHelper, true);
                ContentValues values = toContentValues(todoDay);
                // Only the row whose id matches is updated; if none matches, nothing changes and
                // onSuccess still fires.
                db.update("todo_day", values, "id = ?", new String[]{todoDay.getId()});
            }
            callback.onSuccess(todoDay);
            WidgetRefreshScheduler.scheduleRefresh(context);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

    @Override
    public void queryTodoDay(ActionHandler callback, String createTime) {

        try {
            // Like queryTodoDays, this goes straight to LocalDataUtils with the context and takes
            // no lock.
            callback.onSuccess(LocalDataUtils.queryTodoDaysBasicByDate(context, createTime));
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        }
    }

    @Override
    public void queryTodoDayList(ActionHandler callback, String startDate) {

        try {
            // The start date alone bounds the query; the range is left to LocalDataUtils.
            callback.onSuccess(LocalDataUtils.queryTodoDaysFrom(context, startDate));
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        }
    }
}

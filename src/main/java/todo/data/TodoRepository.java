package todo.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quasavik.mylibrary.activity.CategoryCallback;
import com.quasavik.mylibrary.activity.CategoryEditCallback5;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.widget.WidgetRefreshScheduler;

import java.util.ArrayList;

import app.disposal.HabitUtils;
import kotlin.reflect.w_2;

public final class TodoRepository implements TodoDataSource {
    // Serialises every access to the local todo table.
    public static final Object LOCK = new Object();
    public final Context context;

    public TodoRepository(Context context) { this.context = context; }

    public static ContentValues toContentValues(TodoBean todo) {
        ContentValues values = new ContentValues();
        values.put("id",todo.getId());
        values.put("title",todo.getTitle());
        values.put("description",todo.getDescription());
        values.put("status",todo.getStatus());
        values.put("progress",todo.getProgress());
        values.put("priority",todo.getPriority());
        values.put("target_date",todo.getTargetDate());
        values.put("label",todo.getLabel());
        values.put("create_time",todo.getCreateTime());
        values.put("update_time",todo.getUpdateTime());
        values.put("link",todo.getLink());
        values.put("project_name",todo.getProjectName());
        return values;
    }

    @Override
    public final void loadTodos(DataCallback cb) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            ArrayList records;
            synchronized (LOCK) {
                records = w_2.getAllTodos(context);
            }
            // The callback runs after the lock is released, so a slow callback does not hold up
            // other database work.
            cb.onSuccess(records);
        } catch (Exception e) {
            cb.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public final void insertTodo(TodoBean todo, DataCallback cb) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            synchronized (LOCK) {
                SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(helper, true);
                db.insert("todo", null, toContentValues(todo));
            }
            // Success hands back the same bean that was inserted.
            cb.onSuccess(todo);
            WidgetRefreshScheduler.scheduleRefresh(context);
        } catch (Exception e) {
            cb.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public final void updateTodo(TodoBean todo, DataCallback cb) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            synchronized (LOCK) {
                SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(helper, true);
                // Rows are matched by id. When no row has that id, nothing changes and success is
                // still reported.
                db.update("todo", toContentValues(todo), "id = ?", new String[]{todo.getId()});
            }
            cb.onSuccess(todo);
            WidgetRefreshScheduler.scheduleRefresh(context);
        } catch (Exception e) {
            cb.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public final void deleteTodo(TodoBean record, DataCallback cb) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            synchronized (LOCK) {
                SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(helper, true);
                db.delete("todo", "id = ?", new String[]{record.getId()});
            }
            // A successful delete carries null.
            cb.onSuccess(null);
            WidgetRefreshScheduler.scheduleRefresh(context);
        } catch (Exception e) {
            cb.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public final void renameLabel(String oldLabel, String newLabel, CategoryCallback cb) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            synchronized (LOCK) {
                SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(helper, true);
                ContentValues values = new ContentValues();
                values.put("label", newLabel);
                values.put("update_time", AppUtils.now());
                db.update("todo", values, "label = ?", new String[]{oldLabel});
            }
            cb.onSuccess(null);
            WidgetRefreshScheduler.scheduleRefresh(context);
        } catch (Exception e) {
            cb.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public final void clearLabel(CategoryEditCallback5 cb, String label) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            synchronized (LOCK) {
                SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(helper, true);
                ContentValues values = new ContentValues();
                values.put("label", "");
                values.put("update_time", AppUtils.now());
                db.update("todo", values, "label = ?", new String[]{label});
            }
            cb.onSuccess(null);
            WidgetRefreshScheduler.scheduleRefresh(context);
        } catch (Exception e) {
            cb.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }
}

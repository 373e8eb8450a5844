package app.tagsync;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.data3.AppDatabaseQueries;
import app.disposal.HabitUtils;

import com.quasavik.mylibrary.activity.CategoryEditCallback4;
import com.quasavik.mylibrary.activity.CategoryEditCallback5;
import com.quasavik.mylibrary.bean.TagBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;

public final class TagStore implements TagRepository {

    /**
     * Static, so all instances share it and their guarded database calls run one at a time.
     */
    public static final Object DB_LOCK = new Object();
    public final Context context;

    public TagStore(Context context) {
        this.context = context;
    }

    @Override
    public void updateTag(String oldName, String newName, CategoryEditCallback5 callback) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        try {
            synchronized (DB_LOCK) {
                SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(dbHelper, true);
                ContentValues values = new ContentValues();
                values.put("name", newName);
                db.update("tag", values, "function = ? AND name = ?",
                        new String[]{"Todo", oldName});
            }
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

    @Override
    public void loadTags(ResultCallback callback) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        try {
            ArrayList<TagBean> list;
            synchronized (DB_LOCK) {
                // The list is built under the lock and handed to the callback after the lock is
                // released.
                list = AppDatabaseQueries.queryTagBeans(context);
            }
            callback.onSuccess(list);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

    @Override
    public void deleteTag(String tagName, CategoryEditCallback4 callback) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        try {
            synchronized (DB_LOCK) {
                SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(dbHelper, true);
                db.delete("tag", "function = ? AND name = ?", new String[]{"Todo", tagName});
            }
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

    @Override
    public void insertTag(TagBean tagBean, ResultCallback callback) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        try {
            synchronized (DB_LOCK) {
                SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(dbHelper, true);
                ContentValues values = new ContentValues();
                // Unlike rename and delete, the function value comes from the bean, so tags with
                // any function can be inserted.
                values.put("function", tagBean.getFunction());
                values.put("name", tagBean.getName());
                values.put("attr", tagBean.getAttr());
                db.insert("tag", null, values);
            }
            // The callback receives the same bean that was inserted.
            callback.onSuccess(tagBean);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            dbHelper.close();
        }
    }
}

package app.sync.dispatch;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quasavik.mylibrary.activity.RecordingController;
import com.quasavik.mylibrary.activity.CallbackDispatcher3;
import com.quasavik.mylibrary.activity.CallbackHub;
import com.quasavik.mylibrary.bean.CountedPair;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.disposal.HabitUtils;

import java.util.ArrayList;

public final class SqliteTagStore implements ImageLoader {
    /**
     * Static, so every instance of this store serializes its tag reads and writes on one monitor;
     * callbacks run after the lock is released.
     */
    public static final Object LOCK = new Object();

    public final Context context;

    public SqliteTagStore(Context context) {
        this.context = context;
    }

    @Override
    public void insertTag(CountedPair tagWithColor, TagCallback callback) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        try {
            synchronized (LOCK) {
                // Writes pass true to getDatabaseWithRetry, and the read in loadTags passes false.
                SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(dbHelper, true);

                String tagName = tagWithColor.first;
                String color = tagWithColor.second;
                ContentValues values = new ContentValues();
                values.put("name", tagName);
                values.put("color", color);
                db.insert("todo_day_tag", null, values);
            }
            // onSuccess receives the same pair that was passed in, not a row read back from the
            // table.
            callback.onSuccess(tagWithColor);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

    @Override
    public void loadTags(TagCallback tagCallback) {

        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        try {
            ArrayList<CountedPair> tags;
            synchronized (LOCK) {
                SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(dbHelper, false);

                tags = org.slf4j.helpers.g_2.getTodoDayTags(db);
            }

            // Counts are renumbered 0..n-1 in the order getTodoDayTags returned, so three tags get
            // 0, 1 and 2; this runs outside the lock because the list is local.
            for (int i = 0; i < tags.size(); i++) {
                tags.get(i).count = i;
            }

            tagCallback.onSuccess(tags);
        } catch (Exception e) {
            tagCallback.onError3(e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

    @Override
    public void replaceTags(ArrayList<CountedPair> arrayList, CallbackHub mainHub) {

        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        try {
            synchronized (LOCK) {
                SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(dbHelper, true);

                // The clear and the reinserts share one transaction, so a failure partway leaves
                // the old tag set in place: endTransaction without setTransactionSuccessful rolls
                // it back.
                db.beginTransaction();
                try {
                    db.delete("todo_day_tag", null, null);

                    for (int i = 0; i < arrayList.size(); i++) {
                        CountedPair tagWithColor = arrayList.get(i);
                        // The caller's pairs get their list index as count while they are written,
                        // matching what loadTags later assigns; an empty list leaves the table
                        // empty.
                        tagWithColor.count = i;

                        String tagName = tagWithColor.first;
                        String color = tagWithColor.second;
                        ContentValues values = new ContentValues();
                        values.put("name", tagName);
                        values.put("color", color);
                        db.insert("todo_day_tag", null, values);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            // Success is reported with null rather than the saved list.
            mainHub.onSuccess(null);
        } catch (Exception e) {
            mainHub.onError3(e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

    @Override
    public void updateTag(CountedPair tagWithColor, RecordingController callback, String oldTag) {

        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        try {
            synchronized (LOCK) {
                SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(dbHelper, true);

                // A null oldTag throws here and is reported through onError3; when the name is
                // unchanged, only the color of the row named oldTag is rewritten.
                if (oldTag.equals(tagWithColor.first)) {
                    String color = tagWithColor.second;
                    ContentValues values = new ContentValues();
                    values.put("color", color);
                    db.update("todo_day_tag", values, "name=?", new String[]{oldTag});
                } else {
                    ContentValues values = new ContentValues();
                    values.put("name", tagWithColor.first);
                    values.put("color", tagWithColor.second);
                    db.update("todo_day_tag", values, "name=?", new String[]{oldTag});
                }
            }
            callback.onSuccess(tagWithColor);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

    @Override
    public void deleteTag(CallbackDispatcher3 callback, String tagName) {

        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        try {

            synchronized (LOCK) {
                SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(dbHelper, true);

                // Removes every row with this name, and reports success even when none matched.
                db.delete("todo_day_tag", "name=?", new String[]{tagName});
            }
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

}

/*
 * Acts as a local SQLite store behind four service interfaces, covering emotion entries with their
 * tags and comments, bill wallets, movie media-type categories, and work groups, stages, tasks and
 * task logs. Most methods follow one pattern. They open an AppDatabaseHelper or delegate to
 * AppDataUtils, AppDatabaseQueries or w_2, then report through the supplied callback. The result
 * goes to onSuccess, or the exception message goes to onError3 (searchCategories uses onError).
 * The only state is the stored Context, so calls can come in any order, and each call opens and
 * closes its own helper. getEmotionList and prepareEmotion return directly with no callback or
 * catch, and static helpers load a GlideModule by class name and copy an EmotionBean under a fresh
 * id.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.bill.cloud.BillWalletApi;
import app.bill.cloud.BillWalletCallback;
import app.cloud.CategoryResultCallback;
import app.cloud.MovieCategoryService;
import app.data2.AppDataUtils;
import app.data3.AppDatabaseQueries;
import app.disposal.HabitUtils;
import app.emotion.remote.EmotionCallback;
import app.emotion.remote.EmotionRepository;
import app.work.ResultListener;
import app.work.WorkCallback;

import com.quasavik.mylibrary.activity.CallbackDispatcher3;
import com.quasavik.mylibrary.activity.CallbackDispatcher6;
import com.quasavik.mylibrary.activity.CallbackDispatcher7;
import com.quasavik.mylibrary.activity.CallbackHub;
import com.quasavik.mylibrary.activity.CategoryEditCallback;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.RecordingController;
import com.quasavik.mylibrary.activity.ActionDispatcher3;
import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.activity.DispatchListener;
import com.quasavik.mylibrary.activity.EmotionAddCallback;
import com.quasavik.mylibrary.activity.EmotionDetailCallback;
import com.quasavik.mylibrary.activity.EmotionDetailCallback2;
import com.quasavik.mylibrary.activity.EmotionLoadCallback;
import com.quasavik.mylibrary.activity.MultiActionCallback2;
import com.quasavik.mylibrary.activity.MultiCallback;
import com.quasavik.mylibrary.activity.TimelineCallback;
import com.quasavik.mylibrary.activity.TimelineYearLoadCallback;
import com.quasavik.mylibrary.activity.CallbackDispatcher4;
import com.quasavik.mylibrary.activity.WorkTaskCallback;
import com.quasavik.mylibrary.activity.WorkTaskDetailCallback2;
import com.quasavik.mylibrary.activity.WorkTaskDetailHandler;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.EmotionCommentBean;
import com.quasavik.mylibrary.bean.MovieCategoryBean;
import com.quasavik.mylibrary.bean.WorkGroupBean;
import com.quasavik.mylibrary.bean.WorkStageBean;
import com.quasavik.mylibrary.bean.WorkTaskBean;
import com.quasavik.mylibrary.fragment.tododay.TodoDayCallback;
import com.quasavik.mylibrary.pop.WorkTaskEditPopCallback;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.bumptech.glide.module.GlideModule;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import kotlin.reflect.w_2;

import travel.plan.CallbackAdapter;

public final class EmotionWorkStore implements BillWalletApi, EmotionRepository, MovieCategoryService, WorkCallback {
    /**
     * Set once in the constructor. For types 1 to 4 it holds the application context, which lives
     * as long as the process rather than as long as any Activity that created the store.
     */
    public final Context context;

    /**
     * Chooses which context to keep by type. Types 1, 2, 3 and 4 store
     * context.getApplicationContext(), and any other value, such as 0 or 5, stores the passed
     * context unchanged. Each branch returns right after assigning, so the final field is set
     * exactly once.
     */
    public EmotionWorkStore(Context context, int type) {
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
                this.context = context.getApplicationContext();
                return;
            default:
                this.context = context;
                return;
        }
    }

    /**
     * Passes every emotion whose evaluate_id equals evaluateId, sorted by date descending with no
     * row limit, to onSuccess. Any exception goes to onError3 as getMessage(), which can be null
     * when the exception carries no message.
     */
    @Override
    public final void queryEmotionsByEvaluate(MultiActionCallback2 multiActionCallback2, String evaluateId) {
        try {
            multiActionCallback2.onSuccess(AppDatabaseQueries.queryEmotions(context, "evaluate_id = ?", new String[]{evaluateId}, "date DESC", null));
        } catch (Exception e) {
            multiActionCallback2.onError3(e.getMessage());
        }
    }

    /**
     * Wraps key in % on both sides for a substring LIKE match, so key "rain" becomes "%rain%". A %
     * or _ inside key also acts as a wildcard, and a null key turns into the pattern "%null%"
     * through Java string concatenation. Results come newest date first.
     */
    @Override
    public final void searchEmotionsByContent(EmotionCallback callback, String key) {
        try {
            callback.onSuccess(AppDatabaseQueries.queryEmotions(context, "content like ?", new String[]{"%" + key + "%"}, "date DESC", null));
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        }
    }

    /**
     * Works as an upsert by name. The update runs first and returns the number of rows it changed.
     * If several rows already share the name, all of them get the new amount, logo, type and
     * color. Because onSuccess is called inside the try, an exception thrown by the callback
     * itself is reported through onError3 of the same callback.
     */
    @Override
    public final void saveWallet(BillWalletBean bean, BillWalletCallback callback) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            // The boolean argument of getDatabaseWithRetry is true for every write in this class
            // and false for the two read-only category queries.
            SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(helper, true);
            ContentValues values = new ContentValues();
            values.put("name", bean.getName());
            values.put("amount", Double.valueOf(bean.getAmount()));
            values.put("logo", bean.getLogo());
            values.put("type", Integer.valueOf(bean.getType()));
            values.put("color", bean.getColor());
            // Insert only when no wallet with this name exists yet
            if (db.update("bill_wallet", values, "name = ?", new String[]{bean.getName()}) == 0) {
                db.insert("bill_wallet", null, values);
            }
            callback.onSuccess(bean);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            // Closing in finally releases the helper on both the success and the error path.
            helper.close();
        }
    }

    /**
     * Builds the group list with counts. It reads every group not marked deleted, then every
     * stage, then every task through queryWorkTasks, and hands all three lists to fillGroupCounts
     * before the groups reach onSuccess. Stages and tasks are passed unfiltered by group. The list
     * given to the listener is the same object given to fillGroupCounts.
     */
    @Override
    public final void refreshRecord(final ResultListener listener) {
    Context context = this.context;
        try {
            java.util.List<com.quasavik.mylibrary.bean.WorkGroupBean> groups = new java.util.ArrayList<>();
            AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
            android.database.sqlite.SQLiteDatabase db = dbHelper.getReadableDatabase();
            // IFNULL maps a null status to 'active', so rows with no status stay in the list.
            // Without it, NULL != 'deleted' would evaluate to null and those rows would drop out.
            // Ties in sort_order fall back to created_at ascending.
            android.database.Cursor cursor = db.rawQuery("SELECT * FROM work_groups WHERE IFNULL(status, 'active') != 'deleted' ORDER BY sort_order, created_at", null);
            while (cursor.moveToNext()) {
                groups.add(AppDataUtils.cursorToWorkGroup(cursor));
            }
            cursor.close();
            dbHelper.close();
            java.util.List<com.quasavik.mylibrary.bean.WorkStageBean> stages = new java.util.ArrayList<>();
            // A fresh helper is needed because the previous one was closed just above.
            dbHelper = new AppDatabaseHelper(context);
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("SELECT * FROM work_stages ORDER BY sort_order", null);
            while (cursor.moveToNext()) {
                stages.add(AppDataUtils.cursorToWorkStage(cursor));
            }
            cursor.close();
            dbHelper.close();
            java.util.List<com.quasavik.mylibrary.bean.WorkTaskBean> tasks = AppDataUtils.queryWorkTasks(context);
            HabitUtils.fillGroupCounts(groups, stages, tasks);
            listener.onSuccess(groups);
        } catch (java.lang.Exception e) {
            listener.onError3(e.getMessage());
        }
    }

    /**
     * Deletes wallets named name, using a COUNT(*) query first to choose how. One matching row is
     * removed by a plain delete. A count of 0 deletes nothing but still reports success with a
     * null payload.
     */
    @Override
    public final void fetchWallets(final CallbackDispatcher7 dispatcher, final String name) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(helper, true);
            Cursor cursor = db.query(
                    "bill_wallet",
                    new String[]{"COUNT(*) as count"},
                    "name = ?",
                    new String[]{name},
                    null, null, null
            );
            // Stays 0 when the cursor is null or has no row, which skips both delete branches.
            int count = 0;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                }
                cursor.close();
            }
            // With duplicate names only one row is removed
            if (count > 1) {
                // The subquery picks one rowid with LIMIT 1 and no ORDER BY, so which duplicate is
                // removed is whichever row SQLite returns first. For example, three rows with the
                // same name give count 3 and leave two.
                db.execSQL("DELETE FROM bill_wallet WHERE rowid = (SELECT rowid FROM bill_wallet WHERE name = ? LIMIT 1)", new String[]{name});
            } else if (count == 1) {
                db.delete("bill_wallet", "name = ?", new String[]{name});
            }
            dispatcher.onSuccess(null);
        } catch (Exception e) {
            dispatcher.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }

    /**
     * Reports true to onSuccess when at least one movie_media_type row has exactly this name, and
     * false otherwise. Only moveToFirst is checked, so duplicates do not change the answer.
     */
    @Override
    public final void loadCategories(CategoryResultCallback callback, String name) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(helper, false);
            Cursor cursor = db.query(
                    "movie_media_type",
                    new String[]{"name"},
                    "name = ?",
                    new String[]{name},
                    null, null, null
            );
            boolean exists = cursor.moveToFirst();
            cursor.close();
            callback.onSuccess(exists);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }

    /**
     * Runs synchronously with no callback and no catch, so a query failure reaches the caller as
     * an exception. Rows are unfiltered and come newest date first.
     */
    @Override
    public final ArrayList getEmotionList() {
        return AppDatabaseQueries.queryEmotions(context, null, null, "date DESC", null);
    }

    /**
     * Reads the wallets through com.quasavik.mylibrary.data.AppDataUtils, a different class from
     * the app.data2.AppDataUtils imported and used elsewhere in this file.
     */
    @Override
    public final void listWallets(final app.bill.cloud.BillWalletCallback callback) {
        try {
            callback.onSuccess(com.quasavik.mylibrary.data.AppDataUtils.getBillWallets(context));
        } catch (java.lang.Exception e) {
            callback.onError3(e.getMessage());
        }
    }

    /**
     * Maps each movie_media_type row to a MovieCategoryBean of name and color. The query passes no
     * orderBy, so the list order is unspecified, and an empty table yields an empty list.
     */
    @Override
    public final void loadAllCategories(final app.cloud.CategoryResultCallback callback) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(helper, false);
            Cursor cursor = db.query("movie_media_type", new String[]{"name", "color"}, null, null, null, null, null);
            List<MovieCategoryBean> categories = new ArrayList<>();
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                // getColumnIndexOrThrow turns a missing column into an IllegalArgumentException,
                // which ends in onError3 after the finally block closes the helper.
                String color = cursor.getString(cursor.getColumnIndexOrThrow("color"));
                MovieCategoryBean cat = new MovieCategoryBean(name, color);
                categories.add(cat);
            }
            cursor.close();
            callback.onSuccess(categories);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }

    /**
     * Inserts a new category row without looking for an existing name first. onSuccess receives
     * the passed bean whatever row id insert returns, including -1 for a rejected row, since
     * SQLiteDatabase.insert reports that failure by return value rather than by throwing.
     */
    @Override
    public final void saveCategory(MovieCategoryBean bean, CategoryResultCallback callback) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(helper, true);
            ContentValues values = new ContentValues();
            values.put("name", bean.getName());
            values.put("color", bean.getColor());
            db.insert("movie_media_type", null, values);
            callback.onSuccess(bean);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }

    /**
     * Passes id to AppDataUtils.markWorkGroupDeleted, so id is treated as a work group id, and
     * reports null on success.
     */
    @Override
    public final void attachStage(AdapterItemListener callback, String id) {
        try {
            AppDataUtils.markWorkGroupDeleted(context, id);
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        }
    }

    /**
     * Leaves out entries of type '1'. The explicit IS NULL test is needed because in SQL NULL !=
     * '1' evaluates to null rather than true, so untyped rows would otherwise be dropped.
     */
    @Override
    public final void fetchAllEmotions(EmotionCallback callback) {
        try {
            callback.onSuccess(AppDatabaseQueries.queryEmotions(context, "(type != '1' OR type IS NULL)", null, "date DESC", null));
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        }
    }

    /**
     * Forwards the result of w_2.getEmotionTags unchanged.
     */
    @Override
    public final void loadEmotionTags(EmotionCallback callback) {
        try {
            callback.onSuccess(w_2.getEmotionTags(context));
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        }
    }

    /**
     * Stores the bean with AppDataUtils.insertWorkGroup and echoes the same bean object back to
     * onSuccess.
     */
    @Override
    public final void updateGroup(final WorkGroupBean workGroupBean, final CallbackDispatcher6 callbackDispatcher6) {
        try {
            AppDataUtils.insertWorkGroup(context, workGroupBean);
            callbackDispatcher6.onSuccess(workGroupBean);
        } catch (Exception e) {
            callbackDispatcher6.onError3(e.getMessage());
        }
    }

    /**
     * Delivers every task from AppDataUtils.queryWorkTasks, unfiltered. refreshRecord and
     * submitRecord read from the same source.
     */
    @Override
    public final void onLoaded(final CallbackAdapter callbackAdapter) {
        try {
            callbackAdapter.onSuccess(AppDataUtils.queryWorkTasks(context));
        } catch (Exception e) {
            callbackAdapter.onError3(e.getMessage());
        }
    }

    /**
     * Picks at most three emotions, newest first, whose image is neither NULL nor empty and whose
     * tags column equals tag exactly. A row holding several tags in that column matches only if
     * the whole column equals tag.
     */
    @Override
    public final void shareEmotion(final ActionDispatcher3 actionDispatcher3, String tag) {
        try {
            actionDispatcher3.onSuccess(AppDatabaseQueries.queryEmotions(context, "image IS NOT NULL AND image != '' AND tags = ?", new String[]{tag}, "date DESC", 3));
        } catch (Exception e) {
            actionDispatcher3.onError3(e.getMessage());
        }
    }

    /**
     * Renames a category from oldName to newName in movie_media_type and rewrites
     * movie_v2.media_type for the same old name. Both updates run inside one transaction, so both
     * tables change together or not at all. Zero matching rows in either table is not an error.
     */
    @Override
    public final void searchCategories(String oldName, String newName, DispatchListener callback) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(helper, true);
            db.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put("name", newName);
                db.update("movie_media_type", values, "name = ?", new String[]{oldName});
                ContentValues values2 = new ContentValues();
                values2.put("media_type", newName);
                db.update("movie_v2", values2, "media_type = ?", new String[]{oldName});
                db.setTransactionSuccessful();
            } finally {
                // endTransaction commits only if setTransactionSuccessful was reached. If either
                // update threw, both changes roll back before the exception reaches the outer
                // catch.
                db.endTransaction();
            }
            callback.onSuccess(null);
        } catch (Exception e) {
            // This method reports failure through onError, not onError3 as the other methods do.
            callback.onError(e.getMessage());
        } finally {
            helper.close();
        }
    }

    /**
     * Resolves moduleClassName with Class.forName, creates the class through its no-argument
     * constructor, and returns the instance only if it implements GlideModule. An unknown class
     * name becomes IllegalArgumentException. A missing or inaccessible no-argument constructor, or
     * a constructor that throws, becomes RuntimeException through throwModuleError. An instance of
     * another type becomes RuntimeException naming the object.
     */
    public static GlideModule loadModuleClass(String moduleClassName) {
        Class<?> clazz;
        try {
            clazz = Class.forName(moduleClassName);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }
        Object module;
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            module = constructor.newInstance();
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            throwModuleError(clazz, e);
            // Never reached, because throwModuleError always throws.
            return null;
        }
        if (module instanceof GlideModule) return (GlideModule) module;
        throw new RuntimeException(CommonHelper.concatObject("Expected instanceof GlideModule, but found: ", module));
    }

    /**
     * Always throws, keeping the reflection failure as the cause so its stack trace survives. It
     * has no normal return.
     */
    public static void throwModuleError(Class clazz, ReflectiveOperationException reflectiveOperationException) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz, reflectiveOperationException);
    }

    /**
     * Sets is_favorite to 1 when favorite is true and 0 otherwise on the emotion_v2 row with this
     * id. An unknown id updates nothing and still reports success with null.
     */
    @Override
    public final void playEmotionSound(String id, boolean favorite, androidx.media3.exoplayer.b_2 callback) {
        try {
            Context context = this.context;
            SQLiteOpenHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("is_favorite", Integer.valueOf(favorite ? 1 : 0));
            db.update("emotion_v2", values, "id = ?", new String[]{id});
            db.close();
            helper.close();
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        }
    }

    /**
     * Writes the bean through AppDataUtils.updateWorkTask and returns the same object to the
     * listener.
     */
    @Override
    public final void saveTask(WorkTaskBean workTaskBean, final ResultListener resultListener) {
        try {
            AppDataUtils.updateWorkTask(context, workTaskBean);
            resultListener.onSuccess(workTaskBean);
        } catch (Exception e) {
            resultListener.onError3(e.getMessage());
        }
    }

    /**
     * Inserts through AppDataUtils.insertWorkTask and echoes the same task object to onSuccess.
     */
    @Override
    public final void addTask(WorkTaskBean task, WorkTaskEditPopCallback callback) {
        try {
            AppDataUtils.insertWorkTask(context, task);
            callback.onSuccess(task);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        }
    }

    /**
     * Removes every work_task_log row for taskId and leaves the task itself in place. Zero
     * matching rows still counts as success.
     */
    @Override
    public final void deleteTaskRecords(final CallbackHub callbackHub, String taskId) {
        try {
            Context context = this.context;
            SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
            db.delete("work_task_log", "task_id = ?", new String[]{taskId});
            db.close();
            callbackHub.onSuccess(null);
        } catch (Exception e) {
            callbackHub.onError3(e.getMessage());
        }
    }

    /**
     * An emotion with a null or empty id gets a fresh id through copyWithNewId before the insert.
     * The bean passed to onSuccess may therefore be a different object from the one passed in, and
     * only that returned bean carries the stored id.
     */
    @Override
    public final void saveEmotion(EmotionBean bean, EmotionAddCallback callback) {
        try {
            if (TextUtils.isEmpty(bean.getId())) {
                bean = copyWithNewId(bean);
            }
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            // buildEmotionValues produces the column values, and the same mapping is used by
            // prepareEmotion and updateEmotion2.
            helper.getWritableDatabase().insert("emotion_v2", null, AppDatabaseQueries.buildEmotionValues(bean));
            helper.close();
            callback.onSuccess(bean);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        }
    }

    /**
     * Stores content against id through AppDatabaseQueries.logComment. The callback gets null, not
     * the stored entry.
     */
    @Override
    public final void submitText(String id, String content, WorkTaskCallback callback) {
        try {
            AppDatabaseQueries.logComment(context, id, content);
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        }
    }

    /**
     * Passes str, str2, str3 and str4 to logFieldChange in that order and reports null. The
     * meaning of each argument is set by logFieldChange.
     */
    @Override
    public final void updateTaskStatus(String str, String str2, String str3, String str4, final ResultListener resultListener) {
        try {
            AppDatabaseQueries.logFieldChange(context, str, str2, str3, str4);
            resultListener.onSuccess(null);
        } catch (Exception e) {
            resultListener.onError3(e.getMessage());
        }
    }

    /**
     * Returns the emotions between start and end as computed by queryEmotionsInDateRange.
     */
    @Override
    public final void queryEmotionTagByName(EmotionCallback callback, String start, String end) {
        try {
            callback.onSuccess(AppDatabaseQueries.queryEmotionsInDateRange(context, start, end));
        } catch (Exception e) { callback.onError3(e.getMessage()); }
    }

    /**
     * Performs the same id assignment and insert as saveEmotion, but synchronously. The possibly
     * new bean is returned, and any database exception reaches the caller because there is no try.
     */
    @Override
    public final EmotionBean prepareEmotion(EmotionBean bean) {
        if (TextUtils.isEmpty(bean.getId())) {
            bean = copyWithNewId(bean);
        }
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        helper.getWritableDatabase().insert("emotion_v2", null, AppDatabaseQueries.buildEmotionValues(bean));
        helper.close();
        return bean;
    }

    /**
     * Only reads. list is passed to queryEmotionsByEvaluateIds, and the matching emotions go to
     * onSuccess.
     */
    @Override
    public final void saveEmotionList(ArrayList list, MultiActionCallback2 callback) {
        try {
            callback.onSuccess(AppDatabaseQueries.queryEmotionsByEvaluateIds(context, list));
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        }
    }

    /**
     * Deletes the task's rows in work_task_tags first, then the work_tasks row itself. Only these
     * two tables are touched, so work_task_log rows and tasks whose parent_id is taskId stay.
     */
    @Override
    public final void deleteTask(final ResultListener callback, final String taskId) {
        try {
            Context context = this.context;
            SQLiteOpenHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete("work_task_tags", "task_id = ?", new String[]{taskId});
            db.delete("work_tasks", "id = ?", new String[]{taskId});
            helper.close();
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        }
    }

    /**
     * Lists the tasks of one group by sort_order, and for equal sort_order by newest created_at
     * first. No status filter is applied here, unlike the group query in refreshRecord.
     */
    @Override
    public final void bindRecord(final ResultListener listener, final String groupId) {
    try {
        Context context = this.context;
        java.util.List<com.quasavik.mylibrary.bean.WorkTaskBean> taskList = new java.util.ArrayList<>();
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        android.database.sqlite.SQLiteDatabase db = dbHelper.getReadableDatabase();
        android.database.Cursor cursor = db.rawQuery("SELECT * FROM work_tasks WHERE group_id = ? ORDER BY sort_order, created_at DESC", new String[]{groupId});
        while (cursor.moveToNext()) {
            com.quasavik.mylibrary.bean.WorkTaskBean task = AppDataUtils.cursorToWorkTask(cursor);
            taskList.add(task);
        }
        cursor.close();
        dbHelper.close();
        listener.onSuccess(taskList);
    } catch (Exception e) {
        listener.onError3(e.getMessage());
    }
}

    /**
     * Loads direct children only, meaning rows whose parent_id equals parentId. Children of those
     * children are not followed.
     */
    @Override
    public final void getSubtasks(WorkTaskDetailCallback2 callback2, String parentId) {
        try {
            Context context = this.context;
            SQLiteOpenHelper helper = new AppDatabaseHelper(context);
            Cursor cursor = helper.getReadableDatabase()
                    .rawQuery("SELECT * FROM work_tasks WHERE parent_id = ? ORDER BY sort_order", new String[]{parentId});
            ArrayList list = new ArrayList<>();
            while (cursor.moveToNext()) {
                list.add(AppDataUtils.cursorToWorkTask(cursor));
            }
            cursor.close();
            helper.close();
            callback2.onSuccess(list);
        } catch (Exception e) {
            callback2.onError3(e.getMessage());
        }
    }

    /**
     * Only reads: returns the stages whose group_id is groupId, in sort_order.
     */
    @Override
    public final void removeRecord(final ResultListener listener, final String groupId) {
        try {
            Context context = this.context;
            SQLiteOpenHelper helper = new AppDatabaseHelper(context);
            Cursor cursor = helper.getReadableDatabase()
                    .rawQuery("SELECT * FROM work_stages WHERE group_id = ? ORDER BY sort_order", new String[]{groupId});
            ArrayList stages = new ArrayList<>();
            while (cursor.moveToNext()) {
                stages.add(AppDataUtils.cursorToWorkStage(cursor));
            }
            cursor.close();
            helper.close();
            listener.onSuccess(stages);
        } catch (Exception e) {
            listener.onError3(e.getMessage());
        }
    }

    /**
     * Deletes the category named name and, in the same transaction, sets media_type to an empty
     * string on every movie_v2 row that used it, so no movie keeps the removed name. A failure in
     * either step rolls both back.
     */
    @Override
    public final void loadCategoryMovies(CategoryEditCallback callback, String name) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(helper, true);
            db.beginTransaction();
            try {
                db.delete("movie_media_type", "name = ?", new String[]{name});
                ContentValues values = new ContentValues();
                values.put("media_type", "");
                db.update("movie_v2", values, "media_type = ?", new String[]{name});
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }

    /**
     * Looks up one emotion by id and passes the first match, or null when the list is empty, to
     * onSuccess. Comments are not read here.
     */
    @Override
    public final void queryCommentsByEmotion(EmotionCallback callback, String id) {
        try { java.util.ArrayList list = AppDatabaseQueries.queryEmotions(context, "id = ?", new String[]{id}, "date DESC", null); callback.onSuccess(!list.isEmpty() ? (EmotionBean) list.get(0) : null); } catch (Exception e) { callback.onError3(e.getMessage()); }
    }

    /**
     * Fetches the stage whose id is stageId, converting only the first row. If no row exists,
     * onSuccess receives null.
     */
    @Override
    public final void queryWorkGroup(final CallbackDispatcher3 dispatcher, String stageId) {
        try {
            Context context = this.context;
            WorkStageBean stage = null;
            AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM work_stages WHERE id = ?", new String[]{stageId});
            if (cursor.moveToNext()) {
                stage = AppDataUtils.cursorToWorkStage(cursor);
            }
            cursor.close();
            dbHelper.close();
            dispatcher.onSuccess(stage);
        } catch (Exception e) {
            dispatcher.onError3(e.getMessage());
        }
    }

    /**
     * Forwards the result of queryEmotionWeekdaysInRange for the range from key to end.
     */
    @Override
    public final void uploadEmotionImage(TimelineCallback callback, String key, String end) {
        try { callback.onSuccess(AppDatabaseQueries.queryEmotionWeekdaysInRange(context, key, end)); } catch (Exception e) { callback.onError3(e.getMessage()); }
    }

    /**
     * Passes the emotion dates that queryEmotionDatesByPrefix finds for key.
     */
    @Override
    public final void removeEmotionTag(TimelineYearLoadCallback callback, String key) {
        try {
            callback.onSuccess(AppDatabaseQueries.queryEmotionDatesByPrefix(context, key));
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        }
    }

    /**
     * Passes the detail that queryEmotionDetail builds for first. Nothing is deleted.
     */
    @Override
    public final void deleteComment(EmotionDetailCallback2 callback, String first) {
        try {
            callback.onSuccess(AppDatabaseQueries.queryEmotionDetail(context, first));
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        }
    }

    /**
     * Removes only the work_stages row. Tasks whose stage_id equals stageId stay, so showTodoDay
     * called with that id would still list them.
     */
    @Override
    public final void deleteWorkStage(final app.work.ResultListener listener, final String stageId) {
    try {
        Context context = this.context;
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        android.database.sqlite.SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("work_stages", "id = ?", new String[]{stageId});
        dbHelper.close();
        listener.onSuccess(null);
    } catch (Exception e) {
        listener.onError3(e.getMessage());
    }
}

    /**
     * Inserts a new emotion_tag row with name and an empty description. Success is reported
     * whatever row id insert returns.
     */
    @Override
    public final void likeComment(final MultiActionCallback2 callback, String name) {
        try {
            Context context = this.context;
            SQLiteOpenHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("description", "");
            db.insert("emotion_tag", null, values);
            helper.close();
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        }
    }

    /**
     * Hands the whole raw list to updateWorkStageSortOrders. Its element types are not checked
     * here.
     */
    @Override
    public final void updateStages(List list, CallbackDispatcher4 callback2) {
        try {
            AppDataUtils.updateWorkStageSortOrders(context, list);
            callback2.onSuccess(null);
        } catch (Exception e) {
            callback2.onError3(e.getMessage());
        }
    }

    /**
     * Delegates the removal of tag name to w_2 and reports null.
     */
    @Override
    public final void dislikeComment(final MultiActionCallback2 multiActionCallback2, final String name) {
        try {
            w_2.removeEmotionTag(context, name);
            multiActionCallback2.onSuccess(null);
        } catch (java.lang.Exception e) {
            multiActionCallback2.onError3(e.getMessage());
        }
    }

    /**
     * Stamps updated_at with AppUtils.now() on the caller's bean before writing, so the object
     * given to onSuccess carries the new time. An id with no matching row changes nothing and
     * still succeeds.
     */
    @Override
    public final void showGroupDetail(WorkGroupBean group, CallbackDispatcher6 callback) {
        try {
            Context context = this.context;
            SQLiteOpenHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            group.setUpdated_at(AppUtils.now());
            db.update("work_groups", AppDataUtils.groupToValues(group), "id = ?", new String[]{group.getId()});
            helper.close();
            callback.onSuccess(group);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        }
    }

    /**
     * Passes the log entries that getWorkTaskLogsByTaskId returns for taskId.
     */
    @Override
    public final void queryTask(final WorkTaskDetailHandler handler, final String taskId) {
        try {
            handler.onSuccess(AppDataUtils.getWorkTaskLogsByTaskId(context, taskId));
        } catch (Exception e) {
            handler.onError3(e.getMessage());
        }
    }

    /**
     * Reports success only when w_2.renameMoodTag returns true. A false result sends a fixed
     * message to onError3, while a thrown exception sends its own message.
     */
    @Override
    public final void addEmotionTag(final RecordingController callback, final String oldName, final String newName) {
        try {
            if (w_2.renameMoodTag(context, oldName, newName)) {
                callback.onSuccess(null);
            } else {
                callback.onError3("标签已存在");
            }
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        }
    }

    /**
     * Inserts the comment through insertEmotionComment and echoes the same bean back.
     */
    @Override
    public final void updateComment(EmotionCommentBean bean, EmotionDetailCallback callback) {
        try {
            AppDataUtils.insertEmotionComment(context, bean);
            callback.onSuccess(bean);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        }
    }

    /**
     * Counts all emotion_v2 rows and passes the count as an int. COUNT(*) without GROUP BY always
     * yields one row, so the 0 fallback only applies to an empty cursor.
     */
    @Override
    public final void fetchPopularEmotions(EmotionCallback callback) {
        try {
            Context context = this.context;
            SQLiteOpenHelper helper = new AppDatabaseHelper(context);
            Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM emotion_v2", null);
            int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            cursor.close();
            helper.close();
            callback.onSuccess(count);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        }
    }

    /**
     * Overwrites the row whose id matches bean.getId() with every value from buildEmotionValues.
     * Unlike saveEmotion, no new id is made, so an empty id matches no row and still reports
     * success.
     */
    @Override
    public final void updateEmotion2(EmotionBean bean, EmotionAddCallback callback) {
        try {
            Context context = this.context;
            SQLiteOpenHelper helper = new AppDatabaseHelper(context);
            helper.getWritableDatabase().update("emotion_v2", AppDatabaseQueries.buildEmotionValues(bean), "id = ?", new String[]{bean.getId()});
            helper.close();
            callback.onSuccess(bean);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        }
    }

    /**
     * Inserts through insertWorkStage and returns the same bean.
     */
    @Override
    public final void addWorkStage(WorkStageBean stage, AdapterItemListener callback) {
        try {
            AppDataUtils.insertWorkStage(context, stage);
            callback.onSuccess(stage);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        }
    }

    /**
     * Sets updated_at on the caller's stage first, then writes stageToValues to the row with the
     * stage's id. The listener therefore sees the new timestamp.
     */
    @Override
    public final void updateWorkStage(final WorkStageBean stage, final AdapterItemListener listener) {
    try {
        Context context = this.context;
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        android.database.sqlite.SQLiteDatabase db = dbHelper.getWritableDatabase();
        stage.setUpdated_at(AppUtils.now());
        db.update("work_stages", AppDataUtils.stageToValues(stage), "id = ?", new String[]{stage.getId()});
        dbHelper.close();
        listener.onSuccess(stage);
    } catch (Exception e) {
        listener.onError3(e.getMessage());
    }
}

    /**
     * Replaces oldTag with newTag across emotions through replaceTagInEmotions. The exact matching
     * rule belongs to that method.
     */
    @Override
    public final void addEmotionComment(MultiCallback callback, String oldTag, String newTag) {
        try {
            AppDatabaseQueries.replaceTagInEmotions(context, oldTag, newTag);
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        }
    }

    /**
     * Lists the tasks assigned to stageId, in sort_order.
     */
    @Override
    public final void showTodoDay(TodoDayCallback todoDayCallback, String stageId) {
        try {
            Context context = this.context;
            SQLiteOpenHelper helper = new AppDatabaseHelper(context);
            Cursor cursor = helper.getReadableDatabase()
                    .rawQuery("SELECT * FROM work_tasks WHERE stage_id = ? ORDER BY sort_order", new String[]{stageId});
            ArrayList list = new ArrayList<>();
            while (cursor.moveToNext()) {
                list.add(AppDataUtils.cursorToWorkTask(cursor));
            }
            cursor.close();
            helper.close();
            todoDayCallback.onSuccess(list);
        } catch (Exception e) {
            todoDayCallback.onError3(e.getMessage());
        }
    }

    /**
     * Runs the same unfiltered, newest-first query as getEmotionList, but through the callback, so
     * failures reach onError3 instead of the caller.
     */
    @Override
    public final void fetchCurrentUser(EmotionLoadCallback callback) {
        try { callback.onSuccess(AppDatabaseQueries.queryEmotions(context, null, null, "date DESC", null)); } catch (Exception e) { callback.onError3(e.getMessage()); }
    }

    /**
     * Finds one task by scanning every task from queryWorkTasks and stopping at the first id
     * match. A null taskId, or no match, passes null to the listener.
     */
    @Override
    public final void submitRecord(final ResultListener listener, final String taskId) {
        try {
            Context context = this.context;
            WorkTaskBean task = null;
            java.util.List<com.quasavik.mylibrary.bean.WorkTaskBean> tasks = AppDataUtils.queryWorkTasks(context);
            for (com.quasavik.mylibrary.bean.WorkTaskBean t : tasks) {
                // Calling equals on taskId, after the null check, means a task with a null id
                // simply fails to match instead of throwing.
                if (taskId != null && taskId.equals(t.getId())) {
                    task = t;
                    break;
                }
            }
            listener.onSuccess(task);
        } catch (Exception e) {
            listener.onError3(e.getMessage());
        }
    }

    /**
     * Matches emotions whose date starts with datePrefix, newest first. For example, a prefix of
     * "ab" becomes the LIKE pattern "ab%".
     */
    @Override
    public final void queryEmotionsByUser(EmotionCallback callback, String datePrefix) {
        try { callback.onSuccess(AppDatabaseQueries.queryEmotions(context, "date like ?", new String[]{datePrefix + "%"}, "date DESC", null)); } catch (Exception e) { callback.onError3(e.getMessage()); }
    }

    /**
     * Loads the group whose id is groupId with no status filter, so a group whose status is
     * 'deleted' is still returned. If no row exists, the listener receives null.
     */
    @Override
    public final void onRecordSaved(final app.work.ResultListener listener, final String groupId) {
    try {
        Context context = this.context;
        com.quasavik.mylibrary.bean.WorkGroupBean group = null;
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        android.database.sqlite.SQLiteDatabase db = dbHelper.getReadableDatabase();
        android.database.Cursor cursor = db.rawQuery("SELECT * FROM work_groups WHERE id = ?", new String[]{groupId});
        if (cursor.moveToFirst()) {
            group = AppDataUtils.cursorToWorkGroup(cursor);
        }
        cursor.close();
        dbHelper.close();
        listener.onSuccess(group);
    } catch (Exception e) {
        listener.onError3(e.getMessage());
    }
}

    /**
     * Deletes the emotion row and then its emotion_comment rows, outside any transaction, and
     * reports null. An unknown id deletes nothing and still succeeds.
     */
    @Override
    public final void queryEmotionById(EmotionCallback callback, String id) {
        try {
            Context context = this.context;
            SQLiteOpenHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete("emotion_v2", "id = ?", new String[]{id});
            db.delete("emotion_comment", "emotion_id = ?", new String[]{id});
            helper.close();
            callback.onSuccess(null);
        } catch (Exception e) { callback.onError3(e.getMessage()); }
    }

    /**
     * Builds a new EmotionBean with an id from CommonHelper.randomUuidReplace and all other fields
     * copied. Images are joined into one comma-separated string for the constructor. Favorite is
     * set afterwards because the constructor used has no such argument. The original bean is left
     * unchanged.
     */
    public static EmotionBean copyWithNewId(EmotionBean bean) {
        EmotionBean newBean = new EmotionBean(
                CommonHelper.randomUuidReplace("-", ""),
                bean.getContent(),
                bean.getDate(),
                bean.getHappinessValue(),
                TextUtils.join(",", bean.getImages()),
                bean.getEvaluateId(),
                bean.getType(),
                bean.getTags(),
                bean.getBillId()
        );
        newBean.setFavorite(bean.isFavorite());
        return newBean;
    }

    /**
     * Matches dates that start with datePrefix, like queryEmotionsByUser, but passes no orderBy,
     * so rows come back in whatever order SQLite returns.
     */
    @Override
    public final void queryEmotionByName(EmotionCallback callback, String datePrefix) {
        try {
            callback.onSuccess(AppDatabaseQueries.queryEmotions(context, "date like ?", new String[]{datePrefix + "%"}, null, null));
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        }
    }
}

/*
 * Deletes one category-like item, such as a category, tag, platform, evaluation class or rule
 * action, from where its type is stored, then removes its row from the edit screen's list. The
 * activity's categoryType chooses the branch, and its classFilter and subclassFilter narrow the
 * evaluation and rule deletes. Movie-related types hand the work to callbacks. Blogger types wait
 * for a cloud reply on a worker thread and update the list back on the main thread. The other
 * types delete straight from the local SQLite database, and the card-note branch uses a cloud
 * request or the local table depending on a setting.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import app.cardnote.CardNoteCloudSync;
import app.cardnote.CardNoteTags;
import app.data3.AppDatabaseQueries;
import app.localdata.LocalDataUtils;
import cloud.melsatia.AuthSession;
import retrofit2.Response;

/**
 * 删除分类监听
 */
public final class CategoryDeleteListener implements Resettable {
    /**
     * Screen whose adapter row is removed and whose type and filter fields pick and narrow the
     * delete.
     */
    public final CategoryEditActivity activity;
    /**
     * Adapter index of the row removed once the delete succeeds.
     */
    public final int position;
    /**
     * Name of the item to delete; it is matched against a different column in each branch.
     */
    public final String category;

    public CategoryDeleteListener(CategoryEditActivity activity, int position, String category) {
        this.activity = activity;
        this.position = position;
        this.category = category;
    }

    @Override
    public void execute() {
        if (activity.isMovieType()) {
            // Movie types finish in CategoryEditCallback with mode 0, which receives the fetched
            // detail, so this branch changes neither the list nor the storage itself.
            activity.repository.fetchCategoryDetail(new CategoryEditCallback(activity, position, category, 0), category);
        } else if ("movie_media_type".equals(activity.categoryType)) {
            // The media-type branch likewise hands off to CategoryEditCallback, with mode 1.
            activity.requestLoader.loadCategoryMovies(new CategoryEditCallback(activity, position, category, 1), category);
        } else if ("blogger_category".equals(activity.categoryType)) {
            final AuthSession imageProcessor = AppDatabaseQueries.createImageLoader(activity.getApplicationContext(), false);
            // One-element arrays let the callback and the lambdas below write and read the result
            // and the done flag.
            final boolean[] resultHolder = {false};
            final boolean[] completedHolder = {false};

            // The callback fills the two flags; mode 0 marks this as a category delete, while the
            // tag and platform branches pass 1 and 2.
            imageProcessor.deleteCategory(new BooleanFlagCallback(resultHolder, completedHolder, 0), category);

            // A cloud store answers on the main thread, so the wait runs on a worker thread and
            // the result is shown back on the main thread.
            new Thread(() -> {
            // Wait until the callback reports completion
            while (!completedHolder[0]) {
                try {
                    // Polls every 10 ms until the callback marks completion; there is no timeout,
                    // so the thread waits for as long as no reply comes.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // On interrupt the flag is restored and waiting stops; the result then still
                    // reads false unless already set, so the failure toast is shown.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            // Adapter and toast changes must run on the main thread.
            activity.runOnUiThread(() -> {
            if (resultHolder[0]) {
                activity.adapter.removeAt(position);
                // The list is saved under "category" only after the row is gone, so the saved list
                // matches what is shown.
                activity.saveItems("category");
            } else
                AppDataUtils.showLongToast(activity.getApplicationContext(), "删除失败");
            });
            }).start();
        } else if ("blogger_tag".equals(activity.categoryType)) {
            final AuthSession imageProcessor = AppDatabaseQueries.createImageLoader(activity.getApplicationContext(), false);
            final boolean[] resultHolder = {false};
            final boolean[] completedHolder = {false};

            // Same wait-and-update flow as the category branch, for a tag, saved under "tag".
            imageProcessor.deleteTag(new BooleanFlagCallback(resultHolder, completedHolder, 1), category);

            // A cloud store answers on the main thread, so the wait runs on a worker thread and
            // the result is shown back on the main thread.
            new Thread(() -> {
            // Wait until the callback reports completion
            while (!completedHolder[0]) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            activity.runOnUiThread(() -> {
            if (resultHolder[0]) {
                activity.adapter.removeAt(position);
                activity.saveItems("tag");
            } else
                AppDataUtils.showLongToast(activity.getApplicationContext(), "删除失败");
            });
            }).start();
        } else if ("blogger_platform".equals(activity.categoryType)) {
            final AuthSession imageProcessor = AppDatabaseQueries.createImageLoader(activity.getApplicationContext(), false);
            final boolean[] resultHolder = {false};
            final boolean[] completedHolder = {false};

            // Same flow for a platform, saved under "platform".
            imageProcessor.deletePlatform(new BooleanFlagCallback(resultHolder, completedHolder, 2), category);

            // A cloud store answers on the main thread, so the wait runs on a worker thread and
            // the result is shown back on the main thread.
            new Thread(() -> {
            // Wait until the callback reports completion
            while (!completedHolder[0]) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            activity.runOnUiThread(() -> {
            if (resultHolder[0]) {
                activity.adapter.removeAt(position);
                activity.saveItems("platform");
            } else
                AppDataUtils.showLongToast(activity.getApplicationContext(), "删除失败");
            });
            }).start();
        } else if ("evaluate_category".equals(activity.categoryType)) {
            Context context = activity.getApplicationContext();
            SQLiteOpenHelper databaseHelper = new AppDatabaseHelper(context);
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            // The category row, its evaluations and its classes are deleted in one transaction, so
            // either all three go or none does.
            db.beginTransaction();
            try {
                db.delete("evaluate_category", "name = ?", new String[]{category});
                db.delete("evaluate", "category = ?", new String[]{category});
                db.delete("evaluate_class", "category = ?", new String[]{category});
                db.setTransactionSuccessful();
            } finally {
                // endTransaction commits only if setTransactionSuccessful ran; if a delete throws,
                // the changes roll back, the helper is still closed and the row stays in the list.
                db.endTransaction();
                databaseHelper.close();
            }
            activity.adapter.removeAt(position);
        } else if ("evaluate_class".equals(activity.categoryType)) {
            Context context = activity.getApplicationContext();
            SQLiteOpenHelper databaseHelper = new AppDatabaseHelper(context);
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // The item name is matched against the class column and classFilter against the
                // category column, so only that class within the current category is removed,
                // together with its evaluations.
                db.delete("evaluate_class", "class = ? AND category = ?", new String[]{category, activity.classFilter});
                db.delete("evaluate", "class = ? AND category = ?", new String[]{category, activity.classFilter});
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                databaseHelper.close();
            }
            activity.adapter.removeAt(position);
        } else if ("evaluate_subclass".equals(activity.categoryType)) {
            Context context = activity.getApplicationContext();
            SQLiteOpenHelper databaseHelper = new AppDatabaseHelper(context);
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // Matches the subclass by name inside the current category (classFilter) and class
                // (subclassFilter).
                db.delete("evaluate_class", "subclass = ? AND category = ? AND class = ?", new String[]{category, activity.classFilter, activity.subclassFilter});
                db.delete("evaluate", "subclass = ? AND category = ? AND class = ?", new String[]{category, activity.classFilter, activity.subclassFilter});
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                databaseHelper.close();
            }
            activity.adapter.removeAt(position);
        } else if ("life_rule_template".equals(activity.categoryType)) {
            // classFilter holds the rule id here; text that is not an integer throws
            // NumberFormatException before anything is deleted.
            final int ruleId = Integer.parseInt(activity.classFilter);

            Context context = activity.getApplicationContext();
            SQLiteOpenHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();

            // A single delete with no transaction; the row is removed even when no template
            // matched.
            db.delete("life_rule_action_templates",
                    "rule_id = ? AND action_name = ?",
                    new String[]{String.valueOf(ruleId), category});
            helper.close();
            activity.adapter.removeAt(position);
        } else if ("card_note_tag".equals(activity.categoryType)) {
            Context appContext = activity.getApplicationContext();
            // Tags are deleted from the cloud when cloud storage is on, and from the local table
            // otherwise; either failure shows a toast and returns with the list unchanged.
            if (CardNoteTags.isCloudEnabled(appContext)) {
                CardNoteCloudSync sync = new CardNoteCloudSync(appContext);
                Response response = null;
                // When no valid token can be obtained, response stays null and the failure path
                // below is taken.
                if (sync.ensureValidToken()) {
                    Map<String, String> query = new LinkedHashMap<>();
                    // Filter values carry an "eq." prefix and limit the delete to this user's
                    // CardNote tag with the quoted name.
                    query.put("user_id", "eq." + sync.getUserId());
                    query.put("function", "eq.CardNote");
                    query.put("name", "eq." + CardNoteCloudSync.quote(category));
                    response = sync.execute(sync.getApi().deleteTag(sync.getApiKey(), sync.getAuthorization(), query));
                }
                // A missing response or a non-success HTTP status both count as failure.
                if (response == null || !response.isSuccessful()) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "删除失败");
                    return;
                }
            } else {
                boolean deleted;
                SQLiteOpenHelper databaseHelper = new AppDatabaseHelper(appContext);
                try {
                    // Local tag deletes are serialized on the shared CardNoteTags lock.
                    synchronized (CardNoteTags.LOCK) {
                        SQLiteDatabase db = databaseHelper.getWritableDatabase();
                        int rows = db.delete("tag", "function = ? AND name = ?", new String[]{"CardNote", category});
                        // Success needs at least one removed row, so a tag missing from the table
                        // counts as a failed delete.
                        deleted = rows > 0;
                    }
                } finally {
                    databaseHelper.close();
                }
                if (!deleted) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "删除失败");
                    return;
                }
            }
            // After the tag itself is gone, the data source's expiryText call must also return
            // true before the row is removed; otherwise the failure toast is shown.
            if (LocalDataUtils.createDataSource(activity.getApplicationContext()).expiryText(category))
                activity.adapter.removeAt(position);
            else
                AppDataUtils.showLongToast(activity.getApplicationContext(), "删除失败");
        } else if ("todo_tag".equals(activity.categoryType)) {
            Context context = activity.getApplicationContext();
            SQLiteOpenHelper databaseHelper = new AppDatabaseHelper(context);
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                db.delete("tag", "function = ? AND name = ?", new String[]{"Todo", category});
                ContentValues values = new ContentValues();
                values.put("label", "");
                values.put("update_time", AppUtils.now());
                db.update("todo", values, "label = ?", new String[]{category});
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                databaseHelper.close();
            }
            // Two more deletes follow through callbacks with mode 1; the row is removed at once
            // without waiting for their results.
            activity.glideManager.deleteTag(category, new CategoryEditCallback4(activity, 1));
            activity.manager.clearLabel(new CategoryEditCallback5(activity, 1), category);
            activity.adapter.removeAt(position);
        }
    }
}

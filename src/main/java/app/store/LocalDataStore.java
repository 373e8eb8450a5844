/*
 * Gives the app's SQLite-backed data access for bloggers and their tags, platforms, categories and
 * visit logs, for supplement items, nutrients, requirements and intake logs, and for bill books.
 * The overriding methods either query through a new AppDatabaseHelper or delegate to AppDataUtils
 * and AppDatabaseQueries. They pass results to the callback's onSuccess and any exception message
 * to onError, or to onError3 for CloudCallback. Public helpers such as getBloggerById and the
 * loaders return values directly, and the wrappers call them. Blogger categories and platforms are
 * single names, tags are a comma-joined list, and blogger_tag rows of type "tag", "platform" or
 * "category" hold the managed names. Every callback runs on the calling thread, before the method
 * returns.
 */
package app.store;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.bill.cloud.BillBookApi;
import app.bill.cloud.CloudCallback;
import app.data2.AppDataUtils;
import app.data3.AppDatabaseQueries;
import app.disposal.HabitUtils;
import app.holder.TaggedCallback;
import app.supplement.SupplementCallback;
import app.supplement.SupplementNavigator;
import cloud.melsatia.AuthSession;
import cloud.melsatia.CloudCallbackResult;

import com.quasavik.mylibrary.activity.BloggerAddCallback2;
import com.quasavik.mylibrary.activity.BooleanFlagCallback;
import com.quasavik.mylibrary.activity.CallbackDispatcher;
import com.quasavik.mylibrary.activity.CallbackDispatcher2;
import com.quasavik.mylibrary.activity.CallbackDispatcher7;
import com.quasavik.mylibrary.activity.CallbackHub;
import com.quasavik.mylibrary.activity.CategoryEditCallback3;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.SupplementEditCallback;
import com.quasavik.mylibrary.activity.SupplementEditCallback2;
import com.quasavik.mylibrary.activity.SupplementEditCallback3;
import com.quasavik.mylibrary.activity.SupplementRequirementCallback;
import com.quasavik.mylibrary.activity.UiCallback;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.BloggerItem;
import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;
import com.quasavik.mylibrary.bean.SupplementItemBean;
import com.quasavik.mylibrary.bean.SupplementNutrientBean;
import com.quasavik.mylibrary.bean.SupplementRequirementBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.widget.WidgetRefreshScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LocalDataStore implements BillBookApi, AuthSession, SupplementNavigator {

    /**
     * Stored exactly as given by either constructor; the switch in the two-argument constructor is
     * the only place in this class that reads it.
     */
    public final int mode;
    /**
     * Opens each AppDatabaseHelper and is passed to AppDataUtils, AppPreferences and
     * WidgetRefreshScheduler; the two-argument constructor stores the application context here,
     * the three-argument one the context it receives.
     */
    public final Context context;

    /**
     * Keeps the passed context itself rather than its application context; the third argument is
     * not read.
     */
    public LocalDataStore(Context context, int mode, int ignored) {
        this.mode = mode;
        this.context = context;
    }

    /**
     * Every case, default included, stores the application context, so a store built here does not
     * keep a passed Activity alive; mode only chooses among identical branches.
     */
    public LocalDataStore(Context context, int mode) {
        this.mode = mode;
        switch (mode) {
            case 4:
                this.context = context.getApplicationContext();
                break;
            case 5:
                this.context = context.getApplicationContext();
                break;
            case 6:
                this.context = context.getApplicationContext();
                break;
            default:
                this.context = context.getApplicationContext();
                break;
        }
    }

    @Override
    public void queryIntakeLogs(int supplementId, String begin, String end, SupplementCallback callback) {
        try {
            // supplementId goes last in the AppDataUtils argument list. An exception from the
            // query, or one thrown by onSuccess itself, reaches onError as its message only; the
            // same pattern holds in the other wrappers.
            List<SupplementIntakeLogBean> logs = AppDataUtils.queryIntakeLogsBySupplementInRange(context, begin, end, supplementId);
            callback.onSuccess(logs);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void deleteTag(BooleanFlagCallback callback, String tagName) {
        // The helper, database and transaction are opened before the try, so a failure here
        // propagates to the caller instead of reaching onError.
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Only the row of type "tag" with this name goes; platform and category rows that
            // share the name stay.
            db.delete("blogger_tag", "name = ? AND category = ?", new String[]{tagName, "tag"});
            String nowTime = AppUtils.now();
            // Wrapping the comma list in commas makes every entry, the first and last included,
            // look like ",name,", so the test cannot hit part of a longer tag: for tags "ab,b",
            // tag "b" matches ",ab,b," at its end, while tag "a" finds no ",a," in it.
            String searchExpr = "instr(',' || IFNULL(tags,'') || ',', ?) > 0";
            String searchVal = "," + tagName + ",";
            // Example with tags "a,b,c" and tag "b": ",a,b,c," has ",b," replaced by "," giving
            // ",a,c,", and trimming commas leaves "a,c"; a list holding only "b" becomes "".
            // searchVal feeds both REPLACE and the WHERE test, so update_time changes only on rows
            // that held the tag.
            db.execSQL(
                    "UPDATE blogger_manager SET tags = TRIM(REPLACE(',' || IFNULL(tags,'') || ',', ?, ','), ','), update_time = ? WHERE " + searchExpr,
                    new Object[]{searchVal, nowTime, searchVal});
            // The delete and the list rewrite commit together; onSuccess runs before the finally
            // block ends the transaction, so the commit happens after the callback returns.
            db.setTransactionSuccessful();
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        } finally {
            db.endTransaction();
            helper.close();
        }
    }

    @Override
    public void fetchItemById(int id, SupplementCallback callback) {
        try {
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            // At most the first row is read; an id with no row gives onSuccess a null item rather
            // than an error.
            Cursor cursor = db.query("supplement_items", null, "id = ?",
                    new String[]{String.valueOf(id)}, null, null, null);
            SupplementItemBean item = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    item = AppDataUtils.supplementItemFromCursor(cursor);
                }
                cursor.close();
            }
            helper.close();
            callback.onSuccess(item);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void fetchSupplementSettings(SupplementEditCallback callback) {
        try {
            // The nutrient name list from AppDataUtils goes to the callback unchanged.
            ArrayList<String> names = AppDataUtils.getNutrientNames(context);
            callback.onSuccess(names);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void saveItem(SupplementItemBean item, SupplementEditCallback2 callback) {
        try {
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            android.content.ContentValues values = AppDataUtils.supplementItemToValues(item);
            // db.insert returns the new row ID, or -1 when the insert fails without throwing;
            // either is narrowed to int and set on the item before the callback sees it.
            long id = db.insert("supplement_items", null, values);
            helper.close();
            item.setId((int) id);
            callback.onSuccess(item);
            // Runs after onSuccess returns; this insert, deleteItem and addItem are the methods
            // here that schedule a widget refresh, while nutrient, requirement and intake log
            // writes do not.
            WidgetRefreshScheduler.scheduleRefresh(context);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void updateRequirement(SupplementRequirementBean requirement, SupplementCallback callback) {
        try {
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            android.content.ContentValues values = AppDataUtils.toContentValues(requirement);
            // Rewrites the row matching requirement.getId(); the count of affected rows is not
            // read, so an id without a row still reports success with the same bean.
            db.update("supplement_requirements", values, "id = ?",
                    new String[]{String.valueOf(requirement.getId())});
            helper.close();
            callback.onSuccess(requirement);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void deleteItem(int id, SupplementEditCallback3 callback) {
        try {
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            // The item row goes first, then the nutrient rows pointing at it through
            // supplement_id; the two deletes run as separate statements.
            db.delete("supplement_items", "id = ?", new String[]{String.valueOf(id)});
            db.delete("supplement_nutrients", "supplement_id = ?", new String[]{String.valueOf(id)});
            helper.close();
            callback.onSuccess(null);
            WidgetRefreshScheduler.scheduleRefresh(context);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void addNutrient(SupplementNutrientBean nutrient, CallbackDispatcher callback) {
        try {
            // AppDataUtils does the insert and returns the row ID, which is narrowed to int and
            // stored on the bean passed in.
            long id = AppDataUtils.insertSupplementNutrient(context, nutrient);
            nutrient.setId((int) id);
            callback.onSuccess(nutrient);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void updateIntakeLog(SupplementIntakeLogBean log, TaggedCallback callback) {
        try {
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            // Uses the same AppDataUtils mapper as saveIntakeLog, then updates by log.getId();
            // zero matched rows still count as success.
            android.content.ContentValues values = AppDataUtils.buildSupplementLogValues(log);
            db.update("supplement_intake_log", values, "id = ?",
                    new String[]{String.valueOf(log.getId())});
            helper.close();
            callback.onSuccess(log);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void deleteRequirement(int id, CallbackHub callback) {
        try {
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            // Removes one requirement by id; nothing else references it in the shown statements.
            db.delete("supplement_requirements", "id = ?", new String[]{String.valueOf(id)});
            helper.close();
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void loadDailyVisitCounts(String blogggerId, int days, CloudCallbackResult callback) {
        try {
            // The argument order flips here: getDailyVisitCounts takes days first and the blogger
            // id second.
            HashMap<String, Integer> counts = getDailyVisitCounts(days, blogggerId);
            callback.onSuccess(counts);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void saveIntakeLog(SupplementIntakeLogBean log, SupplementCallback callback) {
        try {
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            android.content.ContentValues values = AppDataUtils.buildSupplementLogValues(log);
            // As in saveItem, the new row ID, or -1, becomes the log's id.
            long id = db.insert("supplement_intake_log", null, values);
            helper.close();
            log.setId((int) id);
            callback.onSuccess(log);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void fetchItemsByDateRange(String begin, String end, SupplementCallback callback) {
        try {
            // Unlike queryIntakeLogs, no supplement filter applies; every log between begin and
            // end comes back from AppDataUtils.
            List<SupplementIntakeLogBean> logs = AppDataUtils.queryIntakeLogsInRange(context, begin, end);
            callback.onSuccess(logs);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void findBloggers(CloudCallbackResult callback, String keyword) {
        try {
            // searchBloggers wraps the keyword in wildcards and leaves out archived bloggers.
            ArrayList<BloggerBean> results = searchBloggers(keyword);
            callback.onSuccess(results);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void fetchSupplementRequirements(SupplementCallback callback) {
        try {
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            ArrayList<SupplementRequirementBean> result = new ArrayList<>();
            // Requirements come ordered by sort_order, and rows sharing a sort_order keep
            // ascending id order.
            Cursor cursor = db.query("supplement_requirements", null, null, null, null, null, "sort_order ASC, id ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    result.add(AppDataUtils.supplementRequirementFromCursor(cursor));
                }
                cursor.close();
            }
            helper.close();
            callback.onSuccess(result);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void updateIntakeLogDate(int id, SupplementCallback callback, String date) {
        try {
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            android.content.ContentValues values = new android.content.ContentValues();
            // Only the date column is written, so the other fields of the log keep their stored
            // values.
            values.put("date", date);
            db.update("supplement_intake_log", values, "id = ?", new String[]{String.valueOf(id)});
            helper.close();
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void deleteCategory(BooleanFlagCallback callback, String tagName) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Removes the managed category entry, then clears the category on every blogger that
            // used it and stamps update_time. A failure between the two skips
            // setTransactionSuccessful, so endTransaction rolls both back.
            db.delete("blogger_tag", "name = ? AND category = ?", new String[]{tagName, "category"});
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("category", "");
            values.put("update_time", AppUtils.now());
            db.update("blogger_manager", values, "category = ?", new String[]{tagName});
            db.setTransactionSuccessful();
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        } finally {
            db.endTransaction();
            helper.close();
        }
    }

    @Override
    public void fetchSharedSupplementItems(SupplementCallback callback) {
        try {
            ArrayList<SupplementItemBean> items = AppDataUtils.querySupplementItems(context);
            // The user id comes from the cloud config in AppPreferences; when it is empty, the
            // items go out exactly as read.
            String userId = AppPreferences.getCloudSupabaseConfig(context).userId;
            if (!TextUtils.isEmpty(userId)) {
                for (SupplementItemBean item : items) {
                    // Only items without their own user id are filled, and only in these in-memory
                    // beans, not in the database. Example: config id "u1" with items holding ""
                    // and "u2" gives "u1" and "u2".
                    if (TextUtils.isEmpty(item.getUserId())) {
                        item.setUserId(userId);
                    }
                }
            }
            callback.onSuccess(items);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void fetchRequirementByNutrient(SupplementCallback callback, String nutrientName) {
        try {
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            SupplementRequirementBean result = null;
            // nutrient_name is matched exactly and only the first row is used; no match yields
            // null.
            Cursor cursor = db.query("supplement_requirements", null, "nutrient_name = ?",
                    new String[]{nutrientName}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = AppDataUtils.supplementRequirementFromCursor(cursor);
                }
                cursor.close();
            }
            helper.close();
            callback.onSuccess(result);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void syncBook(com.google.android.material.internal.b_2 callback, String bookName) {
        // Inserts a bill_book row named bookName and hands the name to onSuccess whatever
        // db.insert returns; the helper is closed in finally on both paths.
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            // Gets the database through HabitUtils.getDatabaseWithRetry with true, the same call
            // the blogger and other bill-book writers here use.
            SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(helper, true);
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("name", bookName);
            db.insert("bill_book", null, values);
            callback.onSuccess(bookName);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void loadBloggerByName(CloudCallbackResult callback, String bloggerName) {
        try {
            // A null name returns null from getBloggerByName without a query, and onSuccess
            // receives that null.
            BloggerBean result = getBloggerByName(bloggerName);
            callback.onSuccess(result);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void addVisit(CloudCallbackResult callback, String bloggerId) {
        try {
            // recordVisit writes the visit and the blogger's last_visit_time; onSuccess receives
            // null.
            recordVisit(bloggerId);
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void loadTagNames(CloudCallbackResult callback, String category) {
        try {
            // category selects the tag type, such as the "tag", "platform" and "category" values
            // used by the rename and delete methods.
            ArrayList<String> tags = getTagNamesByCategory(category);
            callback.onSuccess(tags);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void loadSpecialFollows(CloudCallbackResult callback) {
        try {
            ArrayList<BloggerBean> results = loadSpecialFollowBloggers();
            callback.onSuccess(results);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void deleteVisit(int id, CloudCallbackResult callback) {
        try {
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            // Removes one visit row by its own id; the blogger's last_visit_time keeps its value.
            db.delete("blogger_visit_log", "id = ?", new String[]{String.valueOf(id)});
            db.close();
            helper.close();
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void listBooks(CloudCallback callback) {
        try {
            java.util.ArrayList<String> customBooks = AppDatabaseQueries.queryBillBookNames(context);
            // An empty result becomes a one-element list holding the built-in default book name,
            // so on success the callback always receives at least one book.
            if (customBooks.isEmpty()) {
                customBooks.add("日常账本");
            }
            callback.onSuccess(customBooks);
        } catch (Exception e) {
            // CloudCallback reports failures through onError3.
            callback.onError3(e.getMessage());
        }
    }

    @Override
    public void loadNameAvatars(CloudCallbackResult callback) {
        try {
            // Maps each blogger name to its avatar, with "" where no avatar is stored.
            HashMap<String, String> result = getBloggerNameAvatars();
            callback.onSuccess(result);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void deleteBlogger(BloggerBean blogger, UiCallback callback) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(helper, true);
            // The blogger row and every visit log for its id are removed; blogger_tag entries are
            // not touched.
            db.delete("blogger_manager", "id = ?", new String[]{blogger.getId()});
            db.delete("blogger_visit_log", "blogger_id = ?", new String[]{blogger.getId()});
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void loadBloggersByCategory(int days, CloudCallbackResult callback, String category, String sortField) {
        try {
            // days is passed to getBloggersByCategory as its row limit and sortField as the ORDER
            // BY text; for example days 20 returns at most 20 bloggers of that category.
            ArrayList<BloggerBean> results = getBloggersByCategory(days, category, sortField);
            callback.onSuccess(results);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void fetchRequirementById(int id, SupplementRequirementCallback callback) {
        try {
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            SupplementRequirementBean result = null;
            // Same lookup shape as fetchItemById: the first row or null.
            Cursor cursor = db.query("supplement_requirements", null, "id = ?",
                    new String[]{String.valueOf(id)}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = AppDataUtils.supplementRequirementFromCursor(cursor);
                }
                cursor.close();
            }
            helper.close();
            callback.onSuccess(result);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void updateBlogger(BloggerBean blogger, BloggerAddCallback2 callback) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(helper, true);
            // bloggerToValues writes every column, id included, so each stored field is replaced
            // by the bean's value; the bean goes back to the callback.
            android.content.ContentValues values = bloggerToValues(blogger);
            db.update("blogger_manager", values, "id = ?", new String[]{blogger.getId()});
            callback.onSuccess(blogger);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void replaceTags(CategoryEditCallback3 callback, String tagName, ArrayList<String> tags, HashMap<String, Boolean> flags) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // tagName is used as the category value: every blogger_tag row of that type is
            // deleted, and the list below replaces them.
            db.delete("blogger_tag", "category = ?", new String[]{tagName});
            for (String tag : tags) {
                android.content.ContentValues values = new android.content.ContentValues();
                values.put("name", tag);
                values.put("category", tagName);
                // A tag missing from flags, or mapped to null or false, is stored with is_archived
                // 0; for example tags [x, y] with flags {x=true} give x 1 and y 0.
                Boolean archived = flags.get(tag);
                values.put("is_archived", archived != null && archived ? 1 : 0);
                // Rows are inserted in list order, and getTagNamesByCategory reads them back
                // sorted by rowid.
                db.insert("blogger_tag", null, values);
            }
            db.setTransactionSuccessful();
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        } finally {
            db.endTransaction();
            helper.close();
        }
    }

    @Override
    public void renameTag(BooleanFlagCallback callback, String oldName, String newName, boolean archived) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("name", newName);
            values.put("is_archived", archived ? 1 : 0);
            // The archived flag is written together with the new name on the existing row of type
            // "tag".
            int count = db.update("blogger_tag", values, "name = ? AND category = ?", new String[]{oldName, "tag"});
            // A count of 0 means no row had the old name, so a new tag row is inserted instead;
            // CONFLICT_IGNORE keeps any row already named newName. Only blogger_tag is written
            // here.
            if (count == 0) {
                android.content.ContentValues insert = new android.content.ContentValues();
                insert.put("name", newName);
                insert.put("category", "tag");
                insert.put("is_archived", archived ? 1 : 0);
                db.insertWithOnConflict("blogger_tag", null, insert, SQLiteDatabase.CONFLICT_IGNORE);
            }
            db.setTransactionSuccessful();
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        } finally {
            db.endTransaction();
            helper.close();
        }
    }

    @Override
    public void checkTagExists(String tagName, String category, CloudCallbackResult callback) {
        try {
            // hasTag trims the name but matches the category as given.
            boolean exists = hasTag(tagName, category);
            callback.onSuccess(exists);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void insertTag(CloudCallbackResult callback, String tagName, String type, boolean archived) {
        try {
            // type becomes the category column in addTag; false means an empty name or type, or an
            // insert that reported -1.
            boolean result = addTag(tagName, type, archived);
            callback.onSuccess(result);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void addBlogger(BloggerBean blogger, BloggerAddCallback2 callback) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(helper, true);
            // A missing id is made from a random UUID without hyphens: its 36-character form with
            // four hyphens becomes 32 hex characters. It is set on the bean before bloggerToValues
            // reads it, so the callback sees it too.
            if (blogger.getId() == null || blogger.getId().isEmpty()) {
                blogger.setId(UUID.randomUUID().toString().replace("-", ""));
            }
            android.content.ContentValues values = bloggerToValues(blogger);
            db.insert("blogger_manager", null, values);
            callback.onSuccess(blogger);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void loadBloggerRanks(String category, int days, CloudCallbackResult callback) {
        try {
            // Each item from getBloggersWithVisitCount is copied into a new BloggerItem built from
            // its blogger and position field, keeping the query's ranking order.
            ArrayList<BloggerItem> items = getBloggersWithVisitCount(days, category);
            ArrayList<BloggerItem> ranks = new ArrayList<>();
            for (BloggerItem item : items) {
                ranks.add(new BloggerItem(item.blogger, item.position));
            }
            callback.onSuccess(ranks);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void fetchItemIntakeLogs(int type, SupplementCallback callback, String key) {
        try {
            // type and key go straight to AppDataUtils.queryHealthData, and its result reaches
            // onSuccess unchanged.
            callback.onSuccess(AppDataUtils.queryHealthData(context, type, key));
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void fetchIntakeLogsSince(SupplementCallback callback, String key) {
        try {
            // key goes straight to AppDataUtils.querySupplementRecords.
            callback.onSuccess(AppDataUtils.querySupplementRecords(context, key));
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void fetchIntakeTotals(String key, int firstValue, int secondValue, SupplementCallback callback) {
        try {
            // Both numbers and key go to AppDataUtils.updateSupplementRecord; nothing is read
            // back, and onSuccess receives null.
            AppDataUtils.updateSupplementRecord(firstValue, secondValue, context, key);
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void archiveBloggers(List<String> bloggerIds, CloudCallbackResult callback) {
        try {
            // A null or empty list skips the database entirely and still reports success.
            if (bloggerIds != null && !bloggerIds.isEmpty()) {
                AppDatabaseHelper helper = new AppDatabaseHelper(context);
                SQLiteDatabase db = helper.getWritableDatabase();
                Iterator<String> iterator = bloggerIds.iterator();
                while (iterator.hasNext()) {
                    // One UPDATE runs per id, and an unknown id changes nothing. update_time comes
                    // from SQLite's datetime('now'), UTC text like YYYY-MM-DD HH:MM:SS, rather
                    // than from AppUtils.now().
                    db.execSQL("UPDATE blogger_manager SET is_archived = 1, update_time = datetime('now') WHERE id = ?",
                            new String[]{iterator.next()});
                }
                db.close();
                helper.close();
            }
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void loadRecentVisitCount(String bloggerId, int days, CloudCallbackResult callback) {
        try {
            // countRecentVisits takes days first and the blogger id second.
            int count = countRecentVisits(days, bloggerId);
            callback.onSuccess(count);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void queryAllBloggers(CloudCallbackResult callback) {
        try {
            // loadAllBloggers returns archived bloggers too, newest update_time first.
            ArrayList<BloggerBean> results = loadAllBloggers();
            callback.onSuccess(results);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    /**
     * Input is trimmed, so "  news " is stored as "news"; a null, empty or whitespace-only name,
     * or an empty category, returns false without opening the database.
     */
    public boolean addTag(String tagName, String category, boolean archived) {
        if (TextUtils.isEmpty(tagName)) {
            return false;
        }
        String trimmed = tagName.trim();
        if (TextUtils.isEmpty(trimmed) || TextUtils.isEmpty(category)) {
            return false;
        }
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        android.content.ContentValues values = CommonHelper.newContentValues("name", trimmed, "category", category);
        values.put("is_archived", archived ? 1 : 0);
        // CONFLICT_IGNORE leaves an existing row as it is; false is returned only when
        // insertWithOnConflict yields -1.
        long result = db.insertWithOnConflict("blogger_tag", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        helper.close();
        return result != -1;
    }

    /**
     * Returns the names of one type in rowid order, which for rows written by replaceTags follows
     * that list's order; an unknown category gives an empty list.
     */
    public ArrayList<String> getTagNamesByCategory(String category) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("blogger_tag",
                new String[]{"name"},
                "category = ?",
                new String[]{category},
                null, null, "rowid ASC");
        ArrayList<String> tags = new ArrayList<>();
        while (cursor.moveToNext()) {
            tags.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        }
        cursor.close();
        helper.close();
        return tags;
    }

    /**
     * A null or empty name returns false before any query. The row test, and any closing of the
     * cursor and helper, are left to StringUtils.hasFirstRow, which receives both.
     */
    public boolean hasTag(String tagName, String category) {
        if (TextUtils.isEmpty(tagName)) {
            return false;
        }
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("blogger_tag",
                new String[]{"name"},
                "name = ? AND category = ?",
                new String[]{tagName.trim(), category},
                null, null, null);
        return StringUtils.hasFirstRow(cursor, helper);
    }

    /**
     * Only rows of type "tag" are consulted; a missing row, a stored value other than 1, or any
     * exception from the query yields false.
     */
    public boolean isTagArchived(String tagName) {
        boolean archived = false;
        if (TextUtils.isEmpty(tagName)) {
            return false;
        }
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            Cursor cursor = db.query("blogger_tag",
                    new String[]{"is_archived"},
                    "name = ? AND category = ?",
                    new String[]{tagName.trim(), "tag"},
                    null, null, null);
            if (cursor.moveToFirst()) {
                archived = cursor.getInt(0) == 1;
            }
            cursor.close();
        } catch (Exception ignored) {
        }
        // Closed after the catch, so the helper is released even when the query throws.
        helper.close();
        return archived;
    }

    /**
     * Maps every stored blogger column, turning the two booleans into 1 or 0. Because id is
     * included, the same values serve addBlogger's insert and updateBlogger's update, where the id
     * is rewritten with itself.
     */
    public static android.content.ContentValues bloggerToValues(BloggerBean blogger) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("id", blogger.getId());
        values.put("name", blogger.getName());
        values.put("avatar", blogger.getAvatar());
        values.put("category", blogger.getCategory());
        values.put("tags", blogger.getTags());
        values.put("platform", blogger.getPlatform());
        values.put("link", blogger.getLink());
        values.put("update_frequency", blogger.getUpdateFrequency());
        values.put("create_time", blogger.getCreateTime());
        values.put("update_time", blogger.getUpdateTime());
        values.put("last_visit_time", blogger.getLastVisitTime());
        values.put("is_special_follow", blogger.isSpecialFollow() ? 1 : 0);
        values.put("is_archived", blogger.isArchived() ? 1 : 0);
        return values;
    }

    public BloggerBean getBloggerById(String id) {
        // A null id returns null without opening the database; the argument, not a column read,
        // becomes the bean's id.
        if (id == null) {
            return null;
        }
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        BloggerBean blogger = null;
        Cursor cursor = db.query("blogger_manager", null, "id = ?", new String[]{id}, null, null, null);
        // Only the first matching row is used, and is_archived is read into the bean.
        if (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String avatar = cursor.getString(cursor.getColumnIndexOrThrow("avatar"));
            String category = cursor.getString(cursor.getColumnIndexOrThrow("category"));
            String tags = cursor.getString(cursor.getColumnIndexOrThrow("tags"));
            String platform = cursor.getString(cursor.getColumnIndexOrThrow("platform"));
            String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            String updateFreq = cursor.getString(cursor.getColumnIndexOrThrow("update_frequency"));
            String createTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
            String updateTime = cursor.getString(cursor.getColumnIndexOrThrow("update_time"));
            String lastVisit = cursor.getString(cursor.getColumnIndexOrThrow("last_visit_time"));
            int isSpecial = cursor.getInt(cursor.getColumnIndexOrThrow("is_special_follow"));
            int isArchived = cursor.getInt(cursor.getColumnIndexOrThrow("is_archived"));
            blogger = new BloggerBean(id, name, avatar, category, tags, platform, link, updateFreq, createTime, updateTime, lastVisit);
            blogger.setSpecialFollow(isSpecial == 1);
            blogger.setArchived(isArchived == 1);
        }
        cursor.close();
        helper.close();
        return blogger;
    }

    /**
     * Matches the name exactly; when several bloggers share it, the first row SQLite returns wins,
     * and no match or a null name yields null.
     */
    public BloggerBean getBloggerByName(String name) {
        if (name == null) {
            return null;
        }
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        BloggerBean blogger = null;
        Cursor cursor = db.query("blogger_manager", null, "name = ?", new String[]{name}, null, null, null);
        if (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String avatar = cursor.getString(cursor.getColumnIndexOrThrow("avatar"));
            String category = cursor.getString(cursor.getColumnIndexOrThrow("category"));
            String tags = cursor.getString(cursor.getColumnIndexOrThrow("tags"));
            String platform = cursor.getString(cursor.getColumnIndexOrThrow("platform"));
            String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            String updateFreq = cursor.getString(cursor.getColumnIndexOrThrow("update_frequency"));
            String createTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
            String updateTime = cursor.getString(cursor.getColumnIndexOrThrow("update_time"));
            String lastVisit = cursor.getString(cursor.getColumnIndexOrThrow("last_visit_time"));
            int isSpecial = cursor.getInt(cursor.getColumnIndexOrThrow("is_special_follow"));
            int isArchived = cursor.getInt(cursor.getColumnIndexOrThrow("is_archived"));
            blogger = new BloggerBean(id, name, avatar, category, tags, platform, link, updateFreq, createTime, updateTime, lastVisit);
            blogger.setSpecialFollow(isSpecial == 1);
            blogger.setArchived(isArchived == 1);
        }
        cursor.close();
        helper.close();
        return blogger;
    }

    /**
     * Lists every blogger, archived ones included, ordered by update_time text from newest to
     * oldest.
     */
    public ArrayList<BloggerBean> loadAllBloggers() {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList<BloggerBean> result = new ArrayList<>();
        Cursor cursor = db.query("blogger_manager",
                new String[]{"id", "name", "avatar", "category", "tags", "platform", "link",
                        "update_frequency", "create_time", "update_time", "last_visit_time",
                        "is_special_follow", "is_archived"},
                null, null, null, null, "update_time DESC");
        // Like getBloggerById, this loader also reads is_archived into the bean.
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String avatar = cursor.getString(cursor.getColumnIndexOrThrow("avatar"));
            String category = cursor.getString(cursor.getColumnIndexOrThrow("category"));
            String tags = cursor.getString(cursor.getColumnIndexOrThrow("tags"));
            String platform = cursor.getString(cursor.getColumnIndexOrThrow("platform"));
            String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            String updateFreq = cursor.getString(cursor.getColumnIndexOrThrow("update_frequency"));
            String createTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
            String updateTime = cursor.getString(cursor.getColumnIndexOrThrow("update_time"));
            String lastVisit = cursor.getString(cursor.getColumnIndexOrThrow("last_visit_time"));
            int isSpecial = cursor.getInt(cursor.getColumnIndexOrThrow("is_special_follow"));
            int isArchived = cursor.getInt(cursor.getColumnIndexOrThrow("is_archived"));
            BloggerBean blogger = new BloggerBean(id, name, avatar, category, tags, platform, link, updateFreq, createTime, updateTime, lastVisit);
            blogger.setSpecialFollow(isSpecial == 1);
            blogger.setArchived(isArchived == 1);
            result.add(blogger);
        }
        cursor.close();
        helper.close();
        return result;
    }

    /**
     * Only rows whose is_special_follow is exactly 1 match, so every returned bean has the flag
     * true; ordering is by last_visit_time text, most recent first.
     */
    public ArrayList<BloggerBean> loadSpecialFollowBloggers() {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList<BloggerBean> result = new ArrayList<>();
        Cursor cursor = db.query("blogger_manager", null, "is_special_follow = 1", null, null, null, "last_visit_time DESC");
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String avatar = cursor.getString(cursor.getColumnIndexOrThrow("avatar"));
            String category = cursor.getString(cursor.getColumnIndexOrThrow("category"));
            String tags = cursor.getString(cursor.getColumnIndexOrThrow("tags"));
            String platform = cursor.getString(cursor.getColumnIndexOrThrow("platform"));
            String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            String updateFreq = cursor.getString(cursor.getColumnIndexOrThrow("update_frequency"));
            String createTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
            String updateTime = cursor.getString(cursor.getColumnIndexOrThrow("update_time"));
            String lastVisit = cursor.getString(cursor.getColumnIndexOrThrow("last_visit_time"));
            int isSpecial = cursor.getInt(cursor.getColumnIndexOrThrow("is_special_follow"));
            int isArchived = cursor.getInt(cursor.getColumnIndexOrThrow("is_archived"));
            BloggerBean blogger = new BloggerBean(id, name, avatar, category, tags, platform, link, updateFreq, createTime, updateTime, lastVisit);
            blogger.setSpecialFollow(isSpecial == 1);
            blogger.setArchived(isArchived == 1);
            result.add(blogger);
        }
        cursor.close();
        helper.close();
        return result;
    }

    /**
     * limit becomes SQLite's LIMIT and sortColumn the ORDER BY text. The blank guard means an
     * empty or whitespace-only category returns nothing: a row with category "  " matches category
     * = ? but fails IFNULL(TRIM(category), '') != ''.
     */
    public ArrayList<BloggerBean> getBloggersByCategory(int limit, String category, String sortColumn) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList<BloggerBean> result = new ArrayList<>();
        Cursor cursor = db.query("blogger_manager",
                null,
                "IFNULL(TRIM(category), '') != '' AND category = ?",
                new String[]{category},
                null, null, sortColumn, String.valueOf(limit));
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String avatar = cursor.getString(cursor.getColumnIndexOrThrow("avatar"));
            String cat = cursor.getString(cursor.getColumnIndexOrThrow("category"));
            String tags = cursor.getString(cursor.getColumnIndexOrThrow("tags"));
            String platform = cursor.getString(cursor.getColumnIndexOrThrow("platform"));
            String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            String updateFreq = cursor.getString(cursor.getColumnIndexOrThrow("update_frequency"));
            String createTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
            String updateTime = cursor.getString(cursor.getColumnIndexOrThrow("update_time"));
            String lastVisit = cursor.getString(cursor.getColumnIndexOrThrow("last_visit_time"));
            int isSpecial = cursor.getInt(cursor.getColumnIndexOrThrow("is_special_follow"));
            int isArchived = cursor.getInt(cursor.getColumnIndexOrThrow("is_archived"));
            BloggerBean blogger = new BloggerBean(id, name, avatar, cat, tags, platform, link, updateFreq, createTime, updateTime, lastVisit);
            blogger.setSpecialFollow(isSpecial == 1);
            blogger.setArchived(isArchived == 1);
            result.add(blogger);
        }
        cursor.close();
        helper.close();
        return result;
    }

    public ArrayList<BloggerBean> searchBloggers(String keyword) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList<BloggerBean> result = new ArrayList<>();
        // Example: keyword "cat" becomes "%cat%", tried against name, category, tags and platform;
        // SQLite LIKE ignores ASCII case by default, and a % or _ in the keyword acts as a
        // wildcard.
        String likePattern = CommonHelper.concatThree("%", keyword, "%");
        // Archived bloggers are excluded, so each matched row has is_archived 0.
        String where = "(name LIKE ? OR category LIKE ? OR tags LIKE ? OR platform LIKE ?) AND is_archived = 0";
        Cursor cursor = db.query("blogger_manager", null, where,
                new String[]{likePattern, likePattern, likePattern, likePattern},
                null, null, "update_time DESC");
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String avatar = cursor.getString(cursor.getColumnIndexOrThrow("avatar"));
            String category = cursor.getString(cursor.getColumnIndexOrThrow("category"));
            String tags = cursor.getString(cursor.getColumnIndexOrThrow("tags"));
            String platform = cursor.getString(cursor.getColumnIndexOrThrow("platform"));
            String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            String updateFreq = cursor.getString(cursor.getColumnIndexOrThrow("update_frequency"));
            String createTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
            String updateTime = cursor.getString(cursor.getColumnIndexOrThrow("update_time"));
            String lastVisit = cursor.getString(cursor.getColumnIndexOrThrow("last_visit_time"));
            int isSpecial = cursor.getInt(cursor.getColumnIndexOrThrow("is_special_follow"));
            BloggerBean blogger = new BloggerBean(id, name, avatar, category, tags, platform, link, updateFreq, createTime, updateTime, lastVisit);
            blogger.setSpecialFollow(isSpecial == 1);
            result.add(blogger);
        }
        cursor.close();
        helper.close();
        return result;
    }

    /**
     * Returns each distinct non-blank category once, sorted without regard to ASCII case, so
     * "apple" comes before "Banana".
     */
    public ArrayList<String> loadCategories() {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList<String> result = new ArrayList<>();
        Cursor cursor = db.query(true, "blogger_manager",
                new String[]{"category"}, "IFNULL(TRIM(category), '') != ''",
                null, null, null, "category COLLATE NOCASE ASC", null);
        while (cursor.moveToNext()) {
            result.add(cursor.getString(cursor.getColumnIndexOrThrow("category")));
        }
        cursor.close();
        helper.close();
        return result;
    }

    /**
     * Same shape as loadCategories for the platform column.
     */
    public ArrayList<String> loadPlatforms() {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList<String> result = new ArrayList<>();
        Cursor cursor = db.query(true, "blogger_manager",
                new String[]{"platform"}, "IFNULL(TRIM(platform), '') != ''",
                null, null, null, "platform COLLATE NOCASE ASC", null);
        while (cursor.moveToNext()) {
            result.add(cursor.getString(cursor.getColumnIndexOrThrow("platform")));
        }
        cursor.close();
        helper.close();
        return result;
    }

    /**
     * Ranks categories by the latest last_visit_time of any blogger in them; blank categories and
     * never-visited rows drop out.
     */
    public ArrayList<String> loadRecentCategories(int limit) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList<String> result = new ArrayList<>();
        // limit is appended as text, so 3 yields LIMIT 3; in SQLite a negative value removes the
        // limit.
        String sql = "SELECT category, MAX(last_visit_time) as max_visit FROM blogger_manager WHERE IFNULL(TRIM(category), '') != '' AND last_visit_time IS NOT NULL GROUP BY category ORDER BY max_visit DESC LIMIT " + limit;
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            result.add(cursor.getString(cursor.getColumnIndexOrThrow("category")));
        }
        cursor.close();
        helper.close();
        return result;
    }

    /**
     * Returns one item per blogger in the category with its visit count over the last days days;
     * special-follow and archived flags are not read into the beans.
     */
    public ArrayList<BloggerItem> getBloggersWithVisitCount(int days, String category) {
        ArrayList<BloggerItem> bloggers = new ArrayList<>();
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        // The time filter sits in the LEFT JOIN's ON clause, not in WHERE, so a blogger with no
        // visits in the window still appears with visit_count 0, because COUNT(v.id) skips the
        // null join rows. StringUtils.buildDaysSql receives the SQL text before and after days.
        String sql = StringUtils.buildDaysSql("SELECT b.id, b.name, b.avatar, b.category, b.tags, b.platform, b.link, b.update_frequency, b.create_time, b.update_time, b.last_visit_time, COUNT(v.id) as visit_count FROM blogger_manager b LEFT JOIN blogger_visit_log v ON b.id = v.blogger_id AND v.visit_time >= datetime('now', '-", days, " days', 'localtime') WHERE b.category = ? GROUP BY b.id ORDER BY visit_count DESC, b.last_visit_time DESC");
        Cursor cursor = db.rawQuery(sql, new String[]{category});
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String avatar = cursor.getString(cursor.getColumnIndexOrThrow("avatar"));
            String cat = cursor.getString(cursor.getColumnIndexOrThrow("category"));
            String tags = cursor.getString(cursor.getColumnIndexOrThrow("tags"));
            String platform = cursor.getString(cursor.getColumnIndexOrThrow("platform"));
            String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            String updateFreq = cursor.getString(cursor.getColumnIndexOrThrow("update_frequency"));
            String createTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
            String updateTime = cursor.getString(cursor.getColumnIndexOrThrow("update_time"));
            String lastVisit = cursor.getString(cursor.getColumnIndexOrThrow("last_visit_time"));
            // Example: three visits inside the window and one older visit give 3, passed as
            // BloggerItem's second argument.
            int visitCount = cursor.getInt(cursor.getColumnIndexOrThrow("visit_count"));
            BloggerBean blogger = new BloggerBean(id, name, avatar, cat, tags, platform, link, updateFreq, createTime, updateTime, lastVisit);
            BloggerItem item = new BloggerItem(blogger, visitCount);
            bloggers.add(item);
        }
        cursor.close();
        helper.close();
        return bloggers;
    }

    /**
     * COUNT(*) returns one row even when nothing matches, so an unknown blogger gives 0; the 0
     * default covers a cursor without a row.
     */
    public int countRecentVisits(int days, String bloggerId) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = StringUtils.buildDaysSql("SELECT COUNT(*) FROM blogger_visit_log WHERE blogger_id = ? AND visit_time >= datetime('now', '-", days, " days', 'localtime')");
        Cursor cursor = db.rawQuery(sql, new String[]{bloggerId});
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        helper.close();
        return count;
    }

    /**
     * Keys are YYYY-MM-DD strings from strftime, and days without visits are absent, so a lookup
     * for such a day returns null. Example: two visits on one day and one on the next give two
     * entries, 2 and 1.
     */
    public HashMap<String, Integer> getDailyVisitCounts(int days, String bloggerId) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        HashMap<String, Integer> result = new HashMap<>();
        String sql = StringUtils.buildDaysSql("SELECT strftime('%Y-%m-%d', visit_time) as day, COUNT(*) as cnt FROM blogger_visit_log WHERE blogger_id = ? AND visit_time >= datetime('now', '-", days, " days', 'localtime') GROUP BY day");
        Cursor cursor = db.rawQuery(sql, new String[]{bloggerId});
        while (cursor.moveToNext()) {
            String day = cursor.getString(0);
            int cnt = cursor.getInt(1);
            result.put(day, cnt);
        }
        cursor.close();
        helper.close();
        return result;
    }

    public void recordVisit(String bloggerId) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // One timestamp serves both the visit row and the blogger's last_visit_time.
        String now = AppUtils.now();
        android.content.ContentValues values = CommonHelper.newContentValues("blogger_id", bloggerId, "visit_time", now);
        // The visit values and table name go to StringUtils.fetchValues with the open database;
        // the ContentValues it returns then get last_visit_time and are written to the blogger's
        // row.
        android.content.ContentValues update = StringUtils.fetchValues(db, "blogger_visit_log", null, values);
        update.put("last_visit_time", now);
        db.update("blogger_manager", update, "id = ?", new String[]{bloggerId});
        // Nothing here catches exceptions, so addVisit reports them through onError.
        db.close();
        helper.close();
    }

    public HashMap<String, String> getBloggerNameAvatars() {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        HashMap<String, String> result = new HashMap<>();
        // DISTINCT applies to the name and avatar pair, so one name with two avatars gives two
        // rows, and the later one read overwrites the earlier in the map.
        Cursor cursor = db.query(true, "blogger_manager", new String[]{"name", "avatar"}, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String avatar = cursor.getString(cursor.getColumnIndexOrThrow("avatar"));
            // Null names are skipped and null avatars become "", so a present key never maps to
            // null.
            if (name != null) {
                result.put(name, avatar != null ? avatar : "");
            }
        }
        cursor.close();
        helper.close();
        return result;
    }

    @Override
    public void loadBloggerById(CloudCallbackResult callback, String id) {
        try {
            // getBloggerById returns null for a null or unknown id, and onSuccess receives it.
            BloggerBean result = getBloggerById(id);
            callback.onSuccess(result);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void loadCategoryNames(CloudCallbackResult callback) {
        try {
            ArrayList<String> categories = loadCategories();
            callback.onSuccess(categories);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void fetchSupplementItems(SupplementCallback callback) {
        try {
            // Unlike fetchSharedSupplementItems, user ids are returned as stored.
            ArrayList<SupplementItemBean> result = AppDataUtils.querySupplementItems(context);
            callback.onSuccess(result);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void deleteNutrientsForItem(int supplementId, SupplementEditCallback3 callback) {
        try {
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            // Removes only the item's nutrient rows; the item itself stays, unlike in deleteItem.
            db.delete("supplement_nutrients", "supplement_id = ?", new String[]{String.valueOf(supplementId)});
            helper.close();
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void addItem(SupplementItemBean item, CallbackHub callback) {
        try {
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            // Updates the existing row whose id is item.getId() with all mapped fields; nothing is
            // inserted, and success plus a widget refresh follow even when no row matched.
            android.content.ContentValues values = AppDataUtils.supplementItemToValues(item);
            db.update("supplement_items", values, "id = ?",
                    new String[]{String.valueOf(item.getId())});
            helper.close();
            callback.onSuccess(item);
            WidgetRefreshScheduler.scheduleRefresh(context);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void fetchIntakeLogsForDate(SupplementCallback callback, String date) {
        try {
            // Returns the logs AppDataUtils finds for this one date.
            List<SupplementIntakeLogBean> logs = AppDataUtils.getIntakeLogsByDate(context, date);
            callback.onSuccess(logs);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void syncSupplementItems(ArrayList requirements, app.family.CallbackDispatcher2 callback) {
        try {
            // The raw list goes to AppDataUtils.updateRequirementSortOrders, and onSuccess
            // receives null.
            AppDataUtils.updateRequirementSortOrders(context, requirements);
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void loadPlatformNames(CloudCallbackResult callback) {
        try {
            // loadPlatforms returns distinct non-blank platforms sorted without regard to ASCII
            // case.
            ArrayList<String> platforms = loadPlatforms();
            callback.onSuccess(platforms);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void deletePlatform(BooleanFlagCallback callback, String tagName) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Mirrors deleteCategory for platforms: the managed entry goes, and bloggers using it
            // get "" and a new update_time in the same transaction.
            db.delete("blogger_tag", "name = ? AND category = ?", new String[]{tagName, "platform"});
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("platform", "");
            values.put("update_time", AppUtils.now());
            db.update("blogger_manager", values, "platform = ?", new String[]{tagName});
            db.setTransactionSuccessful();
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        } finally {
            db.endTransaction();
            helper.close();
        }
    }

    @Override
    public void deleteIntakeLog(int id, SupplementCallback callback) {
        try {
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            // Removes one intake log by id.
            db.delete("supplement_intake_log", "id = ?",
                    new String[]{String.valueOf(id)});
            helper.close();
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void renamePlatform(String oldName, String newName, BooleanFlagCallback callback) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("name", newName);
            // Example: renaming "A" to "B" with no platform row named "A" inserts "B", kept as is
            // if already present, then every blogger on "A" moves to "B". The archived flag is not
            // written, unlike renameTag.
            int count = db.update("blogger_tag", values, "name = ? AND category = ?",
                    new String[]{oldName, "platform"});
            if (count == 0) {
                android.content.ContentValues insert = new android.content.ContentValues();
                insert.put("name", newName);
                insert.put("category", "platform");
                db.insertWithOnConflict("blogger_tag", null, insert, SQLiteDatabase.CONFLICT_IGNORE);
            }
            android.content.ContentValues updateBlogger = new android.content.ContentValues();
            updateBlogger.put("platform", newName);
            updateBlogger.put("update_time", AppUtils.now());
            // Bloggers are repointed even when the blogger_tag update matched nothing, inside the
            // same transaction.
            db.update("blogger_manager", updateBlogger, "platform = ?", new String[]{oldName});
            db.setTransactionSuccessful();
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        } finally {
            db.endTransaction();
            helper.close();
        }
    }

    @Override
    public void renameCategory(String oldName, String newName, BooleanFlagCallback callback) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("name", newName);
            // Same sequence as renamePlatform for category rows and the blogger category column.
            int count = db.update("blogger_tag", values, "name = ? AND category = ?",
                    new String[]{oldName, "category"});
            if (count == 0) {
                android.content.ContentValues insert = new android.content.ContentValues();
                insert.put("name", newName);
                insert.put("category", "category");
                db.insertWithOnConflict("blogger_tag", null, insert, SQLiteDatabase.CONFLICT_IGNORE);
            }
            android.content.ContentValues updateBlogger = new android.content.ContentValues();
            updateBlogger.put("category", newName);
            updateBlogger.put("update_time", AppUtils.now());
            db.update("blogger_manager", updateBlogger, "category = ?", new String[]{oldName});
            db.setTransactionSuccessful();
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        } finally {
            db.endTransaction();
            helper.close();
        }
    }

    @Override
    public void saveRequirement(SupplementRequirementBean requirement, SupplementCallback callback) {
        try {
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            android.content.ContentValues values = AppDataUtils.toContentValues(requirement);
            // As in saveItem, the row ID, or -1, is narrowed to int and set on the bean.
            long id = db.insert("supplement_requirements", null, values);
            helper.close();
            requirement.setId((int) id);
            callback.onSuccess(requirement);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void checkTagArchived(CloudCallbackResult callback, String tagName) {
        try {
            // isTagArchived turns a missing row or a query error into false, so onError is not
            // reached for those.
            boolean archived = isTagArchived(tagName);
            callback.onSuccess(archived);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void fetchNutrientsForItem(int supplementId, CallbackHub callback) {
        try {
            // Returns the nutrients AppDataUtils holds for this supplement id.
            ArrayList<SupplementNutrientBean> nutrients = AppDataUtils.getSupplementNutrients(context, supplementId);
            callback.onSuccess(nutrients);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void loadRecentCategoryNames(int days, CloudCallbackResult callback) {
        try {
            // days serves as the row limit of loadRecentCategories, not as a time window.
            ArrayList<String> categories = loadRecentCategories(days);
            callback.onSuccess(categories);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void fetchSupplementNutrients(SupplementCallback callback) {
        try {
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            ArrayList<SupplementNutrientBean> result = new ArrayList<>();
            // Reads every nutrient row of all items, with no ORDER BY.
            Cursor cursor = db.query("supplement_nutrients", null, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    result.add(AppDataUtils.supplementNutrientFromCursor(cursor));
                }
                cursor.close();
            }
            helper.close();
            callback.onSuccess(result);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void fetchIntakeSummary(CallbackDispatcher2 callback) {
        try {
            // Returns AppDataUtils.getAllTimeSlots as is.
            ArrayList<String> slots = AppDataUtils.getAllTimeSlots(context);
            callback.onSuccess(slots);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void fetchBooks(CallbackDispatcher7 callback, String bookName) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(helper, true);
            // Deletes the bill_book row with this name; unlike renameBook, bill_pay rows naming it
            // are not changed.
            db.delete("bill_book", "name = ?", new String[]{bookName});
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void renameBook(String oldName, String newName, CloudCallback callback) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(helper, true);
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("name", newName);
            // Renames the book, then repoints bill_pay rows whose book column holds the old name;
            // the two updates run as separate statements.
            db.update("bill_book", values, "name = ?", new String[]{oldName});
            android.content.ContentValues billValues = new android.content.ContentValues();
            billValues.put("book", newName);
            db.update("bill_pay", billValues, "book = ?", new String[]{oldName});
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }

    // Buckets the current screen size into classes 2 to 5
    public int getScreenSizeClass() {
        // Example traces: smallestScreenWidthDp 720 returns 5 at once; a width of exactly 600 dp
        // is not above 600 and reaches 4 through the 500 check; 392 dp gives 3; 320 dp gives 2.
        Configuration config = context.getResources().getConfiguration();
        int sw = config.screenWidthDp;
        int sh = config.screenHeightDp;

        // smallestScreenWidthDp does not change with rotation, so a large tablet rates 5 even in
        // portrait.
        if (config.smallestScreenWidthDp > 600) {
            return 5;
        }

        // The current width counts as well, so a landscape window wider than 600 dp also rates 5.
        if (sw > 600) {
            return 5;
        }

        if (sw > 960 && sh > 720) {
            return 5;
        }

        if (sw > 720 && sh > 960) {
            return 5;
        }

        if (sw >= 500) {
            return 4;
        }

        if (sw > 640 && sh > 480) {
            return 4;
        }

        if (sw > 480 && sh > 640) {
            return 4;
        }

        // Below 500 dp, widths of 360 dp and up give 3, and narrower screens fall through to 2.
        if (sw >= 360) {
            return 3;
        }

        return 2;
    }
}

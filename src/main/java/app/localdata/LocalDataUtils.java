/*
 * Static helpers in three groups: SQLite reads and writes that build beans from cursors, factories
 * that choose a cloud or a local store for a feature, and small text, date and intent utilities.
 * Table queries mostly go through one private raw-query method per table, which reads rows with
 * the text, integer, longValue and real readers, so a missing or NULL column becomes "" or 0
 * instead of throwing. Many public methods are aliases that forward unchanged. Goods-category
 * changes run as chains of asynchronous callbacks, each starting only when the previous step
 * succeeds. A cloud import calls deleteLocalRange and then bulkInsertJson on the same table spec.
 */
package app.localdata;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasavik.mylibrary.activity.CallbackDispatcher5;
import com.quasavik.mylibrary.activity.DeferredActionRunnable;
import com.quasavik.mylibrary.activity.ProActivity;
import com.quasavik.mylibrary.bean.AndroidFolderBean;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.AppSceneBean;
import com.quasavik.mylibrary.bean.AppSceneCategoryBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.bean.CommonClassBean;
import com.quasavik.mylibrary.bean.CountdownDayBean;
import com.quasavik.mylibrary.bean.DataViewBean;
import com.quasavik.mylibrary.bean.DayColorInfo;
import com.quasavik.mylibrary.bean.FileItemBean;
import com.quasavik.mylibrary.bean.FoodTypeBean;
import com.quasavik.mylibrary.bean.GalraRia;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.bean.GoodsCountUpdateBean;
import com.quasavik.mylibrary.bean.GoodsLocationBean;
import com.quasavik.mylibrary.bean.IconCalendarBean;
import com.quasavik.mylibrary.bean.LinkManagerClassBean;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.BloggerPosition;
import com.quasavik.mylibrary.data.CardNoteDao;
import com.quasavik.mylibrary.data.QueryListener;
import com.quasavik.mylibrary.data.ResultCallback2;
import com.quasavik.mylibrary.data.ResultListener;
import com.quasavik.mylibrary.data.SyncListener;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.skydoves.colorpickerview.ColorPickerView;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.adapter.MultiCallback;
import app.cloud.MovieDao;
import app.goods2.CategoryDataSource;
import app.goods2.LocalCategoryDataSource;
import app.storage.WaterOperations;
import app.storage.WaterDatabase;
import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.utils.StringCallback2;
import app.adapter.CardNoteActionHandler;
import app.bill.cloud.BillBookApi;
import app.cardnote.CardNoteDatabase;
import app.data2.WeekStore;
import app.data2.SqliteWeekStore;
import app.database.EmotionWorkStore;
import app.store.LocalDataStore;
import app.sync.AiMessageStore;
import app.sync.CloudRepository;
import app.sync.LocalAiMessageStore;
import app.sync.dispatch.ImageLoader;
import app.sync.dispatch.SqliteTagStore;
import app.work.WorkCallback;
import goods.count.GoodsCountStore;
import goods.count.SqliteGoodsCountStore;
import model.BloggerStats;

/**
 * This class holds only static helpers over the local database: the queries of bills, day
 * to-dos, countdowns, categories, scenes, files and the other tables, the factories that pick the
 * local or the cloud store of a kind of data, and the intents that open outside apps. Each query
 * opens its own database helper and closes it before returning.
 */
public abstract class LocalDataUtils {

    /**
     * Every field is zero-padded and runs from year down to second, so two timestamps in this
     * format sort as text in time order; nowDateTime formats with this pattern.
     */
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    // ==================== 表结构 ====================

    public static boolean columnExists(SQLiteDatabase db, String table, String column) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        boolean found = false;
        while (cursor.moveToNext()) {
            // getColumnIndexOrThrow throws when the result has no "name" column. The comparison is
            // exact and case-sensitive, and a null column argument throws a NullPointerException.
            if (column.equals(cursor.getString(cursor.getColumnIndexOrThrow("name")))) {
                found = true;
                // Stops at the first matching column, so a later row is never read once the answer
                // is known.
                break;
            }
        }
        // Closed on both the found and the not-found path. An unknown table returns no rows, so
        // the result is false.
        cursor.close();
        return found;
    }

    public static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        // Forwards to columnExists unchanged.
        return columnExists(db, table, column);
    }

    public static boolean tableExists(SQLiteDatabase db, String table) {
        // The name is bound as an argument and must match exactly. Only entries of type 'table'
        // count, so a view or index with that name gives false.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        // moveToFirst is true exactly when the query returned at least one row.
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    /** The user's tables, leaving out the ones SQLite and Android keep. */
    public static ArrayList<String> queryTableNames(Context context) {
        // The helper opened here is closed before returning, after the cursor.
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Names starting with sqlite_ and the android_metadata table are filtered out in SQL.
        // ORDER BY name returns the rest alphabetically.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata' ORDER BY name", null);
        ArrayList<String> names = new ArrayList<>();
        while (cursor.moveToNext()) names.add(cursor.getString(0));
        cursor.close();
        helper.close();
        return names;
    }

    // ==================== 时间与文本 ====================

    public static String nowDateTime() {
        // Builds a new SimpleDateFormat on each call, so callers on different threads never share
        // formatter state. The formatter uses the device's default time zone and locale.
        return new SimpleDateFormat(DATE_TIME, Locale.getDefault()).format(new Date());
    }

    /** The first moment of a month, as yyyy-MM-01 00:00:00. */
    public static String monthStartDateTime(int year, int month) {
        // %04d and %02d pad the numbers, so month 3 becomes "03" and the text matches the
        // DATE_TIME layout. Text comparisons with stored timestamps therefore work.
        return String.format(Locale.getDefault(), "%04d-%02d-01 00:00:00", year, month);
    }

    /** Whole days from today to the date (negative when past), or null when it does not parse. */
    public static Long daysUntilDate(String date) {
        // Null, empty, or shorter than the ten characters of yyyy-MM-dd gives null, not zero. Only
        // the first ten characters are parsed, so any time part is ignored.
        if (TextUtils.isEmpty(date) || date.length() < 10) return null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // Both values are parsed at local midnight, the target from its date part and today by
            // formatting and re-parsing the current date.
            long target = format.parse(date.substring(0, 10)).getTime();
            long today = format.parse(format.format(new Date())).getTime();
            // Rounding instead of truncating absorbs a 23- or 25-hour day across a clock change:
            // 47 hours is 1.96 days and rounds to 2. A target three days ahead gives 3; one two
            // days back gives -2.
            return Math.round((target - today) / 86400000.0);
        } catch (Exception e) {
            // Any parse failure, including a ten-character prefix that is not a date, gives null
            // instead of throwing.
            return null;
        }
    }

    /** "N 天后过期", "今天过期" or "已过期 N 天"; "" without a usable date. */
    public static String formatExpiringDays(String expirationTime) {
        // Null from daysUntilDate means no usable date, and gives the empty string.
        Long days = daysUntilDate(expirationTime);
        if (days == null) return "";
        // Positive days say how long until expiry: 3 becomes "3 天后过期".
        if (days > 0) return days + " 天后过期";
        if (days == 0) return "今天过期";
        // A past date is shown with the sign removed: -2 becomes "已过期 2 天".
        return "已过期 " + (-days) + " 天";
    }

    /** Splits a comma list, trimming each part and dropping empty and repeated ones. */
    public static ArrayList<String> splitUniqueCsv(String text) {
        // LinkedHashSet keeps the first-seen order and drops repeats. " a, b,,a " becomes [a, b].
        LinkedHashSet<String> set = new LinkedHashSet<>();
        // Null or empty text gives an empty list, not null.
        if (!TextUtils.isEmpty(text)) {
            for (String part : text.split(",")) {
                // The part is trimmed before it is added, so "a" and " a" count as the same entry.
                // A part of spaces only is dropped.
                if (!part.trim().isEmpty()) set.add(part.trim());
            }
        }
        // Copies the set into a new list the caller may change.
        return new ArrayList<>(set);
    }

    public static String joinUniqueCsv(List<String> items) {
        // Insertion order is kept, as in splitUniqueCsv. ["b", " a", "b"] joins to "b,a".
        LinkedHashSet<String> set = new LinkedHashSet<>();
        // A null list gives "", and so does a list holding only nulls or blanks.
        if (items != null) {
            for (String item : items) {
                if (item != null && !item.trim().isEmpty()) set.add(item.trim());
            }
        }
        // TextUtils.join puts commas between entries with no spaces, so splitUniqueCsv reads the
        // result back unchanged.
        return TextUtils.join(",", set);
    }

    /** Replaces every entry equal to oldItem with newItem, then drops repeats. */
    public static String replaceCsvItem(String text, String oldItem, String newItem) {
        // Splitting first trims and deduplicates the input, so an oldItem written with spaces
        // around it still matches.
        ArrayList<String> items = splitUniqueCsv(text);
        for (int i = 0; i < items.size(); i++) {
            // Every occurrence is replaced. A null oldItem never matches, because equals is called
            // on the list entry.
            if (items.get(i).equals(oldItem)) items.set(i, newItem);
        }
        // The join removes duplicates again. Replacing a with c in "a,b,c" gives [c,b,c] and then
        // "c,b". A blank or null newItem is dropped, so the entry is removed.
        return joinUniqueCsv(items);
    }

    /** The goods message content as JSON, or null when it is not JSON. */
    public static JSONObject parseGoodsJson(String content) {
        // Null or empty content gives null without trying to parse.
        if (TextUtils.isEmpty(content)) return null;
        try {
            // org.json parses only an object here. Text holding a JSON array or a bare value
            // throws and ends in the catch below.
            return new JSONObject(content);
        } catch (Exception e) {
            return null;
        }
    }

    /** A cover path is trimmed; "null" counts as none. */
    public static String normalizeCover(String cover) {
        // Null gives "", so callers can test with isEmpty alone.
        if (cover == null) return "";
        String trimmed = cover.trim();
        // The check ignores case, so " NULL " also gives "".
        return "null".equalsIgnoreCase(trimmed) ? "" : trimmed;
    }

    /**
     * Reads "key=value" pairs (the data view form's "=" and "," buttons; "key:value" reads too), one
     * per line or separated by commas; the value must be a number.
     * Pairs that do not parse are skipped. Order is kept.
     */
    public static LinkedHashMap<String, Double> parseKeyValueMap(String text) {
        // The result is never null, even for empty input.
        LinkedHashMap<String, Double> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(text)) return map;
        // Full-width commas and colons become ASCII ones, and '=' becomes ':', so "a=1", "a:1" and
        // "a：1" read the same. The text is then split on newlines and commas. "a=1，b：2\nc=x" gives
        // {a=1.0, b=2.0}.
        for (String pair : text.replace('，', ',').replace('：', ':').replace('=', ':').split("[\\n,]")) {
            int colon = pair.indexOf(':');
            // No colon, or a colon as the first character, means there is no key, so the pair is
            // skipped.
            if (colon <= 0) continue;
            // The key is trimmed. A key of spaces only, as in " :5", is stored as "".
            String key = pair.substring(0, colon).trim();
            try {
                // The value is everything after the first colon, so "a:1:2" has value "1:2", fails
                // to parse and is skipped. A repeated key overwrites its value but keeps its first
                // position.
                map.put(key, Double.parseDouble(pair.substring(colon + 1).trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return map;
    }

    /**
     * Throws only when ok is false. With method "add", a=1 and b=2 the message is "overflow:
     * add(1, 2)".
     */
    public static void checkIntOverflow(int a, int b, String method, boolean ok) {
        if (!ok) throw new ArithmeticException("overflow: " + method + "(" + a + ", " + b + ")");
    }

    /**
     * The long version of the check above, with the same message layout.
     */
    public static void checkLongOverflow(long a, long b, String method, boolean ok) {
        if (!ok) throw new ArithmeticException("overflow: " + method + "(" + a + ", " + b + ")");
    }

    /**
     * Zero passes and only negative values throw. Role "count" with value -1 gives "count (-1)
     * must be >= 0".
     */
    public static void checkNonNegative(long value, String role) {
        if (value < 0) throw new IllegalArgumentException(role + " (" + value + ") must be >= 0");
    }

    /**
     * Always throws. The message shows the character and its code in hex, so a character that does
     * not print can still be identified.
     */
    public static void throwIllegalCharacter(char c) {
        throw new IllegalArgumentException("Illegal character: " + c + " (0x" + Integer.toHexString(c) + ")");
    }

    /**
     * The point itself when it lies on the picker's wheel, else the point on the wheel's edge in
     * the same direction from the centre.
     */
    public static Point snapToColorPoint(ColorPickerView view, Point point) {
        // The centre x comes from the laid-out width and the centre y from the measured height.
        int cx = view.getWidth() / 2;
        int cy = view.getMeasuredHeight() / 2;
        // The smaller half-size is the radius, so the wheel fits the short side. A 200 by 300 view
        // has centre (100, 150) and radius 100.
        double radius = Math.min(cx, cy);
        double dx = point.x - cx;
        double dy = point.y - cy;
        double distance = Math.hypot(dx, dy);
        // Points on or inside the circle are returned as the same object. The distance-zero test
        // keeps the centre from reaching the division below.
        if (distance <= radius || distance == 0) return point;
        // Scales the offset down to the radius. For (300, 150) in the view above, dx is 200 and
        // the distance is 200, giving (100 + 200·100/200, 150) = (200, 150). The int cast
        // truncates toward zero.
        return new Point((int) (cx + dx * radius / distance), (int) (cy + dy * radius / distance));
    }

    /**
     * The grams of food for the grams pop's field (type 0 grams as typed; 1, 2 or 3 the amount of
     * the food's carbohydrate, protein or fat), from its values per its grams. A food without that
     * nutrient throws.
     */
    public static int convertNutrientToGrams(FoodTypeBean food, int type, int amount) {
        // Type 0 skips the food entirely, so food may be null for that type only.
        if (type == 0) return amount;
        // Any type other than 1 or 2 reads fat, including values above 3.
        int per = type == 1 ? food.carbonWater : type == 2 ? food.protein : food.fat;
        // A per-amount of zero or less throws before the division below.
        if (per <= 0) throw new IllegalArgumentException("该食物不含此营养素");
        // The double cast avoids integer division. With grams 100, protein 20 and amount 10, the
        // result is round(10·100/20) = 50.
        return (int) Math.round(amount * (double) food.grams / per);
    }

    // ==================== 工厂 ====================

    public static boolean cloudOn(Context context, boolean featureEnabled) {
        // Both a feature flag and a non-empty Supabase URL are needed. If either is missing, the
        // factories below fall back to their local stores.
        return featureEnabled && !TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(context).url);
    }

    /** Calendar weeks; forceCloud takes the cloud store whatever the setting says. */
    public static WeekStore createRemoteClient(Context context, boolean forceCloud) {
        // forceCloud skips both checks, so it returns the cloud store even when no URL is
        // configured.
        if (forceCloud || cloudOn(context, AppPreferences.isCalendarFeatureEnabled(context))) {
            // The application context is passed, so the store keeps no reference to the calling
            // activity.
            return new CloudRepository(context.getApplicationContext(), 6);
        }
        return new SqliteWeekStore(context.getApplicationContext());
    }

    public static WeekStore getWeekStore(Context context, boolean forceCloud) {
        // Same result as createRemoteClient.
        return createRemoteClient(context, forceCloud);
    }

    public static WeekStore getStore(Context context, boolean forceCloud) {
        // Same result as createRemoteClient.
        return createRemoteClient(context, forceCloud);
    }

    public static CardNoteDao createDataSource(Context context) {
        // The card-note flag comes from the cloud feature config, not from a separate enable
        // preference. The same holds for the project and AI message factories below.
        if (cloudOn(context, AppPreferences.getCloudFeatureConfig(context).isCardNoteEnabled())) {
            // The cloud sync source is wrapped in a CardNoteActionHandler and the local database
            // in a CardNoteCallbackHub. Both are returned as a CardNoteDao, so callers do not
            // depend on which one was chosen.
            return new CardNoteActionHandler(new app.cardnote.CardNoteCloudSync(context.getApplicationContext()));
        }
        return new com.quasavik.mylibrary.activity.CardNoteCallbackHub(new CardNoteDatabase(context.getApplicationContext()));
    }

    public static CardNoteDao getInstance(Context context) {
        // Creates a new data source on each call; nothing is cached.
        return createDataSource(context);
    }

    public static WorkCallback createProjectService(Context context) {
        // Cloud gives a CloudRepository and local gives an EmotionWorkStore, both used through
        // WorkCallback.
        if (cloudOn(context, AppPreferences.getCloudFeatureConfig(context).isProjectEnabled())) {
            return new CloudRepository(context.getApplicationContext(), 27);
        }
        return new EmotionWorkStore(context.getApplicationContext(), 1);
    }

    public static WorkCallback getRepository(Context context) {
        return createProjectService(context);
    }

    public static AiMessageStore createAiService(Context context) {
        // Chooses between the cloud repository and the local message store by the AI message flag.
        if (cloudOn(context, AppPreferences.getCloudFeatureConfig(context).isAiMessageEnabled())) {
            return new CloudRepository(context.getApplicationContext(), 8);
        }
        return new LocalAiMessageStore(context.getApplicationContext());
    }

    public static BillBookApi createSyncService(Context context) {
        // Bills use their own enable flag, as do day to-do tags, goods counts and water below,
        // instead of the cloud feature config.
        if (cloudOn(context, AppPreferences.isBillFeatureEnabled(context))) {
            return new CloudRepository(context.getApplicationContext(), 1);
        }
        return new LocalDataStore(context.getApplicationContext(), 1);
    }

    /** Day to-do tags. */
    public static ImageLoader createImageLoader(Context context) {
        // Day to-do tags: cloud repository when enabled, otherwise the SQLite tag store.
        if (cloudOn(context, AppPreferences.isTodoDayFeatureEnabled(context))) {
            return new CloudRepository(context.getApplicationContext(), 23);
        }
        return new SqliteTagStore(context.getApplicationContext());
    }

    public static ImageLoader getTagService(Context context) {
        return createImageLoader(context);
    }

    public static GoodsCountStore createCloudService(Context context) {
        // Goods counts follow the goods feature flag, the same one goodsCategorySource reads.
        if (cloudOn(context, AppPreferences.isGoodsFeatureEnabled(context))) {
            return new CloudRepository(context.getApplicationContext(), 12);
        }
        return new SqliteGoodsCountStore(context.getApplicationContext());
    }

    // ==================== 回调 ====================

    /** Posts the import's result to the handler's thread. */
    public static void postCallback(Handler handler, CallbackDispatcher5 callback, boolean ok, String message) {
        // post queues the runnable, so the callback runs later on the handler's looper thread,
        // never before this method returns.
        handler.post(new DeferredActionRunnable(callback, ok, message, 4));
    }

    /** A drink-store handler that hands results to the listener. */
    public static CardNoteActionHandler wrapWaterCallback(QueryListener listener) {
        // Wraps a QueryListener for the drink-store calls; saveWaterRecord and updateWaterRecord
        // pass their listener through here.
        return new CardNoteActionHandler(listener, 5);
    }

    public static CardNoteActionHandler wrapCallback(ResultListener listener) {
        // Wraps a ResultListener the same way, with a different mode number.
        return new CardNoteActionHandler(listener, 4);
    }

    public static CardNoteActionHandler asCallback(SyncListener listener) {
        // Adapts a SyncListener to the QueryListener form, forwarding success and error unchanged,
        // so it can use the water wrapper.
        return wrapWaterCallback(new QueryListener() {
            @Override
            public void onSuccess(Object tag) {
                listener.onSuccess(tag);
            }

            @Override
            public void onError(String errorText) {
                listener.onError(errorText);
            }
        });
    }

    // ==================== 云端导入 ====================

    /**
     * Deletes spec.table's rows whose date lies in [startDate, endDate] (the table's date column as
     * SyncSqlUtils.dateColumns names it), or all its rows when a date is empty or the table has no
     * date column. Returns null when done, else the error.
     */
    public static String deleteLocalRange(Context context, sync.ChatState spec, String startDate, String endDate) {
        // The helper is closed in the finally block on every path, including a failed delete.
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            // A table missing from dateColumns has no date filter, and all its rows are deleted.
            String dateColumn = com.quasavik.mylibrary.utils.SyncSqlUtils.dateColumns.get(spec.table);
            // The date column is looked up among the exported columns, and the same index is then
            // used in sourceColumns. The two lists must line up position by position.
            int index = dateColumn == null ? -1 : spec.exportColumns.indexOf(dateColumn);
            // If either bound is empty, or no date column was found, the whole table is cleared
            // instead of a range.
            if (index < 0 || TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
                helper.getWritableDatabase().delete(spec.table, null, null);
            } else {
                String column = spec.sourceColumns.get(index);
                // Both ends are inclusive and compared as text, so the bounds must use the stored
                // date layout. The column name is put into the SQL while the dates are bound.
                helper.getWritableDatabase().delete(spec.table, column + " >= ? AND " + column + " <= ?", new String[]{startDate, endDate});
            }
            // Null means success. Callers test for null, not for an empty string.
            return null;
        } catch (Exception e) {
            // The exception's message is returned instead of thrown. It can itself be null, which
            // a caller would read as success.
            return e.getMessage();
        } finally {
            helper.close();
        }
    }

    /** Writes each cloud row's exported columns into spec.table's source columns; a conflict replaces the row. */
    public static void bulkInsertJson(Context context, sync.ChatState spec, List rows) {
        // The helper and the transaction are both closed in the finally block below.
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // All rows go in one transaction, so an import either writes every row or none.
        db.beginTransaction();
        try {
            for (Object item : rows) {
                // Each item must be a JsonObject. Any other item throws a ClassCastException, the
                // transaction rolls back, and the exception reaches the caller.
                JsonObject row = (JsonObject) item;
                ContentValues values = new ContentValues();
                // Exported and source column lists are read index by index, so they must be the
                // same length and in the same order.
                for (int i = 0; i < spec.exportColumns.size(); i++) {
                    JsonElement value = row.get(spec.exportColumns.get(i));
                    // A missing key and an explicit JSON null both store SQL NULL.
                    if (value == null || value.isJsonNull()) {
                        values.putNull(spec.sourceColumns.get(i));
                    } else if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()) {
                        // JSON booleans become 1 or 0, the form the integer reader expects.
                        values.put(spec.sourceColumns.get(i), value.getAsBoolean() ? 1 : 0);
                    } else {
                        // Other primitives, including numbers, are stored as their string form.
                        // Arrays and objects are stored as their JSON text.
                        values.put(spec.sourceColumns.get(i), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                    }
                }
                // CONFLICT_REPLACE deletes any row that clashes on a unique key and then inserts
                // the new one, so re-importing the same row overwrites it.
                db.insertWithOnConflict(spec.table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Only a loop that finished without throwing marks success. Without it, endTransaction
            // rolls back.
            db.setTransactionSuccessful();
        } finally {
            // Runs whether or not the loop threw; with no success mark, all inserts are undone.
            db.endTransaction();
            helper.close();
        }
    }

    // ==================== 账单 ====================

    public static BillPayBean readBillPay(Cursor cursor) {
        // The column readers turn missing or NULL columns into "" or 0. A not_calculate of exactly
        // 1 is true; anything else, including NULL, is false.
        BillPayBean bean = new BillPayBean(text(cursor, "id"), text(cursor, "date"), text(cursor, "class"), text(cursor, "subclass"),
                real(cursor, "price"), text(cursor, "account"), text(cursor, "remark"), text(cursor, "type"), text(cursor, "book"),
                integer(cursor, "not_calculate") == 1, text(cursor, "image"), text(cursor, "actual_time"));
        // Original and refund prices are set after construction and read 0 when NULL.
        bean.setOriginalPrice(real(cursor, "original_price"));
        bean.setRefundPrice(real(cursor, "refund_price"));
        return bean;
    }

    /**
     * Bill queries in this class funnel through here. args may be null when the SQL has no
     * placeholders.
     */
    public static ArrayList<BillPayBean> queryBillPaysRaw(Context context, String sql, String[] args) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        ArrayList<BillPayBean> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) list.add(readBillPay(cursor));
        cursor.close();
        helper.close();
        return list;
    }

    /**
     * The bills of a type whose remark is the given one (contains it when partial), newest first:
     * BillAddActivity matches a new bill's class by the remarks used before.
     */
    public static ArrayList<BillPayBean> queryBillPays(Context context, String type, String remark, boolean partial) {
        // With partial set, the remark is wrapped in % for LIKE, so any % or _ in it also acts as
        // a wildcard. Otherwise the match is exact.
        return queryBillPaysRaw(context, "SELECT * FROM bill_pay WHERE type = ? AND remark " + (partial ? "LIKE ?" : "= ?") + " ORDER BY date DESC",
                new String[]{type, partial ? "%" + remark + "%" : remark});
    }

    /** Whether a bill with the same price, type, class, subclass, date and account is stored. */
    public static boolean existsSameBill(double price, Context context, String type, String myClass, String subclass, String date, String account) {
        // The price is bound as String.valueOf's text, so 12.5 is sent as "12.5". The answer is
        // true when at least one row matches all six fields.
        return !queryBillPaysRaw(context, "SELECT * FROM bill_pay WHERE price = ? AND type = ? AND class = ? AND subclass = ? AND date = ? AND account = ?",
                new String[]{String.valueOf(price), type, myClass, subclass, date, account}).isEmpty();
    }

    public static ArrayList<BillPayBean> queryBills(Context context, String sql, String[] args) {
        // Forwards the caller's SQL and arguments unchanged.
        return queryBillPaysRaw(context, sql, args);
    }

    public static ArrayList<BillPayBean> rawQueryPays(Context context, String sql, String[] args) {
        // Forwards the caller's SQL and arguments unchanged.
        return queryBillPaysRaw(context, sql, args);
    }

    public static BillPayBean queryBillPayById(Context context, String id) {
        // The first row is returned, or null when the id matches nothing.
        ArrayList<BillPayBean> list = queryBillPaysRaw(context, "SELECT * FROM bill_pay WHERE id = ?", new String[]{id});
        return list.isEmpty() ? null : list.get(0);
    }

    public static ArrayList<BillPayBean> queryBillPaysByIds(Context context, ArrayList<String> ids) {
        // A null or empty id list returns an empty list without opening the database.
        if (ids == null || ids.isEmpty()) return new ArrayList<>();
        // Builds one placeholder per id, so three ids give "?,?,?" and every id is bound, not
        // pasted into the SQL.
        String marks = TextUtils.join(",", java.util.Collections.nCopies(ids.size(), "?"));
        return queryBillPaysRaw(context, "SELECT * FROM bill_pay WHERE id IN (" + marks + ") ORDER BY date DESC", ids.toArray(new String[0]));
    }

    /** Bills whose date starts with the prefix: a day, a month or a year. */
    public static ArrayList<BillPayBean> queryBillPaysByDatePrefix(Context context, String prefix) {
        // A "yyyy-MM" prefix matches every day of that month, and an empty prefix matches every
        // bill.
        return queryBillPaysRaw(context, "SELECT * FROM bill_pay WHERE date LIKE ? ORDER BY date DESC", new String[]{prefix + "%"});
    }

    public static ArrayList<BillPayBean> queryBillPaysByMonth(Context context, String yearMonth) {
        // The year-month is used as a date prefix.
        return queryBillPaysByDatePrefix(context, yearMonth);
    }

    public static ArrayList<BillPayBean> getMonthBills(Context context, String yearMonth) {
        // Same query as queryBillPaysByMonth.
        return queryBillPaysByDatePrefix(context, yearMonth);
    }

    public static ArrayList<BillPayBean> queryBillPaysToday(Context context) {
        // Today's date comes from the device's default time zone.
        return queryBillPaysByDatePrefix(context, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
    }

    public static ArrayList<BillPayBean> getTodayBills(Context context) {
        return queryBillPaysToday(context);
    }

    public static ArrayList<BillPayBean> queryBillPaysThisMonth(Context context) {
        // The prefix is the current yyyy-MM, so all of this month's bills match.
        return queryBillPaysByDatePrefix(context, new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date()));
    }

    public static ArrayList<BillPayBean> queryBillPaysByBook(Context context, String book) {
        // Exact book match, newest date first.
        return queryBillPaysRaw(context, "SELECT * FROM bill_pay WHERE book = ? ORDER BY date DESC", new String[]{book});
    }

    public static ArrayList<BillPayBean> queryBillPaysByBookAndDate(Context context, String book, String datePrefix) {
        // The caller's prefix gets a trailing % only.
        return queryBillPaysRaw(context, "SELECT * FROM bill_pay WHERE book = ? AND date LIKE ? ORDER BY date DESC", new String[]{book, datePrefix + "%"});
    }

    public static ArrayList<BillPayBean> queryBillPaysThisYear(Context context, String book) {
        // Only the current year's prefix is used, within the given book.
        return queryBillPaysByBookAndDate(context, book, new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date()));
    }

    /** A book's bills whose actual time (or date, when it has none) falls on a day of the range. */
    public static ArrayList<BillPayBean> queryBillPaysInRange(Context context, String book, String startDate, String endDate) {
        // An empty actual_time counts as missing through NULLIF, so the date is used instead. Only
        // the first ten characters, the day, are compared, and BETWEEN includes both ends. The
        // list is still ordered by date, not by actual time.
        return queryBillPaysRaw(context, "SELECT * FROM bill_pay WHERE book = ? AND substr(COALESCE(NULLIF(actual_time, ''), date), 1, 10) BETWEEN ? AND ? ORDER BY date DESC",
                new String[]{book, startDate.substring(0, Math.min(10, startDate.length())), endDate.substring(0, Math.min(10, endDate.length()))});
    }

    public static ArrayList<BillPayBean> queryBillPaysByRemark(Context context, String keyword) {
        // The keyword is wrapped in % on both sides, so an empty keyword matches every bill with a
        // non-null remark.
        return queryBillPaysRaw(context, "SELECT * FROM bill_pay WHERE remark LIKE ? ORDER BY date DESC", new String[]{"%" + keyword + "%"});
    }

    public static ArrayList<BillPayBean> findBillsByKeyword(Context context, String keyword) {
        // Same as queryBillPaysByRemark.
        return queryBillPaysByRemark(context, keyword);
    }

    /** Every bill of the book, or of all books when the book is empty. */
    public static ArrayList<BillPayBean> loadPays(Context context, String book) {
        // Empty or null book means every book.
        if (TextUtils.isEmpty(book)) return queryBillPaysRaw(context, "SELECT * FROM bill_pay ORDER BY date DESC", null);
        return queryBillPaysByBook(context, book);
    }

    /** The book's bills (all books when empty) whose date matches the LIKE pattern. */
    public static ArrayList<BillPayBean> queryPaysByBook(Context context, String book, String datePattern) {
        if (TextUtils.isEmpty(book)) {
            // The pattern is bound as given, so the caller supplies its own % wildcards.
            return queryBillPaysRaw(context, "SELECT * FROM bill_pay WHERE date LIKE ? ORDER BY date DESC", new String[]{datePattern});
        }
        return queryBillPaysRaw(context, "SELECT * FROM bill_pay WHERE book = ? AND date LIKE ? ORDER BY date DESC", new String[]{book, datePattern});
    }

    /** The book's bills (all books when empty) dated from start to end, both inclusive. */
    public static ArrayList<BillPayBean> queryPayTotal(Context context, String book, String start, String end) {
        if (TextUtils.isEmpty(book)) {
            // Bounds are compared as text. A stored date with a time part sorts after the bare
            // day, so an end given as just a day leaves out that day's timed bills unless the
            // caller passes a later end.
            return queryBillPaysRaw(context, "SELECT * FROM bill_pay WHERE date >= ? AND date <= ? ORDER BY date DESC", new String[]{start, end});
        }
        return queryBillPaysRaw(context, "SELECT * FROM bill_pay WHERE book = ? AND date >= ? AND date <= ? ORDER BY date DESC", new String[]{book, start, end});
    }

    /** The day offsets from firstDate (0 for firstDate) on which bills fall, up to lastDate. */
    public static HashSet<Integer> queryBillWeekdays(Context context, String firstDate, String lastDate) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // DISTINCT leaves one row per day that has bills, and dayOffsets closes the cursor.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT DISTINCT substr(date, 1, 10) FROM bill_pay WHERE substr(date, 1, 10) BETWEEN ? AND ?",
                new String[]{firstDate, lastDate});
        HashSet<Integer> days = dayOffsets(cursor, firstDate);
        // The helper is closed here, after dayOffsets has closed the cursor.
        helper.close();
        return days;
    }

    /**
     * Offsets are whole days from firstDate, so a day two days later gives 2.
     */
    static HashSet<Integer> dayOffsets(Cursor cursor, String firstDate) {
        HashSet<Integer> days = new HashSet<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // A ParseException on firstDate or any row ends the loop, and the offsets gathered so far
        // are returned.
        try {
            long first = format.parse(firstDate).getTime();
            while (cursor.moveToNext()) {
                String date = cursor.getString(0);
                // Null values and values shorter than a full date are skipped.
                if (date == null || date.length() < 10) continue;
                // parse reads the leading date and ignores anything after it. Rounding absorbs a
                // 23- or 25-hour day across a clock change, so 47 hours still gives 2.
                days.add((int) Math.round((format.parse(date).getTime() - first) / 86400000.0));
            }
        } catch (java.text.ParseException ignored) {
        }
        // Closed here, so callers must not close the cursor again.
        cursor.close();
        return days;
    }

    /** The year of the oldest bill, or this year when there is none. */
    public static int queryFirstBillYear(SQLiteDatabase db) {
        // ASC with LIMIT 1 picks the oldest date by text order. Rows with a NULL or empty date are
        // skipped.
        Cursor cursor = db.rawQuery("SELECT substr(date, 1, 4) FROM bill_pay WHERE date IS NOT NULL AND date != '' ORDER BY date ASC LIMIT 1", null);
        // This is the default used when there are no bills or the year text is not a number.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        if (cursor.moveToFirst()) {
            try {
                // A first four characters that are not digits leave the default year in place.
                year = Integer.parseInt(cursor.getString(0));
            } catch (NumberFormatException ignored) {
            }
        }
        cursor.close();
        return year;
    }

    /** The counted spending of all years since firstYear, divided by their number. */
    public static java.math.BigDecimal averageYearlySpend(SQLiteDatabase db, int firstYear) {
        // Sums only rows whose type is '0' and that are not marked not_calculate (NULL counts as
        // 0). A NULL refund counts as 0.
        Cursor cursor = db.rawQuery("SELECT SUM(price - IFNULL(refund_price, 0)) FROM bill_pay WHERE type = '0' AND IFNULL(not_calculate, 0) = 0", null);
        java.math.BigDecimal total = java.math.BigDecimal.ZERO;
        // SUM over no rows returns NULL, which is read as zero instead of the cursor's 0.0
        // default.
        if (cursor.moveToFirst() && !cursor.isNull(0)) total = java.math.BigDecimal.valueOf(cursor.getDouble(0));
        cursor.close();
        // Counts the years inclusively: a first year three years back gives 4. A future first year
        // still gives at least 1, which keeps the division safe.
        int years = Math.max(1, Calendar.getInstance().get(Calendar.YEAR) - firstYear + 1);
        // Rounded to two decimals, with halves rounded up.
        return total.divide(java.math.BigDecimal.valueOf(years), 2, java.math.RoundingMode.HALF_UP);
    }

    // ==================== 日待办 ====================

    static TodoDayBean readTodoDay(Cursor cursor, boolean withTimes) {
        // Missing columns read as "" or 0. Tags are always set.
        TodoDayBean bean = new TodoDayBean(text(cursor, "id"), text(cursor, "name"), integer(cursor, "status"), integer(cursor, "priority"),
                integer(cursor, "label"), text(cursor, "create_time"), integer(cursor, "position"));
        bean.setTags(text(cursor, "tags"));
        // When withTimes is false, the three time fields are left at the bean's defaults.
        if (withTimes) {
            bean.setFinishTime(text(cursor, "finish_time"));
            bean.setStartTime(text(cursor, "start_time"));
            bean.setEndTime(text(cursor, "end_time"));
        }
        return bean;
    }

    static ArrayList<TodoDayBean> queryTodoDays(SQLiteDatabase db, String where, String[] args, boolean withTimes) {
        // The where text goes into the SQL as given, and values are bound through args. Rows come
        // oldest first by create_time, then by position within a date.
        Cursor cursor = db.rawQuery("SELECT * FROM todo_day WHERE " + where + " ORDER BY create_time ASC, position ASC", args);
        ArrayList<TodoDayBean> list = new ArrayList<>();
        while (cursor.moveToNext()) list.add(readTodoDay(cursor, withTimes));
        cursor.close();
        return list;
    }

    /**
     * Opens its own helper, runs the SQLiteDatabase version, and closes the helper.
     */
    static ArrayList<TodoDayBean> queryTodoDays(Context context, String where, String[] args, boolean withTimes) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        ArrayList<TodoDayBean> list = queryTodoDays(helper.getReadableDatabase(), where, args, withTimes);
        helper.close();
        return list;
    }

    public static ArrayList<TodoDayBean> queryTodoDays(SQLiteDatabase db, String date) {
        // Exact match on create_time, with times read.
        return queryTodoDays(db, "create_time = ?", new String[]{date}, true);
    }

    public static ArrayList<TodoDayBean> queryTodoDaysByDate(SQLiteDatabase db, String date) {
        // Same as queryTodoDays(db, date).
        return queryTodoDays(db, date);
    }

    public static ArrayList<TodoDayBean> getTodoDaysByDate(Context context, String date) {
        // Exact date match, read with times.
        return queryTodoDays(context, "create_time = ?", new String[]{date}, true);
    }

    public static ArrayList<TodoDayBean> getTodoDays(Context context, String date) {
        // Same as getTodoDaysByDate.
        return getTodoDaysByDate(context, date);
    }

    public static ArrayList<TodoDayBean> queryTodoDaysWithTimes(Context context, String date) {
        // Same as getTodoDaysByDate.
        return getTodoDaysByDate(context, date);
    }

    /** The to-dos of every date that starts with the prefix (a month or a year). */
    public static ArrayList<TodoDayBean> queryTodoDaysWithTimesLike(Context context, String prefix) {
        // The prefix gets a trailing %, so "yyyy" covers a year and "yyyy-MM" a month.
        return queryTodoDays(context, "create_time LIKE ?", new String[]{prefix + "%"}, true);
    }

    public static ArrayList<TodoDayBean> queryTodoDaysBasicByDate(Context context, String prefix) {
        // Same prefix match but without the time fields.
        return queryTodoDays(context, "create_time LIKE ?", new String[]{prefix + "%"}, false);
    }

    public static ArrayList<TodoDayBean> queryTodoDaysBetween(Context context, String startDate, String endDate) {
        // Inclusive bounds, compared as text in the stored create_time layout.
        return queryTodoDays(context, "create_time >= ? AND create_time <= ?", new String[]{startDate, endDate}, true);
    }

    public static ArrayList<TodoDayBean> queryTodoDaysFrom(Context context, String startDate) {
        // Open-ended: every to-do from startDate on, inclusive.
        return queryTodoDays(context, "create_time >= ?", new String[]{startDate}, true);
    }

    public static ArrayList<TodoDayBean> queryTodoDaysByDateAndName(Context context, String datePrefix, String name) {
        // The name must match exactly; only the date is a prefix.
        return queryTodoDays(context, "create_time LIKE ? AND name = ?", new String[]{datePrefix + "%", name}, true);
    }

    public static ArrayList<TodoDayBean> queryTodoDaysByNameLike(SQLiteDatabase db, String keyword) {
        // Substring match on the name, read with times.
        return queryTodoDays(db, "name LIKE ?", new String[]{"%" + keyword + "%"}, true);
    }

    public static ArrayList<TodoDayBean> queryTodoDaysByName(Context context, String keyword) {
        // Opens its own helper for the same substring match.
        return queryTodoDays(context, "name LIKE ?", new String[]{"%" + keyword + "%"}, true);
    }

    public static ArrayList<TodoDayBean> findTodosByKeyword(Context context, String keyword) {
        // Same as queryTodoDaysByName.
        return queryTodoDaysByName(context, keyword);
    }

    /** The day offsets from firstDate (0 for firstDate) that hold day to-dos, up to lastDate. */
    public static HashSet<Integer> queryTodoWeekdays(Context context, String firstDate, String lastDate) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Only the day part of create_time is compared, so a stored time part does not affect the
        // range.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT DISTINCT substr(create_time, 1, 10) FROM todo_day WHERE substr(create_time, 1, 10) BETWEEN ? AND ?",
                new String[]{firstDate, lastDate});
        HashSet<Integer> days = dayOffsets(cursor, firstDate);
        // Closed after dayOffsets has closed the cursor.
        helper.close();
        return days;
    }

    /** The position after the last to-do of the date. */
    public static int nextTodoDayPosition(Context context, String date) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // MAX ignores NULL positions and returns NULL when the date has no to-dos.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT MAX(position) FROM todo_day WHERE create_time = ?", new String[]{date});
        // No to-dos gives 0. Positions 0, 1 and 4 give 5, so a gap is never reused.
        int position = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) + 1 : 0;
        cursor.close();
        helper.close();
        return position;
    }

    public static int nextTodoPosition(Context context, String date) {
        // Same as nextTodoDayPosition.
        return nextTodoDayPosition(context, date);
    }

    public static int getTodoDayPosition(Context context, String date) {
        // Same as nextTodoDayPosition.
        return nextTodoDayPosition(context, date);
    }

    /** Stores an open to-do of the date at the position and returns it. */
    public static TodoDayBean addTodoDay(int position, Context context, String name, String date) {
        // A new random UUID is the id. Status, priority and label all start at 0.
        TodoDayBean bean = new TodoDayBean(UUID.randomUUID().toString(), name, 0, 0, 0, date, position);
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Takes SqliteTodoDayStore's lock so this insert does not interleave with writes that hold
        // the same lock. The helper is closed after the lock is released.
        synchronized (app.sync.dispatch.SqliteTodoDayStore.LOCK) {
            // The row's columns come from the same mapping SqliteTodoDayStore uses, so both write
            // the same layout.
            helper.getWritableDatabase().insert("todo_day", null, app.sync.dispatch.SqliteTodoDayStore.toContentValues(bean));
        }
        helper.close();
        // The bean built here is returned whatever the insert did.
        return bean;
    }

    public static void insertTodoDay(int position, Context context, String name, String date) {
        // Same as addTodoDay, with the bean discarded.
        addTodoDay(position, context, name, date);
    }

    /** The old daily reflections, read before their table is dropped; none when it is gone. */
    public static ArrayList<DayColorInfo> queryTodoReflections(SQLiteDatabase db) {
        // An empty list, not null, is returned when the table is gone.
        ArrayList<DayColorInfo> list = new ArrayList<>();
        // Checked first, because selecting from a missing table throws.
        if (!tableExists(db, "todo_day_reflections")) return list;
        Cursor cursor = db.rawQuery("SELECT * FROM todo_day_reflections", null);
        while (cursor.moveToNext()) list.add(new DayColorInfo(text(cursor, "date"), text(cursor, "content")));
        // The database is owned by the caller, so only the cursor is closed here.
        cursor.close();
        return list;
    }

    // ==================== 游标 ====================

    static String text(Cursor cursor, String column) {
        // getColumnIndex returns -1 for a missing column. Both that case and a NULL value give "".
        int index = cursor.getColumnIndex(column);
        // The result is never null, so callers compare with equals or isEmpty without a null
        // check.
        return index < 0 || cursor.isNull(index) ? "" : cursor.getString(index);
    }

    static int integer(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A missing column or NULL gives 0, the same as a stored 0.
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }

    static long longValue(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // Same rule for long columns, such as the file ids.
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }

    static double real(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // Same rule for real columns, such as prices.
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getDouble(index);
    }

    // ==================== 倒数日 ====================

    static ArrayList<CountdownDayBean> queryCountdownDays(SQLiteDatabase db, String where, String[] args) {
        // A null where adds no WHERE clause, and args must then be null or empty. Rows come in
        // position order.
        Cursor cursor = db.rawQuery("SELECT * FROM countdown_day" + (where == null ? "" : " WHERE " + where) + " ORDER BY position ASC", args);
        ArrayList<CountdownDayBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Each countdown gets id, name, date and position; missing columns read as "" or 0.
            list.add(new CountdownDayBean(text(cursor, "id"), text(cursor, "name"), text(cursor, "date"), integer(cursor, "position")));
        }
        cursor.close();
        return list;
    }

    public static ArrayList<CountdownDayBean> queryAllCountdownDays(Context context) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Null where and args return every countdown.
        ArrayList<CountdownDayBean> list = queryCountdownDays(helper.getReadableDatabase(), null, null);
        helper.close();
        return list;
    }

    /**
     * The cross-project place filter, as the cloud store answers it: the other plans' infos that
     * visit any of placeNames (each once, marked unused).
     */
    public static ArrayList<TravelPlanInfoBean> queryTravelPlansByPlaces(Context context, String planId, List placeNames) {
        // An empty list is returned when no other plan visits a listed place.
        ArrayList<TravelPlanInfoBean> infos = new ArrayList<>();
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Leaves out the plan's own infos. The != '' test also skips rows whose place_name is
        // NULL, since a comparison with NULL is not true.
        Cursor c = helper.getReadableDatabase().query("travel_plan_info", null, "parent_id != ? AND place_name != ''",
                new String[]{planId}, null, null, "rowid ASC");
        while (c.moveToNext()) {
            // getColumnIndexOrThrow throws if the table lacks any of these columns.
            TravelPlanInfoBean info = new TravelPlanInfoBean(c.getString(c.getColumnIndexOrThrow("id")),
                    c.getString(c.getColumnIndexOrThrow("parent_id")), c.getString(c.getColumnIndexOrThrow("name")),
                    c.getInt(c.getColumnIndexOrThrow("type")), c.getInt(c.getColumnIndexOrThrow("reservation")) == 1,
                    c.getString(c.getColumnIndexOrThrow("remark")), c.getString(c.getColumnIndexOrThrow("link")),
                    c.getString(c.getColumnIndexOrThrow("app_package_name")), c.getString(c.getColumnIndexOrThrow("place_name")),
                    c.getString(c.getColumnIndexOrThrow("image")));
            // The info's place text is split into distinct names; each is checked with
            // List.contains, which uses equals.
            for (String placeName : com.quasavik.mylibrary.utils.AppUtils.splitToDistinctList(info.getPlaceName())) {
                // At the first matching name the info is added and the loop stops, so an info
                // visiting two wanted places appears once.
                if (placeNames.contains(placeName)) {
                    info.setUsed(false);
                    infos.add(info);
                    break;
                }
            }
        }
        // Cursor first, then helper.
        c.close();
        helper.close();
        return infos;
    }

    /** A travel plan's infos (travel_plan_info rows whose parent_id is the plan), in stored order. */
    public static ArrayList<TravelPlanInfoBean> queryTravelPlans(Context context, String planId) {
        ArrayList<TravelPlanInfoBean> infos = new ArrayList<>();
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // rowid ASC returns the infos in rowid order.
        Cursor c = helper.getReadableDatabase().query("travel_plan_info", null, "parent_id = ?",
                new String[]{planId}, null, null, "rowid ASC");
        // Same column reads as in the place filter, but with no place test.
        while (c.moveToNext()) {
            infos.add(new TravelPlanInfoBean(c.getString(c.getColumnIndexOrThrow("id")),
                    c.getString(c.getColumnIndexOrThrow("parent_id")), c.getString(c.getColumnIndexOrThrow("name")),
                    c.getInt(c.getColumnIndexOrThrow("type")), c.getInt(c.getColumnIndexOrThrow("reservation")) == 1,
                    c.getString(c.getColumnIndexOrThrow("remark")), c.getString(c.getColumnIndexOrThrow("link")),
                    c.getString(c.getColumnIndexOrThrow("app_package_name")), c.getString(c.getColumnIndexOrThrow("place_name")),
                    c.getString(c.getColumnIndexOrThrow("image"))));
        }
        c.close();
        helper.close();
        return infos;
    }

    /** Every countdown; the caller picks the dates it shows, so the window does not filter rows. */
    public static ArrayList<CountdownDayBean> queryCountdownDays(SQLiteDatabase db, int windowDays) {
        return queryCountdownDays(db, null, null);
    }

    /** The countdowns with an entry on the date (the date field may hold several entries). */
    public static ArrayList<CountdownDayBean> queryCountdownDaysByDate(Context context, String date) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // A substring match, so the date may appear anywhere in the stored text, for example among
        // several comma-separated entries.
        ArrayList<CountdownDayBean> list = queryCountdownDays(helper.getReadableDatabase(), "date LIKE ?", new String[]{"%" + date + "%"});
        helper.close();
        return list;
    }

    // ==================== 心情类型 ====================

    public static void insertMoodType(SQLiteDatabase db, String name, String color) {
        // The description is stored as an empty string. No id is set here.
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("description", "");
        values.put("color", color);
        // The caller owns the database; it is not closed here.
        db.insert("mood_type", null, values);
    }

    public static ArrayList<MoodTypeBean> queryMoodTypes(Context context) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Sorted by id, ascending.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT * FROM mood_type ORDER BY id ASC", null);
        ArrayList<MoodTypeBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(new MoodTypeBean(integer(cursor, "id"), text(cursor, "name"), text(cursor, "description"), text(cursor, "color")));
        }
        cursor.close();
        helper.close();
        return list;
    }

    // ==================== 评价分类 ====================

    static boolean exists(SQLiteDatabase db, String sql, String[] args) {
        // The SQL only needs to return some row; a SELECT 1 suffices.
        Cursor cursor = db.rawQuery(sql, args);
        // True when the query returned at least one row.
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    static boolean exists(Context context, String sql, String[] args) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Opens its own helper, runs the query, and closes the helper.
        boolean found = exists(helper.getReadableDatabase(), sql, args);
        helper.close();
        return found;
    }

    public static ArrayList<String> queryEvaluateCategoryNames(Context context) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Only the name column, in the table's row order.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT name FROM evaluate_category", null);
        ArrayList<String> list = new ArrayList<>();
        while (cursor.moveToNext()) list.add(cursor.getString(0));
        cursor.close();
        helper.close();
        return list;
    }

    public static ArrayList<String> getEvaluateCategories(Context context) {
        // Same as queryEvaluateCategoryNames.
        return queryEvaluateCategoryNames(context);
    }

    public static ArrayList<String> getCategories(Context context) {
        // Same as queryEvaluateCategoryNames.
        return queryEvaluateCategoryNames(context);
    }

    public static boolean evaluateCategoryExists(Context context, String name) {
        // Exact name match.
        return exists(context, "SELECT 1 FROM evaluate_category WHERE name = ?", new String[]{name});
    }

    public static boolean hasEvaluateCategory(Context context, String name) {
        // Same as evaluateCategoryExists.
        return evaluateCategoryExists(context, name);
    }

    /** The class and subclass rows of a category. */
    public static ArrayList<CommonClassBean> queryEvaluateClasses(Context context, String category) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // A NULL subclass is read as "" by the text reader.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT class, subclass FROM evaluate_class WHERE category = ?", new String[]{category});
        ArrayList<CommonClassBean> list = new ArrayList<>();
        while (cursor.moveToNext()) list.add(new CommonClassBean(text(cursor, "class"), text(cursor, "subclass")));
        cursor.close();
        helper.close();
        return list;
    }

    public static boolean evaluateClassExists(SQLiteDatabase db, String myClass, String category) {
        // Any subclass counts. Use the four-argument form to test a class and subclass pair.
        return exists(db, "SELECT 1 FROM evaluate_class WHERE class = ? AND category = ?", new String[]{myClass, category});
    }

    public static boolean hasEvaluateClass(SQLiteDatabase db, String myClass, String category) {
        // Class-only check, same as evaluateClassExists.
        return evaluateClassExists(db, myClass, category);
    }

    public static boolean hasEvaluateClass(SQLiteDatabase db, String myClass, String subclass, String category) {
        // All three fields must match exactly.
        return exists(db, "SELECT 1 FROM evaluate_class WHERE class = ? AND subclass = ? AND category = ?", new String[]{myClass, subclass, category});
    }

    public static boolean evaluateSubclassExists(SQLiteDatabase db, String myClass, String subclass, String category) {
        // Same as the four-argument hasEvaluateClass.
        return hasEvaluateClass(db, myClass, subclass, category);
    }

    public static boolean hasEvaluateSubclass(SQLiteDatabase db, String myClass, String subclass, String category) {
        // Same as the four-argument hasEvaluateClass.
        return hasEvaluateClass(db, myClass, subclass, category);
    }

    // ==================== 链接分类 ====================

    public static ArrayList<LinkManagerClassBean> queryLinkManagerClasses(Context context) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Every class and subclass pair, with no ORDER BY.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT class, subclass FROM link_manager_class", null);
        ArrayList<LinkManagerClassBean> list = new ArrayList<>();
        while (cursor.moveToNext()) list.add(new LinkManagerClassBean(text(cursor, "class"), text(cursor, "subclass")));
        cursor.close();
        helper.close();
        return list;
    }

    public static boolean linkClassExists(Context context, String myClass) {
        // True when the class has any row, whatever its subclass.
        return exists(context, "SELECT 1 FROM link_manager_class WHERE class = ?", new String[]{myClass});
    }

    public static boolean classExists(Context context, String myClass) {
        // Same as linkClassExists.
        return linkClassExists(context, myClass);
    }

    public static boolean linkSubclassExists(Context context, String myClass, String subclass) {
        // Both class and subclass must match.
        return exists(context, "SELECT 1 FROM link_manager_class WHERE class = ? AND subclass = ?", new String[]{myClass, subclass});
    }

    public static boolean isSubclassExists(Context context, String myClass, String subclass) {
        // Same as linkSubclassExists.
        return linkSubclassExists(context, myClass, subclass);
    }

    // ==================== 应用场景 ====================

    /** The scene categories in their stored (sorted) order, each with its position set. */
    public static ArrayList<AppSceneCategoryBean> queryAppSceneCategories(Context context) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // rowid ASC returns the categories in rowid order.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT * FROM app_scene_category ORDER BY rowid ASC", null);
        ArrayList<AppSceneCategoryBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            AppSceneCategoryBean bean = new AppSceneCategoryBean(text(cursor, "id"), text(cursor, "name"), text(cursor, "start_time"),
                    text(cursor, "end_time"), text(cursor, "remark"), integer(cursor, "style"));
            // Set before adding, so the first category gets 0, the next 1, and so on.
            bean.setPosition(list.size());
            list.add(bean);
        }
        cursor.close();
        helper.close();
        return list;
    }

    public static ArrayList<AppSceneCategoryBean> queryAppCategories(Context context) {
        // Same as queryAppSceneCategories.
        return queryAppSceneCategories(context);
    }

    public static ArrayList<AppSceneCategoryBean> getAppSceneCategories(Context context) {
        // Same as queryAppSceneCategories.
        return queryAppSceneCategories(context);
    }

    public static ArrayList<AppSceneCategoryBean> getAppSceneCategoryList(Context context) {
        // Same as queryAppSceneCategories.
        return queryAppSceneCategories(context);
    }

    public static ArrayList<AppSceneCategoryBean> getSceneCategories(Context context) {
        // Same as queryAppSceneCategories.
        return queryAppSceneCategories(context);
    }

    public static ArrayList<AppSceneCategoryBean> getAllAppSceneCategoryBeansFromLocal(Context context) {
        // Same as queryAppSceneCategories.
        return queryAppSceneCategories(context);
    }

    /** The scene rows (of one category, or all when null) whose app is still installed. */
    public static ArrayList<AppSceneBean> queryScenes(Context context, PackageManager packageManager, String categoryId) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // A null category id reads every scene; otherwise only that category's rows, in rowid
        // order.
        Cursor cursor = categoryId == null
                ? helper.getReadableDatabase().rawQuery("SELECT * FROM app_scene ORDER BY rowid ASC", null)
                : helper.getReadableDatabase().rawQuery("SELECT * FROM app_scene WHERE category_id = ? ORDER BY rowid ASC", new String[]{categoryId});
        ArrayList<AppSceneBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            AppSceneBean bean = new AppSceneBean(text(cursor, "category_id"), text(cursor, "package_name"), text(cursor, "description"));
            try {
                // Used only as a presence test; the returned ApplicationInfo is discarded.
                packageManager.getApplicationInfo(bean.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // An app that is no longer installed is skipped, and its row stays in the table.
                continue;
            }
            // Counts only kept rows, so the sort indices stay 0..n-1 with no gaps left by skipped
            // apps.
            bean.sortIndex = list.size();
            list.add(bean);
        }
        cursor.close();
        helper.close();
        return list;
    }

    public static ArrayList<AppSceneBean> queryAllAppScenes(Context context, PackageManager packageManager) {
        // A null category returns the scenes of all categories.
        return queryScenes(context, packageManager, null);
    }

    /** An installed app of a scene row; its description holds the scene category id. */
    static AppInfo toAppInfo(PackageManager packageManager, AppSceneBean scene) {
        AppInfo info = new AppInfo();
        try {
            // Loads the icon, label, system flag and version from the installed package.
            android.content.pm.ApplicationInfo applicationInfo = packageManager.getApplicationInfo(scene.packageName, 0);
            info.icon = applicationInfo.loadIcon(packageManager);
            info.setLabel(String.valueOf(applicationInfo.loadLabel(packageManager)));
            info.system = (applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0;
            // If this lookup fails after the label was loaded, the catch below replaces the label
            // with the package name, while the icon and system flag stay set.
            info.version = packageManager.getPackageInfo(scene.packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The package name stands in as the label. The icon and version are left unset.
            info.setLabel(scene.packageName);
        }
        // These fields are copied from the scene row whether or not the lookup succeeded.
        info.packageName = scene.packageName;
        info.description = scene.categoryId;
        info.category = scene.description;
        info.sortOrder = scene.sortIndex;
        return info;
    }

    public static ArrayList<AppInfo> queryAppScenesByCategory(Context context, PackageManager packageManager, String categoryId) {
        ArrayList<AppInfo> list = new ArrayList<>();
        // Uninstalled apps are already filtered out by queryScenes, so each entry normally has its
        // icon and label.
        for (AppSceneBean scene : queryScenes(context, packageManager, categoryId)) list.add(toAppInfo(packageManager, scene));
        return list;
    }

    public static ArrayList<AppInfo> queryAppScenes(Context context, PackageManager packageManager) {
        ArrayList<AppInfo> list = new ArrayList<>();
        // All categories, in the order queryScenes returns them.
        for (AppSceneBean scene : queryScenes(context, packageManager, null)) list.add(toAppInfo(packageManager, scene));
        return list;
    }

    public static ArrayList<AppInfo> getAppSceneApps(Context context, PackageManager packageManager) {
        // Same as queryAppScenes.
        return queryAppScenes(context, packageManager);
    }

    /** Package name to the scene category it is bound to (the first one, when several). */
    public static HashMap<String, String> getBoundAppMap(Context context) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // rowid order decides which binding counts as first for a package bound to several
        // categories.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT package_name, category_id FROM app_scene ORDER BY rowid ASC", null);
        HashMap<String, String> map = new HashMap<>();
        while (cursor.moveToNext()) {
            // Later rows for a package already in the map are ignored, so the earliest binding
            // wins.
            if (!map.containsKey(cursor.getString(0))) map.put(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();
        helper.close();
        return map;
    }

    public static HashMap<String, String> getAppGroupMap(Context context) {
        // Same as getBoundAppMap.
        return getBoundAppMap(context);
    }

    // ==================== 物品分类 ====================

    static CategoryDataSource goodsCategorySource(Context context) {
        // Uses the goods feature flag, like createCloudService; every category call below goes
        // through this choice.
        if (cloudOn(context, AppPreferences.isGoodsFeatureEnabled(context))) {
            return new CloudRepository(context.getApplicationContext(), 11);
        }
        return new LocalCategoryDataSource(context.getApplicationContext());
    }

    public static void loadGoodsCategories(Context context, ResultCallback2 callback) {
        // AdapterItemListener relays the store's answer to the caller's callback.
        goodsCategorySource(context).loadCategories(new AdapterItemListener(callback, 9));
    }

    public static void addGoodsCategory(Context context, GoodsCategoryBean bean, ResultCallback2 callback) {
        // Saves one class and subclass pair through the chosen source.
        goodsCategorySource(context).saveCategory(bean, new AdapterItemListener(callback, 9));
    }

    public static void addGoodsClass(Context context, String myClass, String subclass, ResultCallback2 callback) {
        // Builds the pair and saves it the same way as addGoodsCategory.
        addGoodsCategory(context, new GoodsCategoryBean(myClass, subclass), callback);
    }

    /** Removes one subclass of a class; the result is null. */
    public static void deleteGoodsCategory(Context context, GoodsCategoryBean bean, ResultCallback2 callback) {
        // The source removes exactly the given pair.
        goodsCategorySource(context).removeCategory(bean, new AdapterItemListener(callback, 9));
    }

    /** Removes a class with all its subclasses, one after another; the result is the categories left. */
    public static void deleteGoodsClass(Context context, String myClass, ResultCallback2 callback) {
        // The categories are loaded first, so deletion works on the current list from the chosen
        // store.
        loadGoodsCategories(context, new ResultCallback2() {
            @Override
            public void onError3(String msg) {
                // A failed load ends the operation before anything is deleted.
                callback.onError3(msg);
            }

            @Override
            public void onSuccess(Object data) {
                ArrayList<GoodsCategoryBean> rows = new ArrayList<>();
                for (Object item : (List<?>) data) {
                    // Class names are compared exactly; every subclass row of the class is
                    // collected.
                    if (((GoodsCategoryBean) item).getMyClass().equals(myClass)) rows.add((GoodsCategoryBean) item);
                }
                // Starts the chain at index 0. A class with no rows goes straight to the reload.
                removeGoodsCategories(context, rows, 0, callback);
            }
        });
    }

    static void removeGoodsCategories(Context context, List<GoodsCategoryBean> rows, int index, ResultCallback2 callback) {
        // After the last removal, or right away for an empty list, the categories are reloaded and
        // that list is what the caller receives.
        if (index >= rows.size()) {
            loadGoodsCategories(context, callback);
            return;
        }
        // Each delete starts only from the previous one's success, so the deletes never overlap.
        deleteGoodsCategory(context, rows.get(index), new ResultCallback2() {
            @Override
            public void onError3(String msg) {
                // The first failure stops the chain, so rows after it stay stored and the caller
                // gets only the error.
                callback.onError3(msg);
            }

            @Override
            public void onSuccess(Object data) {
                // Moves to the next row. Three rows mean three deletes and then one reload.
                removeGoodsCategories(context, rows, index + 1, callback);
            }
        });
    }

    /** Replaces all categories with the list, adding them one after another. */
    public static void applyGoodsCategories(Context context, ArrayList<GoodsCategoryBean> categories, ResultCallback2 callback) {
        // The clear runs first, and its result goes to the MultiCallback, which holds the caller's
        // callback and the new list.
        goodsCategorySource(context).clearCategories(new AdapterItemListener(new MultiCallback(callback, 6, context, categories), 9));
    }

    /** Reports Boolean.TRUE when the class already holds that subclass. */
    public static void loadPairAsync(Context context, String myClass, String subclass, ResultCallback2 callback) {
        loadGoodsCategories(context, new ResultCallback2() {
            @Override
            public void onError3(String msg) {
                // A failed load is passed on as the error; no answer is sent.
                callback.onError3(msg);
            }

            @Override
            public void onSuccess(Object data) {
                // The loop does not stop at a match, but the result is the same: true if any row
                // has both names.
                boolean found = false;
                for (Object item : (List<?>) data) {
                    GoodsCategoryBean bean = (GoodsCategoryBean) item;
                    if (bean.getMyClass().equals(myClass) && bean.getSubclass().equals(subclass)) found = true;
                }
                // The Boolean is autoboxed, so the callback receives a Boolean in both cases.
                callback.onSuccess(found);
            }
        });
    }

    public static ArrayList<GoodsCategoryBean> queryGoodsCategories(SQLiteDatabase db) {
        // No ORDER BY, so rows come in the database's order. The caller owns the database.
        Cursor cursor = db.rawQuery("SELECT class, subclass FROM goods_category", null);
        ArrayList<GoodsCategoryBean> list = new ArrayList<>();
        while (cursor.moveToNext()) list.add(new GoodsCategoryBean(text(cursor, "class"), text(cursor, "subclass")));
        cursor.close();
        return list;
    }

    public static ArrayList<GoodsCountUpdateBean> queryGoodsCountUpdates(Context context, String goodsId) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // One goods item's count changes, oldest first.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT * FROM goods_count_update WHERE goods_id = ? ORDER BY create_time ASC", new String[]{goodsId});
        ArrayList<GoodsCountUpdateBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Counts are read as reals, so fractional amounts are kept.
            list.add(new GoodsCountUpdateBean(text(cursor, "id"), text(cursor, "goods_id"), real(cursor, "count"), text(cursor, "bill_id"), text(cursor, "create_time")));
        }
        cursor.close();
        helper.close();
        return list;
    }

    // ==================== 饮水 ====================

    static WaterOperations waterSource(Context context) {
        // Water follows its own feature flag; both save and query use the store chosen here.
        if (cloudOn(context, AppPreferences.isWaterFeatureEnabled(context))) {
            return new CloudRepository(context.getApplicationContext(), 26);
        }
        return new WaterDatabase(context.getApplicationContext());
    }

    public static void saveWaterRecord(Context context, WaterBean water, QueryListener listener) {
        // The record is saved through the store chosen above, and the listener is wrapped for the
        // drink-store calls.
        waterSource(context).saveWater(water, wrapWaterCallback(listener));
    }

    /** The drinks of the date, newest first. */
    public static void updateWaterRecord(Context context, String date, QueryListener listener) {
        // The day runs from 00:00:00 to 23:59:59, so the date must be a plain yyyy-MM-dd with no
        // time part.
        waterSource(context).queryWaters(wrapWaterCallback(listener), date + " 00:00:00", date + " 23:59:59", false, true);
    }

    /** The day's total ml as "counter" in a Bundle (null on error); WaterQuickActionPop's form. */
    public static void updateWaterRecord(Context context, String date, java.util.function.Consumer<android.os.Bundle> consumer) {
        updateWaterRecord(context, date, new QueryListener() {
            @Override
            public void onSuccess(Object list) {
                // A null list, like an empty one, gives a total of 0. The Bundle is null only on
                // error, so a day with no drinks can be told apart from a failure.
                int total = 0;
                if (list != null) {
                    // Adds each drink's value to the running total.
                    for (Object item : (List) list) total += ((com.quasavik.mylibrary.bean.WaterBean) item).getValue();
                }
                android.os.Bundle result = new android.os.Bundle();
                result.putInt("counter", total);
                consumer.accept(result);
            }

            @Override
            public void onError(String errorText) {
                // The consumer gets null instead of a Bundle, its only signal that the query
                // failed.
                consumer.accept(null);
            }
        });
    }

    public static void queryDrinkLogs(Context context, String date, QueryListener listener) {
        // Same as the listener form of updateWaterRecord.
        updateWaterRecord(context, date, listener);
    }

    // ==================== 图标日历 ====================

    public static IconCalendarBean queryIconCalendar(Context context, String id) {
        // A null id returns null without opening the database.
        if (id == null) return null;
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT * FROM icon_calendar_calendars WHERE id = ?", new String[]{id});
        IconCalendarBean bean = null;
        // Only the first matching row is read. No match returns null.
        if (cursor.moveToFirst()) {
            bean = new IconCalendarBean(text(cursor, "id"), text(cursor, "name"), text(cursor, "description"), text(cursor, "theme_color"),
                    integer(cursor, "has_second_level"), integer(cursor, "is_active"));
        }
        cursor.close();
        helper.close();
        return bean;
    }

    public static IconCalendarBean getIconCalendar(Context context, String id) {
        // Same as queryIconCalendar.
        return queryIconCalendar(context, id);
    }

    // ==================== 人生规则 ====================

    public static GalraRia readGalraRia(Cursor cursor) {
        GalraRia rule = new GalraRia();
        rule.id = integer(cursor, "id");
        rule.name = text(cursor, "name");
        rule.description = text(cursor, "description");
        rule.currentScore = integer(cursor, "current_score");
        // Looked up directly, because the integer reader would turn NULL into 0.
        int target = cursor.getColumnIndex("target_score");
        // A missing column or NULL gives null, so no target can be told apart from a target of 0.
        rule.targetScore = target < 0 || cursor.isNull(target) ? null : cursor.getInt(target);
        rule.active = integer(cursor, "is_active");
        rule.categoryId = integer(cursor, "category_id");
        rule.updatedAt = text(cursor, "updated_at");
        return rule;
    }

    public static GalraRia getGalraRia(Context context, int id) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // The int id is bound as text.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT * FROM life_rule_rules WHERE id = ?", new String[]{String.valueOf(id)});
        // A missing rule gives null.
        GalraRia rule = cursor.moveToFirst() ? readGalraRia(cursor) : null;
        cursor.close();
        helper.close();
        return rule;
    }

    public static void newRule(Context context, String name, String description, String createTime, boolean active) {
        // The new rule starts at score 0. No id is given here.
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("description", description);
        values.put("current_score", 0);
        values.put("is_active", active ? 1 : 0);
        // The caller's create time goes into updated_at.
        values.put("updated_at", createTime);
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // The insert result is not checked.
        helper.getWritableDatabase().insert("life_rule_rules", null, values);
        helper.close();
    }

    public static void updateGalraRia(Context context, int id, String name, String description, int active) {
        // The score is not touched; only name, description and the active flag change.
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("description", description);
        values.put("is_active", active);
        // Timestamps the change with the device's current time.
        values.put("updated_at", nowDateTime());
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Updates only the row with that id; an unknown id changes nothing.
        helper.getWritableDatabase().update("life_rule_rules", values, "id = ?", new String[]{String.valueOf(id)});
        helper.close();
    }

    /** Deletes the rule with its action templates and logs. */
    public static void deleteGalraRia(Context context, int id) {
        // One argument array is shared by all three deletes.
        String[] args = {String.valueOf(id)};
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Logs, templates and the rule itself are deleted in one transaction, so a failure partway
        // leaves all three tables as they were.
        db.beginTransaction();
        try {
            db.delete("life_rule_action_logs", "rule_id = ?", args);
            db.delete("life_rule_action_templates", "rule_id = ?", args);
            db.delete("life_rule_rules", "id = ?", args);
            // Marks success only after all three deletes have run.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            helper.close();
        }
    }

    /** Sets the rule's score to the sum of its action logs. */
    public static void refreshRuleScore(SQLiteDatabase db, int ruleId) {
        // IFNULL makes a rule with no logs score 0 instead of NULL. The three bound values fill
        // the placeholders in order: rule id, current time, rule id.
        db.execSQL("UPDATE life_rule_rules SET current_score = (SELECT IFNULL(SUM(score), 0) FROM life_rule_action_logs WHERE rule_id = ?), updated_at = ? WHERE id = ?",
                new Object[]{ruleId, nowDateTime(), ruleId});
    }

    public static void updateGalraRiaScore(SQLiteDatabase db, int ruleId) {
        // Same as refreshRuleScore.
        refreshRuleScore(db, ruleId);
    }

    // ==================== 安卓文件 ====================

    static String fileOrder(int sortType) {
        // Sort type 2 orders by created time, 3 by modified time and 4 by actual time, each newest
        // first. Any other value orders by name.
        return sortType == 2 ? "created_time DESC" : sortType == 3 ? "modified_time DESC" : sortType == 4 ? "actual_time DESC" : "name ASC";
    }

    static String folderOrder(int sortType) {
        // Folders have no actual time here, so type 4 orders by created time, like type 2.
        return sortType == 2 || sortType == 4 ? "created_time DESC" : sortType == 3 ? "modified_time DESC" : "name ASC";
    }

    static FileItemBean readAndroidFile(Cursor cursor) {
        // The favourite flag is true only for a stored 1. Ids are read as longs.
        return new FileItemBean(longValue(cursor, "id"), text(cursor, "name"), longValue(cursor, "folder_id"), text(cursor, "path_name"),
                text(cursor, "description"), integer(cursor, "favorite") == 1, text(cursor, "created_time"), text(cursor, "modified_time"),
                text(cursor, "actual_time"));
    }

    static AndroidFolderBean readAndroidFolder(Cursor cursor) {
        // The parent id is read as a long. The favourite rule matches the file reader.
        return new AndroidFolderBean(longValue(cursor, "id"), text(cursor, "name"), text(cursor, "description"), longValue(cursor, "parent_id"),
                text(cursor, "created_time"), text(cursor, "modified_time"), integer(cursor, "favorite") == 1);
    }

    static ArrayList<FileItemBean> queryAndroidFiles(SQLiteDatabase db, String where, String[] args, int sortType) {
        // The where text goes into the SQL as given, and the order comes from fileOrder.
        Cursor cursor = db.rawQuery("SELECT * FROM android_file WHERE " + where + " ORDER BY " + fileOrder(sortType), args);
        ArrayList<FileItemBean> list = new ArrayList<>();
        while (cursor.moveToNext()) list.add(readAndroidFile(cursor));
        cursor.close();
        return list;
    }

    static ArrayList<AndroidFolderBean> queryAndroidFolders(SQLiteDatabase db, String where, String[] args, int sortType) {
        // Same construction, with the folder ordering.
        Cursor cursor = db.rawQuery("SELECT * FROM android_folder WHERE " + where + " ORDER BY " + folderOrder(sortType), args);
        ArrayList<AndroidFolderBean> list = new ArrayList<>();
        while (cursor.moveToNext()) list.add(readAndroidFolder(cursor));
        cursor.close();
        return list;
    }

    public static ArrayList<FileItemBean> queryAndroidFilesByFolder(SQLiteDatabase db, long folderId, int sortType) {
        // The folder id is bound as text.
        return queryAndroidFiles(db, "folder_id = ?", new String[]{String.valueOf(folderId)}, sortType);
    }

    /** The favourite folders, each with its files. */
    public static ArrayList<AndroidFolderBean> queryAndroidFolders(Context context, int sortType) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        // Only folders marked favourite; each folder's files use the same sort type.
        ArrayList<AndroidFolderBean> folders = queryAndroidFolders(db, "favorite = 1", null, sortType);
        // Every lookup shares one database connection, which is closed once after the loop.
        for (AndroidFolderBean folder : folders) folder.setFiles(queryAndroidFilesByFolder(db, folder.getId(), sortType));
        helper.close();
        return folders;
    }

    public static FileItemBean queryAndroidFileById(Context context, long id) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Sort type 1 falls to name order, which does not matter for a single id. No match gives
        // null.
        ArrayList<FileItemBean> list = queryAndroidFiles(helper.getReadableDatabase(), "id = ?", new String[]{String.valueOf(id)}, 1);
        helper.close();
        return list.isEmpty() ? null : list.get(0);
    }

    public static ArrayList<FileItemBean> searchAndroidFiles(Context context, int sortType, String keyword) {
        // The keyword is wrapped in %, so an empty keyword matches every row where the column is
        // not NULL.
        String like = "%" + keyword + "%";
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Matches on name, description or tags. Tags is used only in the filter and is not read
        // into the bean.
        ArrayList<FileItemBean> list = queryAndroidFiles(helper.getReadableDatabase(), "name LIKE ? OR description LIKE ? OR tags LIKE ?", new String[]{like, like, like}, sortType);
        helper.close();
        return list;
    }

    public static ArrayList<AndroidFolderBean> searchAndroidFolders(Context context, int sortType, String keyword) {
        String like = "%" + keyword + "%";
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Folders are searched on name and description only.
        ArrayList<AndroidFolderBean> list = queryAndroidFolders(helper.getReadableDatabase(), "name LIKE ? OR description LIKE ?", new String[]{like, like}, sortType);
        helper.close();
        return list;
    }

    public static boolean androidFileExists(Context context, String name, long folderId) {
        // A name clash counts only within the same folder.
        return exists(context, "SELECT 1 FROM android_file WHERE name = ? AND folder_id = ?", new String[]{name, String.valueOf(folderId)});
    }

    public static boolean androidFolderExists(Context context, String name, long parentId) {
        // A name clash counts only under the same parent.
        return exists(context, "SELECT 1 FROM android_folder WHERE name = ? AND parent_id = ?", new String[]{name, String.valueOf(parentId)});
    }

    // ==================== 博主统计 ====================

    /** All bloggers, this month's visits and visiting days, and the bloggers added this month. */
    public static BloggerStats queryBloggerStats(Context context, int year, int month) {
        // The month's prefix, such as "yyyy-MM%", is used with LIKE for visit times and create
        // times alike.
        String monthPrefix = String.format(Locale.getDefault(), "%04d-%02d", year, month) + "%";
        BloggerStats stats = new BloggerStats();
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        // All four counts run on the same open database, which is closed once afterwards.
        stats.bloggerCount = count(db, "SELECT COUNT(*) FROM blogger_manager", null);
        stats.visitCount = count(db, "SELECT COUNT(*) FROM blogger_visit_log WHERE visit_time LIKE ?", new String[]{monthPrefix});
        stats.activeDays = count(db, "SELECT COUNT(DISTINCT substr(visit_time, 1, 10)) FROM blogger_visit_log WHERE visit_time LIKE ?", new String[]{monthPrefix});
        stats.newCount = count(db, "SELECT COUNT(*) FROM blogger_manager WHERE create_time LIKE ?", new String[]{monthPrefix});
        helper.close();
        return stats;
    }

    static int count(SQLiteDatabase db, String sql, String[] args) {
        Cursor cursor = db.rawQuery(sql, args);
        // An empty result gives 0. COUNT itself always returns one row.
        int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return count;
    }

    /** The bloggers added in the month, with their visits within the month, most visited first. */
    public static ArrayList<BloggerPosition> queryBloggersWithVisits(Context context, int year, int month, int limit) {
        // This prefix has no %; the wildcard is added where it is bound.
        String monthPrefix = String.format(Locale.getDefault(), "%04d-%02d", year, month);
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // The LEFT JOIN keeps bloggers with no visits, and they count 0. Visits count from the
        // month start up to, but not including, datetime's start plus one month. Only bloggers
        // created in the month are listed, with ties on visits ordered newest first.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT b.*, COUNT(v.id) AS visit_count FROM blogger_manager b "
                + "LEFT JOIN blogger_visit_log v ON b.id = v.blogger_id AND v.visit_time >= ? AND v.visit_time < datetime(?, '+1 month') WHERE b.create_time LIKE ? "
                + "GROUP BY b.id ORDER BY visit_count DESC, b.create_time DESC LIMIT ?", new String[]{monthStartDateTime(year, month), monthStartDateTime(year, month), monthPrefix + "%", String.valueOf(limit)});
        ArrayList<BloggerPosition> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            BloggerPosition position = new BloggerPosition();
            position.blogger = new BloggerBean(text(cursor, "id"), text(cursor, "name"), text(cursor, "avatar"), text(cursor, "category"), text(cursor, "tags"),
                    text(cursor, "platform"), text(cursor, "link"), text(cursor, "update_frequency"), text(cursor, "create_time"), text(cursor, "update_time"),
                    text(cursor, "last_visit_time"));
            // visit_count is the alias from the SELECT. A blogger with no visits reads 0.
            position.visitCount = integer(cursor, "visit_count");
            list.add(position);
        }
        cursor.close();
        helper.close();
        return list;
    }

    /** Every blogger of the local blogger_manager table, newest first. */
    public static ArrayList<BloggerBean> queryAllBloggers(Context context) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Every blogger, newest create time first.
        Cursor cursor = helper.getReadableDatabase().query("blogger_manager", null, null, null, null, null, "create_time DESC");
        ArrayList<BloggerBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(new BloggerBean(text(cursor, "id"), text(cursor, "name"), text(cursor, "avatar"), text(cursor, "category"), text(cursor, "tags"),
                    text(cursor, "platform"), text(cursor, "link"), text(cursor, "update_frequency"), text(cursor, "create_time"), text(cursor, "update_time"),
                    text(cursor, "last_visit_time")));
        }
        cursor.close();
        helper.close();
        return list;
    }

    // ==================== 其他表 ====================

    /** Card notes matched by content (or link), author, source and page; empty keys match all. */
    public static ArrayList<CardNoteBean> queryByKeys(Context context, String content, String author, String source, String page) {
        // The clause and its arguments are built from the same four keys, so they match.
        String where = CardNoteDatabase.buildWhereClause(content, author, source, page);
        // An empty clause is passed as null so the query has no WHERE. Results are ordered by
        // update time, newest first.
        return new CardNoteDatabase(context).queryCardNotes("card_note", where.isEmpty() ? null : where,
                CardNoteDatabase.buildWhereArgs(content, author, source, page), false, "update_time DESC");
    }

    public static ArrayList<MovieBean> queryMoviesByIds(Context context, List<String> ids) {
        ArrayList<MovieBean> list = new ArrayList<>();
        // An empty or null id list returns an empty list without opening the database.
        if (ids == null || ids.isEmpty()) return list;
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // One bound placeholder per id. No ORDER BY, so rows come in the database's order, not the
        // order of the ids.
        Cursor cursor = helper.getReadableDatabase().query("movie_v2", MovieDao.movieColumns,
                "id IN (" + TextUtils.join(",", java.util.Collections.nCopies(ids.size(), "?")) + ")", ids.toArray(new String[0]), null, null, null);
        while (cursor.moveToNext()) list.add(MovieDao.readMovie(cursor));
        cursor.close();
        helper.close();
        return list;
    }

    public static long insertDataView(SQLiteDatabase db, DataViewBean bean) {
        // Every field except the id is copied from the bean.
        ContentValues values = new ContentValues();
        values.put("name", bean.getName());
        values.put("description", bean.getDescription());
        values.put("type", bean.getType());
        values.put("data", bean.getData());
        values.put("config", bean.getConfig());
        values.put("thumbnail", bean.getThumbnail());
        values.put("position", bean.getPosition());
        values.put("status", bean.getStatus());
        values.put("version_name", bean.getVersionName());
        values.put("category_id", bean.getCategoryId());
        values.put("created_at", bean.getCreatedAt());
        values.put("updated_at", bean.getUpdatedAt());
        // Returns the new row id, or -1 when SQLiteDatabase.insert fails.
        return db.insert("data_views", null, values);
    }

    public static ArrayList<FoodTypeBean> loadFoodTypes(Context context) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Every food row, with no ordering.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT * FROM food", null);
        ArrayList<FoodTypeBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Grams and the three nutrients are ints, the values convertNutrientToGrams divides
            // by.
            list.add(new FoodTypeBean(text(cursor, "id"), text(cursor, "name"), integer(cursor, "grams"), integer(cursor, "carbon_water"),
                    integer(cursor, "protein"), text(cursor, "type"), text(cursor, "cover"), integer(cursor, "fat")));
        }
        cursor.close();
        helper.close();
        return list;
    }

    // ==================== 打开外部应用 ====================

    public static void openExternalLink(Context context, String url) {
        // Null or empty links are ignored without a message.
        if (TextUtils.isEmpty(url)) return;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
            // NEW_TASK lets a context that is not an activity start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Shown when no installed app handles the link.
            AppDataUtils.showLongToast(context, "无法打开链接");
        }
    }

    /** Opens the blogger's own link (the blogger lists' tap). */
    public static void openBloggerLink(Activity activity, BloggerBean blogger) {
        // A missing link is ignored without a message, as in openExternalLink.
        openExternalLink(activity, blogger.getLink());
    }

    public static void openUrl(Activity activity, String url) {
        // Same behaviour as openExternalLink.
        openExternalLink(activity, url);
    }

    public static void openDianpingLink(Activity activity, String url) {
        // Same behaviour as openExternalLink.
        openExternalLink(activity, url);
    }

    public static void openWebsite(Activity activity, String url) {
        // Unlike openExternalLink, an empty URL shows a message instead of doing nothing.
        if (TextUtils.isEmpty(url)) {
            AppDataUtils.showLongToast(activity, "暂无网址");
            return;
        }
        openExternalLink(activity, url);
    }

    public static void openSocialProfile(Activity activity, String platform, String url) {
        // The platform name starts the message, so the user sees which profile has no link.
        if (TextUtils.isEmpty(url)) {
            AppDataUtils.showLongToast(activity, platform + " 暂无链接");
            return;
        }
        openExternalLink(activity, url);
    }

    /** Shows the place in a map app. */
    public static void openMap(Activity activity, String name) {
        // Uri.encode escapes the name for the query part. The 0,0 point with a q query asks a map
        // app to search for it.
        openExternalLink(activity, "geo:0,0?q=" + Uri.encode(name));
    }

    public static void openMapAddress(Activity activity, String name) {
        // Same as openMap.
        openMap(activity, name);
    }

    public static void openByName(Activity activity, String name) {
        // Same as openMap.
        openMap(activity, name);
    }

    public static void openSearch(Activity activity, String keyword) {
        try {
            // The keyword goes in the SearchManager QUERY extra of a web search intent.
            Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
            intent.putExtra(android.app.SearchManager.QUERY, keyword);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app for the search intent, the keyword is encoded into a web search page
            // link and opened instead.
            openExternalLink(activity, "https://www.bing.com/search?q=" + Uri.encode(keyword));
        }
    }

    /** An app link opens inside this app when a screen takes it; any other link opens outside. */
    public static void handleDeepLink(Activity activity, String link) {
        if (TextUtils.isEmpty(link)) return;
        // Built from the trimmed link. No NEW_TASK flag is added, because an activity starts it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.trim()));
        // Links under the app's own scheme are limited to this package, so no other app receives
        // them.
        if (link.trim().startsWith("mylibrary://")) intent.setPackage(activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Shown when no activity takes the intent, whether inside or outside this app.
            AppDataUtils.showLongToast(activity, "暂不支持的链接");
        }
    }

    /**
     * A link with a {placeholder} asks for its value first (the placeholder's text is the prompt)
     * and fills in the entered text, encoded; any other link goes to the callback as it is.
     */
    public static void promptForLinkValue(Activity activity, String link, StringCallback2 callback) {
        // Matches the first pair of braces without a } inside; group 1 is the text between them.
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("\\{([^}]*)\\}").matcher(link);
        if (!matcher.find()) {
            // A link with no placeholder goes straight to the callback, with no prompt.
            callback.onResult(link);
            return;
        }
        // The text between the braces becomes the prompt.
        GetTextPop pop = new GetTextPop(activity, matcher.group(1));
        pop.setOkListener(value -> {
            // Only the first placeholder is filled. The value is URI-encoded and quoted so $ and \
            // stay literal: "q={Name}" with "a b" becomes "q=a%20b".
            callback.onResult(link.replaceFirst("\\{[^}]*\\}", java.util.regex.Matcher.quoteReplacement(Uri.encode(value))));
            // The listener returns true after handing the link to the callback.
            return true;
        });
        pop.showPopupWindow();
    }

    /** No payment service is reachable here: a purchase never completes. */
    public static void startPurchase(ProActivity activity) {
        // Only a message is shown.
        AppDataUtils.showLongToast(activity, "暂时无法购买");
    }

    /** The goods locations (the goods_location rows), in the order they were added. */
    public static ArrayList<com.quasavik.mylibrary.bean.GoodsLocationBean> queryGoodsLocations(Context context) {
        ArrayList<com.quasavik.mylibrary.bean.GoodsLocationBean> list = new ArrayList<>();
        com.quasavik.mylibrary.utils.AppDatabaseHelper helper = new com.quasavik.mylibrary.utils.AppDatabaseHelper(context);
        // try-with-resources closes the cursor even if a row fails to read. The helper is closed
        // afterwards.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT id, name, cover, description, child_names FROM goods_location", null)) {
            while (cursor.moveToNext()) list.add(new com.quasavik.mylibrary.bean.GoodsLocationBean(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)));
        }
        helper.close();
        return list;
    }
}

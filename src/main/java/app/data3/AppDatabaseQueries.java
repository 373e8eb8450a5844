/*
 * Static read and write helpers over the app's SQLite database, reached through AppDatabaseHelper,
 * plus a few theme-attribute, geometry and big-endian byte utilities. Methods that take a Context
 * open a helper, run their query or update, copy cursor rows into beans and close the helper
 * before returning. Methods that take an SQLiteDatabase or a Cursor work inside a database that
 * the caller opened and must close. The bill-track part reads securities, daily closes, stages and
 * scenarios, and computeSecurityStats turns up to 31 of the newest closes into change rates, a
 * streak and a favorite rate. Several calendar_week readers merge entries that share name, role
 * and date and write the merged row back, so those reads also change the table; other groups cover
 * emotions, tags, work task logs, food entries, quick-start links, travel plans, habits and mood
 * improvements.
 */
package app.data3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;
import androidx.media3.common.Metadata;

import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.BillTrackDailyBean;
import com.quasavik.mylibrary.bean.BillTrackScenarioBean;
import com.quasavik.mylibrary.bean.BillTrackSecurityBean;
import com.quasavik.mylibrary.bean.BillTrackStageBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.FoodEatBean;
import com.quasavik.mylibrary.bean.HabitBean;
import com.quasavik.mylibrary.bean.LinkManageBean;
import com.quasavik.mylibrary.bean.MoodImproveBean;
import com.quasavik.mylibrary.bean.TagBean;
import com.quasavik.mylibrary.bean.WorkTaskLogBean;
import com.quasavik.mylibrary.bean.ScoreRecordBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;

import app.disposal.HabitUtils;
import app.store.LocalDataStore;
import app.localdata.LocalDataUtils;
import app.store.StringUtils;
import cloud.melsatia.AuthSession;
import text.IntentBuilder;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.WeakHashMap;

/**
 * Holds only static methods and no state, so callers never need an instance. Each Context-taking
 * method opens its own AppDatabaseHelper and closes it before returning, while each
 * SQLiteDatabase-taking method leaves opening and closing to the caller.
 */
public abstract class AppDatabaseQueries {

    /**
     * Adds half the value's sign before the int cast, which truncates toward zero, so halves round
     * away from zero: 2.5f becomes 3.0f and casts to 3, -2.5f becomes -3.0f and casts to -3, and
     * 2.4f becomes 2.9f and casts to 2.
     */
    public static int roundHalfAway(float value) { return (int)(value + (value < 0 ? -0.5f : 0.5f)); }

    /**
     * Builds on resolveThemeAttribute and turns its null (the attribute has no value in the theme)
     * into an IllegalArgumentException whose message carries the caller-supplied component name
     * and the attribute's resource name; a resolved value is returned as is.
     */
    public static TypedValue requireThemeAttribute(Context context, int attr, String name) {
        TypedValue value = resolveThemeAttribute(context, attr);
        if (value != null) {
            return value;
        }
        throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", name, context.getResources().getResourceName(attr)));
    }

    /**
     * Passes resolveRefs true, so a theme attribute that points at another resource is followed to
     * its final value. It returns null rather than an empty TypedValue when the theme has no
     * value, and the two callers above test for exactly that null.
     */
    public static TypedValue resolveThemeAttribute(Context context, int attr) {
        TypedValue outValue = new TypedValue();
        boolean resolved = context.getTheme().resolveAttribute(attr, outValue, true);
        if (resolved) {
            return outValue;
        }
        return null;
    }

    /**
     * Only a resolved value whose type code is 18 is read, with any nonzero data meaning true; an
     * unset attribute or a value of any other type falls back to defaultValue.
     */
    public static boolean resolveThemeBoolean(Context context, int attr, boolean defaultValue) {
        TypedValue resolveThemeAttribute = resolveThemeAttribute(context, attr);
        return (resolveThemeAttribute == null || resolveThemeAttribute.type != 18) ? defaultValue : resolveThemeAttribute.data != 0;
    }

    /**
     * Returns 0 for an empty array; the int sum wraps around on overflow rather than failing, and
     * a null array throws when the loop dereferences it.
     */
    public static int sumIntArray(int[] values) {
        int sum = 0;
        for (int value : values) {
            sum += value;
        }
        return sum;
    }

    /**
     * Euclidean distance; the coordinate differences are widened to double before squaring, so the
     * squares cannot overflow. For example, (0,0) to (3,4) gives sqrt(16 + 9) = 5.0.
     */
    public static float distanceInt(int x1, int y1, int x2, int y2) {
        double dx = x1 - x2;
        double dy = y1 - y2;
        return (float) Math.sqrt((dy * dy) + (dx * dx));
    }

    /**
     * Same formula for float input, computed in double and narrowed back to float only at the end.
     */
    public static float distanceFloat(float x1, float y1, float x2, float y2) {
        double dx = x1 - x2;
        double dy = y1 - y2;
        return (float) Math.sqrt((dy * dy) + (dx * dx));
    }

    /** The blogger store, as createImageLoader picks it (the name ActionRunnable uses). */
    public static AuthSession getDatabase(Context context, boolean forceLocal) {
        // Has no logic of its own, so any change to which store is chosen belongs in
        // createImageLoader.
        return createImageLoader(context, forceLocal);
    }

    /**
     * Chooses the store from two inputs: forceLocal true, or the blogger feature switched off in
     * AppPreferences, yields a LocalDataStore, and only forceLocal false with the feature on
     * yields a CloudRepository. Both receive the application context rather than the passed one,
     * so the store never holds an Activity context.
     */
    public static AuthSession createImageLoader(Context context, boolean forceLocal) {
        if (forceLocal || !AppPreferences.isBloggerFeatureEnabled(context)) {
            return new LocalDataStore(context.getApplicationContext(), 5);
        } else {
            return new app.sync.CloudRepository(context.getApplicationContext(), 3);
        }
    }

    /**
     * Fills derived fields on a security bean from its daily rows, on an open db that the caller
     * closes. It reads up to 31 of the newest rows, ordered by trade_date and then id descending,
     * so index 0 is the latest close and index N is N rows back; 31 rows are enough for the 30-row
     * rate. With no rows it returns and leaves every stat field untouched.
     */
    public static void computeSecurityStats(SQLiteDatabase db, BillTrackSecurityBean security) {
        // 加载最近31条日线数据
        ArrayList<BillTrackDailyBean> recent = new ArrayList<>();
        // The secondary id DESC order puts the most recently inserted row first when two rows
        // share a trade date, which decides which of them counts as latest.
        Cursor c = db.query("bill_track_daily", null, "ref_code = ?",
                new String[]{security.getRefCode()}, null, null, "trade_date DESC, id DESC", String.valueOf(31));
        try {
            while (c.moveToNext()) { recent.add(readBillTrackDaily(c)); }
        } finally {
            c.close();
        }
        // Without this return, recent.get(0) below would throw for a security that has no daily
        // rows.
        if (recent.isEmpty()) return;

        // 最新记录
        BillTrackDailyBean latest = recent.get(0);
        security.setLatestClosePrice(latest.getClosePrice());
        security.setLatestTradeDate(latest.getTradeDate());
        // hasTodayRecord compares the latest trade_date string with AppUtils.todayDate(), so both
        // must use the same text format for the match to hold.
        security.setHasTodayRecord(TextUtils.equals(latest.getTradeDate(), AppUtils.todayDate()));
        security.setHasPreviousRecord(recent.size() >= 2);

        // 今日涨幅
        if (security.hasTodayRecord() && security.hasPreviousRecord()) {
            // The daily change is set only when the newest row is today's and a previous row
            // exists. For example, closes of 10.0 then 10.5 give (10.5 - 10.0) / 10.0 * 100 = 5.0.
            // A previous close within 1e-6 of zero is skipped to avoid dividing by zero, and the
            // rate keeps whatever the bean already held.
            double prev = recent.get(1).getClosePrice();
            if (Math.abs(prev) > 1e-6) {
                security.setTodayChangeRate((latest.getClosePrice() - prev) / prev * 100.0);
            }
        }

        // N 天涨幅：当前价 vs N 天前收盘价
        security.setFiveDayRate(computeRateAgainstDay(recent, latest.getClosePrice(), 5));
        // Offsets count rows, not calendar days: 15 means the row 15 places back, which can span
        // more calendar days when trading days are missing. When fewer rows exist, the oldest
        // available row is used instead; with 12 rows, the 30 rate measures against index 11, the
        // 12th row.
        security.setFifteenDayRate(computeRateAgainstDay(recent, latest.getClosePrice(), 15));
        security.setThirtyDayRate(computeRateAgainstDay(recent, latest.getClosePrice(), 30));

        // 涨跌连胜统计：从最近一条往前扫，找连续同向次数
        int streakDir = 0;
        // The streak scan walks adjacent pairs from newest to oldest. The first non-flat direction
        // becomes streakDir, each further pair in the same direction extends the count, and a flat
        // pair or a reversal stops the scan. Example closes, newest first, of 12, 11, 10, 10.5:
        // 12>11 is up, 11>10 is up, and 10<10.5 reverses, so streakDir is 1, streakCount is 2 and
        // streakBasePrice is 10. If the newest pair is flat, the scan stops at once with direction
        // 0 and count 0.
        int streakCount = 0;
        // Ends as the older close of the last pair in the streak, which is the price the streak
        // started from.
        double streakBasePrice = 0;
        // Stopping at size - 1 keeps i + 1 a valid index; with a single row the loop does not run
        // and the streak stays 0.
        for (int i = 0; i < recent.size() - 1; i++) {
            double curr = recent.get(i).getClosePrice();
            double prev = recent.get(i + 1).getClosePrice();
            // For ordinary prices, Double.compare gives -1, 0 or 1 here, so the stored direction
            // is one of those three values.
            int dir = Double.compare(curr, prev); // 1=涨, -1=跌, 0=平
            if (dir == 0) break; // 价格不变时中断
            if (streakDir == 0) {
                streakDir = dir; // 第一个方向作为基准
            }
            if (streakDir == dir) {
                streakCount++;
                streakBasePrice = prev;
            } else {
                break; // 方向中断
            }
        }
        security.setStreakDirection(streakDir);
        security.setStreakDays(streakCount);

        // 涨跌连胜涨幅：从倒数第N天到最近一天的价格变化率
        if (streakDir != 0 && streakCount > 0 && Math.abs(streakBasePrice) > 1e-6) {
            // Continuing the streak example, a base of 10 and a latest close of 12 give (12 - 10)
            // / 10 * 100 = 20.0. No rate is set when there is no streak or when the base is within
            // 1e-6 of zero.
            security.setStreakRate((latest.getClosePrice() - streakBasePrice) / streakBasePrice * 100.0);
        }

        // 最近一次收藏记录
        Cursor fc = db.query("bill_track_daily", null, "ref_code = ? AND is_favorite = 1",
                new String[]{security.getRefCode()}, null, null, "trade_date DESC", "1");
        // Only the newest row flagged is_favorite = 1 counts. The favorite fields are set only
        // when both that row's close and the latest close are nonzero, so a zero latest price
        // leaves hasFavorite unset even when a flagged row exists.
        BillTrackDailyBean favCell = null;
        try {
            if (fc.moveToFirst()) { favCell = readBillTrackDaily(fc); }
        } finally {
            fc.close();
        }
        if (favCell != null && Math.abs(favCell.getClosePrice()) > 1e-6 && Math.abs(security.getLatestClosePrice()) > 1e-6) {
            security.setHasFavorite(true);
            security.setLastFavoriteDate(favCell.getTradeDate());
            // For example, a favorite close of 8.0 and a latest close of 10.0 give (10.0 - 8.0) /
            // 8.0 * 100 = 25.0.
            security.setFavoriteRate((security.getLatestClosePrice() - favCell.getClosePrice()) / favCell.getClosePrice() * 100.0);
        }
    }

    /**
     * Expects rows ordered newest first, as computeSecurityStats builds them, and measures
     * currentPrice against the row dayOffset places back, clamped to the oldest row. Fewer than
     * two rows, or an old close within 1e-6 of zero, yields 0 instead of a rate. Example: rows of
     * 10.0 (newest), 9.0 and 8.0 with offset 5 clamp to index 2, which gives (10.0 - 8.0) / 8.0 *
     * 100 = 25.0.
     */
    public static double computeRateAgainstDay(ArrayList<BillTrackDailyBean> cells, double currentPrice, int dayOffset) {
        if (cells.size() < 2) return 0;
        int idx = Math.min(dayOffset, cells.size() - 1);
        BillTrackDailyBean old = cells.get(idx);
        if (Math.abs(old.getClosePrice()) <= 1e-6) return 0;
        return (currentPrice - old.getClosePrice()) / old.getClosePrice() * 100.0;
    }

    public static ArrayList<String> queryTodoTagNames(Context context) {
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // 查询所有记录
        Cursor cursor = db.query("tag", new String[]{"function", "name", "attr"}, "function = ?", new String[]{"Todo"}, null, null, null);
        ArrayList<String> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            list.add(name);
        }
        cursor.close();
        dbHelper.close();
        Collections.reverse(list);
        return list;
    }

    /**
     * Records when a data string was seen in accessibility_record and returns true only when an
     * existing row's time was rewritten; a first sighting inserts a row and returns false. Times
     * use "yyyy-MM-dd HH:mm:ss", whose fixed-width, zero-padded fields make string comparison
     * follow time order, and the compareTo below relies on that.
     */
    public static boolean upsertAccessibilityRecord(Context mContext, String data) {
        Calendar calendar = Calendar.getInstance();
        Date dateTime = calendar.getTime();
        // The calendar is moved only after the current time is captured, so current holds now and
        // compare holds now plus three hours.
        calendar.add(Calendar.HOUR_OF_DAY, 3);
        Date dateTimeHourLater = calendar.getTime();
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        boolean isChange = false;
        String current = formatter.format(dateTime);
        String compare = formatter.format(dateTimeHourLater);
        // 将记录保存到数据库中
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(mContext);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("accessibility_record", new String[]{"time"}, "data = ?", new String[]{data}, null, null, null);
        String oldTime = "";
        if (cursor.moveToFirst()) {
            String time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
            oldTime = time;
        }
        // When no row is found, oldTime stays empty and control takes the insert branch.
        if (TextUtils.isEmpty(oldTime)) {
            // 不存在则添加新纪录
            ContentValues values = CommonHelper.newContentValues("data", data, "time", current);
            db.insert("accessibility_record", null, values);
        } else if (oldTime.compareTo(compare) < 0) {
            // 记录时间早于当前时间加3小时则更新时间
            isChange = true;
            ContentValues values = new ContentValues();
            values.put("time", current);
            db.update("accessibility_record", values, "data = ?", new String[]{data});
        }
        cursor.close();
        dbHelper.close();
        return isChange;
    }

    /**
     * Keeps one row per (refCode, tradeDate): loadBillTrackDailyByDate looks up the pair on the
     * same db, an existing row is updated in place by its id, and a missing one is inserted.
     * Returns the new or existing row id, or -1 when either key is empty or the update touched no
     * row; SQLiteDatabase.insert itself returns -1 on failure. data_type is written as 1 on both
     * paths, overwriting any earlier value.
     */
    public static long upsertBillTrackDaily(SQLiteDatabase sqLiteDatabase, String refCode, String tradeDate, double closePrice, String remark, int favorite) {
        if (TextUtils.isEmpty(refCode) || TextUtils.isEmpty(tradeDate)) return -1;
        ContentValues values = CommonHelper.newContentValues("ref_code", refCode, "trade_date", tradeDate);
        values.put("close_price", closePrice);
        values.put("data_type", 1);
        values.put("remark", remark);
        values.put("is_favorite", favorite);
        BillTrackDailyBean existing = loadBillTrackDailyByDate(sqLiteDatabase, refCode, tradeDate);
        if (existing == null) {
            return sqLiteDatabase.insert("bill_track_daily", null, values);
        } else {
            int rows = sqLiteDatabase.update("bill_track_daily", values, "id = ?", new String[]{String.valueOf(existing.getId())});
            return rows > 0 ? existing.getId() : -1;
        }
    }

    /**
     * An id at or below 0 means a new scenario, and the inserted row id is returned. A positive id
     * updates that row and is returned, or -1 is returned when no row has that id. An empty name
     * or a non-positive stageId returns -1 before the database is opened.
     */
    public static long upsertBillTrackScenario(Context context, long id, long stageId, String name, String description, String action, String data) {
        if (TextUtils.isEmpty(name) || stageId <= 0) return -1;
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("stage_id", stageId);
        values.put("name", name);
        values.put("description", description);
        values.put("action", action);
        values.put("data", data);
        if (id <= 0) {
            id = db.insert("bill_track_scenario", null, values);
        } else {
            int rows = db.update("bill_track_scenario", values, "id = ?", new String[]{String.valueOf(id)});
            if (rows <= 0) id = -1;
        }
        dbHelper.close();
        return id;
    }

    /**
     * 查询全部标的为 BillTrackSecurityBean 对象集列表。
     * @param context 应用级上下文环境。
     * @param includeArchived 是否含归档项。
     * @return 由全部标的组成的数组表。
     */
    public static ArrayList<BillTrackSecurityBean> loadAllBillTrackSecurities(Context context, boolean includeArchived) {
        // 加载全部数据库信息
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        // The same db stays open for the list query and for the two queries per security inside
        // computeSecurityStats. It is closed only after every item's stats are filled, so the
        // stats loop must stay before the close.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // 获取表数据
        java.util.ArrayList<BillTrackSecurityBean> list = queryBillTrackSecurities(db, includeArchived);
        // 填充统计字段
        for (BillTrackSecurityBean item : list) computeSecurityStats(db, item);
        // 关闭数据库返回结果
        dbHelper.close();
        return list;
    }

    /**
     * Returns all stages in id order, each read through readBillTrackStage; an empty table gives
     * an empty list. The finally block closes the cursor even if reading a row throws.
     */
    public static ArrayList<BillTrackStageBean> loadAllBillTrackStages(Context context) {
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        java.util.ArrayList<BillTrackStageBean> list = new java.util.ArrayList<>();
        android.database.Cursor c = db.query("bill_track_stage", null, null, null, null, null, "id ASC");
        try {
            while (c.moveToNext()) list.add(readBillTrackStage(c));
        } finally {
            c.close();
        }
        dbHelper.close();
        return list;
    }

    /**
     * 查询指定ID的标的对象。
     * @param db 以可读方式开启的数据库。
     * @param id 标的在数据库表 bill_track_security 中的 ID 值。
     * @return id 所指定的标的的 BillTrackSecurityBean 对象，不存在时为 null。
     */
    public static BillTrackSecurityBean loadBillTrackSecurityById(SQLiteDatabase db, long id) {
        // 查询指定数据的 ID 值为 id 的对象
        Cursor c = db.query("bill_track_security", null, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
        // The stats are computed before the finally block closes this cursor. computeSecurityStats
        // opens its own cursors on db, so the caller must keep db open until this method returns.
        try {
            if (!c.moveToFirst()) return null;
            BillTrackSecurityBean security = readBillTrackSecurity(c);
            computeSecurityStats(db, security);
            return security;
        } finally {
            c.close();
        }
    }

    /**
     * 查询全部日线表元素（BillTrackDailyBean 对象）为 ArrayList 集合。
     * @param context 应用级上下文。
     * @param refCode 标的的引用代码。
     * @return 包含特定标的的全部日线数据的数组列表。
     */
    public static ArrayList<BillTrackDailyBean> loadBillTrackDailyList(Context context, String refCode) {
        // 加载数据库信息
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        // Rows come oldest first (trade_date then id ascending), the reverse of the newest-first
        // order that computeSecurityStats works with.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // 加载日线表数据
        ArrayList<BillTrackDailyBean> list = new ArrayList<>();
        Cursor c = db.query("bill_track_daily", null, "ref_code = ?", new String[]{refCode}, null, null, "trade_date ASC, id ASC");
        try {
            while (c.moveToNext()) list.add(readBillTrackDaily(c));
        } finally {
            c.close();
        }
        // 关闭数据库返回列表
        dbHelper.close();
        return list;
    }

    /**
     * 加载日线表里指定日期的元素（BillTrackDailyBean）对象。
     * @param db 以读入方式打开的模块数据库，需保证其及时关闭。
     * @param refCode 标的的引用代码。
     * @param tradeDate 指定日期，格式 yyyy-MM-dd
     * @return 指定日期的日线数据，不存在时为 null。
     */
    public static BillTrackDailyBean loadBillTrackDailyByDate(SQLiteDatabase db, String refCode, String tradeDate) {
        // LIMIT 1 returns a single row even if several share the refCode and tradeDate; with no
        // ORDER BY, SQLite decides which one. upsertBillTrackDaily uses this result to choose
        // between insert and update.
        Cursor c = db.query("bill_track_daily", null,
                "ref_code = ? AND trade_date = ?", new String[]{refCode, tradeDate}, null, null, null, "1");
        try {
            return c.moveToFirst() ? readBillTrackDaily(c) : null;
        } finally {
            c.close();
        }
    }

    /**
     * 加载阶段表里指定ID的元素（stageBean）对象。
     * @param context 应用级上下文。
     * @param id 阶段在计费跟踪阶段表（BillTrackStage）中的 ID 值。
     * @return id 所指定的阶段的 BillTrackStageBean 对象。
     */
    public static BillTrackStageBean loadBillTrackStageById(Context context, long id) {
        // Returns null when no stage has the id; the cursor is closed in finally before the helper
        // is closed.
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.query("bill_track_stage", null, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
        BillTrackStageBean stage;
        try {
            stage = c.moveToFirst() ? readBillTrackStage(c) : null;
        } finally {
            c.close();
        }
        dbHelper.close();
        return stage;
    }

    /**
     * 加载场景表里指定阶段的全部场景（scenarioBean）对象。
     * @param context 应用级上下文。
     * @param stageId 场景所属的阶段ID。
     * @return stageId 所指定的阶段下的全部场景列表。
     */
    public static ArrayList<BillTrackScenarioBean> queryBillTrackScenariosByStage(Context context, long stageId) {
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<BillTrackScenarioBean> list = new ArrayList<>();
        // Returns the scenarios of one stage in id order; an unknown stageId gives an empty list.
        Cursor c = db.query("bill_track_scenario", null, "stage_id = ?", new String[]{String.valueOf(stageId)}, null, null, "id ASC");
        try {
            while (c.moveToNext()) list.add(readBillTrackScenario(c));
        } finally {
            c.close();
        }
        dbHelper.close();
        return list;
    }

    /**
     * Reads eight bytes at absolute positions pos..pos+7, most significant first, without moving
     * the buffer's position or consulting its byte order. Each byte is masked with 0xFF before
     * shifting, so a negative byte adds no sign-extended high bits: bytes 00 00 00 00 00 00 01 80
     * give 0x180 = 384, not a negative number.
     */
    public static long readLongBigEndian(ByteBuffer buf, int pos) {
        return ((long)(buf.get(pos) & 0xFF) << 56)
                | ((long)(buf.get(pos+1) & 0xFF) << 48)
                | ((long)(buf.get(pos+2) & 0xFF) << 40)
                | ((long)(buf.get(pos+3) & 0xFF) << 32)
                | ((long)(buf.get(pos+4) & 0xFF) << 24)
                | ((long)(buf.get(pos+5) & 0xFF) << 16)
                | ((long)(buf.get(pos+6) & 0xFF) << 8)
                | ((long)(buf.get(pos+7) & 0xFF));
    }

    /**
     * Writes the int most significant byte first using relative puts, which advance the buffer
     * position by 4 regardless of its ByteOrder setting; for example, 258 is written as 00 00 01
     * 02. Each byte is a separate put, so with fewer than four bytes remaining it throws
     * BufferOverflowException after writing as many as fit.
     */
    public static void writeIntBigEndian(ByteBuffer buf, int value) {
        buf.put((byte)((value >>> 24) & 0xFF));
        buf.put((byte)((value >>> 16) & 0xFF));
        buf.put((byte)((value >>> 8) & 0xFF));
        buf.put((byte)(value & 0xFF));
    }

    /**
     * Uses the same layout for a long and advances by 8; readLongBigEndian, given the start
     * position of those bytes, reads back the same value.
     */
    public static void writeLongBigEndian(ByteBuffer buf, long value) {
        buf.put((byte)((value >>> 56) & 0xFF));
        buf.put((byte)((value >>> 48) & 0xFF));
        buf.put((byte)((value >>> 40) & 0xFF));
        buf.put((byte)((value >>> 32) & 0xFF));
        buf.put((byte)((value >>> 24) & 0xFF));
        buf.put((byte)((value >>> 16) & 0xFF));
        buf.put((byte)((value >>> 8) & 0xFF));
        buf.put((byte)(value & 0xFF));
    }

    /**
     * Maps one stage row; enabled is true only for the integer 1, so 0 or any other value reads as
     * false. Every column is looked up with getColumnIndexOrThrow, so a query that omits one
     * throws IllegalArgumentException.
     */
    public static BillTrackStageBean readBillTrackStage(Cursor c) {
        return new BillTrackStageBean(
                c.getLong(c.getColumnIndexOrThrow("id")),
                c.getString(c.getColumnIndexOrThrow("name")),
                c.getString(c.getColumnIndexOrThrow("remark")),
                c.getString(c.getColumnIndexOrThrow("start_date")),
                c.getString(c.getColumnIndexOrThrow("end_date")),
                c.getInt(c.getColumnIndexOrThrow("enabled")) == 1,
                c.getString(c.getColumnIndexOrThrow("created_at")));
    }

    /**
     * Maps one scenario row; all seven columns are required, which is why callers query with a
     * null projection that returns every column.
     */
    public static BillTrackScenarioBean readBillTrackScenario(Cursor c) {
        return new BillTrackScenarioBean(
                c.getLong(c.getColumnIndexOrThrow("id")),
                c.getLong(c.getColumnIndexOrThrow("stage_id")),
                c.getString(c.getColumnIndexOrThrow("name")),
                c.getString(c.getColumnIndexOrThrow("description")),
                c.getString(c.getColumnIndexOrThrow("action")),
                c.getString(c.getColumnIndexOrThrow("data")),
                c.getString(c.getColumnIndexOrThrow("created_at")));
    }

    /**
     * search_name is optional: when the cursor lacks that column, the bean gets an empty string
     * instead of an exception, while every other column is required.
     */
    public static BillTrackSecurityBean readBillTrackSecurity(Cursor c) {
        int idx = c.getColumnIndex("search_name");
        return new BillTrackSecurityBean(
                c.getLong(c.getColumnIndexOrThrow("id")),
                c.getString(c.getColumnIndexOrThrow("name")),
                idx >= 0 ? c.getString(idx) : "",
                c.getString(c.getColumnIndexOrThrow("ref_code")),
                c.getString(c.getColumnIndexOrThrow("ref_name")),
                c.getInt(c.getColumnIndexOrThrow("is_hold")),
                c.getInt(c.getColumnIndexOrThrow("is_archived")),
                c.getString(c.getColumnIndexOrThrow("create_time")),
                c.getString(c.getColumnIndexOrThrow("update_time")));
    }

    /**
     * remark and is_favorite are optional in the cursor and default to null and 0; every other
     * column is required. close_price is read as a double, and the rate calculations divide by it.
     */
    public static BillTrackDailyBean readBillTrackDaily(Cursor c) {
        int idxRemark = c.getColumnIndex("remark");
        int idxFav = c.getColumnIndex("is_favorite");
        return new BillTrackDailyBean(
                c.getLong(c.getColumnIndexOrThrow("id")),
                c.getString(c.getColumnIndexOrThrow("ref_code")),
                c.getString(c.getColumnIndexOrThrow("trade_date")),
                c.getDouble(c.getColumnIndexOrThrow("close_price")),
                c.getInt(c.getColumnIndexOrThrow("data_type")),
                idxRemark >= 0 ? c.getString(idxRemark) : null,
                idxFav >= 0 ? c.getInt(idxFav) : 0,
                c.getString(c.getColumnIndexOrThrow("create_time")),
                c.getString(c.getColumnIndexOrThrow("update_time")));
    }

    /**
     * 获取数据库中全部标的（bill_track_security 表）生成的数组，表中每个元素为BillTrackSecurityBean对象
     * @param db 以可读方式开启的数据库，需保证其及时关闭
     * @param includeArchived 是否含归档项
     * @return 全部标的的数组表
     */
    public static ArrayList<BillTrackSecurityBean> queryBillTrackSecurities(SQLiteDatabase db, boolean includeArchived) {
        java.util.ArrayList<BillTrackSecurityBean> list = new java.util.ArrayList<>();
        // Archived rows (is_archived not 0) are left out unless includeArchived is true, in which
        // case the selection is null and every row matches; rows come in id order. Stats fields
        // are not filled here, which is left to callers such as loadAllBillTrackSecurities.
        android.database.Cursor c = db.query("bill_track_security", null,
                includeArchived ? null : "is_archived = 0",
                null, null, null, "id ASC");
        try {
            while (c.moveToNext()) list.add(readBillTrackSecurity(c));
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Maps an emotion bean to its emotion_v2 column values, joining the image list with commas
     * into the single image column; TextUtils.join over an empty list gives an empty string.
     * is_favorite is not among the columns written.
     */
    public static ContentValues buildEmotionValues(EmotionBean bean) {
        ContentValues values = new ContentValues();
        values.put("id", bean.getId());
        values.put("content", bean.getContent());
        values.put("date", bean.getDate());
        values.put("happiness_value", bean.getHappinessValue());
        values.put("image", TextUtils.join(",", bean.getImages()));
        values.put("evaluate_id", bean.getEvaluateId());
        values.put("type", bean.getType());
        values.put("tags", bean.getTags());
        values.put("bill_id", bean.getBillId());
        return values;
    }

    /**
     * Returns every bill_book name in the order SQLite returns them, with no filter or sort.
     */
    public static ArrayList<String> queryBillBookNames(Context mContext) {
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(mContext);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // 查询所有记录
        Cursor cursor = db.query("bill_book", new String[]{"name"}, null, null, null, null, null);
        ArrayList<String> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            list.add(name);
        }
        cursor.close();
        dbHelper.close();
        return list;
    }

    /**
     * Widens the two day strings to full-day bounds, so both end days are included: rows from the
     * start day at 00:00:00 up to the end day at 23:59:59 match, compared as text. Results come
     * newest first with no limit.
     */
    public static ArrayList<EmotionBean> queryEmotionsInDateRange(Context mContext, String startDate, String endDate) {
        // 将开始日期和结束日期拼接成日期范围条件
        String selection = "date >= ? AND date <= ?";
        startDate = StringUtils.concat(startDate, " 00:00:00");
        endDate = StringUtils.concat(endDate, " 23:59:59");
        String[] selectionArgs = new String[]{startDate, endDate};

        // 查询所有记录
        ArrayList<EmotionBean> emotionBeans = queryEmotions(mContext, selection, selectionArgs, "date DESC", null);
        return emotionBeans;
    }

    /**
     * An empty id list returns at once, since "IN ()" would not be valid SQL. For n ids the
     * selection gets n placeholders plus one more for the date, so 3 ids give "evaluate_id IN
     * (?,?,?) AND date >= ?" with a 4-element args array whose last slot holds the cutoff.
     */
    public static ArrayList<EmotionBean> queryEmotionsByEvaluateIds(Context mContext, ArrayList<String> evaluateIdList) {
        // 如果传入的列表为空，则直接返回空列表
        if (evaluateIdList.isEmpty()) return new ArrayList<>();
        // 构建SQL查询的selection参数
        StringBuilder selection = new StringBuilder("evaluate_id IN (");
        String[] selectionArgs = new String[evaluateIdList.size() + 1];
        for (int i = 0; i < evaluateIdList.size(); i++) {
            selection.append("?");
            if (i < evaluateIdList.size() - 1) { // 添加逗号分隔符
                selection.append(",");
            }
            selectionArgs[i] = evaluateIdList.get(i);
        }
        selection.append(") AND date >= ?");

        // 计算三年前的日期
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -3);
        // The cutoff is a bare yyyy-MM-dd string, and a stored "yyyy-MM-dd HH:mm:ss" value from
        // that same day sorts after it, so entries from the cutoff day itself are included.
        String dateThreeYearsAgo = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        selectionArgs[evaluateIdList.size()] = dateThreeYearsAgo; // 添加日期条件

        // 查询符合条件的记录
        ArrayList<EmotionBean> emotionBeans = queryEmotions(mContext, selection.toString(), selectionArgs, "date DESC", null);
        return emotionBeans;
    }

    /**
     * Shared reader for the emotion queries above: it runs one query on emotion_v2 with the
     * caller's selection, args, sort and optional limit (null means no LIMIT clause) and builds
     * one EmotionBean per row. The projection lists every column read below, so a new column read
     * into the bean must be added here too.
     */
    public static ArrayList<EmotionBean> queryEmotions(Context context, String selection, String[] args, String sort, Integer limit) {
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // get data
        String table = "emotion_v2";
        String[] projection = {"id", "content", "date", "happiness_value", "image", "evaluate_id", "type", "tags", "bill_id", "is_favorite"};
        String limitStr = (limit != null) ? String.valueOf(limit) : null;
        Cursor cursor = db.query(table, projection, selection, args, null, null, sort, limitStr);
        ArrayList<EmotionBean> emotions = new ArrayList<>();
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
            String date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
            // happiness_value falls back to 1 when the stored text is null or not an integer,
            // because Integer.parseInt throws in both cases and the exception is swallowed.
            int happiness_value = 1;
            try {
                String value = cursor.getString(cursor.getColumnIndexOrThrow("happiness_value"));
                happiness_value = Integer.parseInt(value);
            } catch (Exception ignored) {}
            String image = cursor.getString(cursor.getColumnIndexOrThrow("image"));
            String evaluate_id = cursor.getString(cursor.getColumnIndexOrThrow("evaluate_id"));
            String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
            String tags = cursor.getString(cursor.getColumnIndexOrThrow("tags"));
            String bill_id = cursor.getString(cursor.getColumnIndexOrThrow("bill_id"));
            // Favorite state is applied after construction because the constructor takes no such
            // flag; only the integer 1 counts as favorite.
            boolean isFavorite = cursor.getInt(cursor.getColumnIndexOrThrow("is_favorite")) == 1;
            EmotionBean emotionBean = new EmotionBean(id, content, date, happiness_value, image, evaluate_id, type, tags, bill_id);
            emotionBean.setFavorite(isFavorite);
            emotions.add(emotionBean);
        }
        cursor.close();
        dbHelper.close();
        return emotions;
    }

    /** Deletes the drink record from the water store in use (cloud or local); onResult gets 1 once deleted, 0 on an error. */
    public static void deleteWater(Context context, com.quasavik.mylibrary.bean.WaterBean water, java.util.function.IntConsumer onResult) {
        // Returns nothing itself; the 1 or 0 reaches the caller only through onResult, from the
        // success or error callback handed to syncWater.
        app.net.AppUtils.createWaterOperations(context).syncWater(water, app.localdata.LocalDataUtils.wrapWaterCallback(new com.quasavik.mylibrary.data.QueryListener() {
            @Override
            public void onSuccess(Object payload) {
                onResult.accept(1);
            }

            @Override
            public void onError(String message) {
                onResult.accept(0);
            }
        }));
    }

    /** Saves the drink's value and type on its goods (org.slf4j.helpers.g_2 does the write); onResult gets 1 once saved, 0 on an error. */
    public static void setWaterGoodsValue(Context context, com.quasavik.mylibrary.bean.WaterGoodsBean item, int value, int type, int divisor, java.util.function.IntConsumer onResult) {
        org.slf4j.helpers.g_2.setWaterGoodsValue(context, item, value, type, divisor, new com.quasavik.mylibrary.data.LoadListener() {
            @Override
            public void onSuccess(Object payload) {
                onResult.accept(1);
            }

            @Override
            public void onError(String message) {
                onResult.accept(0);
            }
        });
    }

    /** The comments of one emotion, oldest first (EmotionWorkStore.deleteComment: the detail page's comment list). */
    public static ArrayList<com.quasavik.mylibrary.bean.EmotionCommentBean> queryEmotionDetail(Context context, String emotionId) {
        // Each comment gets the emotionId passed in rather than a value read from the row, and
        // created_at is compared as text for the ordering.
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        Cursor cursor = dbHelper.getReadableDatabase().query("emotion_comment", null, "emotion_id = ?", new String[]{emotionId}, null, null, "created_at");
        ArrayList<com.quasavik.mylibrary.bean.EmotionCommentBean> comments = new ArrayList<>();
        while (cursor.moveToNext()) {
            com.quasavik.mylibrary.bean.EmotionCommentBean comment = new com.quasavik.mylibrary.bean.EmotionCommentBean();
            comment.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
            comment.setEmotionId(emotionId);
            comment.setParentId(cursor.getInt(cursor.getColumnIndexOrThrow("parent_id")));
            comment.setReplyToCommentId(cursor.getInt(cursor.getColumnIndexOrThrow("reply_to_comment_id")));
            comment.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
            comment.setImageUrl(cursor.getString(cursor.getColumnIndexOrThrow("image_url")));
            comment.setCreatedAt(cursor.getString(cursor.getColumnIndexOrThrow("created_at")));
            comment.setUpdatedAt(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));
            comments.add(comment);
        }
        cursor.close();
        dbHelper.close();
        return comments;
    }

    /**
     * Matches every calendar_week row whose date text starts with the year followed by anything, a
     * LIKE prefix match. The finish column is selected but each bean is built with finish false. A
     * failure reading description or position leaves that field as an empty string.
     */
    public static ArrayList<CalendarWeekBean> getCalendarWeeksInfoInYear(Context mContext, int year) {
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(mContext);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("calendar_week", new String[]{"name", "role", "description", "hour", "finish", "date", "position"}, "date like ?", new String[]{(year + "%")}, null, null, null);
        ArrayList<CalendarWeekBean> emotions = new ArrayList<>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String role = cursor.getString(cursor.getColumnIndexOrThrow("role"));
            String placeHolder = "";
            try {
                placeHolder = cursor.getString(cursor.getColumnIndexOrThrow("description"));
            } catch (Exception ignored) {}
            String hour = cursor.getString(cursor.getColumnIndexOrThrow("hour"));
            String date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
            boolean finish = false;
            String position = "";
            try {
                position = cursor.getString(cursor.getColumnIndexOrThrow("position"));
            } catch (Exception ignored) {}
            CalendarWeekBean week = new CalendarWeekBean(name, role, placeHolder, hour, finish, date, position);
            emotions.add(week);
        }
        cursor.close();
        dbHelper.close();
        return emotions;
    }

    /**
     * 查询角色和日期的任务列表
     */
    public static ArrayList<CalendarWeekBean> queryCalendarWeeksByRoleAndDate(Context mContext, String role, String date) {
        // role and date must both match exactly. Rows map as in the other calendar readers, with
        // finish left false and no merging of duplicates.
        ArrayList<CalendarWeekBean> calendarWeeks = new ArrayList<>();
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(mContext);
        SQLiteDatabase calendarWeekDB = appDatabaseHelper.getReadableDatabase();
        String mSelection = "role = ? AND date = ?";
        String[] mSelectionArgs = new String[]{role, date};
        String[] mColums = {"name", "role", "description", "hour", "finish", "date", "position"};
        Cursor cursor = calendarWeekDB.query("calendar_week", mColums, mSelection, mSelectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String roleValue = cursor.getString(cursor.getColumnIndexOrThrow("role"));
            String placeHolder = "";
            try {
                placeHolder = cursor.getString(cursor.getColumnIndexOrThrow("description"));
            } catch (Exception ignored) {}
            String hour = cursor.getString(cursor.getColumnIndexOrThrow("hour"));
            String dateValue = cursor.getString(cursor.getColumnIndexOrThrow("date"));
            boolean finish = false;
            String position = "";
            try {
                position = cursor.getString(cursor.getColumnIndexOrThrow("position"));
            } catch (Exception ignored) {}
            CalendarWeekBean week = new CalendarWeekBean(name, roleValue, placeHolder, hour, finish, dateValue, position);
            calendarWeeks.add(week);
        }
        cursor.close();
        appDatabaseHelper.close();
        return calendarWeeks;
    }

    /**
     * Returns calendar entries whose date lies between the Monday of the start date's week and the
     * Monday of the end date's week, in ascending date order, with same-key duplicates merged in
     * memory; finish is left false.
     */
    public static ArrayList<CalendarWeekBean> queryCalendarWeeksInRange(Context mContext, String startDateStr, String endDateStr) {
        ArrayList<CalendarWeekBean> calendarWeeks = new ArrayList<>();
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(mContext);
        SQLiteDatabase calendarWeekDB = appDatabaseHelper.getReadableDatabase();
        String mSelection = "date >= ? AND date <= ?";
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // Both dates must be yyyy-MM-dd, or LocalDate.parse throws DateTimeParseException before
        // any query runs. LocalDate.with(DayOfWeek.MONDAY) stays inside the Monday-to-Sunday week,
        // so a Wednesday start moves back two days and a Sunday end moves back six.
        LocalDate startDate = LocalDate.parse(startDateStr, formatter);
        LocalDate endDate = LocalDate.parse(endDateStr, formatter);
        // 获取星期一的日期
        startDate = startDate.with(DayOfWeek.MONDAY);
        endDate = endDate.with(DayOfWeek.MONDAY);
        String[] mSelectionArgs = new String[]{startDate.format(formatter), endDate.format(formatter)};
        String[] mColums = {"name", "role", "description", "hour", "finish", "date", "position"};
        String orderBy = "date ASC";
        Cursor cursor = calendarWeekDB.query("calendar_week", mColums, mSelection, mSelectionArgs, null, null, orderBy);
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String role = cursor.getString(cursor.getColumnIndexOrThrow("role"));
            String placeHolder = "";
            try {
                placeHolder = cursor.getString(cursor.getColumnIndexOrThrow("description"));
            } catch (Exception ignored) {}
            String hour = cursor.getString(cursor.getColumnIndexOrThrow("hour"));
            String date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
            boolean finish = false;
            String position = "";
            try {
                position = cursor.getString(cursor.getColumnIndexOrThrow("position"));
            } catch (Exception ignored) {}
            CalendarWeekBean week = new CalendarWeekBean(name, role, placeHolder, hour, finish, date, position);
            calendarWeeks.add(week);
        }
        // 归并名称和日期相同的活动
        for (int i = calendarWeeks.size() - 1; i >=0; i--) {
            // Merges entries with the same name, role and date in memory only. Scanning from the
            // end, the later entry takes over the positions of each earlier match, duplicates
            // among them are dropped, and the earlier entry is removed. Removing index j below i
            // shifts the kept entry down one place, which the i-- below follows. For [A, B, A']
            // where A and A' match, A' absorbs A's positions and the result is [B, A'].
            CalendarWeekBean week = calendarWeeks.get(i);
            for (int j = i - 1; j >= 0; j--) {
                CalendarWeekBean week2 = calendarWeeks.get(j);
                if (week.getName().equals(week2.getName()) && week.getRole().equals(week2.getRole()) && week.getDate().equals(week2.getDate())) {
                    week.setPositions(week.getPositions());
                    week.getPositions().addAll(week2.getPositions());
                    week.removeDuplicatePositions();
                    calendarWeeks.remove(j);
                    i--;
                }
            }
        }
        cursor.close();
        appDatabaseHelper.close();
        return calendarWeeks;
    }

    /**
     * Covers the full grid of a month view, from the Monday on or before the 1st to the Sunday on
     * or after the last day, so weeks that cross month edges are complete. month is clamped to
     * 1..12, so 0 acts as January and 13 as December.
     */
    public static ArrayList<CalendarWeekBean> queryCalendarWeeksInMonth(Context mContext, int year, int month) {
        ArrayList<CalendarWeekBean> calendarWeeks = new ArrayList<>();
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(mContext);
        SQLiteDatabase calendarWeekDB = appDatabaseHelper.getReadableDatabase();
        String[] mColums = {"name", "role", "description", "hour", "finish", "date", "position"};
        month = Math.max(1, Math.min(12, month));

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        int firstWeekday = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday as 1 through Saturday as 7, with Monday 2, so this gives the
        // days back to Monday: a 1st on a Sunday gives (1 - 2 + 7) % 7 = 6, and a 1st on a Monday
        // gives 0.
        int offset = (firstWeekday - Calendar.MONDAY + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -offset);
        String firstDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());

        // Year and month are set again because stepping back from the 1st may have moved the
        // calendar into the previous month or year.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        // Gives the days forward to Sunday: a last day on a Wednesday (4) gives (1 - 4 + 7) % 7 =
        // 4, and a last day on a Sunday gives 0.
        int lastOffset = (Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK) + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, lastOffset);
        String lastDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());

        String mSelection = "date >= ? AND date <= ?";
        String[] mSelectionArgs = new String[]{firstDate, lastDate};

        // No sort and no merging here, and each bean is built with finish false.
        Cursor cursor = calendarWeekDB.query("calendar_week", mColums, mSelection, mSelectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String role = cursor.getString(cursor.getColumnIndexOrThrow("role"));
            String placeHolder = "";
            try {
                placeHolder = cursor.getString(cursor.getColumnIndexOrThrow("description"));
            } catch (Exception ignored) {}
            String hour = cursor.getString(cursor.getColumnIndexOrThrow("hour"));
            String date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
            boolean finish = false;
            String position = "";
            try {
                position = cursor.getString(cursor.getColumnIndexOrThrow("position"));
            } catch (Exception ignored) {}
            CalendarWeekBean week = new CalendarWeekBean(name, role, placeHolder, hour, finish, date, position);
            calendarWeeks.add(week);
        }
        cursor.close();
        appDatabaseHelper.close();
        return calendarWeeks;
    }

    /**
     * 加载活动表中指定日期的活动信息
     * @param mContext 应用上下文
     * @param dateStr 日期，格式为：yyyy-MM-dd
     * @return 指定日期的活动列表，同名同角色的活动已归并
     */
    public static ArrayList<CalendarWeekBean> queryCalendarWeeksByDate(Context mContext, String dateStr) {
        // 1.加载活动表对应日期的活动信息，对其进行转封装
        ArrayList<CalendarWeekBean> calendarWeeks = new ArrayList<>();
        // Unlike the range and month readers, this one reads finish (true only for the text "1")
        // and writes merged duplicates back to calendar_week.
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(mContext);
        SQLiteDatabase calendarWeekDB = appDatabaseHelper.getReadableDatabase();

        // "==" is SQLite's equality operator, the same as "=".
        String mSelection = "date == ?";
        String[] mSelectionArgs = new String[]{dateStr};
        String[] mColums = {"name", "role", "description", "hour", "finish", "date", "position"};
        Cursor cursor = calendarWeekDB.query("calendar_week", mColums, mSelection, mSelectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String role = cursor.getString(cursor.getColumnIndexOrThrow("role"));
            String placeHolder = "";
            try {
                placeHolder = cursor.getString(cursor.getColumnIndexOrThrow("description"));
            } catch (Exception ignored) {}
            String hour = cursor.getString(cursor.getColumnIndexOrThrow("hour"));
            String date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
            boolean finish = "1".equals(cursor.getString(cursor.getColumnIndexOrThrow("finish")));
            String position = "";
            try {
                position = cursor.getString(cursor.getColumnIndexOrThrow("position"));
            } catch (Exception ignored) {}
            CalendarWeekBean week = new CalendarWeekBean(name, role, placeHolder, hour, finish, date, position);
            calendarWeeks.add(week);
        }
        // 归并名称和日期相同的活动
        for (int i = calendarWeeks.size() - 1; i >=0; i--) {
            // Merge with write-back: the delete removes every row with this name, role and date,
            // including the row week was read from. The merged entry is then inserted as a single
            // row carrying the combined positions and the description, hour and finish of the
            // later entry. After k matches for one key, the table has been deleted and reinserted
            // k times and ends with one row for that key.
            CalendarWeekBean week = calendarWeeks.get(i);
            for (int j = i - 1; j >= 0; j--) {
                CalendarWeekBean week2 = calendarWeeks.get(j);
                if (week.getName().equals(week2.getName()) && week.getRole().equals(week2.getRole()) && week.getDate().equals(week2.getDate())) {
                    week.setPositions(week.getPositions());
                    week.getPositions().addAll(week2.getPositions());
                    week.removeDuplicatePositions();
                    calendarWeeks.remove(j);
                    // The delete must run before the insert; in the other order it would also
                    // remove the freshly inserted merged row, which has the same key.
                    calendarWeekDB.delete("calendar_week", "name = ? AND role = ? AND date = ?", new String[]{week2.getName(), week2.getRole(), week2.getDate()});
                    ContentValues values = new ContentValues();
                    values.put("name", week.getName());
                    values.put("role", week.getRole());
                    values.put("description", week.getDescription());
                    values.put("hour", week.getHour());
                    values.put("finish", week.isFinish() ? "1" : "0");
                    values.put("date", week.getDate());
                    values.put("position", week.positionsToString());
                    calendarWeekDB.insert("calendar_week", null, values);
                    i--;
                }
            }
        }
        cursor.close();
        appDatabaseHelper.close();
        return calendarWeeks;
    }

    /**
     * Searches for names containing key, capped at 100 unordered rows; % and _ inside key act as
     * LIKE wildcards. Duplicates among those rows are merged and written back as in
     * queryCalendarWeeksByDate, so a search call can change the table.
     */
    public static ArrayList<CalendarWeekBean> queryCalendarWeeksByNameLike(Context mContext, String key) {
        ArrayList<CalendarWeekBean> calendarWeeks = new ArrayList<>();
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(mContext);
        SQLiteDatabase calendarWeekDB = appDatabaseHelper.getReadableDatabase();
        String mSelection = "name like ?";
        String[] mSelectionArgs = new String[]{CommonHelper.concatThree("%", key, "%")};
        String[] mColums = {"name", "role", "description", "hour", "finish", "date", "position"};
        String orderBy = null; // 设置排序字段
        String limit = "100";   // 限制返回的记录数量
        Cursor cursor = calendarWeekDB.query("calendar_week", mColums, mSelection, mSelectionArgs, null, null, orderBy, limit);
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String role = cursor.getString(cursor.getColumnIndexOrThrow("role"));
            String placeHolder = "";
            try {
                placeHolder = cursor.getString(cursor.getColumnIndexOrThrow("description"));
            } catch (Exception ignored) {}
            String hour = cursor.getString(cursor.getColumnIndexOrThrow("hour"));
            String date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
            boolean finish = "1".equals(cursor.getString(cursor.getColumnIndexOrThrow("finish")));
            String position = "";
            try {
                position = cursor.getString(cursor.getColumnIndexOrThrow("position"));
            } catch (Exception ignored) {}
            CalendarWeekBean week = new CalendarWeekBean(name, role, placeHolder, hour, finish, date, position);
            calendarWeeks.add(week);
        }
        // 归并名称和日期相同的活动
        for (int i = calendarWeeks.size() - 1; i >=0; i--) {
            CalendarWeekBean week = calendarWeeks.get(i);
            for (int j = i - 1; j >= 0; j--) {
                CalendarWeekBean week2 = calendarWeeks.get(j);
                if (week.getName().equals(week2.getName()) && week.getRole().equals(week2.getRole()) && week.getDate().equals(week2.getDate())) {
                    week.setPositions(week.getPositions());
                    week.getPositions().addAll(week2.getPositions());
                    week.removeDuplicatePositions();
                    calendarWeeks.remove(j);
                    calendarWeekDB.delete("calendar_week", "name = ? AND role = ? AND date = ?", new String[]{week2.getName(), week2.getRole(), week2.getDate()});
                    ContentValues values = new ContentValues();
                    values.put("name", week.getName());
                    values.put("role", week.getRole());
                    values.put("description", week.getDescription());
                    values.put("hour", week.getHour());
                    values.put("finish", week.isFinish() ? "1" : "0");
                    values.put("date", week.getDate());
                    values.put("position", week.positionsToString());
                    calendarWeekDB.insert("calendar_week", null, values);
                    i--;
                }
            }
        }
        cursor.close();
        appDatabaseHelper.close();
        return calendarWeeks;
    }

    /**
     * Matches exact name and role within a date range whose bounds are moved to Monday as in
     * queryCalendarWeeksInRange, limited to 100 rows. Duplicates for a key are merged and written
     * back as in queryCalendarWeeksByDate.
     */
    public static ArrayList<CalendarWeekBean> queryCalendarWeeksByNameRoleInRange(Context mContext, String role, String name, String startDateStr, String endDateStr) {
        ArrayList<CalendarWeekBean> calendarWeeks = new ArrayList<>();
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(mContext);
        SQLiteDatabase calendarWeekDB = appDatabaseHelper.getReadableDatabase();
        String mSelection = "name = ? AND role = ? AND date >= ? AND date <= ?";
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDate startDate = LocalDate.parse(startDateStr, formatter);
        LocalDate endDate = LocalDate.parse(endDateStr, formatter);
        // 获取星期一的日期
        startDate = startDate.with(DayOfWeek.MONDAY);
        endDate = endDate.with(DayOfWeek.MONDAY);
        String[] mSelectionArgs = new String[]{name, role, startDate.format(formatter), endDate.format(formatter)};
        String[] mColums = {"name", "role", "description", "hour", "finish", "date", "position"};
        Cursor cursor = calendarWeekDB.query("calendar_week", mColums, mSelection, mSelectionArgs, null, null, null, "100");
        while (cursor.moveToNext()) {
            String nameValue = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String roleValue = cursor.getString(cursor.getColumnIndexOrThrow("role"));
            String placeHolder = "";
            try {
                placeHolder = cursor.getString(cursor.getColumnIndexOrThrow("description"));
            } catch (Exception ignored) {}
            String hour = cursor.getString(cursor.getColumnIndexOrThrow("hour"));
            String date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
            boolean finish = "1".equals(cursor.getString(cursor.getColumnIndexOrThrow("finish")));
            String position = "";
            try {
                position = cursor.getString(cursor.getColumnIndexOrThrow("position"));
            } catch (Exception ignored) {}
            CalendarWeekBean week = new CalendarWeekBean(nameValue, roleValue, placeHolder, hour, finish, date, position);
            calendarWeeks.add(week);
        }
        // 归并名称和日期相同的活动，并回写数据库
        for (int i = calendarWeeks.size() - 1; i >=0; i--) {
            CalendarWeekBean week = calendarWeeks.get(i);
            for (int j = i - 1; j >= 0; j--) {
                CalendarWeekBean week2 = calendarWeeks.get(j);
                // The merged row is reinserted with finish written as "1" or "0".
                if (week.getName().equals(week2.getName()) && week.getRole().equals(week2.getRole()) && week.getDate().equals(week2.getDate())) {
                    week.setPositions(week.getPositions());
                    week.getPositions().addAll(week2.getPositions());
                    week.removeDuplicatePositions();
                    calendarWeeks.remove(j);
                    calendarWeekDB.delete("calendar_week", "name = ? AND role = ? AND date = ?", new String[]{week2.getName(), week2.getRole(), week2.getDate()});
                    ContentValues values = new ContentValues();
                    values.put("name", week.getName());
                    values.put("role", week.getRole());
                    values.put("description", week.getDescription());
                    values.put("hour", week.getHour());
                    values.put("finish", week.isFinish() ? "1" : "0");
                    values.put("date", week.getDate());
                    values.put("position", week.positionsToString());
                    calendarWeekDB.insert("calendar_week", null, values);
                    i--;
                }
            }
        }
        cursor.close();
        appDatabaseHelper.close();
        return calendarWeeks;
    }

    /**
     * The window is today and the 99 days before it, 100 days in all, compared as ISO yyyy-MM-dd
     * text. Names are grouped and ranked by row count, ties go to the most recent date and then to
     * name order, at most 20 are returned, and null names are skipped.
     */
    public static ArrayList<String> queryRecentTopTaskNames(Context context, String role) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        LocalDate startDate = LocalDate.now().minusDays(99);
        String startDateString = startDate.format(DateTimeFormatter.ISO_LOCAL_DATE);
        String sql = "SELECT name, COUNT(*) AS task_count, MAX(date) AS latest_date "
                + "FROM calendar_week WHERE role = ? AND date >= ? "
                + "GROUP BY name ORDER BY task_count DESC, latest_date DESC, name ASC LIMIT 20";
        Cursor cursor = db.rawQuery(sql, new String[]{role, startDateString});
        ArrayList<String> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            if (name != null) result.add(name);
        }
        cursor.close();
        helper.close();
        return result;
    }

    /**
     * The inner query keeps only the role's 30 most recent rows before the LIKE filter applies, so
     * a name used only in older rows is not returned even if it contains key. Within those rows,
     * names rank by count and then by latest date.
     */
    public static ArrayList<String> queryRecentRoleTopTaskNames(Context context, String role, String key) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "SELECT name, COUNT(*) AS task_count, MAX(date) AS latest_date "
                + "FROM (SELECT name, date FROM calendar_week WHERE role = ? ORDER BY date DESC LIMIT 30) "
                + "WHERE name LIKE ? GROUP BY name ORDER BY task_count DESC, latest_date DESC";
        Cursor cursor = db.rawQuery(sql, new String[]{role, CommonHelper.concatThree("%", key, "%")});
        ArrayList<String> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            if (name != null) result.add(name);
        }
        cursor.close();
        helper.close();
        return result;
    }

    /**
     * Returns a bean for the first row with the exact key, or null when there is none; finish is
     * not read and stays false.
     */
    public static CalendarWeekBean queryCalendarWeekByKey(Context mContext, String name, String role, String date) {
        CalendarWeekBean bean = null;
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(mContext);
        SQLiteDatabase calendarWeekDB = appDatabaseHelper.getReadableDatabase();

        String mSelection = "name = ? AND role = ? AND date = ?";
        String[] mSelectionArgs = new String[]{name, role, date};
        String[] mColums = {"name", "role", "description", "hour", "finish", "date", "position"};
        Cursor cursor = calendarWeekDB.query("calendar_week", mColums, mSelection, mSelectionArgs, null, null, null);
        if (cursor.moveToFirst()) {
            String name2 = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String role2 = cursor.getString(cursor.getColumnIndexOrThrow("role"));
            String placeHolder = "";
            try {
                placeHolder = cursor.getString(cursor.getColumnIndexOrThrow("description"));
            } catch (Exception ignored) {}
            String hour = cursor.getString(cursor.getColumnIndexOrThrow("hour"));
            String date2 = cursor.getString(cursor.getColumnIndexOrThrow("date"));
            boolean finish = false;
            String position = "";
            try {
                position = cursor.getString(cursor.getColumnIndexOrThrow("position"));
            } catch (Exception ignored) {}
            bean = new CalendarWeekBean(name2, role2, placeHolder, hour, finish, date2, position);
        }
        cursor.close();
        appDatabaseHelper.close();
        return bean;
    }

    /**
     * 检查标签名是否存在
     *
     * @param context       应用上下文
     * @param keywordsName  标签名
     * @return 存在返回true,不存在返回false
     */
    public static boolean isTodoTagExists(Context context, String keywordsName) {
        // The cursor and helper both go to StringUtils.hasResultAndClose, and its result is
        // returned as is; this method closes neither of them itself.
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(
                "tag",
                new String[]{"name"},
                "function = ? AND name = ?",
                new String[]{"Todo", keywordsName},
                null,
                null,
                null
        );
        boolean hasKeywords = StringUtils.hasResultAndClose(cursor, dbHelper);
        return hasKeywords;
    }

    /**
     * 获取功能为 Todo 的全部标签（倒序）
     */
    public static ArrayList<TagBean> queryTagBeans(Context context) {
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // 查询所有记录
        Cursor cursor = db.query("tag", new String[]{"function", "name", "attr"}, "function = ?", new String[]{"Todo"}, null, null, null);
        ArrayList<TagBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String function = cursor.getString(cursor.getColumnIndexOrThrow("function"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String attr = cursor.getString(cursor.getColumnIndexOrThrow("attr"));
            TagBean tagBean = new TagBean(function, name, attr);
            list.add(tagBean);
        }
        cursor.close();
        dbHelper.close();
        Collections.reverse(list);
        return list;
    }

    /**
     * Renames a tag throughout emotion_v2 contents with a single UPDATE; SQLite's REPLACE swaps
     * every occurrence within each matching row.
     */
    public static void replaceTagInEmotions(Context context, String oldName, String newName) {
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // 关键字替换
        String updateQuery = "UPDATE emotion_v2 SET content = REPLACE(content, ?, ?) WHERE content LIKE ?";
        // 标签两侧加上`@`和空格，避免把`@abcdef `中的`@abc `误替换，造成数据错误。
        String oldTag = CommonHelper.concatThree("@", oldName, " ");
        String newTag = CommonHelper.concatThree("@", newName, " ");
        // The LIKE pattern requires "@name " somewhere in the content. A % or _ inside oldName
        // widens this match, but REPLACE compares literally, so rows matched only through the
        // wildcard keep their content. A tag at the very end of the content, with no trailing
        // space, is neither matched nor replaced.
        String likeCon = CommonHelper.concatThree("%@", oldName, " %");
        db.execSQL(updateQuery, new Object[]{oldTag, newTag, likeCon});
        dbHelper.close();
    }

    /**
     * Writes one log row using the id the bean already carries, opening and closing its own
     * database without a transaction.
     */
    public static void insertWorkTaskLog(Context context, WorkTaskLogBean log) {
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", log.getId());
        values.put("task_id", log.getTask_id());
        values.put("type", log.getType());
        values.put("field_name", log.getField_name());
        values.put("old_value", log.getOld_value());
        values.put("new_value", log.getNew_value());
        values.put("content", log.getContent());
        values.put("created_at", log.getCreated_at());
        db.insert("work_task_log", null, values);
        db.close();
    }

    /**
     * Returns all logs for one task, newest first as created_at sorts as text; field changes and
     * comments come back together and are told apart by type.
     */
    public static ArrayList<WorkTaskLogBean> queryWorkTaskLogs(Context context, String taskId) {
        SQLiteDatabase db = new AppDatabaseHelper(context).getReadableDatabase();
        ArrayList<WorkTaskLogBean> logs = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM work_task_log WHERE task_id = ? ORDER BY created_at DESC",
                new String[]{taskId});
        while (cursor.moveToNext()) {
            WorkTaskLogBean bean = new WorkTaskLogBean();
            bean.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
            bean.setTask_id(cursor.getString(cursor.getColumnIndexOrThrow("task_id")));
            bean.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
            bean.setField_name(cursor.getString(cursor.getColumnIndexOrThrow("field_name")));
            bean.setOld_value(cursor.getString(cursor.getColumnIndexOrThrow("old_value")));
            bean.setNew_value(cursor.getString(cursor.getColumnIndexOrThrow("new_value")));
            bean.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
            bean.setCreated_at(cursor.getString(cursor.getColumnIndexOrThrow("created_at")));
            logs.add(bean);
        }
        cursor.close();
        db.close();
        return logs;
    }

    /**
     * Records a field change only when the values differ after null is treated as "", so a change
     * from null to "" writes nothing. The id is a random UUID with its hyphens removed, 32 hex
     * characters.
     */
    public static void logFieldChange(Context context, String taskId, String fieldName,
                                       String oldValue, String newValue) {
        if (oldValue == null) oldValue = "";
        if (newValue == null) newValue = "";
        if (oldValue.equals(newValue)) return;
        WorkTaskLogBean log = new WorkTaskLogBean();
        log.setId(java.util.UUID.randomUUID().toString().replace("-", ""));
        log.setTask_id(taskId);
        log.setType("change");
        log.setField_name(fieldName);
        log.setOld_value(oldValue);
        log.setNew_value(newValue);
        log.setCreated_at(AppUtils.now());
        insertWorkTaskLog(context, log);
    }

    /**
     * Unlike logFieldChange, this writes unconditionally, even for empty content, and leaves the
     * field and value columns unset.
     */
    public static void logComment(Context context, String taskId, String content) {
        WorkTaskLogBean log = new WorkTaskLogBean();
        log.setId(java.util.UUID.randomUUID().toString().replace("-", ""));
        log.setTask_id(taskId);
        log.setType("comment");
        log.setContent(content);
        log.setCreated_at(AppUtils.now());
        insertWorkTaskLog(context, log);
    }

    /**
     * Uses a prefix match on create_time: a yyyy-MM-dd day returns that day's entries at any time,
     * while a shorter prefix such as year and month returns the whole month.
     */
    public static ArrayList<FoodEatBean> queryFoodEatsByDate(Context context, String date) {
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String[] projection = {"id", "food_id", "grams", "create_time"};
        String selection = "create_time like ?";
        String[] selectionArgs = new String[]{StringUtils.concat(date, "%")};
        Cursor cursor = db.query("food_eat", projection, selection, selectionArgs, null, null, null);
        ArrayList<FoodEatBean> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String foodId = cursor.getString(cursor.getColumnIndexOrThrow("food_id"));
            int grams = cursor.getInt(cursor.getColumnIndexOrThrow("grams"));
            String createTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
            result.add(new FoodEatBean(id, foodId, grams, createTime));
        }
        cursor.close();
        dbHelper.close();
        return result;
    }

    /**
     * Builds the WHERE clause from whichever filters are non-blank and joins them with AND; when
     * both are blank, the selection is empty and every quick_start row is returned.
     */
    public static ArrayList<LinkManageBean> queryQuickStartLinks(Context context, String keyword, String category) {
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] columns = {"name", "logo", "link", "describe", "category", "tags", "type", "filter"};
        StringBuilder sb = new StringBuilder();
        ArrayList<String> argsList = new ArrayList<>();
        if (keyword != null && !keyword.trim().isEmpty()) {
            // The blank check trims keyword, but the pattern uses it untrimmed, so surrounding
            // spaces must appear in the text. It is matched as a substring of name, describe or
            // link, and the pattern is added three times to fill the three placeholders.
            String pattern = "%" + keyword + "%";
            sb.append("(name LIKE ? OR describe LIKE ? OR link LIKE ?)");
            argsList.add(pattern); argsList.add(pattern); argsList.add(pattern);
        }
        if (category != null && !category.trim().isEmpty()) {
            if (sb.length() > 0) sb.append(" AND ");
            // Category matches either the exact value or any child written as "category-…": "work"
            // matches "work" and "work-notes" but not "workshop".
            sb.append("(category = ? OR category LIKE ?)");
            argsList.add(category); argsList.add(category + "-%");
        }
        Cursor cursor = db.query("quick_start", columns, sb.toString(), argsList.toArray(new String[0]), null, null, null);
        ArrayList<LinkManageBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String logo = cursor.getString(cursor.getColumnIndexOrThrow("logo"));
            String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            String describe = cursor.getString(cursor.getColumnIndexOrThrow("describe"));
            String cat = cursor.getString(cursor.getColumnIndexOrThrow("category"));
            // tags comes from IntentBuilder.readFirstString given the "tags" and "type" column
            // names; filter is read but not kept in the bean.
            String tags = IntentBuilder.readFirstString(cursor, "tags", "type");
            cursor.getString(cursor.getColumnIndexOrThrow("filter"));
            list.add(new LinkManageBean(name, logo, link, describe, cat, tags));
        }
        cursor.close();
        dbHelper.close();
        return list;
    }

    /**
     * Builds one map entry per day of a plan, with the place_names text split into a list by
     * splitToDistinctList. A null context or parentId returns an empty map without touching the
     * database, and if two rows share a day, the one read later replaces the earlier.
     */
    public static HashMap<Integer, List<String>> queryTravelPlanPlacesByDay(Context context, String parentId) {
        HashMap<Integer, List<String>> result = new HashMap<>();
        if (context == null || parentId == null) return result;
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("travel_plan_day_place", new String[]{"day", "place_names"},
                "parent_id = ?", new String[]{parentId}, null, null, null);
        while (cursor.moveToNext()) {
            int day = cursor.getInt(cursor.getColumnIndexOrThrow("day"));
            String placeNames = cursor.getString(cursor.getColumnIndexOrThrow("place_names"));
            result.put(day, com.quasavik.mylibrary.utils.AppUtils.splitToDistinctList(placeNames));
        }
        cursor.close();
        dbHelper.close();
        return result;
    }

    /**
     * Stores one place list per (parentId, day). An empty joined result deletes that day's row;
     * otherwise an existing row is updated, and a new row is inserted only when the update touched
     * nothing. Calls with a null context, a null parentId or a day at or below 0 return without
     * writing.
     */
    public static void saveTravelPlanPlaces(int day, Context context, String parentId, List<String> placeNames) {
        if (context == null || parentId == null || day <= 0) return;
        String placeNamesStr = com.quasavik.mylibrary.utils.AppUtils.joinUniqueStrings(placeNames);
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (placeNamesStr.isEmpty()) {
            db.delete("travel_plan_day_place", "parent_id = ? AND day = ?", new String[]{parentId, String.valueOf(day)});
            dbHelper.close();
            return;
        }
        ContentValues values = new ContentValues();
        values.put("place_names", placeNamesStr);
        int rowsUpdated = db.update("travel_plan_day_place", values, "parent_id = ? AND day = ?", new String[]{parentId, String.valueOf(day)});
        if (rowsUpdated <= 0) {
            values = new ContentValues();
            values.put("place_names", placeNamesStr);
            // Only the insert branch needs id, parent_id and day, since the update already matched
            // on parent_id and day; the id value comes from IntentBuilder.putUuid.
            IntentBuilder.putUuid("-", "", values, "id");
            values.put("parent_id", parentId);
            values.put("day", day);
            db.insert("travel_plan_day_place", null, values);
        }
        dbHelper.close();
    }

    /**
     * Collects the distinct days that have at least one emotion. Only stored dates exactly 19
     * characters long, the yyyy-MM-dd HH:mm:ss form, contribute their first 10 characters, and the
     * set drops repeats from the same day.
     */
    public static HashSet<String> queryEmotionDatesByPrefix(Context mContext, String prefix) {
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(mContext);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        HashSet<String> dates = new HashSet<>();
        Cursor cursor = db.rawQuery("SELECT DISTINCT date FROM emotion_v2 WHERE date like ?", new String[]{StringUtils.concat(prefix, "%")});
        while (cursor.moveToNext()) {
            String date = cursor.getString(0);
            if (date.length() == 19) {
                dates.add(date.substring(0, 10));
            }
        }
        cursor.close();
        dbHelper.close();
        return dates;
    }

    /**
     * Returns the weekdays, 0 for Monday through 6 for Sunday, on which emotions fall between two
     * inclusive yyyy-MM-dd bounds; DATE() strips the time so the whole end day counts.
     */
    public static HashSet<Integer> queryEmotionWeekdaysInRange(Context context, String startDate, String endDate) {
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        HashSet<Integer> weekdays = new HashSet<>();
        try {
            java.text.DateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd");
            String query = "SELECT DISTINCT date FROM emotion_v2 WHERE DATE(date) BETWEEN ? AND ?";
            Cursor cursor = db.rawQuery(query, new String[]{startDate, endDate});
            while (cursor.moveToNext()) {
                String dateString = cursor.getString(0).substring(0, 10);
                Date date = df.parse(dateString);
                java.util.Calendar cal = java.util.Calendar.getInstance();
                cal.setTime(date);
                // Worked values for the conversion below: Sunday (1) gives (1 + 5) % 7 = 6, Monday
                // (2) gives 0, and Saturday (7) gives 5.
                int dayOfWeek = cal.get(java.util.Calendar.DAY_OF_WEEK);
                // 周日为1，周一为2，...，周六为7，转换为0-6，周一为0
                weekdays.add((dayOfWeek + 5) % 7);
            }
            cursor.close();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        } finally {
            // The helper is closed in finally whether or not a date fails to parse; a parse
            // failure ends the loop, and the weekdays found so far are returned.
            dbHelper.close();
        }
        return weekdays;
    }

    /**
     * 获取本周一 00:00:00 与下周一 00:00:00 的时间字符串
     */
    public static String[] getCurrentWeekRange() {
        // Setting the first day of the week to Monday before setting DAY_OF_WEEK makes a Sunday
        // resolve to the Monday six days earlier rather than the next day. The end is that Monday
        // plus 7 days at 00:00:00, so the pair works as a half-open range in which a value equal
        // to range[1] belongs to the next week.
        String[] range = new String[2];
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        range[0] = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_WEEK, 7);
        range[1] = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(calendar.getTime());
        return range;
    }

    /**
     * The action log insert and LocalDataUtils.refreshRuleScore share one transaction: both commit
     * together through setTransactionSuccessful, and if either throws, endTransaction rolls the
     * insert back. templateId may be null, and the column is then stored as NULL.
     */
    public static void insertGalraRiaActionLog(Context context, int ruleId, Integer templateId, String actionName, int score, String note) {
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("rule_id", ruleId);
            values.put("template_id", templateId);
            values.put("action_name", actionName);
            values.put("score", score);
            values.put("note", note);
            values.put("happened_at", AppUtils.now());
            db.insert("life_rule_action_logs", null, values);
            // 同一事务内刷新对应规则
            LocalDataUtils.refreshRuleScore(db, ruleId);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            dbHelper.close();
        }
    }

    /**
     * Returns true when at least one row with this id was removed; an unknown id gives false.
     */
    public static boolean deleteBillTrackDaily(Context context, long id) {
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        boolean deleted = dbHelper.getWritableDatabase().delete("bill_track_daily", "id = ?", new String[]{String.valueOf(id)}) > 0;
        dbHelper.close();
        return deleted;
    }

    /**
     * rule_id and template_id are read but not kept, yet because getColumnIndexOrThrow is still
     * called for them, the cursor must include both columns. Only id, action_name, score, note and
     * happened_at reach the bean.
     */
    public static ScoreRecordBean readScoreRecord(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        cursor.getInt(cursor.getColumnIndexOrThrow("rule_id"));
        if (!cursor.isNull(cursor.getColumnIndexOrThrow("template_id"))) {
            cursor.getInt(cursor.getColumnIndexOrThrow("template_id"));
        }
        String actionName = cursor.getString(cursor.getColumnIndexOrThrow("action_name"));
        int score = cursor.getInt(cursor.getColumnIndexOrThrow("score"));
        String note = cursor.getString(cursor.getColumnIndexOrThrow("note"));
        String happenedAt = cursor.getString(cursor.getColumnIndexOrThrow("happened_at"));
        return new ScoreRecordBean(id, actionName, score, note, happenedAt);
    }

    /**
     * Checks sqlite_master first, so a database without a habit table yields an empty list instead
     * of a query error; the same empty list is returned when the database is not open.
     */
    public static ArrayList<HabitBean> queryHabits(Context context) {
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db != null && db.isOpen()) {
            // 先确认 habit 表存在
            boolean tableExists = false;
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                        new String[]{"table", "habit"});
                if (cursor != null && cursor.moveToFirst()) {
                    tableExists = cursor.getInt(0) > 0;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (tableExists) {
                Cursor habitCursor = db.query("habit", new String[]{"id", "title", "description", "date", "color"},
                        null, null, null, null, null);
                ArrayList<HabitBean> list = new ArrayList<>();
                while (habitCursor.moveToNext()) {
                    String id = habitCursor.getString(habitCursor.getColumnIndexOrThrow("id"));
                    String title = habitCursor.getString(habitCursor.getColumnIndexOrThrow("title"));
                    String description = habitCursor.getString(habitCursor.getColumnIndexOrThrow("description"));
                    String date = habitCursor.getString(habitCursor.getColumnIndexOrThrow("date"));
                    String color = habitCursor.getString(habitCursor.getColumnIndexOrThrow("color"));
                    // The date column holds comma-joined day strings; the TreeSet drops repeats
                    // and sorts them as text, so "b,a,a" becomes [a, b], and for yyyy-MM-dd values
                    // that order is chronological.
                    TreeSet<String> dates = TextUtils.isEmpty(date) ? new TreeSet<>()
                            : new TreeSet<>(Arrays.asList(date.split(",")));
                    list.add(new HabitBean(id, title, description, dates, color));
                }
                habitCursor.close();
                dbHelper.close();
                return list;
            }
        }
        dbHelper.close();
        return new ArrayList<>();
    }

    /** keep false deletes the tag's improvement with that content (MoodDetailActivity's delete); true keeps it. */
    public static void updateInsight(Context context, String tag, String content, boolean keep) {
        if (keep) return;
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        helper.getWritableDatabase().delete("mood_improve", "tag = ? AND content = ?", new String[]{tag, content});
        helper.close();
    }

    /**
     * Returns the improvements for one tag, newest first as the date column sorts as text.
     */
    public static ArrayList<MoodImproveBean> queryMoodImprovesByTag(Context context, String tag) {
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("mood_improve", new String[]{"id", "content", "date", "tag"}, "tag = ?", new String[]{tag}, null, null, "date DESC");
        ArrayList<MoodImproveBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
            String date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
            String tagValue = cursor.getString(cursor.getColumnIndexOrThrow("tag"));
            list.add(new MoodImproveBean(id, content, date, tagValue));
        }
        cursor.close();
        dbHelper.close();
        return list;
    }


}

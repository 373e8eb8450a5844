/*
 * Static helpers fall into four groups: local SQLite reads, goods create/read/update/delete,
 * colour and long-integer arithmetic, and view and theme lookups. Most readers open an
 * AppDatabaseHelper, query one table, map each row to a bean, then close the cursor and the
 * helper; methods that take an SQLiteDatabase leave closing it to the caller. Goods operations
 * first check hasCloudConfig and, when it is true, hand the work to CloudRepository; otherwise
 * they use the local goods_v2 table and report through ResultListener.onSuccess or onError3.
 * getMonthCalendarMarks merges four data sources into coloured day marks, waiting on one
 * asynchronous source. Shared mutable state is limited to the per-thread scratch array used by
 * isLightColor and the reflection handles cached by isTraceEnabled.
 */
package org.slf4j.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Trace;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.SceneCategoryClickListener;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.math.MathUtils;
import androidx.core.view.ViewCompat;

import com.quasavik.mylibrary.activity.ActivityHolder;
import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillRecurringBean;
import com.quasavik.mylibrary.bean.CalendarRoleInfo;
import com.quasavik.mylibrary.bean.CodeNamePair;
import com.quasavik.mylibrary.bean.CountedPair;
import com.quasavik.mylibrary.bean.DateRemarkItem;
import com.quasavik.mylibrary.bean.DecisionMakingCategoryBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.EvaluateBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.IconCalendarIconBean;
import com.quasavik.mylibrary.bean.MonthCalendar;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.WaterGoodsBean;
import com.quasavik.mylibrary.bean.TodoTagBean;
import com.quasavik.mylibrary.data.GoodsCountRepository;
import com.quasavik.mylibrary.data.GoodsMatchCallback;
import com.quasavik.mylibrary.data.LoadListener;
import com.quasavik.mylibrary.data.ResultListener;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.adapter.CardNoteActionHandler;
import app.adapter.MultiCallback;

import app.store.StringUtils;
import app.localdata.LocalDataUtils;
import csv.matcher.CharMatcher;
import app.bill.cloud.BillClassApi;
import app.sync.CloudRepository;
import app.data3.AppDatabaseQueries;
import app.data2.AppDataUtils;

import kotlin.reflect.w_2;

import okio.ByteString;


import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public abstract class g_2 implements CharMatcher {
    public static SecurityManager instance;
    /**
     * Holds a per-thread double[3] scratch array for isLightColor, created on a thread's first
     * call and reused after that; the raw ThreadLocal type is why get() needs a cast.
     */
    public static final ThreadLocal TEMP_ARRAY = new ThreadLocal();
    public static boolean flag;
    /**
     * Value of Trace.TRACE_TAG_APP, read by reflection once in isTraceEnabled and passed to every
     * later reflective isTagEnabled call.
     */
    public static long traceTagApp;
    /**
     * Reflective handle to Trace.isTagEnabled(long); while it is null, isTraceEnabled first tries
     * the public Trace.isEnabled(), and once it is set that direct call is skipped.
     */
    public static Method isTagEnabledMethod;

    /**
     * Returns every row of decision_making_category as a name and description bean; an empty table
     * gives an empty list.
     */
    public static ArrayList getDecisionMakingCategories(Context context) {
        AppDatabaseHelper d = new AppDatabaseHelper(context);
        SQLiteDatabase db = d.getReadableDatabase();
        // No selection and no orderBy, so every row is returned in whatever order SQLite yields.
        Cursor cursor = db.query("decision_making_category",
                new String[]{"name", "description"},
                null, null, null, null, null);
        
        ArrayList<DecisionMakingCategoryBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            DecisionMakingCategoryBean bean = new DecisionMakingCategoryBean(
                cursor.getString(cursor.getColumnIndexOrThrow("name")),
                cursor.getString(cursor.getColumnIndexOrThrow("description"))
            );
            list.add(bean);
        }
        // The cursor is closed before the helper that owns its database.
        cursor.close();
        d.close();
        return list;
    }

    /**
     * Lists the icons of one icon calendar, mapping all five projected columns as strings.
     */
    public static ArrayList getIconCalendarIcons(Context context, String calendarId) {
        AppDatabaseHelper d = new AppDatabaseHelper(context);
        SQLiteDatabase db = d.getReadableDatabase();
        Cursor cursor = db.query("icon_calendar_icons",
                new String[]{"id", "icon_calendar_id", "first_level_name", "second_level_name", "cover"},
                "icon_calendar_id = ?",
                new String[]{calendarId},
                null, null, "rowid ASC");
        
        ArrayList<IconCalendarIconBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            IconCalendarIconBean bean = new IconCalendarIconBean(
                cursor.getString(cursor.getColumnIndexOrThrow("id")),
                cursor.getString(cursor.getColumnIndexOrThrow("icon_calendar_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("first_level_name")),
                cursor.getString(cursor.getColumnIndexOrThrow("second_level_name")),
                cursor.getString(cursor.getColumnIndexOrThrow("cover"))
            );
            list.add(bean);
        }
        cursor.close();
        d.close();
        return list;
    }

    /**
     * Finds the goods_remark_temp row for one class and subclass pair and returns null when there
     * is none. If several rows match, only the first one the cursor yields is used.
     */
    public static CalendarRoleInfo findGoodsRemark(Context context, String myclass, String subclass) {
        AppDatabaseHelper d = new AppDatabaseHelper(context);
        SQLiteDatabase db = d.getReadableDatabase();
        Cursor cursor = db.query("goods_remark_temp",
                new String[]{"class_name", "subclass_name", "remark", "attr"},
                "class_name = ? AND subclass_name = ?",
                new String[]{myclass, subclass},
                null, null, null);
        
        CalendarRoleInfo info = null;
        if (cursor.moveToFirst()) {
            info = new CalendarRoleInfo(
                    cursor.getString(cursor.getColumnIndexOrThrow("class_name")),
                    cursor.getString(cursor.getColumnIndexOrThrow("subclass_name")),
                    cursor.getString(cursor.getColumnIndexOrThrow("remark")),
                    cursor.getString(cursor.getColumnIndexOrThrow("attr")));
        }
        cursor.close();
        d.close();
        return info;
    }

    /**
     * Looks up one evaluate row by id and returns null when no row matches. Score is read as an
     * int while price stays a string.
     */
    public static EvaluateBean getEvaluateById(Context context, String id) {
        AppDatabaseHelper d = new AppDatabaseHelper(context);
        SQLiteDatabase db = d.getReadableDatabase();
        Cursor cursor = db.query("evaluate",
                new String[]{"id", "category", "name", "description", "cover", "class", "subclass", "score", "price"},
                "id = ?",
                new String[]{id},
                null, null, null);
        
        EvaluateBean bean = null;
        if (cursor.moveToFirst()) {
            bean = new EvaluateBean(
                cursor.getString(cursor.getColumnIndexOrThrow("id")),
                cursor.getString(cursor.getColumnIndexOrThrow("category")),
                cursor.getString(cursor.getColumnIndexOrThrow("name")),
                cursor.getString(cursor.getColumnIndexOrThrow("description")),
                cursor.getString(cursor.getColumnIndexOrThrow("cover")),
                cursor.getString(cursor.getColumnIndexOrThrow("class")),
                cursor.getString(cursor.getColumnIndexOrThrow("subclass")),
                cursor.getInt(cursor.getColumnIndexOrThrow("score")),
                cursor.getString(cursor.getColumnIndexOrThrow("price"))
            );
        }
        cursor.close();
        d.close();
        return bean;
    }

    /**
     * Lists evaluate rows whose category, class and subclass all equal the arguments, using the
     * same column-to-bean mapping as getEvaluateById.
     */
    public static ArrayList getEvaluatesByClass(Context context, String category, String myclass, String subclass) {
        AppDatabaseHelper d = new AppDatabaseHelper(context);
        SQLiteDatabase db = d.getReadableDatabase();
        Cursor cursor = db.query("evaluate",
                new String[]{"id", "category", "name", "description", "cover", "class", "subclass", "score", "price"},
                "category = ? AND class = ? AND subclass = ?",
                new String[]{category, myclass, subclass},
                null, null, null);
        
        ArrayList<EvaluateBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            EvaluateBean bean = new EvaluateBean(
                cursor.getString(cursor.getColumnIndexOrThrow("id")),
                cursor.getString(cursor.getColumnIndexOrThrow("category")),
                cursor.getString(cursor.getColumnIndexOrThrow("name")),
                cursor.getString(cursor.getColumnIndexOrThrow("description")),
                cursor.getString(cursor.getColumnIndexOrThrow("cover")),
                cursor.getString(cursor.getColumnIndexOrThrow("class")),
                cursor.getString(cursor.getColumnIndexOrThrow("subclass")),
                cursor.getInt(cursor.getColumnIndexOrThrow("score")),
                cursor.getString(cursor.getColumnIndexOrThrow("price"))
            );
            list.add(bean);
        }
        cursor.close();
        d.close();
        return list;
    }

    /**
     * Same mapping as getEvaluatesByClass, filtered on category alone.
     */
    public static ArrayList getEvaluatesByCategory(Context context, String category) {
        AppDatabaseHelper d = new AppDatabaseHelper(context);
        SQLiteDatabase db = d.getReadableDatabase();
        Cursor cursor = db.query("evaluate",
                new String[]{"id", "category", "name", "description", "cover", "class", "subclass", "score", "price"},
                "category = ?",
                new String[]{category},
                null, null, null);
        
        ArrayList<EvaluateBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            EvaluateBean bean = new EvaluateBean(
                cursor.getString(cursor.getColumnIndexOrThrow("id")),
                cursor.getString(cursor.getColumnIndexOrThrow("category")),
                cursor.getString(cursor.getColumnIndexOrThrow("name")),
                cursor.getString(cursor.getColumnIndexOrThrow("description")),
                cursor.getString(cursor.getColumnIndexOrThrow("cover")),
                cursor.getString(cursor.getColumnIndexOrThrow("class")),
                cursor.getString(cursor.getColumnIndexOrThrow("subclass")),
                cursor.getInt(cursor.getColumnIndexOrThrow("score")),
                cursor.getString(cursor.getColumnIndexOrThrow("price"))
            );
            list.add(bean);
        }
        cursor.close();
        d.close();
        return list;
    }

    /**
     * Reads every bill_recurring row; the three amounts come back as doubles, interval_days as an
     * int, and is_active as a string.
     */
    public static ArrayList getBillRecurrings(Context context) {
        AppDatabaseHelper d = new AppDatabaseHelper(context);
        SQLiteDatabase db = d.getReadableDatabase();
        Cursor cursor = db.query("bill_recurring",
                new String[]{"id", "name", "remark", "amount", "account", "interval_days", "next_date", "is_active",
                        "target_amount", "current_amount", "bill_id"},
                null, null, null, null, null);

        ArrayList<BillRecurringBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            BillRecurringBean bean = new BillRecurringBean(
                cursor.getString(cursor.getColumnIndexOrThrow("id")),
                cursor.getString(cursor.getColumnIndexOrThrow("name")),
                cursor.getString(cursor.getColumnIndexOrThrow("remark")),
                cursor.getDouble(cursor.getColumnIndexOrThrow("amount")),
                cursor.getString(cursor.getColumnIndexOrThrow("account")),
                cursor.getInt(cursor.getColumnIndexOrThrow("interval_days")),
                cursor.getString(cursor.getColumnIndexOrThrow("next_date")),
                cursor.getString(cursor.getColumnIndexOrThrow("is_active")),
                cursor.getDouble(cursor.getColumnIndexOrThrow("target_amount")),
                cursor.getDouble(cursor.getColumnIndexOrThrow("current_amount")),
                cursor.getString(cursor.getColumnIndexOrThrow("bill_id"))
            );
            list.add(bean);
        }
        cursor.close();
        d.close();
        return list;
    }

    /**
     * Checks for a menstrual row on the exact date string given; the cursor and the helper go to
     * StringUtils.hasRows together and neither is closed here.
     */
    public static boolean hasMenstrualRecord(Context context, String date) {
        AppDatabaseHelper d = new AppDatabaseHelper(context);
        SQLiteDatabase db = d.getReadableDatabase();
        Cursor cursor = db.query("menstrual", new String[]{"date"},
                "date = ?", new String[]{date}, null, null, null);
        boolean result = StringUtils.hasRows(cursor, d);
        return result;
    }

    /** The to-do tags (table tag, function 'Todo'): name and colour (attr), in row order. */
    public static ArrayList<TodoTagBean> getTodoTags(SQLiteDatabase db) {
        ArrayList<TodoTagBean> tags = new ArrayList<>();
        Cursor cursor = db.query("tag", new String[]{"name", "attr"}, "function = ?", new String[]{"Todo"}, null, null, null);
        while (cursor.moveToNext()) tags.add(new TodoTagBean(cursor.getString(0), cursor.getString(1)));
        cursor.close();
        return tags;
    }

    /**
     * Finds menstrual rows whose remark contains the given text. The LIKE pattern is built by
     * passing remark with a % on each side to CommonHelper.concatThree, so % or _ inside remark
     * act as wildcards. The caller's database is not closed.
     */
    public static ArrayList queryMenstrualByRemark(SQLiteDatabase db, String remark) {
        Cursor cursor = db.query("menstrual",
                new String[]{"date", "flow", "pain", "color", "symptom", "mood", "remark"},
                "remark like ?",
                new String[]{CommonHelper.concatThree("%", remark, "%")},
                null, null, "date ASC");
        ArrayList<DateRemarkItem> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
            int flow = cursor.getInt(cursor.getColumnIndexOrThrow("flow"));
            int pain = cursor.getInt(cursor.getColumnIndexOrThrow("pain"));
            int color = cursor.getInt(cursor.getColumnIndexOrThrow("color"));
            String symptom = cursor.getString(cursor.getColumnIndexOrThrow("symptom"));
            String mood = cursor.getString(cursor.getColumnIndexOrThrow("mood"));
            String remarkText = cursor.getString(cursor.getColumnIndexOrThrow("remark"));
            // The constructor takes symptom and mood before the three ints, which is not the order
            // the columns are read in, so keep these argument positions aligned with
            // DateRemarkItem.
            list.add(new DateRemarkItem(date, symptom, mood, flow, pain, color, remarkText));
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the key/value rows of one contact in rowid order. A null or empty id returns an
     * empty list without opening the database.
     */
    public static ArrayList getContactKeyValues(Context context, String contactId) {
        ArrayList<CodeNamePair> result = new ArrayList<>();
        if (contactId == null || contactId.isEmpty()) return result;
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        // A null projection selects all columns, so each column is looked up with getColumnIndex,
        // which returns -1 when the column is absent.
        Cursor cursor = db.query("contact_kv", null, "contact_id = ?", new String[]{contactId},
                null, null, "rowid ASC");
        while (cursor.moveToNext()) {
            CodeNamePair item = new CodeNamePair();
            int idIndex = cursor.getColumnIndex("id");
            // A field is set only when its column exists and is non-null; otherwise the
            // CodeNamePair keeps its default. The column-to-field mapping is id to id, contact_id
            // to type, key_name to label, key_value to description, remark to code and color to
            // extra.
            if (idIndex >= 0 && !cursor.isNull(idIndex)) {
                item.id = cursor.getString(idIndex);
            }
            int contactIdIndex = cursor.getColumnIndex("contact_id");
            if (contactIdIndex >= 0 && !cursor.isNull(contactIdIndex)) {
                item.type = cursor.getString(contactIdIndex);
            }
            int keyNameIndex = cursor.getColumnIndex("key_name");
            if (keyNameIndex >= 0 && !cursor.isNull(keyNameIndex)) {
                item.label = cursor.getString(keyNameIndex);
            }
            int keyValueIndex = cursor.getColumnIndex("key_value");
            if (keyValueIndex >= 0 && !cursor.isNull(keyValueIndex)) {
                item.description = cursor.getString(keyValueIndex);
            }
            int remarkIndex = cursor.getColumnIndex("remark");
            if (remarkIndex >= 0 && !cursor.isNull(remarkIndex)) {
                item.code = cursor.getString(remarkIndex);
            }
            int colorIndex = cursor.getColumnIndex("color");
            if (colorIndex >= 0 && !cursor.isNull(colorIndex)) {
                item.extra = cursor.getString(colorIndex);
            }
            result.add(item);
        }
        cursor.close();
        helper.close();
        return result;
    }

    public static ArrayList getTodoDayTags(SQLiteDatabase db) {
        ArrayList<CountedPair> list = new ArrayList<>();
        Cursor cursor = db.query("todo_day_tag", null, null, null, null, null, "rowid ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                String color = cursor.getString(cursor.getColumnIndexOrThrow("color"));
                list.add(new CountedPair(name, color));
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Loads all goods. With cloud configuration the request goes to CloudRepository and this
     * method returns at once, leaving the listener to the CardNoteActionHandler. Locally the
     * helper is closed in finally before onSuccess runs. Any exception, including one thrown by
     * onSuccess itself, is passed to onError3 as its message, which may be null.
     */
    public static void getAllGoods(Context context, ResultListener listener) {
        if (hasCloudConfig(context)) {
            CloudRepository.getInstance(context).queryGoods(new CardNoteActionHandler(listener, 4));
            return;
        }
        try {
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            ArrayList goods;
            try {
                goods = queryGoods(db, null, null);
            } finally {
                helper.close();
            }
            listener.onSuccess(goods);
        } catch (Exception e) {
            listener.onError3(e.getMessage());
        }
    }

    /**
     * Finds one goods row by id. In cloud mode, GoodsMatchCallback receives the id and the
     * listener. Locally, onSuccess receives null when no row matches.
     */
    public static void getGoodsById(Context context, String id, ResultListener listener) {
        if (hasCloudConfig(context)) {
            CloudRepository.getInstance(context).queryGoods(new GoodsMatchCallback(id, listener, 0));
            return;
        }
        try {
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            GoodsBean found;
            try {
                found = queryGoodsOne(db, "id = ?", new String[]{id});
            } finally {
                helper.close();
            }
            listener.onSuccess(found);
        } catch (Exception e) {
            listener.onError3(e.getMessage());
        }
    }

    /**
     * Builds one placeholder per id, so three ids give "id IN (?,?,?)". The early return for an
     * empty list avoids the invalid "id IN ()". The elements must be Strings, because toArray into
     * a String[] throws ArrayStoreException otherwise.
     */
    public static ArrayList getGoodsByIds(SQLiteDatabase db, ArrayList ids) {
        if (ids.isEmpty()) return new ArrayList();
        String selection = CommonHelper.concatThree("id IN (",
                TextUtils.join(",", Collections.nCopies(ids.size(), "?")), ")");
        ArrayList result = queryGoods(db, selection, (String[]) ids.toArray(new String[0]));
        return result;
    }

    /**
     * ORs one substring LIKE per name; for example, tea and milk give "name LIKE ? OR name LIKE ?"
     * with the arguments %tea% and %milk%.
     */
    public static ArrayList searchGoodsByNames(Context context, List names) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            StringBuilder selection = new StringBuilder();
            String[] args = new String[names.size()];
            for (int i = 0; i < names.size(); i++) {
                if (i > 0) {
                    selection.append(" OR ");
                }
                selection.append("name LIKE ?");
                args[i] = "%" + (String) names.get(i) + "%";
            }
            // With an empty names list the selection is an empty string, which
            // SQLiteDatabase.query treats as no WHERE clause, so every goods row is returned. The
            // list is fully built before finally closes the helper.
            return queryGoods(db, selection.toString(), args);
        } finally {
            helper.close();
        }
    }

    /**
     * Lists goods matching both class and subclass. In cloud mode, MultiCallback receives the same
     * pair and the listener.
     */
    public static void getGoodsByClass(Context context, String myclass, String subclass, ResultListener listener) {
        if (hasCloudConfig(context)) {
            MultiCallback handler = new MultiCallback(myclass, subclass, listener, 7);
            CloudRepository.getInstance(context).queryGoods(handler);
            return;
        }
        try {
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            ArrayList results;
            try {
                results = queryGoods(db, "class = ? AND subclass = ?", new String[]{myclass, subclass});
            } finally {
                helper.close();
            }
            listener.onSuccess(results);
        } catch (Exception e) {
            listener.onError3(e.getMessage());
        }
    }

    /**
     * Always reads locally, even when cloud configuration is present, by joining
     * goods_early_warning_v2 with goods_v2; failures go to onError3.
     */
    public static void getEarlyWarningGoods(Context context, ResultListener listener) {
        try {
            ArrayList results = getGoodsJoinedTable(context, "goods_early_warning_v2");
            listener.onSuccess(results);
        } catch (Exception e) {
            listener.onError3(e.getMessage());
        }
    }

    // Loads the goods referenced by the goods_id column of the given table.
    public static ArrayList getGoodsJoinedTable(Context context, String table) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList<GoodsBean> list;
        try {
            // The table name is placed directly into the SQL text because identifiers cannot be
            // bound as parameters, so it must name a table with a goods_id column. With an inner
            // join, ids that have no goods_v2 row are dropped, and an id listed twice yields the
            // goods twice.
            Cursor cursor = db.rawQuery("SELECT goods_v2.id, goods_v2.name, goods_v2.class, goods_v2.subclass, goods_v2.price, goods_v2.count, goods_v2.remark, goods_v2.cover, goods_v2.expiration_time, goods_v2.unit_value, goods_v2.code, goods_v2.instructions, goods_v2.status FROM "
                    + table + " JOIN goods_v2 ON " + table + ".goods_id = goods_v2.id", null);
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                list.add(goodsFromCursor(cursor));
            }
            cursor.close();
        } finally {
            helper.close();
        }
        return list;
    }

    /**
     * Inserts the goods bean either through CloudRepository or locally. insertOrThrow turns
     * constraint failures into an SQLException that reaches onError3, and on success the listener
     * gets back the same bean it passed in.
     */
    public static void insertGoods(Context context, GoodsBean goods, ResultListener listener) {
        if (hasCloudConfig(context)) {
            CardNoteActionHandler handler = new CardNoteActionHandler(listener, 4);
            CloudRepository.getInstance(context).insertGoods(goods, handler);
            return;
        }
        try {
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                db.insertOrThrow("goods_v2", null, toContentValues(goods));
            } finally {
                helper.close();
            }
            listener.onSuccess(goods);
        } catch (Exception e) {
            listener.onError3(e.getMessage());
        }
    }

    /**
     * Overwrites every column of the goods_v2 row whose id matches, including id itself. When no
     * row matches, nothing changes and onSuccess is still called with the bean.
     */
    public static void updateGoods(Context context, GoodsBean goods, ResultListener listener) {
        if (hasCloudConfig(context)) {
            CardNoteActionHandler handler = new CardNoteActionHandler(listener, 4);
            CloudRepository.getInstance(context).updateGoods(goods, handler);
            return;
        }
        try {
            String str = "goods_v2";
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                ContentValues values = toContentValues(goods);
                db.update(str, values, "id = ?", new String[]{goods.getId()});
            } finally {
                helper.close();
            }
            listener.onSuccess(goods);
        } catch (Exception e) {
            listener.onError3(e.getMessage());
        }
    }

    /**
     * Deletes by id, and local success is reported as onSuccess(null) whether or not a row was
     * removed.
     */
    public static void deleteGoods(Context context, GoodsBean goods, ResultListener listener) {
        if (hasCloudConfig(context)) {
            CardNoteActionHandler handler = new CardNoteActionHandler(listener, 4);
            CloudRepository.getInstance(context).deleteGoods(goods, handler);
            return;
        }
        try {
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                db.delete("goods_v2", "id = ?", new String[]{goods.getId()});
            } finally {
                helper.close();
            }
            listener.onSuccess(null);
        } catch (Exception e) {
            listener.onError3(e.getMessage());
        }
    }

    /**
     * A null selection returns all goods. The projection must keep every column that
     * goodsFromCursor reads, or getColumnIndexOrThrow will throw.
     */
    public static ArrayList queryGoods(SQLiteDatabase db, String selection, String[] selectionArgs) {
        String[] columns = {"id", "name", "class", "subclass", "price", "count", "remark", "cover", "expiration_time", "unit_value", "code", "instructions", "status"};
        Cursor cursor = db.query("goods_v2", columns, selection, selectionArgs, null, null, null);
        ArrayList<GoodsBean> goodsList = new ArrayList<>();
        while (cursor.moveToNext()) goodsList.add(goodsFromCursor(cursor));
        cursor.close();
        return goodsList;
    }

    /**
     * Like queryGoods but maps only the first row; it returns null for no match, and any further
     * matches are ignored.
     */
    public static GoodsBean queryGoodsOne(SQLiteDatabase db, String selection, String[] selectionArgs) {
        String[] columns = {"id", "name", "class", "subclass", "price", "count", "remark", "cover", "expiration_time", "unit_value", "code", "instructions", "status"};
        Cursor cursor = db.query("goods_v2", columns, selection, selectionArgs, null, null, null);
        GoodsBean result = null;
        if (cursor.moveToFirst()) result = goodsFromCursor(cursor);
        cursor.close();
        return result;
    }

    /**
     * Maps the cursor's current row by column name, so the cursor must already be positioned and
     * must contain all thirteen columns. Price and count are doubles, while expiration_time and
     * unit_value are ints.
     */
    public static GoodsBean goodsFromCursor(Cursor c) {
        return new GoodsBean(
                c.getString(c.getColumnIndexOrThrow("id")),
                c.getString(c.getColumnIndexOrThrow("name")),
                c.getString(c.getColumnIndexOrThrow("class")),
                c.getString(c.getColumnIndexOrThrow("subclass")),
                c.getDouble(c.getColumnIndexOrThrow("price")),
                c.getDouble(c.getColumnIndexOrThrow("count")),
                c.getString(c.getColumnIndexOrThrow("remark")),
                c.getString(c.getColumnIndexOrThrow("cover")),
                c.getInt(c.getColumnIndexOrThrow("expiration_time")),
                c.getInt(c.getColumnIndexOrThrow("unit_value")),
                c.getString(c.getColumnIndexOrThrow("code")),
                c.getString(c.getColumnIndexOrThrow("instructions")),
                c.getString(c.getColumnIndexOrThrow("status"))
        );
    }

    /**
     * Writes the same thirteen columns that goodsFromCursor reads, so an insert stores a complete
     * row and an update replaces every column.
     */
    public static ContentValues toContentValues(GoodsBean g) {
        ContentValues cv = new ContentValues();
        cv.put("id", g.getId());
        cv.put("name", g.getName());
        cv.put("class", g.getMyClass());
        cv.put("subclass", g.getSubclass());
        cv.put("price", g.getPrice());
        cv.put("count", g.getCount());
        cv.put("remark", g.getRemark());
        cv.put("cover", g.getCover());
        cv.put("expiration_time", g.getExpirationTime());
        cv.put("unit_value", g.getUnitValue());
        cv.put("code", g.getCode());
        cv.put("instructions", g.getInstructions());
        cv.put("status", g.getStatus());
        return cv;
    }

    /**
     * Subtracts count units from the single goods_count batch of an item. Results go to the
     * listener as TRUE, FALSE or through the repository step.
     */
    public static void consumeGoodsCount(Context context, SQLiteDatabase db, String itemId, int count, ResultListener listener) {
        // Nothing to consume counts as success, and the database is left untouched.
        if (TextUtils.isEmpty(itemId) || count <= 0) {
            listener.onSuccess(Boolean.TRUE);
            return;
        }

        GoodsBean be = queryGoodsOne(db, "id = ?", new String[]{itemId});
        // The goods total must be strictly greater than the amount requested; for example, a total
        // of 2 with count 2 reports FALSE.
        if (be == null || be.getCount() <= count) {
            listener.onSuccess(Boolean.FALSE);
            return;
        }
        Cursor cursor = db.query("goods_count",
                new String[]{"id", "parent_id", "count", "create_time", "expiration_time", "remark"},
                "parent_id = ?", new String[]{itemId}, null, null, null);
        // Only an item with exactly one batch row is handled here; zero or several rows report
        // FALSE.
        if (cursor.getCount() != 1) {
            cursor.close();

            listener.onSuccess(Boolean.FALSE);
        } else {
            cursor.moveToFirst();
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            double oc = cursor.getDouble(cursor.getColumnIndexOrThrow("count"));
            String ct = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
            String et = cursor.getString(cursor.getColumnIndexOrThrow("expiration_time"));
            String remark = cursor.getString(cursor.getColumnIndexOrThrow("remark"));
            cursor.close();
            // The batch must also hold strictly more than count; otherwise the result is FALSE and
            // nothing is written.
            if (oc <= count) {
                listener.onSuccess(Boolean.FALSE);
            } else {
                // The new batch count is the old one minus count, so 5 minus 2 gives 3. The id,
                // create time, expiry and remark are carried over unchanged.
                GoodsCountBean gcb = new GoodsCountBean(id, itemId, oc - count, ct, et, remark);
                // StepValues receives the goods bean, count, context, item id, database and
                // listener, and from here the listener is driven by the updateGoodsCount flow
                // rather than by this method.
                androidx.appcompat.widget.StepValues bi = new androidx.appcompat.widget.StepValues(be, count, context, itemId, db, listener);
                GoodsCountRepository.updateGoodsCount(context, gcb, bi);
            }
        }
    }

    /**
     * Replaces this device's rows in app_cache with one row for each application the
     * PackageManager lists, keyed by the ANDROID_ID setting.
     */
    public static void cacheInstalledApps(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // This delete runs before and outside the transaction, so it stays committed even when the
        // inserts that follow are rolled back.
        db.delete("app_cache", "device_id = ?", new String[]{deviceId});
        db.beginTransaction();
        try {
            for (ApplicationInfo app : apps) {
                ContentValues cv = new ContentValues();
                cv.put("device_id", deviceId);
                cv.put("package_name", app.packageName);
                cv.put("app_name", pm.getApplicationLabel(app).toString());
                // An app counts as system when either FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP is
                // set, so updated preinstalled apps are marked 1 as well.
                cv.put("is_system", (app.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0 ? 1 : 0);
                // insert returns -1 on failure instead of throwing, so a failed row is skipped
                // while the transaction is still marked successful.
                db.insert("app_cache", null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
        helper.close();
    }

    /**
     * Converts the colour's RGB to CIE XYZ with the sRGB D65 matrix and reports light when
     * relative luminance Y is above 0.5; alpha is ignored, and the value 0 returns false directly.
     * White gives Y = 100, so it is light. Mid grey 0x80 per channel linearises to about 0.216,
     * giving Y of about 21.6, so it is dark.
     */
    public static boolean isLightColor(int color) {
        if (color != 0) {
            // The three-element scratch array is kept per thread in TEMP_ARRAY.
            // Each thread reuses its own array instead of allocating one per call.
            ThreadLocal tempArray = TEMP_ARRAY;
            double[] outXyz = (double[]) tempArray.get();
            if (outXyz == null) {
                outXyz = new double[3];
                tempArray.set(outXyz);
            }
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            if (outXyz.length != 3) {
                throw new IllegalArgumentException("outXyz must have a length of 3.");
            }
            double sr = red / 255.0;
            // The sRGB transfer curve is linear below 0.04045 and a 2.4 power curve above it.
            double rLin = sr < 0.04045 ? sr / 12.92 : Math.pow((sr + 0.055) / 1.055, 2.4);
            double sg = green / 255.0;
            double gLin = sg < 0.04045 ? sg / 12.92 : Math.pow((sg + 0.055) / 1.055, 2.4);
            double sb = blue / 255.0;
            double bLin = sb < 0.04045 ? sb / 12.92 : Math.pow((sb + 0.055) / 1.055, 2.4);
            outXyz[0] = (0.1805 * bLin + (0.3576 * gLin + 0.4124 * rLin)) * 100.0;
            outXyz[1] = (0.0722 * bLin + (0.7152 * gLin + 0.2126 * rLin)) * 100.0;
            outXyz[2] = (bLin * 0.9505 + (gLin * 0.1192 + rLin * 0.0193)) * 100.0;
            // The Y component is the relative luminance in the range 0..100.
            if (outXyz[1] / 100.0 > 0.5) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cloud mode needs both the configured flag and a non-null, non-empty apiKey in the annual
     * report config, which is fetched twice.
     */
    public static boolean hasCloudConfig(Context context) {
        return AppPreferences.isConfigured(context) && AppPreferences.getAnnualReportConfig(context).apiKey != null && !AppPreferences.getAnnualReportConfig(context).apiKey.isEmpty();
    }

    /**
     * Chooses the cloud or local bill class source. This test uses isCloudEnabled rather than
     * isConfigured, so it can disagree with hasCloudConfig. Both sources are built on the
     * application context.
     */
    public static BillClassApi createDataSource(Context context) {
        return AppPreferences.isCloudEnabled(context) && !TextUtils.isEmpty(AppPreferences.getAnnualReportConfig(context).apiKey)
                ? new CloudRepository(context.getApplicationContext(), 2)
                : new androidx.biometric.LocalBillClassStore(context.getApplicationContext(), 2);
    }

    public static boolean isTraceEnabled() {
        try {
            if (isTagEnabledMethod == null) {
                // Trace.isEnabled exists from API level 29; older runtimes throw NoSuchMethodError
                // here, which is caught, and the method falls through to reflection.
                return Trace.isEnabled();
            }
        } catch (NoSuchMethodError | NoClassDefFoundError ignored) {
            // Trace API not available on the Android runtime.
        }
        boolean enabled = false;
        try {
            if (isTagEnabledMethod == null) {
                // The tag and the method are looked up once and kept in static fields, so later
                // calls skip both lookups.
                traceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", long.class);
            }
            enabled = (Boolean) isTagEnabledMethod.invoke(null, traceTagApp);
        } catch (Exception e) {
            // Exceptions thrown by isTagEnabled itself are rethrown, unwrapped if they are
            // RuntimeExceptions. Other reflection failures are logged at verbose level and the
            // method returns false.
            if (e instanceof InvocationTargetException) {
                Throwable targetException = e.getCause();
                if (targetException instanceof RuntimeException) {
                    throw (RuntimeException) targetException;
                } else {
                    throw new RuntimeException(targetException);
                }
            }
            Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
        }

        return enabled;
    }

    public static boolean isRtlLayout(View view) {
        // The value 1 is View.LAYOUT_DIRECTION_RTL.
        return ViewCompat.getLayoutDirection(view) == 1;
    }

    /**
     * Scales the foreground's alpha by alphaFactor and composites it over background; for example,
     * alpha 200 with factor 0.5 becomes 100 before compositing.
     */
    public static int compositeColor(int background, float alphaFactor, int foreground) {
        background = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(foreground, Math.round(Color.alpha(foreground) * alphaFactor)), background);
        return background;
    }

    /**
     * Returns null when no font weight adjustment applies, meaning the caller keeps its typeface.
     * Otherwise weight plus adjustment is clamped to 1..1000, so 400 plus 300 gives a bold 700
     * typeface with the same italic style.
     */
    public static Typeface adjustTypefaceWeight(
            Configuration configuration, Typeface currentTypeface) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || configuration.fontWeightAdjustment == Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED
                || configuration.fontWeightAdjustment == 0
                || currentTypeface == null) {
            return null;
        }

        int targetWeight =
                MathUtils.clamp(
                        currentTypeface.getWeight() + configuration.fontWeightAdjustment,
                        1,
                        1000);
        return Typeface.create(currentTypeface, targetWeight, currentTypeface.isItalic());
    }

    /**
     * Maps the integer tintMode attribute values to PorterDuff modes: 3 src_over, 5 src_in, 9
     * src_atop, 14 multiply, 15 screen and 16 add. Any other value returns defaultMode.
     */
    public static PorterDuff.Mode toPorterDuffMode(
            int tintMode, PorterDuff.Mode defaultMode) {
        switch (tintMode) {
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return defaultMode;
        }
    }

    public static float dpToPx(Context context, int dp) {
        // The result is not rounded; 16 dp at density 2.0 gives 32.0f.
        float d = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return d;
    }

    /**
     * Multiplies and clamps to Long.MAX_VALUE or Long.MIN_VALUE instead of wrapping. The
     * leading-zero counts of a, ~a, b and ~b add up to roughly how many bits are spare in the
     * product.
     */
    public static long saturatedMultiply(long a, long b) {
        int leadingZeros = Long.numberOfLeadingZeros(a);
        int leadingOnes = Long.numberOfLeadingZeros(~a);
        int length = leadingZeros + leadingOnes;
        leadingZeros = Long.numberOfLeadingZeros(b);
        length += leadingZeros;
        leadingOnes = Long.numberOfLeadingZeros(~b);
        length += leadingOnes;
        // For 3 times 5 the counts are 62+0+61+0 = 123, well above 65, so the plain product 15 is
        // returned.
        if (length > Long.SIZE + 1) {
            // No overflow can happen.
            return a * b;
        }
        // Long.MAX_VALUE when the signs agree, Long.MIN_VALUE otherwise
        long limit = ((a ^ b) >>> (Long.SIZE - 1)) + Long.MAX_VALUE;
        // When the counts sum below 64 the product certainly overflows, for example 2^32 squared
        // with 31+0+31+0 = 62. MIN_VALUE times a negative number is special-cased. In the limit
        // above, adding 1 to MAX_VALUE wraps to MIN_VALUE.
        if (length < Long.SIZE | (b == Long.MIN_VALUE & a < 0)) {
            return limit;
        }
        long result = a * b;
        // In the borderline case the product is computed and verified by dividing back; a mismatch
        // means it wrapped.
        if (a != 0 && result / a != b) {
            return limit;
        }
        return result;
    }

    /**
     * Overflow happens only when a and b share a sign and the result's sign differs. The condition
     * passed is true when no overflow occurred, so MAX_VALUE plus 1, which wraps to MIN_VALUE,
     * makes it false.
     */
    public static long checkedAdd(long a, long b) {
        long result = a + b;
        LocalDataUtils.checkLongOverflow(a, b, "checkedAdd",
                ((a ^ b) < 0 | (a ^ result) >= 0));
        return result;
    }

    /**
     * Multiplies by 64 using the same bit-count test as saturatedMultiply, with the constant part
     * worked out: 64 has 57 leading zeros and ~64, which is -65, has none.
     */
    public static long checkedTimes64(long a) {
        int leadingZeros = Long.numberOfLeadingZeros(a);
        int leadingOnes = Long.numberOfLeadingZeros(~a);
        int length = leadingZeros + leadingOnes;
        leadingZeros = Long.numberOfLeadingZeros(64);
        length += leadingZeros;
        leadingZeros = Long.numberOfLeadingZeros(-65);
        length += leadingZeros;
        boolean z;

        // For a = 1 the sum is 63+0+57 = 120, so the product is returned without further checks.
        if (length > Long.SIZE + 1) {
            return a * 64;
        }
        LocalDataUtils.checkLongOverflow(a, 64, "checkedMultiply", length >= Long.SIZE);
        LocalDataUtils.checkLongOverflow(a, 64, "checkedMultiply", (a >= 0 | true));
        long result = a * 64;
        // Dividing back catches wrap-around; 2^58 times 64 wraps to 0, and 0 divided by 2^58 is
        // not 64.
        z = (a == 0 || result / a == 64);

        LocalDataUtils.checkLongOverflow(a, 64, "checkedMultiply", z);

        return result;
    }

    /**
     * Divides with the given rounding; a zero divisor throws ArithmeticException from the first
     * division. Exact quotients return before rounding is considered.
     */
    public static long divide(long dividend, long divisor, RoundingMode mode) {
        Objects.requireNonNull(mode);
        long quotient = dividend / divisor;
        long remainder = dividend - divisor * quotient;
        if (remainder == 0) {
            return quotient;
        }
        // +1 when the exact quotient is positive, -1 when it is negative
        int signum = (int) ((dividend ^ divisor) >> (Long.SIZE - 1)) | 1;
        switch (mode) {
            case UNNECESSARY:
                // The remainder is known to be non-zero here, so this branch always throws.
                if (remainder != 0) {
                    throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                }
                return quotient;
            case DOWN:
                return quotient;
            case FLOOR:
                // For -7 / 2 with FLOOR, the quotient is -3, the remainder -1 and signum -1, so
                // the break adjusts the result to -4.
                if (signum < 0) {
                    break;
                }
                return quotient;
            case UP:
                break;
            case CEILING:
                if (signum > 0) {
                    break;
                }
                return quotient;
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN: {
                long absRemainder = Math.abs(remainder);
                // This is the remainder minus what is left of the divisor, and its sign compares
                // the remainder with half the divisor without overflow: zero means an exact tie.
                // For 5 / 2 the value is 1-(2-1) = 0, so HALF_EVEN keeps the even quotient 2,
                // while 7 / 2 rounds from odd 3 to 4.
                long cmpRemainderToHalfDivisor = absRemainder - (Math.abs(divisor) - absRemainder);
                if (cmpRemainderToHalfDivisor == 0
                        ? mode == RoundingMode.HALF_UP || mode == RoundingMode.HALF_EVEN && (1L & quotient) != 0
                        : cmpRemainderToHalfDivisor > 0) {
                    break;
                }
                return quotient;
            }
            default:
                throw new AssertionError();
        }
        // rounding away from the truncated quotient
        return quotient + signum;
    }

    /**
     * Binary GCD on non-negative values. For 12 and 18, the twos are stripped to give 3 and 9,
     * then 9-3 = 6 shifts down to 3, which equals b, and the result is 3 << min(2,1) = 6. gcd(0,0)
     * returns 0.
     */
    public static long gcd(long a, long b) {
        LocalDataUtils.checkNonNegative(a, "a");
        LocalDataUtils.checkNonNegative(b, "b");
        if (a == 0) {
            // 0 % b == 0, so b divides a, but the converse doesn't hold.
            // BigInteger.gcd is consistent with this decision.
            return b;
        } else if (b == 0) {
            return a;
        }
        int aTwos = Long.numberOfTrailingZeros(a);
        a >>= aTwos; // divide out all 2s
        int bTwos = Long.numberOfTrailingZeros(b);
        b >>= bTwos; // divide out all 2s
        long delta;
        long minDeltaOrZero;
        long subtractionResult;
        while (a != b) {
            delta = a - b;
            minDeltaOrZero = delta & (delta >> (Long.SIZE - 1));
            // minDeltaOrZero == min(delta, 0)
            // b = b + minDeltaOrZero = min(a, b)
            // subtractionResult = abs(delta) = abs(a - b)
            subtractionResult = (delta - minDeltaOrZero) - minDeltaOrZero;
            // a is odd, b is odd, so subtractionResult is even.
            // we want to remove all the 2s in suffices so do it in one step
            b += minDeltaOrZero;
            // After each step both values stay odd, and the larger one is replaced by their
            // difference with its factors of two removed.
            a = subtractionResult >> Long.numberOfTrailingZeros(subtractionResult);
        }
        return (a << Math.min(aTwos, bTwos));
    }

    /**
     * Resolves a theme attribute to a colour int. A resource reference is loaded through
     * ContextCompat.getColor; otherwise data holds the literal colour. defaultColor is returned
     * when the attribute does not resolve.
     */
    public static int resolveColorAttr(Context context, int attrResId, int defaultColor) {
        TypedValue typedValue = AppDatabaseQueries.resolveThemeAttribute(context, attrResId);
        if (typedValue != null) {
            int color;
            if (typedValue.resourceId != 0) {
                color = ContextCompat.getColor(context, typedValue.resourceId);
            } else {
                color = typedValue.data;
            }
            return color;
        }
        return defaultColor;
    }

    public static int resolveViewColor(View view, int attrResId) {
        Context context = view.getContext();
        // The view's canonical class name is passed along with the attribute; the returned
        // TypedValue is used without a null check.
        TypedValue typedValue = AppDatabaseQueries.requireThemeAttribute(
                view.getContext(),
                attrResId,
                view.getClass().getCanonicalName()
        );
        int color;
        if (typedValue.resourceId != 0) {
            color = ContextCompat.getColor(context, typedValue.resourceId);
        } else {
            color = typedValue.data;
        }
        return color;
    }

    /**
     * Prefers the android.R.id.content container under the view's root and falls back to the root
     * itself when it is a ViewGroup other than the view. A detached view, whose root is itself,
     * with no content child yields null.
     */
    public static ViewGroup findContentRoot(View view) {
        if (view == null) return null;
        View root = view.getRootView();
        ViewGroup contentRoot = root.findViewById(android.R.id.content);
        if (contentRoot != null) return contentRoot;
        if (root != view && root instanceof ViewGroup) {
            return (ViewGroup) root;
        }
        return null;
    }

    public static SceneCategoryClickListener findContentRootHolder(View view) {
        ViewGroup contentRoot = findContentRoot(view);
        // The holder is built only when a content root was found; otherwise the result is null.
        return (contentRoot == null) ? null : new SceneCategoryClickListener(contentRoot, 0);
    }

    public static final int sizeOrDefault(ByteString byteString, int i) {
        AppDataUtils.checkNotNullWithMessage(byteString, "<this>");
        // An i of -1234567890 is replaced by the ByteString's size; any other value is returned
        // unchanged.
        return i == -1234567890 ? byteString.size() : i;
    }

    public static final void reportInfo(String msg) {
        System.err.println("SLF4J: " + msg);
    }

    /**
     * The message, a header line and the stack trace all go to standard error.
     */
    public static final void reportException(String msg, Throwable t) {
        System.err.println(msg);
        System.err.println("Reported exception:");
        t.printStackTrace();
    }

    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        // OR-ing offset and byteCount is negative when either is negative, so one test covers
        // both. size - offset < byteCount avoids the overflow offset + byteCount could cause; size
        // 10, offset 8, count 3 throws because 2 < 3.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    /**
     * Inverse of linearToSrgb; an input of 0.5 gives about 0.214.
     */
    public static float srgbToLinear(float srgb) {
        if (srgb <= 0.04045f) {
            return srgb / 12.92f;
        } else {
            return (float) Math.pow((srgb + 0.055f) / 1.055f, 2.4f);
        }
    }

    public static String truncateToDate(String dateTimeStr) {
        if (TextUtils.isEmpty(dateTimeStr)) return "";
        // Keeps the first ten characters, so "yyyy-MM-dd HH:mm" becomes "yyyy-MM-dd". Shorter
        // strings are returned whole, and null or empty becomes "".
        return dateTimeStr.length() >= 10 ? dateTimeStr.substring(0, 10) : dateTimeStr;
    }

    public static MonthCalendar getMonthCalendarMarks(Context context, int year, int month) {
        MonthCalendar result = new MonthCalendar(year, month);
        String yearMonth = String.format(Locale.getDefault(), "%04d-%02d", year, month);

        java.util.HashSet<String> todoDayTagged = new java.util.HashSet<>();
        for (TodoDayBean day : LocalDataUtils.queryTodoDaysBasicByDate(context, yearMonth)) {
            String dateKey = truncateToDate(day.getCreateTime());
            // The "year-month-" prefix test drops any record the query returned from outside the
            // month.
            if (dateKey.startsWith(yearMonth + "-")) {
                todoDayTagged.add(dateKey);
            }
        }
        result.tagDates("#5673ff", todoDayTagged);

        java.util.HashSet<String> todoItemTagged = new java.util.HashSet<>();
        for (TodoBean item : (ArrayList<TodoBean>) w_2.searchTodosByDate(context, yearMonth)) {
            String dateKey = truncateToDate(item.getUpdateTime());
            if (!dateKey.startsWith(yearMonth + "-")) {
                dateKey = truncateToDate(item.getCreateTime());
            }
            if (dateKey.startsWith(yearMonth + "-")) {
                todoItemTagged.add(dateKey);
            }
        }
        result.tagDates("#ED8789", todoItemTagged);

        java.util.HashSet<String> billTagged = new java.util.HashSet<>();
        for (BillPayBean bill : LocalDataUtils.queryBillPaysByMonth(context, yearMonth)) {
            String dateKey = truncateToDate(bill.getDate());
            if (dateKey.startsWith(yearMonth + "-")) {
                billTagged.add(dateKey);
            }
        }
        result.tagDates("#C6A7FB", billTagged);

        java.util.HashSet<String> emotionTagged = new java.util.HashSet<>();
        AtomicReference<List<EmotionBean>> holder = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        com.bumptech.glide.d_2.createEmotionProvider(context).queryEmotionByName(new ActivityHolder(holder, latch), yearMonth);
        try {
            // Blocks the calling thread for up to ten seconds. The holder is read after the wait
            // whether the latch was released or timed out, and an interrupt is recorded again on
            // the thread.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        List<EmotionBean> loaded = holder.get();
        // If nothing was stored in time, the emotion set stays empty and gets no marks.
        if (loaded != null) {
            for (EmotionBean bean : loaded) {
                String dateKey = truncateToDate(bean.getDate());
                if (dateKey.startsWith(yearMonth + "-")) {
                    emotionTagged.add(dateKey);
                }
            }
        }
        result.tagDates("#F3B8C8", emotionTagged);
        return result;
    }

    /**
     * Compares byteCount bytes of bytes starting at otherOffset with other starting at offset,
     * despite the parameter names. A count of 0 returns true, and out-of-range indices throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final boolean rangeEquals(byte[] bytes, int otherOffset, int offset, byte[] other, int byteCount) {
        AppDataUtils.checkNotNullWithMessage(bytes, "a");
        AppDataUtils.checkNotNullWithMessage(other, "b");
        for (int i = 0; i < byteCount; i++) {
            if (bytes[otherOffset + i] != other[offset + i]) return false;
        }
        return true;
    }

    /**
     * Blends RGB in linear light and alpha linearly, and ratio is clamped by the early returns.
     * Black to opaque white at 0.5 gives channel 188 rather than 128, since linear 0.5 maps back
     * to sRGB of about 0.735.
     */
    public static int blendArgb(int color1, float ratio, int color2) {
        if (color1 == color2) {
            return color1;
        }
        if (ratio <= 0f) {
            return color1;
        }
        if (ratio >= 1f) {
            return color2;
        }

        float a1 = ((color1 >> 24) & 0xFF) / 255f;
        float r1 = srgbToLinear(((color1 >> 16) & 0xFF) / 255f);
        float g1 = srgbToLinear(((color1 >> 8) & 0xFF) / 255f);
        float b1 = srgbToLinear((color1 & 0xFF) / 255f);
        float r2 = srgbToLinear(((color2 >> 16) & 0xFF) / 255f);
        float g2 = srgbToLinear(((color2 >> 8) & 0xFF) / 255f);
        float b2 = srgbToLinear((color2 & 0xFF) / 255f);

        float a3 = (((color2 >> 24) & 0xFF) / 255f - a1) * ratio + a1;
        float r3 = (r2 - r1) * ratio + r1;
        float g3 = (g2 - g1) * ratio + g1;
        float b3 = (b2 - b1) * ratio + b1;

        // 转回 sRGB 空间
        float rOut = linearToSrgb(r3) * 255f;
        float gOut = linearToSrgb(g3) * 255f;
        float bOut = linearToSrgb(b3) * 255f;

        // Rounded channels stay within 0..255, so each fits its byte; alpha shifted into the top
        // byte may set the int's sign bit, which is normal for ARGB.
        return ((Math.round(a3 * 255f)) << 24) |
                ((Math.round(rOut)) << 16) |
                ((Math.round(gOut)) << 8) |
                (Math.round(bOut));
    }

    /**
     * Searches only the children of a ViewGroup, not the view itself, and returns the first match
     * in child index order. findViewById on a child also tests that child.
     */
    public static View findDescendantById(View view, int i) {
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        for (int i2 = 0; i2 < viewGroup.getChildCount(); i2++) {
            View findViewById = viewGroup.getChildAt(i2).findViewById(i);
            if (findViewById != null) {
                return findViewById;
            }
        }
        return null;
    }

    /**
     * Inverse of srgbToLinear: linear below 0.0031308 and a 1/2.4 power curve above it.
     */
    public static float linearToSrgb(float linear) {
        if (linear <= 0.0031308f) {
            return linear * 12.92f;
        } else {
            return (float) (Math.pow(linear, 1f / 2.4f) * 1.055f - 0.055f);
        }
    }

    /**
     * A null item or empty goods id is passed straight to onSuccess without saving. Otherwise a
     * non-positive value becomes 0, and a positive value is divided by a positive divisor with
     * integer truncation, so 250 with divisor 100 stores 2. A divisor of zero or less leaves the
     * value as given.
     */
    public static void setWaterGoodsValue(Context context, WaterGoodsBean item, int value, int type, int divisor, LoadListener callback) {
        if (item == null || TextUtils.isEmpty(item.getGoodsId())) {
            callback.onSuccess(item);
            return;
        }
        if (value <= 0) {
            value = 0;
        } else if (divisor > 0) {
            value /= divisor;
        }
        item.setValue(value);
        item.setType(type);
        // The save result reaches callback through the CardNoteCallbackHub wrapper, not from this
        // method.
        com.bumptech.glide.d_2.createSyncProvider(context).saveGoods(item, new CardNoteCallbackHub(callback, 5));
    }
}

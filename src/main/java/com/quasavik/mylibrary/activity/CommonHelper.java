/*
 * Stateless static helpers, each combining two to four calls into one. They cover building strings
 * and logging them through Android Log, the Umeng log or the identity library's Logger; filling
 * maps and lists; making ContentValues and Intents; running SQL; and wiring Rx click streams to
 * handler objects. Several helpers append to a caller-supplied StringBuilder, so the caller's
 * builder keeps the appended text after the call. Some helpers return a value unrelated to their
 * side effect, such as a new object built from other arguments. The class is abstract and has only
 * static members.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter5;
import app.sync.CloudRepository;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.utils.OptionItem;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.utils.RequestSpec;
import com.microsoft.identity.common.java.logging.Logger;
import com.umeng.commonsdk.debug.UMLogUtils;
import com.umeng.commonsdk.debug.UMRTLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

public abstract class CommonHelper {

    /**
     * The throwable's message is appended to the caller's builder, and the whole builder is then
     * logged; a null message appends "null".
     */
    public static void appendErrorAndLog(Throwable thr, StringBuilder stringBuilder, String errorTag) {
        stringBuilder.append(thr.getMessage()); UMRTLog.e(errorTag, stringBuilder.toString());
    }

    /**
     * setList replaces the adapter's data with a new empty list, which clears its rows.
     */
    public static void resetList(com.chad.library.adapter.base.BaseQuickAdapter adapter) { adapter.setList(new ArrayList<>()); }

    public static void appendAndLogWarn(StringBuilder stringBuilder, String s, String s2, String tag) {
        stringBuilder.append(s).append(s2); Logger.warn(stringBuilder.toString(), tag);
    }

    /**
     * Returns t times bigDecimal, truncated toward zero by intValue; for example, "1.5" and 3 give
     * 4.5, which returns 4. A non-numeric t throws NumberFormatException.
     */
    public static int multiplyToInt(String t, BigDecimal bigDecimal) { return bigDecimal.multiply(new BigDecimal(t)).intValue(); }

    /**
     * Both pairs go into one ContentValues; if key2 equals key, the second value replaces the
     * first.
     */
    public static ContentValues newContentValues(String key2, String fromValue, String key, String value) {
        ContentValues values = new ContentValues(); values.put(key2, fromValue); values.put(key, value); return values;
    }

    public static Intent newActionIntent(Context context, Class cls, String s) {
        Intent intent = new Intent(context, cls); intent.setAction(s); return intent;
    }

    /**
     * The returned RequestSpec is a new one built from first and second, not the value stored in
     * the map.
     */
    public static RequestSpec putAndCreateWrapper(HashMap map, String key, RequestSpec value, String first, String second) {
        map.put(key, value); return new RequestSpec(first, second);
    }

    /**
     * The map receives a fixed-size list backed by the array, so later writes to the array show
     * through the map's list.
     */
    public static OptionItem putArrayAndCreate(OptionItem[] optionItems, Map map, String s, String string, String second) {
        map.put(s, Arrays.asList(optionItems)); return new OptionItem(string, second);
    }

    public static PrefsStore addEntryAndGet(String s, String fromKey, ArrayList contentValuesList, Context context) {
        contentValuesList.add(app.data2.AppDataUtils.configValue(s, fromKey)); return PrefsStore.getInstance(context);
    }

    public static String getTrimmedText(EditText e) { return e.getText().toString().trim(); }

    public static String concatObject(String month, Object m) { return new StringBuilder(month).append(m).toString(); }

    /**
     * Replaces every occurrence of fromMonth in a random UUID string; for example, replacing "-"
     * with "" leaves the 32 hex digits.
     */
    public static String randomUuidReplace(String fromMonth, String t) { return UUID.randomUUID().toString().replace(fromMonth, t); }

    public static String concatThree(String s3, String m, String fromMonth) { return new StringBuilder(s3).append(m).append(fromMonth).toString(); }

    public static String appendUrl(String url, StringBuilder builder) { return builder.append(UMLogUtils.makeUrl(url)).toString(); }

    /**
     * Logs at verbose level and returns the same string it logged.
     */
    public static String appendAndLogVerbose(StringBuilder stringBuilder, String s2, String s, String tag) {
        stringBuilder.append(s2).append(s); String m = stringBuilder.toString(); Logger.verbose(m, tag); return m;
    }

    /**
     * Sets the view's visibility and returns a new empty list that has no link to the view.
     */
    public static ArrayList setVisibilityAndNewList(RecyclerView view, int visibility) {
        view.setVisibility(visibility); return new ArrayList<>();
    }

    public static HashMap newHashMap(CloudRepository repository) { return new HashMap(); }

    /**
     * nCopies returns an unmodifiable list holding l references to the same item; a negative l
     * throws IllegalArgumentException.
     */
    public static List putCopies(OptionItem[] optionItems, Map map, String s, int l, OptionItem item) {
        map.put(s, Arrays.asList(optionItems)); return Collections.nCopies(l, item);
    }

    /**
     * The statements run in order. If one throws, the earlier ones stay applied and the later ones
     * are skipped, unless the caller holds a transaction.
     */
    public static void execSqlAll(SQLiteDatabase sqLiteDatabase, String sql1, String sql2, String sql3, String sql4) {
        sqLiteDatabase.execSQL(sql1);
        sqLiteDatabase.execSQL(sql2);
        sqLiteDatabase.execSQL(sql3);
        sqLiteDatabase.execSQL(sql4);
    }

    /**
     * Puts the cursor after the last character of the text.
     */
    public static void moveCursorToEnd(EditText et) { et.setSelection(et.getText().length()); }

    /**
     * Every click the observable emits goes to one new SettingClickHandler created with the given
     * id.
     */
    public static void subscribeSetting(SettingActivity theActivity, int n2, io.reactivex.rxjava3.core.Observable m) { m.subscribe(new SettingClickHandler(theActivity, n2)); }

    public static void subscribeTodoDay(TodoDayActivity activity, int n2, io.reactivex.rxjava3.core.Observable m) { m.subscribe(new TodoDayClickHandler(activity, n2)); }

    /**
     * Shows only the character at index dayOfMonth; for "abc" and 1 it shows "b". An index outside
     * the string throws StringIndexOutOfBoundsException.
     */
    public static void setCharAt(String month, int dayOfMonth, TextView textView) {
        textView.setText(String.valueOf(month.charAt(dayOfMonth)));
    }

    /**
     * The log message is the prefix followed by the exception's toString; the stack trace is not
     * logged.
     */
    public static void logException(String string, Exception exception, String string2) {
        Log.e(string2, new StringBuilder(string).append(exception).toString());
    }

    public static void logThrowable(String string, Throwable exception, String string2) {
        Log.e(string2, new StringBuilder(string).append(exception).toString());
    }

    public static void addHabitBean(String dayName, boolean selected, ArrayList selectionStates) {
        selectionStates.add(new SelectionState(dayName, selected));
    }

    public static void appendAndLogDebug(StringBuilder strBuilder, String texto, String dia, String tag) {
        // Logs through Logger.verbose, like appendAndLogVerbose, but returns nothing.
        strBuilder.append(texto).append(dia); Logger.verbose(strBuilder.toString(), tag);
    }

    public static void appendAll(StringBuilder stringBuilder, String s2, String s3, String s, String keyTag) {
        stringBuilder.append(s2); stringBuilder.append(s3); stringBuilder.append(s); stringBuilder.append(keyTag);
    }

    public static void appendAndPut(StringBuilder builder, String dayName, LinkedHashMap linkedHashMap, String key) {
        // The stored value is the builder's whole content, so any prefix already in it comes
        // first; a builder holding "eq." and the value "x" give "eq.x".
        builder.append(dayName); linkedHashMap.put(key, builder.toString());
    }

    /** A prefixed query parameter (app.data2.WeekQueryTask's "eq." date filter): as appendAndPut. */
    public static void putPrefixed(StringBuilder prefix, String value, LinkedHashMap<String, String> params, String key) {
        // The prefix builder is changed by this call, so reusing one builder for a second key
        // would carry the first value into the second.
        appendAndPut(prefix, value, params, key);
    }
}

/*
 * Static one-line helpers in a few groups: string joins, reads counted from a list's end, new
 * shape drawables, adapter-row view steps, SQLite insert and cursor checks, and query maps for
 * CloudRepository requests. Many helpers share the same body under different names, so changing
 * one does not change its twins. Overloads that take a StringBuilder append into the caller's
 * builder and leave that text in it; those that return a StringBuilder hand back an open builder
 * for more appends. The query-map helpers store filters as key to prefix plus value, with "eq."
 * and the user id limiting rows to the current user.
 */
package app.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import app.sync.CloudRepository;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.sync.CloudRepository;
import cloud.melsatia.CloudCallbackResult;

/**
 * This class holds only static helpers. Each one bundles a few calls (string building, query
 * filters, list and view steps) and performs them in the order written.
 */
public abstract class StringUtils {

    /**
     * Java concatenation writes null as the text "null", so concat(null, "x") gives "nullx"; the
     * same holds for every String join below.
     */
    public static String concat(String first, String second) { return first + second; }

    public static String concat(String first, String second, String third) { return first + second + third; }

    /**
     * The five parts are joined in argument order with nothing between them, so separators are
     * passed as parts, e.g. ("a", "-", "b", "-", "c") gives "a-b-c".
     */
    public static String concat(String first, String second, String third, String fourth, String fifth) { return first + second + third + fourth + fifth; }

    /**
     * The int is written in decimal with no padding: concat("Day ", 3) gives "Day 3", and -3 gives
     * "Day -3".
     */
    public static String concat(String first, int value) { return first + value; }

    /**
     * Returns the builder rather than a String, so the caller keeps appending: concat(7, ":")
     * starts a builder holding "7:".
     */
    public static StringBuilder concat(int value, String suffix) { return new StringBuilder().append(value).append(suffix); }

    /**
     * Appends into the caller's builder and leaves the text there, so reusing one builder across
     * two calls returns the first call's text again ahead of the second's.
     */
    public static String concat(StringBuilder builder, String value, String suffix) { return builder.append(value).append(suffix).toString(); }

    public static String concat(StringBuilder builder, String first, String second, String third) { return builder.append(first).append(second).append(third).toString(); }

    public static String concat(StringBuilder builder, int value, String suffix) { return builder.append(value).append(suffix).toString(); }

    /**
     * Gives first + separator + second, e.g. ("a", ", ", "b") gives "a, b"; an empty separator
     * makes it a plain two-part join.
     */
    public static String concat3(String first, String separator, String second) { return first + separator + second; }

    public static String concatAll(String first, String separator, String second) { return first + separator + second; }

    public static String concatIndex(String prefix, int index) { return prefix + index; }

    public static String concatInt(String prefix, int value) { return prefix + value; }

    /**
     * The caller's builder grows, and the returned String is a copy of its text at this point, so
     * later appends to the builder do not change it.
     */
    public static String concatInt(StringBuilder builder, int value, String suffix) { return builder.append(value).append(suffix).toString(); }

    public static String concatParts(StringBuilder builder, String value, String suffix) { return builder.append(value).append(suffix).toString(); }

    public static String concatStrings(String first, String second) { return first + second; }

    public static String concatStrings(String first, String separator, String second) { return first + separator + second; }

    public static String concatText(StringBuilder builder, String value, String suffix) { return builder.append(value).append(suffix).toString(); }

    public static String concatWith(String first, String second) { return first + second; }

    /**
     * Produces prefix + value + suffix, e.g. ("page ", 2, "/5") gives "page 2/5".
     */
    public static String concatWithNumber(String prefix, int value, String suffix) { return prefix + value + suffix; }

    public static String concatWithSeparator(String first, String separator, String second) { return first + separator + second; }

    public static String append(String first, String second) { return first + second; }

    public static String append(StringBuilder builder, String value, String suffix) { return builder.append(value).append(suffix).toString(); }

    public static String append(StringBuilder builder, int value, String suffix) { return builder.append(value).append(suffix).toString(); }

    public static String appendAll(StringBuilder builder, String value, String suffix) { return builder.append(value).append(suffix).toString(); }

    public static String appendAll(StringBuilder builder, String first, String second, String third) { return builder.append(first).append(second).append(third).toString(); }

    public static String appendAndBuild(StringBuilder builder, String value, String suffix) { return builder.append(value).append(suffix).toString(); }

    public static String appendAndToString(StringBuilder builder, String first, String second, String third) { return builder.append(first).append(second).append(third).toString(); }

    public static String appendAndToString(StringBuilder builder, int value, String suffix) { return builder.append(value).append(suffix).toString(); }

    /**
     * appendCount(builder, 3, " items") adds "3 items" after the builder's existing text and
     * returns the whole text, not only the new part.
     */
    public static String appendCount(StringBuilder builder, int count, String suffix) { return builder.append(count).append(suffix).toString(); }

    public static String appendCountText(StringBuilder builder, int count, String suffix) { return builder.append(count).append(suffix).toString(); }

    public static String appendDatePart(StringBuilder builder, int value, String suffix) { return builder.append(value).append(suffix).toString(); }

    public static String appendFormatted(String prefix, int value) { return prefix + value; }

    public static String appendIntAndGet(StringBuilder builder, int value, String suffix) { return builder.append(value).append(suffix).toString(); }

    public static String appendIntAndToString(StringBuilder builder, int value, String suffix) { return builder.append(value).append(suffix).toString(); }

    /**
     * A fresh builder on each call, seeded with the number and then the separator.
     */
    public static StringBuilder appendIntWithSeparator(int value, String separator) { return new StringBuilder().append(value).append(separator); }

    public static String appendNumber(StringBuilder builder, int value, String suffix) { return builder.append(value).append(suffix).toString(); }

    public static String appendSuffix(String value, String suffix) { return value + suffix; }

    public static String appendToString(StringBuilder builder, int value, String suffix) { return builder.append(value).append(suffix).toString(); }

    public static String appendWithSuffix(StringBuilder builder, String value, String suffix) { return builder.append(value).append(suffix).toString(); }

    public static String appendWithSuffix(StringBuilder builder, int value, String suffix) { return builder.append(value).append(suffix).toString(); }

    public static String buildLabel(StringBuilder builder, int value, String suffix) { return builder.append(value).append(suffix).toString(); }

    /**
     * Starts a new builder with the number then the separator, e.g. (5, "-") holds "5-", ready for
     * the caller to append the following parts.
     */
    public static StringBuilder buildYearPrefix(int year, String separator) { return new StringBuilder().append(year).append(separator); }

    /**
     * The StringBuilder(String) constructor throws NullPointerException on null text, unlike the
     * String joins above, which write "null".
     */
    public static StringBuilder builderOf(String text) { return new StringBuilder(text); }

    public static StringBuilder builderOf(int value, String separator) { return new StringBuilder().append(value).append(separator); }

    /**
     * The count enters the SQL as an int, so it adds only digits and perhaps a leading minus sign
     * between head and tail; head and tail go in exactly as given.
     */
    public static String buildDaysSql(String head, int days, String tail) { return head + days + tail; }

    public static String format(String prefix, int value, String suffix) { return prefix + value + suffix; }

    public static String formatCount(String prefix, int count, String suffix) { return prefix + count + suffix; }

    /**
     * Here the builder's own text comes first and two strings follow it, e.g. a builder holding
     * "5" with ("-", "1") gives "5-1".
     */
    public static String formatDate(StringBuilder builder, String separator, String suffix) { return builder.append(separator).append(suffix).toString(); }

    public static String formatDay(String prefix, int day, String suffix) { return prefix + day + suffix; }

    public static String formatWithCount(String prefix, int count, String suffix) { return prefix + count + suffix; }

    public static String formatWithPrefix(String prefix, int value) { return prefix + value; }

    public static String join(String first, String separator, String second) { return first + separator + second; }

    /**
     * Differs from join(first, separator, second) only by its int middle argument, which picks
     * this overload at compile time.
     */
    public static String join(String first, int value, String suffix) { return first + value + suffix; }

    public static String join(StringBuilder builder, String value, String suffix) { return builder.append(value).append(suffix).toString(); }

    public static StringBuilder joinCount(int count, String suffix) { return new StringBuilder().append(count).append(suffix); }

    public static String joinParts(StringBuilder builder, String value, String suffix) { return builder.append(value).append(suffix).toString(); }

    public static String joinPath(String first, String second) { return first + second; }

    public static String joinRange(String start, String end) { return start + end; }

    public static String joinWithSeparator(String first, String separator, String second) { return first + separator + second; }

    public static StringBuilder messageBuilder(String text) { return new StringBuilder(text); }

    public static StringBuilder newBuilder(String text) { return new StringBuilder(text); }

    public static StringBuilder newStringBuilder(String text) { return new StringBuilder(text); }

    public static StringBuilder numberWithUnit(int value, String unit) { return new StringBuilder().append(value).append(unit); }

    /**
     * No padding is done here: the caller supplies any zero, so ("0", 5) gives "05" while ("0",
     * 12) gives "012".
     */
    public static String padMonth(String prefix, int month) { return prefix + month; }

    public static StringBuilder startBuilder(int value, String separator) { return new StringBuilder().append(value).append(separator); }

    /**
     * Decimal without leading zeros: ("v", 7) gives "v7" and ("v", 10) gives "v10".
     */
    public static String toPaddedString(String prefix, int value) { return prefix + value; }

    /**
     * Each of these returns the item offset places from the end: offset 1 gives the last item. An
     * empty list throws IndexOutOfBoundsException.
     */
    public static <T> T getFromEnd(List<T> list, int offset) { return list.get(list.size() - offset); }

    /**
     * With three items, offset 3 reads index 0, the first item; offset 0 reads index 3 and offset
     * 4 reads index -1, and both throw IndexOutOfBoundsException.
     */
    public static <T> T itemFromEnd(List<T> list, int offset) { return list.get(list.size() - offset); }

    public static <T> T elementFromEnd(List<T> list, int offset) { return list.get(list.size() - offset); }

    public static <T> T fromEnd(List<T> list, int offset) { return list.get(list.size() - offset); }

    public static <T> T getItem(List<T> list, int offset) { return list.get(list.size() - offset); }

    public static <T> T getItemAt(List<T> list, int offset) { return list.get(list.size() - offset); }

    public static <T> T getElement(List<T> list, int offset) { return list.get(list.size() - offset); }

    public static <T> T getElementAt(List<T> list, int offset) { return list.get(list.size() - offset); }

    /**
     * Counts from the end like the helpers above, so elementAt(list, 1) is the last item, not the
     * item at index 1.
     */
    public static <T> T elementAt(List<T> list, int offset) { return list.get(list.size() - offset); }

    /**
     * Each call builds a new drawable with only its shape set; shape takes GradientDrawable's
     * constants such as RECTANGLE or OVAL, and colour and corners are left to the caller.
     */
    public static GradientDrawable createShape(int shape) { GradientDrawable drawable = new GradientDrawable(); drawable.setShape(shape); return drawable; }

    public static GradientDrawable createShapeDrawable(int shape) { GradientDrawable drawable = new GradientDrawable(); drawable.setShape(shape); return drawable; }

    public static GradientDrawable createDrawable(int shape) { GradientDrawable drawable = new GradientDrawable(); drawable.setShape(shape); return drawable; }

    public static GradientDrawable createGradientDrawable(int shape) { GradientDrawable drawable = new GradientDrawable(); drawable.setShape(shape); return drawable; }

    /**
     * Every result is its own object, so a colour set on one drawable from these helpers does not
     * show on another.
     */
    public static GradientDrawable newGradientDrawable(int shape) { GradientDrawable drawable = new GradientDrawable(); drawable.setShape(shape); return drawable; }

    public static GradientDrawable newShape(int shape) { GradientDrawable drawable = new GradientDrawable(); drawable.setShape(shape); return drawable; }

    /**
     * Paints the view's background with the colour resource and returns the holder, so calls can
     * be nested for several views.
     */
    public static BaseViewHolder applyTint(BaseQuickAdapter<?, ?> adapter, int colorRes, BaseViewHolder holder, int viewId) {
        // colorRes must be a colour resource id: ContextCompat.getColor resolves it with the item
        // view's context, and an id with no colour resource behind it throws
        // Resources.NotFoundException.
        return holder.setBackgroundColor(viewId, ContextCompat.getColor(holder.itemView.getContext(), colorRes));
    }

    public static BaseViewHolder applyBackground(BaseQuickAdapter<?, ?> adapter, int colorRes, BaseViewHolder holder, int viewId) {
        // Same steps as applyTint; setBackgroundColor returns the holder, which is what lets the
        // calls nest.
        return holder.setBackgroundColor(viewId, ContextCompat.getColor(holder.itemView.getContext(), colorRes));
    }

    /**
     * createdAt becomes the row text exactly as stored, with no date formatting.
     */
    public static BaseViewHolder setDateText(FamilyMessageBean message, BaseViewHolder holder, int viewId) { return holder.setText(viewId, message.getCreatedAt()); }

    /**
     * Sets or clears the strike-through of textView and returns the holder's view viewId.
     */
    public static View strikeThruAndGetView(TextView textView, boolean strike, BaseViewHolder holder, int viewId) { textView.getPaint().setStrikeThruText(strike); return holder.getView(viewId); }

    /**
     * Two views take part: the strike flag goes on textView's paint, while the returned view is
     * looked up by viewId and need not be the same one.
     */
    public static View strikeThroughAndGetView(TextView textView, boolean strike, BaseViewHolder holder, int viewId) { textView.getPaint().setStrikeThruText(strike); return holder.getView(viewId); }

    public static View applyTextStyle(TextView textView, boolean strike, BaseViewHolder holder, int viewId) { textView.getPaint().setStrikeThruText(strike); return holder.getView(viewId); }

    /**
     * holder.getView is generic, so the result is cast to TextView; a viewId whose view is not a
     * TextView throws ClassCastException here.
     */
    public static TextView applyStrikeThru(TextView textView, boolean strike, BaseViewHolder holder, int viewId) { textView.getPaint().setStrikeThruText(strike); return holder.getView(viewId); }

    public static View setStrikeThru(TextView textView, boolean strike, BaseViewHolder holder, int viewId) { textView.getPaint().setStrikeThruText(strike); return holder.getView(viewId); }

    /**
     * Passing false clears a strike-through set by an earlier call, which a reused row that showed
     * a struck item needs.
     */
    public static View setTextStrike(TextView textView, boolean strike, BaseViewHolder holder, int viewId) { textView.getPaint().setStrikeThruText(strike); return holder.getView(viewId); }

    /**
     * Inserts values into table and returns a new, empty ContentValues for the next row.
     */
    public static ContentValues insertRow(SQLiteDatabase db, String table, String nullColumnHack, ContentValues values) { db.insert(table, nullColumnHack, values); return new ContentValues(); }

    /**
     * The id that insert returns, -1 when no row is written, is not passed back, and the given
     * values object is left as it was; the next row goes into the returned one.
     */
    public static ContentValues fetchValues(SQLiteDatabase db, String table, String nullColumnHack, ContentValues values) { db.insert(table, nullColumnHack, values); return new ContentValues(); }

    /**
     * Each of these reports whether the cursor has a row, then closes the cursor and the helper.
     */
    public static boolean hasRowAndClose(Cursor cursor, AppDatabaseHelper helper) { boolean found = cursor.moveToFirst(); cursor.close(); helper.close(); return found; }

    /**
     * moveToFirst gives false for an empty cursor; the cursor is closed before the helper, so it
     * is released while its database is still open, and neither can be used after the call.
     */
    public static boolean hasRowsAndClose(Cursor cursor, AppDatabaseHelper helper) { boolean found = cursor.moveToFirst(); cursor.close(); helper.close(); return found; }

    public static boolean hasFirstRow(Cursor cursor, AppDatabaseHelper helper) { boolean found = cursor.moveToFirst(); cursor.close(); helper.close(); return found; }

    public static boolean hasResultAndClose(Cursor cursor, AppDatabaseHelper helper) { boolean found = cursor.moveToFirst(); cursor.close(); helper.close(); return found; }

    public static boolean hasRows(Cursor cursor, AppDatabaseHelper helper) { boolean found = cursor.moveToFirst(); cursor.close(); helper.close(); return found; }

    /**
     * The failure's message is appended to message and reported through the client's callback.
     */
    public static void reportFailure(Throwable thr, StringBuilder message, CloudRepository client, CloudCallbackResult callback) { message.append(thr.getMessage()); client.notifyError(callback, message.toString()); }

    /**
     * Each of these puts prefix + value under key, so "eq." and "5" filter key on 5.
     */
    public static void putFilter(String prefix, String value, LinkedHashMap map, String key) { map.put(key, prefix + value); }

    /**
     * Putting a key already present replaces its value but keeps the key's first place in the
     * LinkedHashMap's order; a null value with prefix "eq." gives "eq.null".
     */
    public static void putPrefixed(String prefix, String value, LinkedHashMap map, String key) { map.put(key, prefix + value); }

    public static void putWithPrefix(String prefix, String value, LinkedHashMap map, String key) { map.put(key, prefix + value); }

    public static void addEqFilter(String prefix, String value, LinkedHashMap map, String key) { map.put(key, prefix + value); }

    /**
     * The query maps start empty; the user filter is added by the caller or by the helpers below.
     */
    public static LinkedHashMap<String, String> newQueryMap(CloudRepository repository) { return new LinkedHashMap<>(); }

    /**
     * repository is not read, so null is accepted, and each call returns a new empty map that the
     * caller owns.
     */
    public static LinkedHashMap<String, String> baseParams(CloudRepository repository) { return new LinkedHashMap<>(); }

    public static LinkedHashMap<String, String> newParams(CloudRepository repository) { return new LinkedHashMap<>(); }

    public static LinkedHashMap<String, String> createQuery(CloudRepository repository) { return new LinkedHashMap<>(); }

    public static LinkedHashMap<String, String> newParamMap(CloudRepository repository) { return new LinkedHashMap<>(); }

    public static LinkedHashMap<String, String> newLinkedMap(CloudRepository repository) { return new LinkedHashMap<>(); }

    public static LinkedHashMap<String, String> createQueryParams(CloudRepository repository) { return new LinkedHashMap<>(); }

    public static LinkedHashMap<String, String> buildParams(CloudRepository repository) { return new LinkedHashMap<>(); }

    public static LinkedHashMap<String, String> buildFilter(CloudRepository repository) { return new LinkedHashMap<>(); }

    /**
     * Each of these limits the query to the current user's rows (key = prefix + user id) and
     * returns builder for the next filter's value.
     */
    public static StringBuilder putUserFilter(CloudRepository repository, StringBuilder builder, Map map, String key, String prefix) { map.put(key, prefix + repository.getUserId()); return builder; }

    /**
     * The user id is joined after prefix, so prefix "eq." and id 42 put "eq.42" under key; builder
     * comes back as passed, with no text added.
     */
    public static StringBuilder putFilter(CloudRepository repository, StringBuilder builder, Map map, String key, String prefix) { map.put(key, prefix + repository.getUserId()); return builder; }

    public static StringBuilder putUserIdFilter(CloudRepository repository, StringBuilder builder, Map map, String key, String prefix) { map.put(key, prefix + repository.getUserId()); return builder; }

    public static StringBuilder buildUserFilter(CloudRepository repository, StringBuilder builder, Map map, String key, String prefix) { map.put(key, prefix + repository.getUserId()); return builder; }

    public static StringBuilder putAndStart(CloudRepository repository, StringBuilder builder, Map map, String key, String prefix) { map.put(key, prefix + repository.getUserId()); return builder; }

    public static StringBuilder putUserId(CloudRepository repository, StringBuilder builder, Map map, String key, String prefix) { map.put(key, prefix + repository.getUserId()); return builder; }

    public static StringBuilder appendUserIdFilter(CloudRepository repository, StringBuilder builder, Map map, String key, String prefix) { map.put(key, prefix + repository.getUserId()); return builder; }

    /**
     * An entry already under key is replaced, so calling two of these with the same key keeps only
     * the last prefix.
     */
    public static StringBuilder putFilterAndAppend(CloudRepository repository, StringBuilder builder, Map map, String key, String prefix) { map.put(key, prefix + repository.getUserId()); return builder; }

    /**
     * Builds a new map holding only user_id, e.g. user id 42 gives user_id mapped to "eq.42";
     * further filters such as an id match are added by the caller.
     */
    public static LinkedHashMap<String, String> userFilterOf(CloudRepository repository) { LinkedHashMap<String, String> map = new LinkedHashMap<>(); map.put("user_id", "eq." + repository.getUserId()); return map; }

    /**
     * Same body as userFilterOf: each call reads the user id afresh, so a map built earlier keeps
     * the id that was current then.
     */
    public static LinkedHashMap<String, String> userFilter(CloudRepository repository) { LinkedHashMap<String, String> map = new LinkedHashMap<>(); map.put("user_id", "eq." + repository.getUserId()); return map; }
}

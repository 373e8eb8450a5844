package text;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.util.List;
import java.util.UUID;

/**
 * Short code sequences that many screens share: opening an activity, an intent with one extra,
 * a fresh row id, a cursor column, string joins and trims. Several names stand for one sequence;
 * each delegates to the first.
 */
public final class IntentBuilder {

    private IntentBuilder() {
    }

    public static void start(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void startActivity(Context context, Class<?> cls) {
        start(context, cls);
    }

    public static void launch(Context context, Class<?> cls) {
        start(context, cls);
    }

    public static void open(Context context, Class<?> cls) {
        start(context, cls);
    }

    public static Intent create(Context context, Class<?> cls, String key, String value) {
        return new Intent(context, cls).putExtra(key, value);
    }

    public static Intent newIntent(Context context, Class<?> cls, String key, String value) {
        return create(context, cls, key, value);
    }

    public static Intent build(Context context, Class<?> cls, String key, String value) {
        return create(context, cls, key, value);
    }

    public static Intent buildIntent(Context context, Class<?> cls, String key, String value) {
        return create(context, cls, key, value);
    }

    public static Intent createIntent(Context context, Class<?> cls, String key, String value) {
        return create(context, cls, key, value);
    }

    /**
     * Puts a random UUID under key, with every target removed (replacement is "" here), e.g.
     * "3f2a...-..." becomes "3f2a...".
     */
    public static void setIdValue(String target, String replacement, ContentValues values, String key) {
        values.put(key, UUID.randomUUID().toString().replace(target, replacement));
    }

    public static void build(String target, String replacement, ContentValues values, String key) {
        setIdValue(target, replacement, values, key);
    }

    public static void putGeneratedId(String target, String replacement, ContentValues values, String key) {
        setIdValue(target, replacement, values, key);
    }

    public static void putId(String target, String replacement, ContentValues values, String key) {
        setIdValue(target, replacement, values, key);
    }

    public static void putUuid(String target, String replacement, ContentValues values, String key) {
        setIdValue(target, replacement, values, key);
    }

    public static void putRandomId(String target, String replacement, ContentValues values, String key) {
        setIdValue(target, replacement, values, key);
    }

    public static void putUniqueId(String target, String replacement, ContentValues values, String key) {
        setIdValue(target, replacement, values, key);
    }

    public static void putIdWithoutDashes(String target, String replacement, ContentValues values, String key) {
        setIdValue(target, replacement, values, key);
    }

    /**
     * The string of column, after which next is looked up too, so a cursor that lacks either
     * column throws.
     */
    public static String readColumn(Cursor cursor, String column, String next) {
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        cursor.getColumnIndexOrThrow(next);
        return value;
    }

    public static String readColumns(Cursor cursor, String column, String next) {
        return readColumn(cursor, column, next);
    }

    public static String readFirstString(Cursor cursor, String column, String next) {
        return readColumn(cursor, column, next);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat2(String first, String second) {
        return first + second;
    }

    public static String concatText(String first, String second) {
        return first + second;
    }

    public static String buildUri(String scheme, String path) {
        return scheme + path;
    }

    /**
     * Drops endCut characters from the end and everything before start, e.g. ("12.00", 3, 0)
     * gives "12".
     */
    public static String trimEnd(String text, int endCut, int start) {
        return text.substring(start, text.length() - endCut);
    }

    public static String trimEnds(String text, int endCut, int start) {
        return trimEnd(text, endCut, start);
    }

    public static String truncate(String text, int endCut, int start) {
        return trimEnd(text, endCut, start);
    }

    /**
     * Adds item to list and returns index + step, the next value of a counting loop.
     */
    public static int addAndAdvance(Object item, List list, int index, int step) {
        list.add(item);
        return index + step;
    }
}

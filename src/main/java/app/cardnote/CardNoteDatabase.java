/*
 * Reads and rewrites the card_note and card_note_book tables in local SQLite through
 * AppDatabaseHelper. Each query or tag rewrite opens a fresh helper, works while holding the
 * static DB_LOCK and closes the helper in a finally block. buildWhereClause and buildWhereArgs
 * produce a selection and its arguments in matching order for queryCardNotes, whose rows become
 * CardNoteBean objects through readCardNote, and toContentValues is the write-side mapping that
 * stores tags as one joined string.
 */
package app.cardnote;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.localdata.LocalDataUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 本地数据库操作（SQLite）：写入统一带 update_time；读取时兼容缺列。
 */
public final class CardNoteDatabase {
    /**
     * Static, so it serializes database work across every instance of this class, not only within
     * one.
     */
    public static final Object DB_LOCK = new Object();
    public final Context context;

    public CardNoteDatabase(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Must receive the same four arguments as buildWhereArgs so the ? placeholders line up.
     * Example: content "tea", author "Lu" gives "(content LIKE ? OR link LIKE ?) AND author = ?"
     * with "%tea%", "%tea%", "Lu"; all empty gives "" and no arguments.
     */
    public static String buildWhereClause(String content, String author, String source, String page) {
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) list.add("(content LIKE ? OR link LIKE ?)");
        if (!TextUtils.isEmpty(author)) list.add("author = ?");
        if (!TextUtils.isEmpty(source)) list.add("source = ?");
        if (!TextUtils.isEmpty(page)) list.add("page = ?");
        return TextUtils.join(" AND ", list);
    }

    public static String[] buildWhereArgs(String content, String author, String source, String page) {
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            // Added twice because the content condition has two placeholders, one for content and
            // one for link.
            String s = "%" + content + "%";
            list.add(s); list.add(s);
        }
        if (!TextUtils.isEmpty(author)) list.add(author);
        if (!TextUtils.isEmpty(source)) list.add(source);
        if (!TextUtils.isEmpty(page)) list.add(page);
        return list.toArray(new String[0]);
    }

    /**
     * Same Monday-based week start and day subtraction as CardNoteCloudSync.dateString.
     */
    public static String dateString(int dayOffset, boolean startOfWeek) {
        Calendar cal = Calendar.getInstance();
        if (startOfWeek) {
            int day = cal.get(Calendar.DAY_OF_WEEK);
            int offset = (day == Calendar.SUNDAY) ? 6 : (day - Calendar.MONDAY);
            cal.add(Calendar.DAY_OF_MONTH, -offset);
        } else {
            cal.add(Calendar.DAY_OF_MONTH, -dayOffset);
        }
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(cal.getTime());
    }

    // 读取卡片笔记
    public final ArrayList<CardNoteBean> queryCardNotes(String tableName, String selection, String[] selectionArgs,
                                                        boolean isBook, String orderBy) {
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        try {
            synchronized (DB_LOCK) {
                SQLiteDatabase db = helper.getReadableDatabase();
                // Passing null for columns returns every column, which readCardNote needs to cope
                // with tables lacking is_pc or update_time.
                Cursor cursor = db.query(tableName, null, selection, selectionArgs, null, null, orderBy);
                // The inner finally closes the cursor before the outer one closes the helper, and
                // both run even though the list is returned from inside the try.
                try {
                    ArrayList<CardNoteBean> notes = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        notes.add(readCardNote(cursor, isBook));
                    }
                    return notes;
                } finally { cursor.close(); }
            }
        } finally { helper.close(); }
    }

    // 在两张表中替换或删除标签
    public final void replaceTagInAll(String oldString, String newString, boolean replace) {
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        try {
            synchronized (DB_LOCK) {
                SQLiteDatabase db = helper.getWritableDatabase();
                // Both tables change in one transaction: if either rewrite throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back the other
                // table's updates too.
                db.beginTransaction();
                try {
                    replaceTagInTable(db, "card_note", oldString, newString, replace);
                    replaceTagInTable(db, "card_note_book", oldString, newString, replace);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        } finally { helper.close(); }
    }

    public static CardNoteBean readCardNote(Cursor c, boolean isBook) {
        // id is required and getColumnIndexOrThrow throws if it is absent; other absent columns
        // become "", except is_pc, which defaults to "0". A present column holding SQL NULL still
        // yields null.
        String id = c.getString(c.getColumnIndexOrThrow("id"));
        String content = getStringColumn(c, "content");
        String author = getStringColumn(c, "author");
        String source = getStringColumn(c, "source");
        String page = getStringColumn(c, "page");
        String tagText = getStringColumn(c, "tags");
        String isArticle = getStringColumn(c, "is_article");
        String link = getStringColumn(c, "link");
        String isPc = c.getColumnIndex("is_pc") >= 0 ? getStringColumn(c, "is_pc") : "0";
        String updateTime = c.getColumnIndex("update_time") >= 0 ? getStringColumn(c, "update_time") : "";
        CardNoteBean note = new CardNoteBean(id, content, author, source, page,
                new ArrayList<>(LocalDataUtils.splitUniqueCsv(tagText)),
                isArticle, link, isPc, isBook);
        note.setUpdateTime(updateTime);
        return note;
    }

    public static int queryInt(SQLiteDatabase db, String sql, String[] args) {
        Cursor c = db.rawQuery(sql, args);
        // First column of the first row, or 0 when the query returns no rows.
        try { return c.moveToFirst() ? c.getInt(0) : 0; } finally { c.close(); }
    }

    public static String getStringColumn(Cursor c, String column) {
        int idx = c.getColumnIndex(column);
        return idx >= 0 ? c.getString(idx) : "";
    }

    // replace 为 true 时把 oldString 替换为 newString，否则删除 oldString
    public static void replaceTagInTable(SQLiteDatabase db, String table, String oldString,
                                         String newString, boolean replace) {
        // LIKE %old% finds rows holding the tag as a substring; the CSV rewrite or exact removal
        // then decides, and rows whose tags come out unchanged are not updated. Runs inside the
        // caller's transaction when reached through replaceTagInAll.
        Cursor c = db.query(table, new String[]{"id", "tags"}, "tags LIKE ?",
                new String[]{CommonHelper.concatThree("%", oldString, "%")}, null, null, null);
        try {
            while (c.moveToNext()) {
                String id = c.getString(c.getColumnIndexOrThrow("id"));
                String oldTags = c.getString(c.getColumnIndexOrThrow("tags"));
                String newTags;
                if (replace) {
                    newTags = LocalDataUtils.replaceCsvItem(oldTags, oldString, newString);
                } else {
                    ArrayList<String> tags = LocalDataUtils.splitUniqueCsv(oldTags);
                    tags.removeIf(oldString::equals);
                    newTags = LocalDataUtils.joinUniqueCsv(tags);
                }
                if (TextUtils.equals(oldTags, newTags)) continue;
                ContentValues values = new ContentValues();
                values.put("tags", newTags);
                db.update(table, values, "id = ?", new String[]{id});
            }
        } finally { c.close(); }
    }

    public static ContentValues toContentValues(CardNoteBean n) {
        ContentValues v = new ContentValues();
        // A bean without an id leaves the id column out of the values entirely.
        if (!TextUtils.isEmpty(n.getId())) v.put("id", n.getId());
        v.put("content", n.getContent());
        v.put("author", n.getAuthor());
        v.put("source", n.getSource());
        v.put("page", n.getPage());
        v.put("tags", LocalDataUtils.joinUniqueCsv(n.getTags()));
        v.put("is_article", n.getIsArticle());
        v.put("link", n.getLink());
        v.put("is_pc", TextUtils.isEmpty(n.getIsPC()) ? "0" : n.getIsPC());
        v.put("update_time", n.getUpdateTime());
        return v;
    }

}

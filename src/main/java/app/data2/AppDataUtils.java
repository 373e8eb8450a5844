/*
 * Wraps the app's SQLite tables in static calls. A query helper opens AppDatabaseHelper, runs a
 * selection, turns each row into a bean through a reader such as readNote or cursorToWorkTask,
 * closes the cursor and helper, and returns the list; writers build their rows with the
 * ...ToValues builders or inline ContentValues. Thin wrappers narrow the shared queries with a
 * LIKE prefix, an exact match or a range. The factories return a cloud repository only when the
 * feature's own setting is on and a cloud URL is configured, and a local store otherwise. The only
 * shared state is the image-bed map pair that initImageBedCache fills.
 */
package app.data2;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.accessibility.AccessibilityManager;

import com.quasavik.mylibrary.bean.AIMessageBean;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.BillSaveMoneyBean;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarTempBean;
import com.quasavik.mylibrary.bean.CalendarRoleInfo;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.EmotionCommentBean;
import com.quasavik.mylibrary.bean.FoodTypeBean;
import com.quasavik.mylibrary.bean.IconCalendarRecordBean;
import com.quasavik.mylibrary.bean.LinkManagerV2Bean;
import com.quasavik.mylibrary.bean.MoodBean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.QuickActionComboBean;
import com.quasavik.mylibrary.bean.RelationBean;
import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;
import com.quasavik.mylibrary.bean.SupplementItemBean;
import com.quasavik.mylibrary.bean.SupplementNutrientBean;
import com.quasavik.mylibrary.bean.SupplementRequirementBean;
import com.quasavik.mylibrary.bean.TodoDayTempBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.WorkGroupBean;
import com.quasavik.mylibrary.bean.WorkStageBean;
import com.quasavik.mylibrary.bean.WorkTaskBean;
import com.quasavik.mylibrary.bean.WorkTaskLogBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.TimeSlot;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.cloud2.CloudSyncRepository;
import app.cloud2.NoteCloudService;
import app.bill.cloud.BillWalletApi;
import app.data.SqliteDataSource;
import app.database.EmotionWorkStore;
import app.storage.GoodsOperations;
import app.storage.WaterDatabase;
import app.storage.WaterTempOperations;
import app.store.LocalDataStore;
import app.supplement.SupplementNavigator;
import app.sync.CloudRepository;
import app.sync.dispatch.SqliteTodoDayStore;
import app.sync.dispatch.TodoDayRepository;

/**
 * This class holds only static helpers: the local database reads and writes of notes, moods, AI
 * messages, work items, supplements and quick actions, the factories that pick a local or cloud
 * store, and small checks. Each opens its own database helper and closes it before returning.
 */
public abstract class AppDataUtils {

    /** Image-bed paths: remote URL to local path, and back. Filled once from the image_bed table. */
    public static final HashMap<String, String> cacheMap = new HashMap<>();
    /**
     * The reverse of cacheMap, local path to URL. Both maps are filled in the same loop, so they
     * stay inverse as long as no URL or path repeats in image_bed.
     */
    public static final HashMap<String, String> cacheMap2 = new HashMap<>();

    // ==================== 检查 ====================

    public static void checkNotNull(Object value, String expression) {
        // Throws NullPointerException naming the expression. For example, value null with
        // expression "binding" gives "binding must not be null"; a non-null value passes silently.
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }

    public static void checkNotNullParameter(Object value, String name) {
        // The same check for parameters: the message carries the parameter name after a fixed
        // prefix.
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    public static void checkNotNullWithMessage(Object value, String name) {
        // Here the name becomes the whole message, with nothing added.
        if (value == null) throw new NullPointerException(name);
    }

    /** Throws for a radix outside 2..36. */
    public static int checkRadix(int radix) {
        // Character.MIN_RADIX is 2 and MAX_RADIX is 36, so 16 is returned unchanged and 37 throws.
        // The radix is returned so the call can sit inline.
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range 2..36");
        }
        return radix;
    }

    public static int compare(char c, int other) {
        // The char is widened to its UTF-16 code value, so compare('A', 65) is 0 and compare('a',
        // 65) is positive.
        return Integer.compare(c, other);
    }

    public static boolean equalsNullSafe2(String first, String second) {
        // Two nulls count as equal, and one null against a string does not; otherwise
        // String.equals decides.
        return first == null ? second == null : first.equals(second);
    }

    public static boolean isEmptyValue(String[] values) {
        // A null array and a zero-length array both count as empty.
        return values == null || values.length == 0;
    }

    /**
     * Builds the two-column name/value row that a ContentValues insert or update takes.
     */
    public static ContentValues configValue(String name, String value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        return values;
    }

    // ==================== 文件 ====================

    public static File getFileInFilesDir(Context context, String name) {
        // Only the path under getFilesDir is built; the file need not exist.
        return new File(context.getFilesDir(), name);
    }

    /** The file's bytes in Base64 without line breaks, or "" when it cannot be read. */
    public static String fileToBase64(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from file.length() before reading. The loop keeps calling read
            // because one read may return fewer bytes than asked.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                // A negative count means the stream ended early, for example when the file shrank
                // after length() was read; only the bytes read so far are encoded.
                if (n < 0) break;
                read += n;
            }
            // NO_WRAP keeps the result on one line, and only the first read bytes of the buffer
            // are encoded.
            return Base64.encodeToString(bytes, 0, read, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** Copies the file into the app's files directory under its own name, on a new thread. */
    public static void saveFileInBackground(Context context, File file) {
        new Thread(() -> {
            // Both streams close when the copy ends. A file of the same name in the files
            // directory is overwritten, and failures are only printed, so the caller learns
            // neither of success nor of when the copy finishes.
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(getFileInFilesDir(context, file.getName()))) {
                // Copies in 8 KiB chunks, so a large file is never held whole in memory.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    public static String extension(String path) {
        // Returns the text after the last dot, lower-cased with the root locale: "IMG.JPG" gives
        // "jpg", "archive.tar.gz" gives "gz", and a name without a dot gives no extension.
        int dot = path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static boolean isImageFileName(String path) {
        // Decided by the extension alone, never by the file's bytes. The match ignores letter case
        // because extension lower-cases.
        return Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic").contains(extension(path));
    }

    public static boolean isVideo(String path) {
        // Like isImageFileName, a name check only: "clip.MP4" counts, and a video file without an
        // extension does not.
        return Arrays.asList("mp4", "mov", "mkv", "avi", "3gp", "webm").contains(extension(path));
    }

    public static boolean isXlsx(String path) {
        return "xlsx".equals(extension(path));
    }

    /**
     * Copies the backup zip to the chosen folder's file (an existing one only with overwrite) and
     * returns its uri, or null when it could not be written.
     */
    public static Uri exportBackup(Activity activity, Uri target, Uri zipUri, boolean overwrite) {
        try {
            // "wt" asks the content resolver to truncate the target before writing, so an
            // overwrite leaves no trailing bytes of the old file. Without overwrite the plain "w"
            // mode is used.
            String mode = overwrite ? "wt" : "w";
            try (InputStream in = activity.getContentResolver().openInputStream(zipUri);
                 OutputStream out = activity.getContentResolver().openOutputStream(target, mode)) {
                // The resolver may return null for either stream. Returning inside the try still
                // closes whichever stream did open.
                if (in == null || out == null) return null;
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            }
            // Reached only after the whole zip is copied. Any exception from opening, reading or
            // writing gives null instead.
            return target;
        } catch (Exception e) {
            return null;
        }
    }

    /** Loads the image_bed table into cacheMap (URL to path) and cacheMap2 (path to URL), once. */
    public static void initImageBedCache(Context context) {
        // A non-empty cacheMap means the load already ran. With an empty image_bed table this
        // check never passes, so the query repeats on each call.
        if (!cacheMap.isEmpty()) return;
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Only two columns are read: column 0 is the URL and column 1 the local path.
        Cursor cursor = helper.getReadableDatabase().query("image_bed", new String[]{"url", "local_path"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            cacheMap.put(cursor.getString(0), cursor.getString(1));
            // The same row fills both maps, so cacheMap.get(url) and cacheMap2.get(path) lead back
            // to each other. A repeated key keeps the last row's value.
            cacheMap2.put(cursor.getString(1), cursor.getString(0));
        }
        cursor.close();
        helper.close();
    }

    // ==================== 工厂 ====================

    public static boolean cloudConfigured(Context context) {
        // The cloud counts as configured when the saved Supabase config has a non-empty url; no
        // other field of the config is checked.
        return !TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(context).url);
    }

    /** Calendar roles: the cloud store when the calendar feature is on, else the local one. */
    public static RoleStore createBackupStore(Context context) {
        // Needs both the calendar feature switch and a configured cloud. The application context
        // is passed so the store does not hold an activity.
        if (AppPreferences.isCalendarFeatureEnabled(context) && cloudConfigured(context)) {
            return new CloudRepository(context.getApplicationContext(), 5);
        }
        return new SqliteRoleStore(context.getApplicationContext());
    }

    /** Deletes one contact note row by id (ContactNoteActivity's delete). */
    public static void deleteContactNote(Context context, String id) {
        com.quasavik.mylibrary.utils.AppDatabaseHelper helper = new com.quasavik.mylibrary.utils.AppDatabaseHelper(context);
        helper.getWritableDatabase().delete("contact_note", "id = ?", new String[]{id});
        helper.close();
    }

    /**
     * Returns exactly what createBackupStore returns for the same context.
     */
    public static RoleStore getRoleStore(Context context) {
        return createBackupStore(context);
    }

    /** Day to-dos; forceLocal keeps them local whatever the settings say. */
    public static TodoDayRepository createDataSource(Context context, boolean forceLocal) {
        // With forceLocal true, the preferences are not consulted and the SQLite to-do store is
        // returned. Otherwise the to-do switch and the cloud URL must both be set.
        if (!forceLocal && AppPreferences.isTodoDayFeatureEnabled(context) && cloudConfigured(context)) {
            return new CloudRepository(context.getApplicationContext(), 22);
        }
        return new SqliteTodoDayStore(context.getApplicationContext());
    }

    public static SupplementNavigator createImageLoader(Context context, boolean forceLocal) {
        // The same choice for supplements: the cloud repository only when forceLocal is false, the
        // supplement feature is on and a cloud URL is set, and LocalDataStore otherwise.
        if (!forceLocal && AppPreferences.isSupplementFeatureEnabled(context) && cloudConfigured(context)) {
            return new CloudSyncRepository(context.getApplicationContext(), 1);
        }
        return new LocalDataStore(context.getApplicationContext(), 2);
    }

    public static NoteCloudService createNoteRepository(Context context) {
        // Personal notes use the feature config's own flag rather than a plain preference switch,
        // and a configured cloud is still required.
        if (AppPreferences.getCloudFeatureConfig(context).isPersonalNoteEnabled() && cloudConfigured(context)) {
            return new CloudSyncRepository(context.getApplicationContext(), 0);
        }
        return new SqliteDataSource(context.getApplicationContext(), 3);
    }

    /**
     * createCloudStore and getCloudClient both delegate to createNoteRepository, so all three give
     * the same kind of note store for a context.
     */
    public static NoteCloudService createCloudStore(Context context) {
        return createNoteRepository(context);
    }

    public static NoteCloudService getCloudClient(Context context) {
        return createNoteRepository(context);
    }

    public static GoodsOperations createSyncStore(Context context) {
        // Water records here and water templates in createTempStore check the same water switch,
        // so either both go to the cloud or both stay in WaterDatabase.
        if (AppPreferences.isWaterFeatureEnabled(context) && cloudConfigured(context)) {
            return new CloudRepository(context.getApplicationContext(), 25);
        }
        return new WaterDatabase(context.getApplicationContext());
    }

    public static WaterTempOperations createTempStore(Context context) {
        if (AppPreferences.isWaterFeatureEnabled(context) && cloudConfigured(context)) {
            return new CloudRepository(context.getApplicationContext(), 26);
        }
        return new WaterDatabase(context.getApplicationContext());
    }

    public static BillWalletApi getBillWalletApi(Context context) {
        // Bill wallets use the cloud repository when the bill feature is on and the cloud is
        // configured, and EmotionWorkStore otherwise.
        if (AppPreferences.isBillFeatureEnabled(context) && cloudConfigured(context)) {
            return new CloudRepository(context.getApplicationContext(), 4);
        }
        return new EmotionWorkStore(context.getApplicationContext(), 0);
    }

    // ==================== 笔记 ====================

    public static NoteBean readNote(Cursor c) {
        // Columns are found by name with getColumnIndexOrThrow, so the cursor must carry id,
        // title, content, category_id, create_time and update_time, or IllegalArgumentException is
        // thrown. queryNotes passes null columns, which brings all of them.
        return new NoteBean(c.getLong(c.getColumnIndexOrThrow("id")), c.getString(c.getColumnIndexOrThrow("title")),
                c.getString(c.getColumnIndexOrThrow("content")), c.getInt(c.getColumnIndexOrThrow("category_id")),
                c.getString(c.getColumnIndexOrThrow("create_time")), c.getString(c.getColumnIndexOrThrow("update_time")));
    }

    public static ArrayList<NoteBean> queryNotes(Context context, String selection, String[] args, String orderBy, String limit) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // A null selection reads every note. limit is the SQL LIMIT as text: "1" for one row, or
        // null for no limit.
        Cursor c = helper.getReadableDatabase().query("personal_note", null, selection, args, null, null, orderBy, limit);
        ArrayList<NoteBean> notes = new ArrayList<>();
        while (c.moveToNext()) notes.add(readNote(c));
        c.close();
        helper.close();
        return notes;
    }

    public static ArrayList<CodeLabel> queryCategories(Context context, String selection, String[] args) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Categories are ordered by sort_order, then by id when two share a sort_order, so the
        // order is stable.
        Cursor c = helper.getReadableDatabase().query("personal_note_category", new String[]{"id", "name"}, selection, args, null, null, "sort_order ASC, id ASC");
        ArrayList<CodeLabel> list = new ArrayList<>();
        while (c.moveToNext()) list.add(new CodeLabel(c.getInt(0), c.getString(1)));
        c.close();
        helper.close();
        return list;
    }

    public static ArrayList<NoteBean> listAllNotes(Context context) {
        // All notes, the most recently updated first.
        return queryNotes(context, null, null, "update_time DESC", null);
    }

    /** Notes whose content contains the text, oldest first. */
    public static ArrayList<NoteBean> updateNoteTitle(Context context, String text) {
        // The text goes into a LIKE pattern, so a % or _ in it acts as a wildcard, not as a
        // literal character.
        return queryNotes(context, "content LIKE ?", new String[]{"%" + text + "%"}, "create_time ASC", null);
    }

    /**
     * Gives the same result as updateNoteTitle for the same text.
     */
    public static ArrayList<NoteBean> renameNote(Context context, String text) {
        return updateNoteTitle(context, text);
    }

    /** Notes whose title starts with the text. */
    public static ArrayList<NoteBean> addNoteFolder(Context context, String prefix) {
        // Only the end of the pattern is open: prefix "Trip" matches "Trip 2" but not "My Trip".
        return queryNotes(context, "title LIKE ?", new String[]{prefix + "%"}, "create_time ASC", null);
    }

    /** The first note with exactly this title, or null. */
    public static NoteBean queryNotesByContent(Context context, String title) {
        // Asks SQL for at most one row, the oldest by create_time, so when titles repeat the
        // earliest note wins.
        ArrayList<NoteBean> notes = queryNotes(context, "title = ?", new String[]{title}, "create_time ASC", "1");
        return notes.isEmpty() ? null : notes.get(0);
    }

    /** Notes created or updated on the day (yyyy-MM-dd), newest update first. */
    public static ArrayList<NoteBean> queryNotesByTitle(Context context, String date) {
        // Both times are matched on the date prefix, so a note made on one day and edited on
        // another appears on both days.
        return queryNotes(context, "create_time LIKE ? OR update_time LIKE ?", new String[]{date + "%", date + "%"}, "update_time DESC", null);
    }

    /** Notes whose title, content or tags contain the keyword. */
    public static ArrayList<NoteBean> addNoteTag(Context context, String keyword) {
        // One pattern is bound three times, once per searched column. A note that matches in
        // several columns still comes back once.
        String like = "%" + keyword + "%";
        return queryNotes(context, "title LIKE ? OR content LIKE ? OR tags LIKE ?", new String[]{like, like, like}, "update_time DESC", null);
    }

    public static ArrayList<CodeLabel> listNoteCategories(Context context) {
        return queryCategories(context, null, null);
    }

    public static CodeLabel queryNoteCategory(Context context, int id) {
        // Null when no category has this id.
        ArrayList<CodeLabel> list = queryCategories(context, "id = ?", new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    /** The category with this name, or null. */
    public static CodeLabel createNoteCategory(Context context, String name) {
        // The name must match exactly, letter case included, because the query uses = and not
        // LIKE.
        ArrayList<CodeLabel> list = queryCategories(context, "name = ?", new String[]{name});
        return list.isEmpty() ? null : list.get(0);
    }

    /** The diary category (日记), created when missing. */
    public static CodeLabel syncNoteItem(Context context, String unused) {
        // The lookup comes first so that repeated calls do not create a second diary category; a
        // row is inserted only when it is missing.
        CodeLabel found = createNoteCategory(context, "日记");
        if (found != null) return found;
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        ContentValues values = new ContentValues();
        values.put("name", "日记");
        // The returned CodeLabel takes the new row id from insert, narrowed to int, and the fixed
        // name, without reading the row back.
        long id = helper.getWritableDatabase().insert("personal_note_category", null, values);
        helper.close();
        return new CodeLabel((int) id, "日记");
    }

    /** The days (yyyy-MM-dd) of year on which a non-empty diary note was written or changed. */
    public static HashSet<String> queryDiaryDates(Context context, String year) {
        HashSet<String> days = new HashSet<>();
        // Finding the diary category may insert it, so on first use this read also writes to the
        // database.
        CodeLabel diary = syncNoteItem(context, year);
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // TRIM(IFNULL(...)) leaves out notes whose content is null, empty or only spaces, so an
        // empty diary page marks no day.
        Cursor c = helper.getReadableDatabase().query("personal_note", new String[]{"create_time", "update_time"},
                "category_id = ? AND TRIM(IFNULL(content, '')) != ''", new String[]{String.valueOf(diary.code)}, null, null, null);
        while (c.moveToNext()) {
            // Column 0 is create_time and column 1 is update_time. Each may add a day, and the
            // HashSet keeps a day only once when both times fall on it.
            for (int i = 0; i < 2; i++) {
                String time = c.getString(i);
                // The length check protects substring(0, 10). A stored yyyy-MM-dd HH:mm time in
                // the matching year gives its yyyy-MM-dd part; a time from another year adds
                // nothing.
                if (time != null && time.length() >= 10 && time.startsWith(year)) {
                    days.add(time.substring(0, 10));
                }
            }
        }
        c.close();
        helper.close();
        return days;
    }

    public static CodeLabel getDiaryCategory(SQLiteDatabase db) {
        // Uses the caller's open database and closes only its own cursor, so closing the database
        // stays with the caller. Returns null when no diary category exists, and none is created
        // here.
        Cursor c = db.query("personal_note_category", new String[]{"id", "name"}, "name = ?", new String[]{"日记"}, null, null, null, "1");
        CodeLabel label = c.moveToFirst() ? new CodeLabel(c.getInt(0), c.getString(1)) : null;
        c.close();
        return label;
    }

    /** The notes of that category, newest first: SqliteDataSource.deleteNoteCategory reads them, as the cloud store's does. */
    public static Object deleteNoteCategory(Context context, int id) {
        // An id with no notes gives an empty list, not null.
        return queryNotes(context, "category_id = ?", new String[]{String.valueOf(id)}, "create_time DESC", null);
    }

    /** The note of that id, or null: SqliteDataSource.deleteNote reads one note, as the cloud store's does. */
    public static Object deleteNote(Context context, long id) {
        // Returns null when no note has this id, unlike the reads that return lists.
        ArrayList<NoteBean> notes = queryNotes(context, "id = ?", new String[]{String.valueOf(id)}, null, "1");
        return notes.isEmpty() ? null : notes.get(0);
    }

    /** Writes each note (a new one when its id is 0 or less) and returns the saved notes. */
    public static ArrayList<NoteBean> batchSaveNotes(Context context, List notes) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        ArrayList<NoteBean> saved = new ArrayList<>();
        // Every item is cast to NoteBean, so the list must hold only notes.
        for (Object item : notes) {
            NoteBean note = (NoteBean) item;
            ContentValues values = new ContentValues();
            values.put("title", note.title);
            values.put("content", note.content);
            values.put("category_id", note.categoryId);
            values.put("create_time", note.createTime);
            values.put("update_time", note.updateTime);
            // The branch depends on id. A positive id updates that row in place, and the same bean
            // goes into the result even if no row had that id.
            if (note.id > 0) {
                db.update("personal_note", values, "id = ?", new String[]{String.valueOf(note.id)});
                saved.add(note);
            } else {
                // The insert's row id takes the place of the non-positive id in a new bean, so the
                // caller gets back notes it can update later.
                long id = db.insert("personal_note", null, values);
                saved.add(new NoteBean(id, note.title, note.content, note.categoryId, note.createTime, note.updateTime));
            }
        }
        helper.close();
        return saved;
    }

    // ==================== 心情 ====================

    public static ArrayList<MoodBean> queryMoods(Context context, String selection, String[] args) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Every filter below returns moods with the newest date first.
        Cursor c = helper.getReadableDatabase().query("mood", null, selection, args, null, null, "date DESC");
        ArrayList<MoodBean> list = new ArrayList<>();
        while (c.moveToNext()) {
            list.add(new MoodBean(c.getString(c.getColumnIndexOrThrow("id")), c.getString(c.getColumnIndexOrThrow("content")),
                    c.getString(c.getColumnIndexOrThrow("date")), c.getInt(c.getColumnIndexOrThrow("type")),
                    c.getString(c.getColumnIndexOrThrow("tag")), c.getInt(c.getColumnIndexOrThrow("score"))));
        }
        c.close();
        helper.close();
        return list;
    }

    public static ArrayList<MoodBean> getMoodsByMonth(Context context, String yearMonth) {
        // yearMonth is a date prefix, so it must be written in exactly the form the dates are
        // stored in.
        return queryMoods(context, "date LIKE ?", new String[]{yearMonth + "%"});
    }

    public static ArrayList<MoodBean> getMoodsByTag(Context context, String tag) {
        return queryMoods(context, "tag = ?", new String[]{tag});
    }

    public static ArrayList<MoodBean> getMoodsByType(Context context, int type) {
        return queryMoods(context, "type = ?", new String[]{String.valueOf(type)});
    }

    public static void deleteMood(Context context, String id) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        helper.getWritableDatabase().delete("mood", "id = ?", new String[]{id});
        helper.close();
    }

    public static void deleteMoodsByType(Context context, int type) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Removes every mood of that type but not the mood_type row itself; deleteType removes the
        // type row.
        helper.getWritableDatabase().delete("mood", "type = ?", new String[]{String.valueOf(type)});
        helper.close();
    }

    public static void deleteType(Context context, int id) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        helper.getWritableDatabase().delete("mood_type", "id = ?", new String[]{String.valueOf(id)});
        helper.close();
    }

    /** Renames a mood type (MoodTypeDetailActivity passes the old name, then the new one); its colour stays. */
    public static void updateTypeName(Context context, int id, String oldName, String name) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        ContentValues values = new ContentValues();
        values.put("name", name);
        // Only the name column is written, so the other columns of the type row keep their values.
        helper.getWritableDatabase().update("mood_type", values, "id = ?", new String[]{String.valueOf(id)});
        helper.close();
    }

    // ==================== AI 消息 ====================

    public static AIMessageBean readAiMessage(Cursor c) {
        // favorite and edited are stored as integers and become true only when they are exactly 1;
        // finish stays an int.
        return new AIMessageBean(c.getString(c.getColumnIndexOrThrow("id")), c.getString(c.getColumnIndexOrThrow("type")),
                c.getString(c.getColumnIndexOrThrow("text")), c.getString(c.getColumnIndexOrThrow("all_text")),
                c.getString(c.getColumnIndexOrThrow("result_text")), c.getString(c.getColumnIndexOrThrow("result_id")),
                c.getString(c.getColumnIndexOrThrow("result_uri")), c.getInt(c.getColumnIndexOrThrow("finish")),
                c.getString(c.getColumnIndexOrThrow("attr_1")), c.getString(c.getColumnIndexOrThrow("attr_2")),
                c.getInt(c.getColumnIndexOrThrow("favorite")) == 1, c.getInt(c.getColumnIndexOrThrow("edited")) == 1,
                c.getString(c.getColumnIndexOrThrow("edit_uri")), c.getString(c.getColumnIndexOrThrow("create_time")),
                c.getString(c.getColumnIndexOrThrow("finish_time")));
    }

    public static ArrayList<AIMessageBean> queryAiMessages(Context context, String selection, String[] args) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Messages are read oldest first by create_time, for every filter below.
        Cursor c = helper.getReadableDatabase().query("ai_message", null, selection, args, null, null, "create_time ASC");
        ArrayList<AIMessageBean> list = new ArrayList<>();
        while (c.moveToNext()) list.add(readAiMessage(c));
        c.close();
        helper.close();
        return list;
    }

    public static ArrayList<AIMessageBean> getAiMessages(Context context) {
        return queryAiMessages(context, null, null);
    }

    public static ArrayList<AIMessageBean> getAiMessagesByDate(Context context, String date) {
        return queryAiMessages(context, "create_time LIKE ?", new String[]{date + "%"});
    }

    public static ArrayList<AIMessageBean> getFavoriteAiMessages(Context context) {
        // favorite = 1 is written inline in the SQL, so no arguments are bound and args is null.
        return queryAiMessages(context, "favorite = 1", null);
    }

    /** The distinct days (yyyy-MM-dd) that have messages, within the given prefix (a year). */
    public static java.util.LinkedHashSet<String> getAiMessageDates(Context context, String prefix) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // substr(create_time, 1, 10) keeps the yyyy-MM-dd part, and DISTINCT collapses a day's
        // many messages into one row. ORDER BY 1 sorts on that first column, and the LinkedHashSet
        // keeps the sorted order.
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT DISTINCT substr(create_time, 1, 10) FROM ai_message WHERE create_time LIKE ? ORDER BY 1", new String[]{prefix + "%"});
        java.util.LinkedHashSet<String> dates = new java.util.LinkedHashSet<>();
        while (c.moveToNext()) dates.add(c.getString(0));
        c.close();
        helper.close();
        return dates;
    }

    // ==================== 工作 ====================

    public static WorkGroupBean cursorToWorkGroup(Cursor c) {
        // Each column is read by name, so a work_groups query must select every column listed
        // here; a missing one throws IllegalArgumentException.
        WorkGroupBean group = new WorkGroupBean();
        group.setId(c.getString(c.getColumnIndexOrThrow("id")));
        group.setName(c.getString(c.getColumnIndexOrThrow("name")));
        group.setDescription(c.getString(c.getColumnIndexOrThrow("description")));
        group.setIcon(c.getString(c.getColumnIndexOrThrow("icon")));
        group.setColor(c.getString(c.getColumnIndexOrThrow("color")));
        group.setStart_date(c.getString(c.getColumnIndexOrThrow("start_date")));
        group.setEnd_date(c.getString(c.getColumnIndexOrThrow("end_date")));
        group.setStatus(c.getString(c.getColumnIndexOrThrow("status")));
        group.setSort_order(c.getInt(c.getColumnIndexOrThrow("sort_order")));
        group.setCreated_at(c.getString(c.getColumnIndexOrThrow("created_at")));
        group.setUpdated_at(c.getString(c.getColumnIndexOrThrow("updated_at")));
        group.setParent_group_id(c.getString(c.getColumnIndexOrThrow("parent_group_id")));
        return group;
    }

    public static WorkStageBean cursorToWorkStage(Cursor c) {
        WorkStageBean stage = new WorkStageBean();
        stage.setId(c.getString(c.getColumnIndexOrThrow("id")));
        stage.setName(c.getString(c.getColumnIndexOrThrow("name")));
        stage.setDescription(c.getString(c.getColumnIndexOrThrow("description")));
        stage.setStatus(c.getString(c.getColumnIndexOrThrow("status")));
        stage.setSort_order(c.getInt(c.getColumnIndexOrThrow("sort_order")));
        stage.setGroup_id(c.getString(c.getColumnIndexOrThrow("group_id")));
        stage.setStart_date(c.getString(c.getColumnIndexOrThrow("start_date")));
        stage.setEnd_date(c.getString(c.getColumnIndexOrThrow("end_date")));
        stage.setCreated_at(c.getString(c.getColumnIndexOrThrow("created_at")));
        stage.setUpdated_at(c.getString(c.getColumnIndexOrThrow("updated_at")));
        return stage;
    }

    public static WorkTaskBean cursorToWorkTask(Cursor c) {
        WorkTaskBean task = new WorkTaskBean();
        task.setId(c.getString(c.getColumnIndexOrThrow("id")));
        task.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
        task.setState(c.getString(c.getColumnIndexOrThrow("state")));
        task.setPriority(c.getString(c.getColumnIndexOrThrow("priority")));
        task.setDescription(c.getString(c.getColumnIndexOrThrow("description")));
        task.setGroup_id(c.getString(c.getColumnIndexOrThrow("group_id")));
        task.setStage_id(c.getString(c.getColumnIndexOrThrow("stage_id")));
        task.setParent_id(c.getString(c.getColumnIndexOrThrow("parent_id")));
        task.setDue_date(c.getString(c.getColumnIndexOrThrow("due_date")));
        task.setStarted_at(c.getString(c.getColumnIndexOrThrow("started_at")));
        task.setCompleted_at(c.getString(c.getColumnIndexOrThrow("completed_at")));
        task.setSort_order(c.getInt(c.getColumnIndexOrThrow("sort_order")));
        // is_favorite is an integer column, and only the value 1 maps to true.
        task.setIs_favorite(c.getInt(c.getColumnIndexOrThrow("is_favorite")) == 1);
        task.setCreated_at(c.getString(c.getColumnIndexOrThrow("created_at")));
        task.setUpdated_at(c.getString(c.getColumnIndexOrThrow("updated_at")));
        return task;
    }

    public static ContentValues groupToValues(WorkGroupBean group) {
        ContentValues values = new ContentValues();
        values.put("id", group.getId());
        values.put("name", group.getName());
        values.put("description", group.getDescription());
        values.put("icon", group.getIcon());
        values.put("color", group.getColor());
        values.put("start_date", group.getStart_date());
        values.put("end_date", group.getEnd_date());
        values.put("status", group.getStatus());
        values.put("sort_order", group.getSort_order());
        values.put("created_at", group.getCreated_at());
        values.put("updated_at", group.getUpdated_at());
        values.put("parent_group_id", group.getParent_group_id());
        return values;
    }

    public static ContentValues stageToValues(WorkStageBean stage) {
        ContentValues values = new ContentValues();
        values.put("id", stage.getId());
        values.put("name", stage.getName());
        values.put("description", stage.getDescription());
        values.put("status", stage.getStatus());
        values.put("sort_order", stage.getSort_order());
        values.put("group_id", stage.getGroup_id());
        values.put("start_date", stage.getStart_date());
        values.put("end_date", stage.getEnd_date());
        values.put("created_at", stage.getCreated_at());
        values.put("updated_at", stage.getUpdated_at());
        return values;
    }

    public static ContentValues taskToValues(WorkTaskBean task) {
        ContentValues values = new ContentValues();
        values.put("id", task.getId());
        values.put("title", task.getTitle());
        values.put("state", task.getState());
        values.put("priority", task.getPriority());
        values.put("description", task.getDescription());
        values.put("group_id", task.getGroup_id());
        values.put("stage_id", task.getStage_id());
        values.put("parent_id", task.getParent_id());
        values.put("due_date", task.getDue_date());
        values.put("started_at", task.getStarted_at());
        values.put("completed_at", task.getCompleted_at());
        values.put("sort_order", task.getSort_order());
        // The boolean is written back as 1 or 0, which is what cursorToWorkTask reads.
        values.put("is_favorite", task.isIs_favorite() ? 1 : 0);
        values.put("created_at", task.getCreated_at());
        values.put("updated_at", task.getUpdated_at());
        return values;
    }

    public static void insertWorkGroup(Context context, WorkGroupBean group) {
        // A missing id is filled with a random UUID without dashes (32 hex characters). It is set
        // on the bean before the insert, so the caller can use group.getId() afterwards.
        if (TextUtils.isEmpty(group.getId())) group.setId(java.util.UUID.randomUUID().toString().replace("-", ""));
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        helper.getWritableDatabase().insert("work_groups", null, groupToValues(group));
        helper.close();
    }

    public static void insertWorkStage(Context context, WorkStageBean stage) {
        if (TextUtils.isEmpty(stage.getId())) stage.setId(java.util.UUID.randomUUID().toString().replace("-", ""));
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        helper.getWritableDatabase().insert("work_stages", null, stageToValues(stage));
        helper.close();
    }

    public static void insertWorkTask(Context context, WorkTaskBean task) {
        // The same id rule as insertWorkGroup, for tasks.
        if (TextUtils.isEmpty(task.getId())) task.setId(java.util.UUID.randomUUID().toString().replace("-", ""));
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        helper.getWritableDatabase().insert("work_tasks", null, taskToValues(task));
        helper.close();
    }

    public static void updateWorkTask(Context context, WorkTaskBean task) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Every column of the task is rewritten, id included, on the row matched by the task's
        // current id.
        helper.getWritableDatabase().update("work_tasks", taskToValues(task), "id = ?", new String[]{task.getId()});
        helper.close();
    }

    /** A group is kept but marked deleted, so its tasks stay. */
    public static void markWorkGroupDeleted(Context context, String id) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        ContentValues values = new ContentValues();
        values.put("status", "deleted");
        helper.getWritableDatabase().update("work_groups", values, "id = ?", new String[]{id});
        helper.close();
    }

    public static ArrayList<WorkTaskBean> queryWorkTasks(Context context) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Tasks are ordered by ascending sort_order; tasks with equal sort_order come newest
        // created first.
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT * FROM work_tasks ORDER BY sort_order, created_at DESC", null);
        ArrayList<WorkTaskBean> list = new ArrayList<>();
        while (c.moveToNext()) list.add(cursorToWorkTask(c));
        c.close();
        helper.close();
        return list;
    }

    /** The stages' sort_order follows their order in the list. */
    public static void updateWorkStageSortOrders(Context context, List stages) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Each stage's new sort_order is its index in the list: [C, A, B] gives C 0, A 1 and B 2.
        for (int i = 0; i < stages.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("sort_order", i);
            db.update("work_stages", values, "id = ?", new String[]{((WorkStageBean) stages.get(i)).getId()});
        }
        helper.close();
    }

    public static ArrayList<WorkTaskLogBean> getWorkTaskLogsByTaskId(Context context, String taskId) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // A task's logs come newest first; a task without logs gives an empty list.
        Cursor c = helper.getReadableDatabase().query("work_task_log", null, "task_id = ?", new String[]{taskId}, null, null, "created_at DESC");
        ArrayList<WorkTaskLogBean> list = new ArrayList<>();
        while (c.moveToNext()) {
            WorkTaskLogBean log = new WorkTaskLogBean();
            log.setId(c.getString(c.getColumnIndexOrThrow("id")));
            log.setTask_id(c.getString(c.getColumnIndexOrThrow("task_id")));
            log.setType(c.getString(c.getColumnIndexOrThrow("type")));
            log.setField_name(c.getString(c.getColumnIndexOrThrow("field_name")));
            log.setOld_value(c.getString(c.getColumnIndexOrThrow("old_value")));
            log.setNew_value(c.getString(c.getColumnIndexOrThrow("new_value")));
            log.setContent(c.getString(c.getColumnIndexOrThrow("content")));
            log.setCreated_at(c.getString(c.getColumnIndexOrThrow("created_at")));
            list.add(log);
        }
        c.close();
        helper.close();
        return list;
    }

    // ==================== 补剂 ====================

    public static SupplementItemBean supplementItemFromCursor(Cursor c) {
        SupplementItemBean item = new SupplementItemBean();
        item.setId(c.getInt(c.getColumnIndexOrThrow("id")));
        item.setName(c.getString(c.getColumnIndexOrThrow("name")));
        item.setBrand(c.getString(c.getColumnIndexOrThrow("brand")));
        item.setUnit(c.getString(c.getColumnIndexOrThrow("unit")));
        item.setScheduleType(c.getString(c.getColumnIndexOrThrow("schedule_type")));
        item.setScheduleValue(c.getString(c.getColumnIndexOrThrow("schedule_value")));
        item.setFrequency(c.getInt(c.getColumnIndexOrThrow("frequency")));
        item.setTimeSlots(c.getString(c.getColumnIndexOrThrow("time_slots")));
        item.setMyDailyDose(c.getDouble(c.getColumnIndexOrThrow("my_daily_dose")));
        item.setSuggestedDailyDose(c.getDouble(c.getColumnIndexOrThrow("suggested_daily_dose")));
        item.setNotes(c.getString(c.getColumnIndexOrThrow("notes")));
        return item;
    }

    /** The id is left out, so an insert gets a new one. */
    public static ContentValues supplementItemToValues(SupplementItemBean item) {
        ContentValues values = new ContentValues();
        values.put("name", item.getName());
        values.put("brand", item.getBrand());
        values.put("unit", item.getUnit());
        values.put("schedule_type", item.getScheduleType());
        values.put("schedule_value", item.getScheduleValue());
        values.put("frequency", item.getFrequency());
        values.put("time_slots", item.getTimeSlots());
        values.put("my_daily_dose", item.getMyDailyDose());
        values.put("suggested_daily_dose", item.getSuggestedDailyDose());
        values.put("notes", item.getNotes());
        return values;
    }

    public static SupplementNutrientBean supplementNutrientFromCursor(Cursor c) {
        SupplementNutrientBean nutrient = new SupplementNutrientBean();
        nutrient.setId(c.getInt(c.getColumnIndexOrThrow("id")));
        nutrient.setSupplementId(c.getInt(c.getColumnIndexOrThrow("supplement_id")));
        nutrient.setNutrientName(c.getString(c.getColumnIndexOrThrow("nutrient_name")));
        nutrient.setAmount(c.getDouble(c.getColumnIndexOrThrow("amount")));
        nutrient.setUnit(c.getString(c.getColumnIndexOrThrow("unit")));
        return nutrient;
    }

    public static SupplementRequirementBean supplementRequirementFromCursor(Cursor c) {
        SupplementRequirementBean requirement = new SupplementRequirementBean();
        requirement.setId(c.getInt(c.getColumnIndexOrThrow("id")));
        requirement.setNutrientName(c.getString(c.getColumnIndexOrThrow("nutrient_name")));
        requirement.setUnit(c.getString(c.getColumnIndexOrThrow("unit")));
        requirement.setDailyAmount(c.getDouble(c.getColumnIndexOrThrow("daily_amount")));
        requirement.setMaxSafeAmount(c.getDouble(c.getColumnIndexOrThrow("max_safe_amount")));
        // is_focus is stored as an integer: 1 means true, and any other value false.
        requirement.setFocus(c.getInt(c.getColumnIndexOrThrow("is_focus")) == 1);
        requirement.setNotes(c.getString(c.getColumnIndexOrThrow("notes")));
        requirement.setSortOrder(c.getInt(c.getColumnIndexOrThrow("sort_order")));
        return requirement;
    }

    public static ContentValues toContentValues(SupplementRequirementBean requirement) {
        ContentValues values = new ContentValues();
        // No id is put, so an insert gets a new id and an update keeps the row's own id.
        values.put("nutrient_name", requirement.getNutrientName());
        values.put("unit", requirement.getUnit());
        values.put("daily_amount", requirement.getDailyAmount());
        values.put("max_safe_amount", requirement.getMaxSafeAmount());
        values.put("is_focus", requirement.isFocus() ? 1 : 0);
        values.put("notes", requirement.getNotes());
        values.put("sort_order", requirement.getSortOrder());
        return values;
    }

    public static ContentValues buildSupplementLogValues(SupplementIntakeLogBean log) {
        ContentValues values = new ContentValues();
        // The log's id is left out, so the table assigns one on insert.
        values.put("supplement_id", log.getSupplementId());
        values.put("date", log.getDate());
        values.put("actual_dose", log.getActualDose());
        values.put("slot_index", log.getSlotIndex());
        values.put("notes", log.getNotes());
        return values;
    }

    public static ArrayList<SupplementItemBean> querySupplementItems(Context context) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Supplements come in id order, which is also the order in which getAllTimeSlots finds its
        // slot labels.
        Cursor c = helper.getReadableDatabase().query("supplement_items", null, null, null, null, null, "id ASC");
        ArrayList<SupplementItemBean> list = new ArrayList<>();
        while (c.moveToNext()) list.add(supplementItemFromCursor(c));
        c.close();
        helper.close();
        return list;
    }

    public static ArrayList<SupplementNutrientBean> getSupplementNutrients(Context context, int supplementId) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Returns one supplement's nutrients in id order.
        Cursor c = helper.getReadableDatabase().query("supplement_nutrients", null, "supplement_id = ?", new String[]{String.valueOf(supplementId)}, null, null, "id ASC");
        ArrayList<SupplementNutrientBean> list = new ArrayList<>();
        while (c.moveToNext()) list.add(supplementNutrientFromCursor(c));
        c.close();
        helper.close();
        return list;
    }

    public static long insertSupplementNutrient(Context context, SupplementNutrientBean nutrient) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        ContentValues values = new ContentValues();
        values.put("supplement_id", nutrient.getSupplementId());
        values.put("nutrient_name", nutrient.getNutrientName());
        values.put("amount", nutrient.getAmount());
        values.put("unit", nutrient.getUnit());
        // The new row id is returned, but the bean's own id is not set.
        long id = helper.getWritableDatabase().insert("supplement_nutrients", null, values);
        helper.close();
        return id;
    }

    /** The distinct nutrient names of the requirements and of the supplements' contents. */
    public static ArrayList<String> getNutrientNames(Context context) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // UNION, unlike UNION ALL, drops a name that appears in both tables or repeats in one.
        // Null and empty names are skipped afterwards in Java.
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT nutrient_name FROM supplement_requirements UNION SELECT nutrient_name FROM supplement_nutrients", null);
        ArrayList<String> names = new ArrayList<>();
        while (c.moveToNext()) if (!TextUtils.isEmpty(c.getString(0))) names.add(c.getString(0));
        c.close();
        helper.close();
        return names;
    }

    /** The distinct time slot labels that the supplements use. */
    public static ArrayList<String> getAllTimeSlots(Context context) {
        ArrayList<String> slots = new ArrayList<>();
        for (SupplementItemBean item : querySupplementItems(context)) {
            if (TextUtils.isEmpty(item.getTimeSlots())) continue;
            // time_slots is a comma list. "Morning, Night,,Morning" gives "Morning" and "Night":
            // each part is trimmed, the empty part and the repeat are dropped, and the first-seen
            // order is kept.
            for (String slot : item.getTimeSlots().split(",")) {
                String trimmed = slot.trim();
                if (!trimmed.isEmpty() && !slots.contains(trimmed)) slots.add(trimmed);
            }
        }
        return slots;
    }

    public static ArrayList<SupplementIntakeLogBean> queryIntakeLogs(Context context, String selection, String[] args) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Every filter built on this sorts logs by date, then by slot within a day.
        Cursor c = helper.getReadableDatabase().query("supplement_intake_log", null, selection, args, null, null, "date ASC, slot_index ASC");
        ArrayList<SupplementIntakeLogBean> list = new ArrayList<>();
        while (c.moveToNext()) {
            SupplementIntakeLogBean log = new SupplementIntakeLogBean();
            log.setId(c.getInt(c.getColumnIndexOrThrow("id")));
            log.setSupplementId(c.getInt(c.getColumnIndexOrThrow("supplement_id")));
            log.setDate(c.getString(c.getColumnIndexOrThrow("date")));
            log.setActualDose(c.getDouble(c.getColumnIndexOrThrow("actual_dose")));
            log.setSlotIndex(c.getInt(c.getColumnIndexOrThrow("slot_index")));
            log.setNotes(c.getString(c.getColumnIndexOrThrow("notes")));
            list.add(log);
        }
        c.close();
        helper.close();
        return list;
    }

    public static ArrayList<SupplementIntakeLogBean> getIntakeLogsByDate(Context context, String date) {
        // date is a prefix, so a day given as yyyy-MM-dd also matches logs whose date carries a
        // time after it.
        return queryIntakeLogs(context, "date LIKE ?", new String[]{date + "%"});
    }

    public static ArrayList<SupplementIntakeLogBean> queryIntakeLogsInRange(Context context, String begin, String end) {
        // Both bounds are inclusive and compared as text. That orders dates correctly only when
        // they all share one zero-padded form such as yyyy-MM-dd.
        return queryIntakeLogs(context, "date >= ? AND date <= ?", new String[]{begin, end});
    }

    public static ArrayList<SupplementIntakeLogBean> queryIntakeLogsBySupplementInRange(Context context, String begin, String end, int supplementId) {
        // The same inclusive text range as queryIntakeLogsInRange, limited to one supplement.
        return queryIntakeLogs(context, "supplement_id = ? AND date >= ? AND date <= ?", new String[]{String.valueOf(supplementId), begin, end});
    }

    /** The requirements' sort_order follows their order in the list. */
    public static void updateRequirementSortOrders(Context context, ArrayList<SupplementRequirementBean> requirements) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        for (int i = 0; i < requirements.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("sort_order", i);
            // Each requirement gets its list index as sort_order, matched by its id, so the stored
            // order follows the list.
            db.update("supplement_requirements", values, "id = ?", new String[]{String.valueOf(requirements.get(i).getId())});
        }
        helper.close();
    }

    /** The intake logs from a date onward (the cloud store's "gte." date filter), by date and slot. */
    public static ArrayList<SupplementIntakeLogBean> querySupplementRecords(Context context, String date) {
        // The lower bound is inclusive, and there is no end date.
        return queryIntakeLogs(context, "date >= ?", new String[]{date});
    }

    /** Removes a supplement's intake logs of one slot on a date (key is the date prefix): the slot is unchecked. */
    public static void updateSupplementRecord(int supplementId, int slotIndex, Context context, String date) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // All matching rows are deleted, so several checks of the same slot on that day are
        // removed together.
        helper.getWritableDatabase().delete("supplement_intake_log", "date LIKE ? AND supplement_id = ? AND slot_index = ?",
                new String[]{date + "%", String.valueOf(supplementId), String.valueOf(slotIndex)});
        helper.close();
    }

    /** One supplement's intake logs on a date (key is the date prefix). */
    public static ArrayList<SupplementIntakeLogBean> queryHealthData(Context context, int supplementId, String date) {
        // Returns one supplement's logs for the day, in slot order.
        return queryIntakeLogs(context, "supplement_id = ? AND date LIKE ?", new String[]{String.valueOf(supplementId), date + "%"});
    }

    // ==================== 快捷操作 ====================

    public static QuickActionBean getQuickActionById(Context context, String id) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Only the first row, if any, is read; an unknown id gives null.
        Cursor c = helper.getReadableDatabase().query("quick_actions", null, "id = ?", new String[]{id}, null, null, null);
        QuickActionBean bean = null;
        if (c.moveToFirst()) {
            bean = new QuickActionBean();
            bean.setId(c.getString(c.getColumnIndexOrThrow("id")));
            bean.setName(c.getString(c.getColumnIndexOrThrow("name")));
            bean.setActionLink(c.getString(c.getColumnIndexOrThrow("action_link")));
            bean.setCategory(c.getString(c.getColumnIndexOrThrow("category")));
            bean.setSortOrder(c.getInt(c.getColumnIndexOrThrow("sort_order")));
            bean.setIsActive(c.getInt(c.getColumnIndexOrThrow("is_active")));
            bean.setIconName(c.getString(c.getColumnIndexOrThrow("icon_name")));
            bean.setDescription(c.getString(c.getColumnIndexOrThrow("description")));
            bean.setComboId(c.getString(c.getColumnIndexOrThrow("combo_id")));
            bean.setScheduleType(c.getString(c.getColumnIndexOrThrow("schedule_type")));
            bean.setScheduleValue(c.getString(c.getColumnIndexOrThrow("schedule_value")));
            bean.setCreateTime(c.getString(c.getColumnIndexOrThrow("create_time")));
            bean.setUpdateTime(c.getString(c.getColumnIndexOrThrow("update_time")));
        }
        c.close();
        helper.close();
        return bean;
    }

    public static void deleteQuickAction(Context context, String id) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        helper.getWritableDatabase().delete("quick_actions", "id = ?", new String[]{id});
        helper.close();
    }

    public static QuickActionComboBean findQuickActionCombo(Context context, String id) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // The same lookup for a combo, with null when the id is unknown.
        Cursor c = helper.getReadableDatabase().query("quick_action_combo", null, "id = ?", new String[]{id}, null, null, null);
        QuickActionComboBean combo = null;
        if (c.moveToFirst()) {
            combo = new QuickActionComboBean();
            combo.setId(c.getString(c.getColumnIndexOrThrow("id")));
            combo.setName(c.getString(c.getColumnIndexOrThrow("name")));
            combo.setDescription(c.getString(c.getColumnIndexOrThrow("description")));
            combo.setStepActionIds(c.getString(c.getColumnIndexOrThrow("step_action_ids")));
            combo.setCurrentStep(c.getInt(c.getColumnIndexOrThrow("current_step")));
            combo.setIsParallel(c.getInt(c.getColumnIndexOrThrow("is_parallel")));
            combo.setIsActive(c.getInt(c.getColumnIndexOrThrow("is_active")));
            combo.setCreateTime(c.getString(c.getColumnIndexOrThrow("create_time")));
            combo.setUpdateTime(c.getString(c.getColumnIndexOrThrow("update_time")));
        }
        c.close();
        helper.close();
        return combo;
    }

    /** Splits a comma list of ids, or the quoted JSON list the combo screen stores, trimming each and dropping empty ones. */
    public static ArrayList<String> parseIdList(String ids) {
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(ids)) return list;
        // The regex strips single quotes, double quotes and square brackets before splitting on
        // commas. ["a", "b"] gives a and b, and "a,,b" also gives a and b.
        for (String id : ids.replaceAll("['\"\\[\\]]", "").split(",")) {
            if (!id.trim().isEmpty()) list.add(id.trim());
        }
        return list;
    }

    // ==================== 应用 ====================

    /** The launchable apps, sorted by label. */
    public static ArrayList<AppInfo> getAppManagerList(Context context, PackageManager pm) {
        // Only activities that handle MAIN with the LAUNCHER category are listed, so an app with
        // two launcher activities appears twice.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            AppInfo app = new AppInfo();
            app.packageName = info.activityInfo.packageName;
            app.setLabel(String.valueOf(info.loadLabel(pm)));
            app.icon = info.loadIcon(pm);
            // FLAG_SYSTEM in the application flags marks an app installed in the system image.
            app.system = (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            apps.add(app);
        }
        // String.compareTo orders by character code, so upper-case labels sort before lower-case
        // ones.
        apps.sort((a, b) -> a.label.compareTo(b.label));
        return apps;
    }

    public static void insertAppOpenLog(Context context, String packageName, String name, String searchKey) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        ContentValues values = new ContentValues();
        values.put("package_name", packageName);
        values.put("name", name);
        values.put("search_key", searchKey);
        // The time uses the device's default locale and clock. getTopOpenedApps reads its hour and
        // weekday with strftime, so the stored text must stay in yyyy-MM-dd HH:mm:ss form.
        values.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        helper.getWritableDatabase().insert("app_open_log", null, values);
        helper.close();
    }

    public static void recordAppLaunch(Context context, String packageName, String name, String searchKey) {
        // Writes the same log row as insertAppOpenLog.
        insertAppOpenLog(context, packageName, name, searchKey);
    }

    public static boolean isAccessibilityServiceEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // True only if one of the enabled services belongs to this app's own package. Passing
        // FEEDBACK_ALL_MASK makes services of any feedback type count.
        for (AccessibilityServiceInfo info : manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)) {
            if (info.getResolveInfo().serviceInfo.packageName.equals(context.getPackageName())) return true;
        }
        return false;
    }

    // ==================== 其它数据 ====================

    public static ArrayList<CalendarRoleBean> queryCalendarRoles(Context context, String selection, String[] args) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // autonomous_behavior counts as true only when its text is exactly "1".
        Cursor c = helper.getReadableDatabase().query("calendar_role", new String[]{"name", "color", "autonomous_behavior"}, selection, args, null, null, null);
        ArrayList<CalendarRoleBean> roles = new ArrayList<>();
        while (c.moveToNext()) roles.add(new CalendarRoleBean(c.getString(0), c.getString(1), "1".equals(c.getString(2))));
        c.close();
        helper.close();
        return roles;
    }

    public static ArrayList<CalendarRoleBean> getCalendarRoles(Context context) {
        return queryCalendarRoles(context, null, null);
    }

    /** The calendar templates (calendar_temp), in stored order. */
    public static ArrayList<CalendarTempBean> getCalendarTemps(Context context) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // enabled is true only for the integer 1.
        Cursor c = helper.getReadableDatabase().query("calendar_temp", new String[]{"id", "name", "content", "enabled"}, null, null, null, null, null);
        ArrayList<CalendarTempBean> temps = new ArrayList<>();
        while (c.moveToNext()) temps.add(new CalendarTempBean(c.getString(0), c.getString(1), c.getString(2), c.getInt(3) == 1));
        c.close();
        helper.close();
        return temps;
    }

    public static CalendarRoleBean findCalendarRoleByName(Context context, String name) {
        ArrayList<CalendarRoleBean> roles = queryCalendarRoles(context, "name = ?", new String[]{name});
        // Returns the first role with exactly this name, or null when none matches.
        return roles.isEmpty() ? null : roles.get(0);
    }

    /** "role@name@time", the form in which the running calendar entry is stored. */
    public static String buildKey(String role, String name, String time) {
        // Neither role nor name may contain @, because parseAtDelimitedInfo splits on it. "Work",
        // "Meeting" and "09:00" give "Work@Meeting@09:00".
        return role + "@" + name + "@" + time;
    }

    /** Now, rounded down to a quarter hour, as yyyy-MM-dd HH:mm. */
    public static String getCurrentRoundedTime() {
        Calendar cal = Calendar.getInstance();
        // Integer division drops the remainder: minute 47 becomes 47 / 15 * 15 = 45, and minute 14
        // becomes 0. Seconds are left as they are but do not appear in the format.
        cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) / 15 * 15);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(cal.getTime());
    }

    /** Parses "role@name@time[@detail]"; anything with fewer than three parts gives null. */
    public static CalendarRoleInfo parseAtDelimitedInfo(String text) {
        if (TextUtils.isEmpty(text) || !text.contains("@")) return null;
        // The limit of 4 keeps any further @ inside the detail: "Work@Meeting@09:00@room@2" gives
        // the detail "room@2".
        String[] parts = text.split("@", 4);
        // "Work@Meeting" splits into only two parts and is rejected. With exactly three parts, the
        // detail is left empty.
        if (parts.length < 3) return null;
        return new CalendarRoleInfo(parts[0], parts[1], parts[2], parts.length > 3 ? parts[3] : "");
    }

    /**
     * The blocks from the stored start time until now, cut at midnight: one per day with its week
     * day (0 Monday .. 6 Sunday), start hour and length in hours. A start of plain HH:mm is today.
     */
    public static ArrayList<TimeSlot> buildTimeSlots(CalendarRoleInfo info) {
        ArrayList<TimeSlot> slots = new ArrayList<>();
        Calendar start = Calendar.getInstance();
        try {
            String time = info.startTime.trim();
            // A start longer than five characters is read as yyyy-MM-dd HH:mm. A shorter one, such
            // as 09:30, sets that hour and minute on the current day.
            if (time.length() > 5) {
                start.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(time));
            } else {
                String[] hm = time.split(":");
                start.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                start.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
                start.set(Calendar.SECOND, 0);
            }
        } catch (Exception e) {
            // An unparsable start, or an HH:mm missing its part after the colon, gives no slots at
            // all.
            return slots;
        }
        Calendar end = Calendar.getInstance();
        // The end is now rounded down to a quarter hour, the same rounding getCurrentRoundedTime
        // uses, so a start after that gives an empty list.
        end.set(Calendar.MINUTE, end.get(Calendar.MINUTE) / 15 * 15);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        while (start.before(end)) {
            // dayEnd becomes the next midnight after start: the clone keeps start's date, hour and
            // minute are set to 0, and one day is added.
            Calendar dayEnd = (Calendar) start.clone();
            dayEnd.set(Calendar.HOUR_OF_DAY, 0);
            dayEnd.set(Calendar.MINUTE, 0);
            dayEnd.add(Calendar.DAY_OF_MONTH, 1);
            // Each block stops at whichever comes first, the next midnight or the end.
            Calendar blockEnd = end.before(dayEnd) ? end : dayEnd;
            // The start hour as a fraction: 22:30 gives 22 + 30 / 60.0 = 22.5.
            double hourPosition = start.get(Calendar.HOUR_OF_DAY) + start.get(Calendar.MINUTE) / 60.0;
            // The block length in hours, from milliseconds: 22:30 to midnight is 5,400,000 ms,
            // which gives 1.5.
            double hours = (blockEnd.getTimeInMillis() - start.getTimeInMillis()) / 3600000.0;
            // Calendar counts Sunday as 1 through Saturday as 7. Adding 5 and taking the remainder
            // mod 7 maps Monday (2) to 0 and Sunday (1) to 6.
            int week = (start.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            slots.add(new TimeSlot(day.format(start.getTime()), week, hourPosition, hours));
            // The next block starts where this one ends. A run from Monday 22:30 to Tuesday 01:00
            // therefore gives two blocks: Monday at 22.5 for 1.5 hours, and Tuesday at 0.0 for 1.0
            // hour.
            start = blockEnd;
        }
        return slots;
    }

    public static ArrayList<RelationBean> getRelations(Context context, String contactId) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Reads only the related contact ids of rows whose contact_id is this contact; the
        // relation text is not read.
        Cursor c = helper.getReadableDatabase().query("contact_relationship", new String[]{"relative_id"}, "contact_id = ?", new String[]{contactId}, null, null, null);
        ArrayList<RelationBean> list = new ArrayList<>();
        while (c.moveToNext()) list.add(new RelationBean(c.getString(0)));
        c.close();
        helper.close();
        return list;
    }

    public static void insertEmotionComment(Context context, EmotionCommentBean comment) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        ContentValues values = new ContentValues();
        values.put("emotion_id", comment.getEmotionId());
        values.put("parent_id", comment.getParentId());
        values.put("reply_to_comment_id", comment.getReplyToCommentId());
        values.put("content", comment.getContent());
        values.put("image_url", comment.getImageUrl());
        values.put("created_at", comment.getCreatedAt());
        values.put("updated_at", comment.getUpdatedAt());
        long id = helper.getWritableDatabase().insert("emotion_comment", null, values);
        // The row id from insert, narrowed to int, is set on the bean, so the caller sees the new
        // comment's id.
        comment.setId((int) id);
        helper.close();
    }

    public static ArrayList<FoodTypeBean> getFoodTypes(Context context) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Reads every food row with all its columns; the numeric columns are read as ints.
        Cursor c = helper.getReadableDatabase().query("food", null, null, null, null, null, null);
        ArrayList<FoodTypeBean> list = new ArrayList<>();
        while (c.moveToNext()) {
            list.add(new FoodTypeBean(c.getString(c.getColumnIndexOrThrow("id")), c.getString(c.getColumnIndexOrThrow("name")),
                    c.getInt(c.getColumnIndexOrThrow("grams")), c.getInt(c.getColumnIndexOrThrow("carbon_water")),
                    c.getInt(c.getColumnIndexOrThrow("protein")), c.getString(c.getColumnIndexOrThrow("type")),
                    c.getString(c.getColumnIndexOrThrow("cover")), c.getInt(c.getColumnIndexOrThrow("fat"))));
        }
        c.close();
        helper.close();
        return list;
    }

    public static ArrayList<BillSaveMoneyBean> getBillSaveMoneyList(Context context) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // current and target are read as doubles.
        Cursor c = helper.getReadableDatabase().query("bill_save_money", new String[]{"id", "name", "current", "target", "goods_id"}, null, null, null, null, null);
        ArrayList<BillSaveMoneyBean> list = new ArrayList<>();
        while (c.moveToNext()) list.add(new BillSaveMoneyBean(c.getString(0), c.getString(1), c.getDouble(2), c.getDouble(3), c.getString(4)));
        c.close();
        helper.close();
        return list;
    }

    /** The records of a year for one icon calendar, keyed by record date. */
    public static Map<String, IconCalendarRecordBean> getIconCalendarRecordsByYear(Context context, int year, String calendarId) {
        // year is used as a prefix of record_date, together with an exact match on the calendar
        // id.
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        Cursor c = helper.getReadableDatabase().query("icon_calendar_records", null, "icon_calendar_id = ? AND record_date LIKE ?",
                new String[]{calendarId, year + "%"}, null, null, "record_date ASC");
        HashMap<String, IconCalendarRecordBean> map = new HashMap<>();
        while (c.moveToNext()) {
            IconCalendarRecordBean record = new IconCalendarRecordBean(c.getString(c.getColumnIndexOrThrow("id")),
                    c.getString(c.getColumnIndexOrThrow("icon_calendar_id")), c.getString(c.getColumnIndexOrThrow("icon_calendar_icons_id")),
                    c.getString(c.getColumnIndexOrThrow("record_date")), c.getString(c.getColumnIndexOrThrow("notes")));
            // The map is keyed by record date. If two records share a date, the later row in
            // ascending order replaces the earlier one.
            map.put(record.getRecordDate(), record);
        }
        c.close();
        helper.close();
        return map;
    }

    public static ArrayList<LinkManagerV2Bean> searchLinks(Context context, String keyword) {
        // One pattern covers name, link, describe and tags, and a % or _ in the keyword acts as a
        // wildcard.
        String like = "%" + keyword + "%";
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        Cursor c = helper.getReadableDatabase().query("link_manager_v2", new String[]{"id", "name", "link", "describe", "category", "tags"},
                "name LIKE ? OR link LIKE ? OR describe LIKE ? OR tags LIKE ?", new String[]{like, like, like, like}, null, null, null);
        ArrayList<LinkManagerV2Bean> list = new ArrayList<>();
        while (c.moveToNext()) list.add(new LinkManagerV2Bean(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5)));
        c.close();
        helper.close();
        return list;
    }

    public static ArrayList<TodoDayTempBean> queryTodoDayTemplates(Context context) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Template rows come in stored order, and type is read as an int.
        Cursor c = helper.getReadableDatabase().query("todo_day_temp", new String[]{"id", "name", "description", "color", "type", "value"}, null, null, null, null, null);
        ArrayList<TodoDayTempBean> list = new ArrayList<>();
        while (c.moveToNext()) list.add(new TodoDayTempBean(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getInt(4), c.getString(5)));
        c.close();
        helper.close();
        return list;
    }

    public static ArrayList<TodoDayTempBean> getDisplayItems(Context context) {
        // Returns the same list as queryTodoDayTemplates.
        return queryTodoDayTemplates(context);
    }

    public static ArrayList<TravelPlanBean> queryAllTravelPlans(Context context) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Plans are ordered by start date as text, the latest first.
        Cursor c = helper.getReadableDatabase().query("travel_plan", null, null, null, null, null, "start_date DESC");
        ArrayList<TravelPlanBean> list = new ArrayList<>();
        while (c.moveToNext()) {
            list.add(new TravelPlanBean(c.getString(c.getColumnIndexOrThrow("id")), c.getString(c.getColumnIndexOrThrow("name")),
                    c.getString(c.getColumnIndexOrThrow("start_date")), c.getString(c.getColumnIndexOrThrow("end_date")),
                    c.getString(c.getColumnIndexOrThrow("remark")), c.getInt(c.getColumnIndexOrThrow("count")),
                    c.getString(c.getColumnIndexOrThrow("contact_id")), c.getString(c.getColumnIndexOrThrow("personal_note_ids")),
                    c.getInt(c.getColumnIndexOrThrow("multi_place_enabled")), c.getString(c.getColumnIndexOrThrow("place_names"))));
        }
        c.close();
        helper.close();
        return list;
    }

    public static ArrayList<TravelPlanBean> loadTravelPlans(Context context) {
        return queryAllTravelPlans(context);
    }

    /**
     * The day to-dos of a date from the cloud store, waiting at most ten seconds; the local ones
     * when the cloud does not answer in time.
     */
    public static List fetchWithTimeout(Context context, String date) {
        // Calling createDataSource without forceLocal applies the to-do switch and the cloud URL
        // check.
        TodoDayRepository repository = createDataSource(context, false);
        // For a local store the SQLite read runs directly, with no waiting.
        if (!(repository instanceof CloudRepository)) return app.localdata.LocalDataUtils.queryTodoDaysWithTimes(context, date);
        Object[] result = new Object[1];
        // A latch of one lets this thread wait for the asynchronous callback. result is a one-cell
        // array so that the anonymous class can write to it.
        java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);
        // Both success and error count the latch down, so an error ends the wait at once instead
        // of after ten seconds.
        repository.queryTodoDaysByDate(new app.sync.dispatch.ActionHandler() {
            @Override
            public void onSuccess(Object value) {
                result[0] = value;
                latch.countDown();
            }

            @Override
            public void onError3(String message) {
                latch.countDown();
            }
        }, date);
        try {
            // Blocks the calling thread for up to ten seconds. If the time runs out without an
            // answer, result[0] is still null and the local read follows.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the thread's interrupt flag, then falls through to the same result check.
            Thread.currentThread().interrupt();
        }
        // Only a List counts as an answer. Null after an error or timeout, or any other type,
        // falls back to the local to-dos of that date.
        return result[0] instanceof List ? (List) result[0] : app.localdata.LocalDataUtils.queryTodoDaysWithTimes(context, date);
    }

    /** The pictures the app keeps in its own files directory (the "android://" images). */
    public static List<File> listPictureFiles(Context context) {
        List<File> files = new ArrayList<>();
        // Starts at getFilesDir and walks every subfolder.
        addFiles(files, context.getFilesDir());
        return files;
    }

    /** Adds the image files under dir, its subfolders included, to out; a missing dir adds none. */
    public static void addFiles(List<File> out, File dir) {
        // listFiles returns null for a path that is not a directory or cannot be read, which
        // quietly ends this branch.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File file : children) {
            if (file.isDirectory()) {
                // Recurses into subfolders, so image files at any depth are collected.
                addFiles(out, file);
            } else if (com.quasavik.mylibrary.data.AppDataUtils.isImageFileName(file.getName())) {
                out.add(file);
            }
        }
    }

    /** The quick actions in use (is_active 1), in their sort order. */
    public static ArrayList<QuickActionBean> queryActiveQuickActions(Context context) {
        ArrayList<QuickActionBean> list = new ArrayList<>();
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Only the ids are read here, in sort order. The cursor and helper close before the per-id
        // lookups open their own.
        Cursor c = helper.getReadableDatabase().query("quick_actions", new String[]{"id"}, "is_active = ?", new String[]{"1"}, null, null, "sort_order ASC");
        ArrayList<String> ids = new ArrayList<>();
        while (c.moveToNext()) {
            ids.add(c.getString(0));
        }
        c.close();
        helper.close();
        for (String id : ids) {
            // One lookup per id through the library class's queryQuickActionById; the list keeps
            // the order of the id query.
            list.add(com.quasavik.mylibrary.data.AppDataUtils.queryQuickActionById(context, id));
        }
        return list;
    }

    /** The ids of a comma separated list, or of the quoted JSON list the combo screen stores, empty ones dropped. */
    public static ArrayList<String> splitIds(String ids) {
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(ids)) {
            return list;
        }
        // The same stripping and splitting as parseIdList: ["a", "b"] gives a and b.
        for (String id : ids.replaceAll("['\"\\[\\]]", "").split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(id.trim());
            }
        }
        return list;
    }

    /**
     * The apps opened most often (app_open_log) in the hour of calendar, on the same weekday too
     * when sameWeekday, most opened first: package name to app name.
     */
    public static List<Map.Entry<String, String>> getTopOpenedApps(Context context, int limit, Calendar calendar, boolean sameWeekday) {
        ArrayList<Map.Entry<String, String>> apps = new ArrayList<>();
        // Two digits, as strftime('%H') prints them; Locale.US keeps the digits ASCII, so 9
        // o'clock becomes "09".
        String hour = String.format(Locale.US, "%02d", calendar.get(Calendar.HOUR_OF_DAY));
        // Calendar numbers Sunday 1 to Saturday 7, while strftime('%w') uses Sunday 0 to Saturday
        // 6. Subtracting 1 aligns them, so Monday (2) becomes "1".
        String weekday = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK) - 1);
        // Both filters compare text with text, which is why the hour and weekday are bound as
        // strings.
        String selection = sameWeekday ? "strftime('%H', create_time) = ? AND strftime('%w', create_time) = ?" : "strftime('%H', create_time) = ?";
        String[] args = sameWeekday ? new String[]{hour, weekday} : new String[]{hour};
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Rows are grouped by package. MAX(name) picks one name per package, the greatest as text;
        // the results are sorted on COUNT(*) AS times, and limit caps the number of apps.
        Cursor c = helper.getReadableDatabase().query("app_open_log", new String[]{"package_name", "MAX(name)", "COUNT(*) AS times"},
                selection, args, "package_name", null, "times DESC", String.valueOf(limit));
        while (c.moveToNext()) {
            apps.add(new java.util.AbstractMap.SimpleEntry<>(c.getString(0), c.getString(1)));
        }
        c.close();
        helper.close();
        return apps;
    }

    /** The quick actions a device slot can take: the active ones, by category and sort order. */
    public static ArrayList<QuickActionBean> queryCommonQuickActions(Context context) {
        ArrayList<String> ids = new ArrayList<>();
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Active actions are ordered by category, then sort order, with creation time breaking
        // ties.
        Cursor c = helper.getReadableDatabase().query("quick_actions", new String[]{"id"}, "is_active = ?", new String[]{"1"}, null, null, "category, sort_order, create_time");
        while (c.moveToNext()) {
            ids.add(c.getString(0));
        }
        c.close();
        helper.close();
        ArrayList<QuickActionBean> list = new ArrayList<>();
        for (String id : ids) {
            // Each id is looked up again in full, and each lookup opens its own helper.
            list.add(getQuickActionById(context, id));
        }
        return list;
    }

    /** All snacks. */
    public static List<com.quasavik.mylibrary.bean.SnacksBean> getAllSnacks(Context context) {
        ArrayList<com.quasavik.mylibrary.bean.SnacksBean> list = new ArrayList<>();
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        Cursor c = helper.getReadableDatabase().query("snacks", new String[]{"id", "name", "unit_grams", "calories", "cover"}, null, null, null, null, null);
        while (c.moveToNext()) {
            list.add(new com.quasavik.mylibrary.bean.SnacksBean(c.getString(0), c.getString(1), c.getInt(2), c.getInt(3), c.getString(4)));
        }
        c.close();
        helper.close();
        return list;
    }

    /** The snacks eaten on a day (yyyy-MM-dd). */
    public static List<com.quasavik.mylibrary.bean.SnacksEatBean> getSnacksEatByDate(Context context, String date) {
        ArrayList<com.quasavik.mylibrary.bean.SnacksEatBean> list = new ArrayList<>();
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // create_time is matched on the date prefix, so every time on that day counts.
        Cursor c = helper.getReadableDatabase().query("snacks_eat", new String[]{"id", "snacks_id", "grams", "create_time"}, "create_time LIKE ?", new String[]{date + "%"}, null, null, null);
        while (c.moveToNext()) {
            list.add(new com.quasavik.mylibrary.bean.SnacksEatBean(c.getString(0), c.getString(1), c.getInt(2), c.getString(3)));
        }
        c.close();
        helper.close();
        return list;
    }

    /** Whether a file name ends in .jpg or .jpeg, in any letter case. */
    public static boolean isJpeg(String fileName) {
        // A null name is treated as empty and gives false; lower-casing makes "IMG.JPEG" count.
        String lower = fileName == null ? "" : fileName.toLowerCase(Locale.ROOT);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg");
    }

    /** The slots of the running calendar task until now (a copy of its four fields). */
    public static ArrayList<TimeSlot> toRecord(CalendarRoleInfo info) {
        // The four fields are copied into a fresh CalendarRoleInfo. buildTimeSlots reads only
        // startTime, so the result is the same as for info itself.
        CalendarRoleInfo selected = new CalendarRoleInfo();
        selected.role = info.role;
        selected.name = info.name;
        selected.startTime = info.startTime;
        selected.detail = info.detail;
        return buildTimeSlots(selected);
    }

    /** The food classes (class and type of each food_class row), in the order they were added. */
    public static ArrayList<com.quasavik.mylibrary.bean.FoodClassBean> getFoodClasses(Context context) {
        ArrayList<com.quasavik.mylibrary.bean.FoodClassBean> list = new ArrayList<>();
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // The try-with-resources closes the cursor even if a row fails to convert; the helper is
        // closed after it.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT class, type FROM food_class", null)) {
            while (cursor.moveToNext()) list.add(new com.quasavik.mylibrary.bean.FoodClassBean(cursor.getString(0), cursor.getString(1)));
        }
        helper.close();
        return list;
    }
}

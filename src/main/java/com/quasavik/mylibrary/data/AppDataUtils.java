/*
 * Static helpers shared by many screens: date-list parsing and formatting, image path resolution
 * between app files and uploaded URLs, SQLite access for wallets, contacts, moods and quick
 * actions, ticket card binding, saturating AtomicLong counters, and factories that choose a cloud
 * or local store from preferences. Date text flows from parseDateEntries through parseDateStrings
 * into containsDate, findNextTravelDate, hasDateWithinDays and daysUntil, which compare
 * zero-padded yyyy-MM-dd strings. Image lookups share cacheMap and cacheMap2, which
 * initImageBedCache fills from the image_bed table while cacheMap is empty. Context-taking
 * database helpers open and close their own AppDatabaseHelper, except containsContactName, which
 * passes both cursor and helper to StringUtils.hasRowsAndClose.
 */
package com.quasavik.mylibrary.data;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import app.bill.cloud.BillWalletApi;
import app.cloud2.NoteCloudService;
import app.countdown.CountdownDayRepository;
import app.countdown.SqliteCountdownDayRepository;
import app.data2.RoleStore;
import app.data2.SqliteRoleStore;
import app.database.EmotionWorkStore;
import app.sync.dispatch.SqliteTodoDayStore;
import app.sync.dispatch.TodoDayRepository;
import com.quasavik.mylibrary.bean.ContactNoteBean;
import com.quasavik.mylibrary.bean.MoodBean;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.QuickActionComboBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.utils.KeyboardStateListener;
import com.quasavik.mylibrary.utils.KeyboardVisibilityListener;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.network.Callback2;
import app.sync.CloudRepository;
import app.cloud2.CloudSyncRepository;
import com.luck.picture.lib.basic.PictureContentResolver;
import app.bill.cloud.BillPayApi;
import androidx.exifinterface.media.ExifInterface;
import app.sync.AiMessageStore;
import app.localdata.LocalDataUtils;
import app.data.SqliteDataSource;
import app.util2.StorageDirs;
import com.luck.picture.lib.utils.DateUtils;
import app.supplement.SupplementNavigator;
import app.cloud.MovieCategoryDataSource;
import app.store.LocalDataStore;
import app.store.StringUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.SortComparator;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.ContactInfo;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelItem;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.bean.WaterTempBean;
import com.quasavik.mylibrary.pop.FieldExtractor;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.LabeledText;
import com.quasavik.mylibrary.utils.ObjectStorageClient;
import com.quasavik.mylibrary.utils.StringCallback2;
import com.quasavik.mylibrary.widget.TicketCardView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members; because it is abstract, it cannot be instantiated directly.
 */
public abstract class AppDataUtils {

    /**
     * Equal references, including two nulls, count as equal. Otherwise both strings must be
     * non-null and hold the same characters. The length comparison is a cheap early exit before
     * equals, which would reject a length mismatch anyway. applyFullLocale uses this to compare
     * language and country codes.
     */
    public static boolean isSameString(String left, String right) {
        if (left == right) {
            return true;
        }
        return left != null && right != null
                && left.length() == right.length()
                && left.equals(right);
    }

    public static String resolveImagePath(Context context, String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http")) {
            return path;
        }
        // resolveLocalFile returns null only for empty or http paths, and both were returned
        // above, so file is non-null here.
        File file = resolveLocalFile(context, path);
        String key = toFileName(path);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        String url = getSettingValue(context, key);
        return TextUtils.isEmpty(url) ? file.getAbsolutePath() : url;
    }

    /**
     * The target is trimmed, but the parsed dates must match it exactly, so only a valid,
     * zero-padded yyyy-MM-dd string can match. An empty or null target gives false without parsing
     * dateText.
     */
    public static boolean containsDate(String dateText, String date) {
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        String target = date.trim();
        for (String item : (ArrayList<String>) parseDateStrings(dateText)) {
            if (item.equals(target)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps just the date label of each entry, in the order parseDateEntries returns them, so
     * invalid and repeated dates are already gone.
     */
    public static ArrayList parseDateStrings(String dateText) {
        ArrayList result = new ArrayList();
        for (LabeledText item : (ArrayList<LabeledText>) parseDateEntries(dateText)) {
            result.add(item.label);
        }
        return result;
    }

    /**
     * Each entry becomes "name date" or just the date, and the entries are joined with the Chinese
     * enumeration comma "、". Empty or unparsable text gives "".
     */
    public static String formatDateEntries(String dateText) {
        ArrayList parts = new ArrayList();
        for (LabeledText item : (ArrayList<LabeledText>) parseDateEntries(dateText)) {
            parts.add(formatDateEntry(item));
        }
        return TextUtils.join("、", parts);
    }

    /**
     * Maps a remote http URL back to the local path stored beside it in image_bed, loading the
     * cache on first use. A URL missing from the table gives null. Non-http text is returned
     * unchanged, and empty text gives null.
     */
    public static String resolveRemoteUrl(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("http")) {
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            initImageBedCache(context);
            return cacheMap.get(path);
        }
        return path;
    }

    /**
     * Walks the dates in the order parseDateEntries returns them and returns the first one that is
     * today or later. Zero-padded yyyy-MM-dd strings compare correctly as text. When every date is
     * past, the result comes from StringUtils.getFromEnd(dates, 1). No dates gives "".
     */
    public static String findNextTravelDate(String dateText) {
        ArrayList dates = parseDateStrings(dateText);
        if (dates.isEmpty()) {
            return "";
        }
        String today = getTodayDate();
        for (String date : (ArrayList<String>) dates) {
            if (date.compareTo(today) >= 0) {
                return date;
            }
        }
        return (String) StringUtils.getFromEnd(dates, 1);
    }

    /**
     * A JSON object with a "note" gives that note. A non-primitive note makes getAsString throw,
     * and the method falls through. Text starting with "{" that gave no note returns "", so
     * JSON-looking text without a note is never returned. For example, {"note":"x"} gives "x",
     * {"k":1} gives "", and plain gives plain.
     */
    public static String extractNote(String remark) {
        if (remark == null || remark.isEmpty()) {
            return "";
        }
        JsonObject obj = parseJsonObject(remark);
        if (obj.has("note")) {
            try {
                return obj.get("note").getAsString();
            } catch (Exception ignored) {
            }
        }
        // 非 JSON 数据原样返回
        return remark.trim().startsWith("{") ? "" : remark;
    }

    /**
     * Unlike extractNote, plain text that is not a JSON object gives "" here instead of coming
     * back unchanged.
     */
    public static String parseNote(String description) {
        // The "note" of a file description JSON; "" when it is absent or the text is no JSON object.
        JsonObject json = parseJsonObject(description);
        return json.has("note") && json.get("note").isJsonPrimitive() ? json.get("note").getAsString() : "";
    }

    /**
     * Counts whole days from today to the date findNextTravelDate picks. Both strings are parsed
     * with one strict yyyy-MM-dd format, so both land at local midnight.
     */
    public static long daysUntil(String dateText) {
        String nextDate = findNextTravelDate(dateText);
        if (TextUtils.isEmpty(nextDate)) {
            return 0L;
        }
        String today = getTodayDate();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            format.setLenient(false);
            Date todayDate = format.parse(today);
            Date targetDate = format.parse(nextDate);
            if (todayDate == null || targetDate == null) {
                return 0L;
            }
            // 86400000 is the number of milliseconds in a day. A next date three days after today
            // gives 259200000 / 86400000 = 3; rounding absorbs a daylight-saving hour. The result
            // is negative when the date returned by findNextTravelDate is before today. It is 0
            // for today, for no dates, or when parsing fails.
            return Math.round((targetDate.getTime() - todayDate.getTime()) / 86400000.0);
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * Turns a document, content or file Uri into a filesystem path. Document Uris are handled for
     * the external storage, downloads and media providers; other document authorities fall through
     * to "". Plain content Uris read the _data column, except the photos provider, whose last path
     * segment is returned. File Uris return their path. Every lookup uses the application context.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        Context app = context.getApplicationContext();

        if (DocumentsContract.isDocumentUri(app, uri)) {

            // External-storage document ids have the form "volume:relative/path". Only the
            // "primary" volume is resolved; other volumes fall through to the final "".
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {

                    // The result is either the app's external Pictures directory or the shared
                    // storage root, each followed by the relative path from the document id.
                    if (com.bumptech.glide.d_2.isAndroidQOrLater())
                        return app.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + split[1];
                    else
                        return  Environment.getExternalStorageDirectory() + "/" + split[1];
                }

            }else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {

                // The downloads document id goes through com.bumptech.glide.c_2.n0 and is appended
                // to the public_downloads content Uri, whose _data column is then read.
                String id = DocumentsContract.getDocumentId(uri);
                return  getDataColumn(app, ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"),
                        com.bumptech.glide.c_2.n0(id)), null, null);

            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {

                // Media document ids have the form "type:rowId". The type picks the image, video
                // or audio table, and the row id is bound to "_id=?". MediaStore.Images.Media._ID
                // is the shared "_id" column name, so it also fits the video and audio tables.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String type = split[0];

                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                return getDataColumn(app, contentUri, MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }

        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // For this authority the last path segment is returned as the path instead of querying
            // _data.
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                return uri.getLastPathSegment();
            }
            return getDataColumn(app, uri, null, null);

        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return "";
    }

    /**
     * Queries only the _data column and returns its value from the first row. No row, a null
     * cursor or an IllegalArgumentException (for example, from a cursor without that column) gives
     * "". The finally block closes the cursor on every path, including the early return. Other
     * exceptions propagate to the caller.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } catch (IllegalArgumentException e) {
            Log.i("PictureFileUtils", String.format(Locale.getDefault(), "getDataColumn: _data - [%s]", e.getMessage()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * Opens and closes its own helper. When names repeat, the first wallet by rowid wins, and no
     * match gives null.
     */
    public static BillWalletBean findBillWalletByName(Context context, String name) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selection = "name = ?";
        String[] selectionArgs = {name};
        ArrayList<BillWalletBean> wallets = queryBillWallets(db, selection, selectionArgs);
        dbHelper.close();
        return wallets.isEmpty() ? null : wallets.get(0);
    }

    /**
     * Does the same lookup on a database the caller owns. That database is left open, so it stays
     * usable after the call.
     */
    public static BillWalletBean findBillWalletInDb(SQLiteDatabase db, String name) {
        String selection = "name = ?";
        String[] selectionArgs = {name};
        ArrayList<BillWalletBean> wallets = queryBillWallets(db, selection, selectionArgs);
        return wallets.isEmpty() ? null : wallets.get(0);
    }

    /**
     * Column list for the wallet product records. INVESTMENT_COLUMNS below refers to this same
     * array object, so changing an element of either changes both.
     */
    public static final String[] WALLET_PRODUCT_COLUMNS = {
            "id", "wallet_id", "product_code", "product_name", "purchase_platform",
            "initial_amount", "final_amount", "start_time", "end_time", "record_time", "update_time", "annual_rate",
            "income_amount", "remark", "is_auto_renew", "duration_days"
    };

    /** WalletFinanceFragment's name for the bill_finance_record columns. */
    public static final String[] INVESTMENT_COLUMNS = WALLET_PRODUCT_COLUMNS;

    /**
     * Projection for queryBillWallets. Every column it reads with getColumnIndexOrThrow must stay
     * listed here, or the read throws IllegalArgumentException.
     */
    public static final String[] BILL_WALLET_COLUMNS = {
            "name", "amount", "logo", "type", "color"
    };

    /**
     * Returns every bill_wallet row matching the selection, ordered by ascending rowid; a null
     * selection means all rows. Each row becomes a BillWalletBean with its color set afterwards.
     * The cursor is closed here, but the database is left to the caller.
     */
    public static ArrayList queryBillWallets(SQLiteDatabase db, String selection, String[] selectionArgs) {
        ArrayList wallets = new ArrayList();
        Cursor cursor = db.query("bill_wallet", BILL_WALLET_COLUMNS, selection, selectionArgs, null, null, "rowid ASC");
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            double amount = cursor.getDouble(cursor.getColumnIndexOrThrow("amount"));
            String logo = cursor.getString(cursor.getColumnIndexOrThrow("logo"));
            int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
            String color = cursor.getString(cursor.getColumnIndexOrThrow("color"));
            BillWalletBean wallet = new BillWalletBean(name, amount, logo, type);
            wallet.setColor(color);
            wallets.add(wallet);
        }
        cursor.close();
        return wallets;
    }

    /**
     * True when at least one parsed date lies between today and today plus range days, with both
     * ends included. A negative range is clamped to 0, so only today counts. For example, range 7
     * accepts today and the next seven days, eight calendar dates in all. The end date uses the
     * same yyyy-MM-dd pattern, so the text comparisons line up.
     */
    public static boolean hasDateWithinDays(int range, String dateText) {
        ArrayList result = new ArrayList();
        int safeRange = Math.max(range, 0);
        String today = getTodayDate();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, safeRange);
        String end = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
        for (String date : (ArrayList<String>) parseDateStrings(dateText)) {
            if (date.compareTo(today) >= 0 && date.compareTo(end) <= 0) {
                result.add(date);
            }
        }
        return !result.isEmpty();
    }

    /**
     * Returns all wallets in rowid order, read through a helper opened and closed here.
     */
    public static ArrayList getBillWallets(Context context) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<BillWalletBean> wallets = queryBillWallets(db, null, null);
        dbHelper.close();
        return wallets;
    }

    /**
     * Projection for the contact queries. readContact requires id, user_id, name, nickname,
     * birthday, address, phone, email, photo, description, emotion_trigger and cloud_id. The other
     * six columns are read only when present, so dropping one of them leaves the bean's default
     * instead of throwing.
     */
    public static final String[] CONTACT_COLUMNS = {
            "id", "user_id", "name", "nickname", "birthday",
            "address", "phone", "email", "photo", "description", "emotion_trigger",
            "last_contact_time", "relationship", "importance", "intimacy",
            "favorability", "is_archived", "cloud_id"
    };

    /**
     * Returns every contact row, in no requested order, each built by readContact.
     */
    public static ArrayList getAllContacts(Context context) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("contact", CONTACT_COLUMNS, null, null, null, null, null);
        ArrayList<ContactBean> contactList = new ArrayList<>();
        while (cursor.moveToNext()) {
            contactList.add(readContact(cursor));
        }
        cursor.close();
        dbHelper.close();
        return contactList;
    }

    /**
     * Keys contacts by cloud id. Contacts without a cloud id are left out, and when two share a
     * cloud id, the one read later replaces the earlier one.
     */
    public static HashMap getContactCloudIdMap(Context context) {
        HashMap<String, ContactBean> result = new HashMap<>();
        for (ContactBean contact : (ArrayList<ContactBean>) getAllContacts(context)) {
            if (!TextUtils.isEmpty(contact.getCloudId())) {
                result.put(contact.getCloudId(), contact);
            }
        }
        return result;
    }

    /**
     * Returns the first row with this id, or null. The cursor and helper are closed on both
     * outcomes.
     */
    public static ContactBean findContactById(Context context, String id) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("contact", CONTACT_COLUMNS, "id = ?", new String[]{id}, null, null, null);
        ContactBean contact = cursor.moveToFirst() ? readContact(cursor) : null;
        cursor.close();
        dbHelper.close();
        return contact;
    }

    /**
     * An empty cloud id returns null before any database is opened.
     */
    public static ContactBean findContactByCloudId(Context context, String cloudId) {
        if (TextUtils.isEmpty(cloudId)) return null;
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("contact", CONTACT_COLUMNS, "cloud_id = ?", new String[]{cloudId}, null, null, null);
        ContactBean contact = cursor.moveToFirst() ? readContact(cursor) : null;
        cursor.close();
        dbHelper.close();
        return contact;
    }

    /**
     * Builds one "?" per id, joined by commas, so three ids give "id IN (?,?,?)" with the ids
     * bound as arguments. Each element must be a String, or toArray into String[] throws
     * ArrayStoreException. Rows come back in database order, not in the order of ids, and ids
     * without a row are simply missing.
     */
    public static ArrayList findContactsByIds(Context context, List ids) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        StringBuilder placeholders = new StringBuilder();
        for (int index = 0; index < ids.size(); index++) {
            placeholders.append("?");
            if (index < ids.size() - 1) {
                placeholders.append(",");
            }
        }

        String selection = "id IN (" + placeholders.toString() + ")";
        String[] selectionArgs = (String[]) ids.toArray(new String[0]);
        Cursor cursor = db.query("contact", CONTACT_COLUMNS, selection, selectionArgs, null, null, null);
        ArrayList<ContactBean> contactList = new ArrayList<>();
        while (cursor.moveToNext()) {
            contactList.add(readContact(cursor));
        }
        cursor.close();
        dbHelper.close();
        return contactList;
    }

    /**
     * When names repeat, only the first row returned is used; no match gives null.
     */
    public static ContactBean findContactByName(Context context, String name) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("contact", CONTACT_COLUMNS, "name = ?", new String[]{name}, null, null, null);
        ContactBean contact = cursor.moveToFirst() ? readContact(cursor) : null;
        cursor.close();
        dbHelper.close();
        return contact;
    }

    /**
     * Uses the same placeholder building as findContactsByIds, matched on name. The elements must
     * be Strings, and the result order follows the database.
     */
    public static ArrayList findContactsByNames(Context context, ArrayList names) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        StringBuilder placeholders = new StringBuilder();
        for (int index = 0; index < names.size(); index++) {
            placeholders.append("?");
            if (index < names.size() - 1) {
                placeholders.append(",");
            }
        }

        String selection = "name IN (" + placeholders.toString() + ")";
        String[] selectionArgs = (String[]) names.toArray(new String[0]);
        Cursor cursor = db.query("contact", CONTACT_COLUMNS, selection, selectionArgs, null, null, null);
        ArrayList<ContactBean> contactList = new ArrayList<>();
        while (cursor.moveToNext()) {
            contactList.add(readContact(cursor));
        }
        cursor.close();
        dbHelper.close();
        return contactList;
    }

    /**
     * The query selects only id, since only the presence of a row matters.
     * StringUtils.hasRowsAndClose receives both cursor and helper, and this method closes neither.
     */
    public static boolean containsContactName(Context context, String name) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("contact", new String[]{"id"}, "name = ?", new String[]{name}, null, null, null);
        return StringUtils.hasRowsAndClose(cursor, dbHelper);
    }

    /**
     * Reads one row at the cursor's current position without moving it. The twelve core columns
     * use getColumnIndexOrThrow, so they must be in the projection. The six others are looked up
     * with getColumnIndex and skipped when absent or NULL, leaving the bean's defaults.
     * is_archived counts as true only for the value 1.
     */
    public static ContactBean readContact(Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
        String userId = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
        String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        String nickname = cursor.getString(cursor.getColumnIndexOrThrow("nickname"));
        String birthday = cursor.getString(cursor.getColumnIndexOrThrow("birthday"));
        String address = cursor.getString(cursor.getColumnIndexOrThrow("address"));
        String phone = cursor.getString(cursor.getColumnIndexOrThrow("phone"));
        String email = cursor.getString(cursor.getColumnIndexOrThrow("email"));
        String photo = cursor.getString(cursor.getColumnIndexOrThrow("photo"));
        String description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
        String emotionTrigger = cursor.getString(cursor.getColumnIndexOrThrow("emotion_trigger"));
        String cloudId = cursor.getString(cursor.getColumnIndexOrThrow("cloud_id"));
        ContactBean contact = new ContactBean(id, name, nickname, birthday, address, phone, email, photo,
                description, emotionTrigger);
        contact.setUserId(userId);
        contact.setCloudId(cloudId);
        int lastContactIndex = cursor.getColumnIndex("last_contact_time");
        if (lastContactIndex >= 0 && !cursor.isNull(lastContactIndex)) {
            contact.setLastContactTime(cursor.getString(lastContactIndex));
        }
        int relationshipIndex = cursor.getColumnIndex("relationship");
        if (relationshipIndex >= 0 && !cursor.isNull(relationshipIndex)) {
            contact.setRelationship(cursor.getString(relationshipIndex));
        }
        int importanceIndex = cursor.getColumnIndex("importance");
        if (importanceIndex >= 0 && !cursor.isNull(importanceIndex)) {
            contact.setImportance(cursor.getInt(importanceIndex));
        }
        int intimacyIndex = cursor.getColumnIndex("intimacy");
        if (intimacyIndex >= 0 && !cursor.isNull(intimacyIndex)) {
            contact.setIntimacy(cursor.getInt(intimacyIndex));
        }
        int favorabilityIndex = cursor.getColumnIndex("favorability");
        if (favorabilityIndex >= 0 && !cursor.isNull(favorabilityIndex)) {
            contact.setFavorability(cursor.getInt(favorabilityIndex));
        }
        int archivedIndex = cursor.getColumnIndex("is_archived");
        if (archivedIndex >= 0 && !cursor.isNull(archivedIndex)) {
            contact.setArchived(cursor.getInt(archivedIndex) == 1);
        }
        return contact;
    }

    /**
     * A bill flagged not-calculated is grey (color_title_3) whatever its type. Otherwise type "0"
     * is red, "1" is green, and any other type is grey.
     */
    public static int getPayColorRes(BillPayBean bill) {
        if (bill.isNotCalculate()) return R.color.color_title_3;
        if (TextUtils.equals("0", bill.getType())) {
            return R.color.color_red;
        }
        if (TextUtils.equals("1", bill.getType())) {
            return R.color.color_green;
        }
        return R.color.color_title_3;
    }

    /**
     * Type "0" shows the final price with "- ", type "1" shows the price with "+ ", and any other
     * type shows the unsigned price. Only type "0" bills with a refund get the " 含退款" suffix. Its
     * four characters, a space and three more, form the span range text.length() to text.length()
     * + 4, drawn in color_title_4 at 12dp; the true flag makes the size density-independent. The
     * offsets assume StringUtils.concat puts the suffix right after text.
     */
    public static CharSequence formatPayAmount(Context context, BillPayBean bill) {
        String text = "0".equals(bill.getType())
                ? "- " + AppUtils.formatPrice(bill.getFinalPrice())
                : "1".equals(bill.getType())
                ? "+ " + AppUtils.formatPrice(bill.getPrice())
                : AppUtils.formatPrice(bill.getPrice());
        if ("0".equals(bill.getType()) && bill.hasRefundPrice()) {
            String subText = " 含退款";
            SpannableString spannableString = new SpannableString(StringUtils.concat(text, subText));
            spannableString.setSpan(new ForegroundColorSpan(context.getColor(R.color.color_title_4)), text.length(), text.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), text.length(), text.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        return text;
    }

    /**
     * Returns the last value reached when counting from start toward end by step, so end is pulled
     * back onto the progression. Java's % can be negative, so each remainder is shifted into
     * 0..step-1 before subtracting. For start 0, end 10, step 3: end mod 3 is 1, start mod 3 is 0,
     * difference 1, result 9 (0, 3, 6, 9). For start 10, end 0, step -3: start mod 3 is 1, end mod
     * 3 is 0, difference 1, result 1. A range running the other way returns end unchanged.
     */
    public static final int getProgressionLastElement(int start, int end, int step) {
        if (step > 0) {
            if (start < end) {
                int endMod = end % step;
                int positiveEndMod = endMod < 0 ? endMod + step : endMod;
                int startMod = start % step;
                int difference = (positiveEndMod - (startMod < 0 ? startMod + step : startMod)) % step;
                end -= difference < 0 ? difference + step : difference;
            }
        } else {
            // Only steps of 0 or below reach this branch, so this test catches exactly a zero
            // step.
            if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            }
            if (start > end) {
                int negatedStep = -step;
                int startMod = start % negatedStep;
                int positiveStartMod = startMod < 0 ? startMod + negatedStep : startMod;
                int endMod = end % negatedStep;
                int difference = (positiveStartMod - (endMod < 0 ? endMod + negatedStep : endMod)) % negatedStep;
                end += difference < 0 ? difference + negatedStep : difference;
            }
        }
        return end;
    }

    // 请求数累加，已为 Long.MAX_VALUE 时不再变化
    public static long addRequested(AtomicLong requested, long amount) {
        // Compare-and-set loop: if another thread changes the count between get and compareAndSet,
        // the loop rereads and retries. The sum saturates at Long.MAX_VALUE through addCapped. The
        // value returned is the count before the addition; for example, a count of 5 plus 3 stores
        // 8 and returns 5.
        long current;
        do {
            current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
        } while (!requested.compareAndSet(current, addCapped(current, amount)));
        return current;
    }

    // 同上，另外 Long.MIN_VALUE 表示已取消
    public static long addRequestedUnlessCancelled(AtomicLong requested, long amount) {
        // The Long.MIN_VALUE check comes first, so that marker is returned and never replaced by a
        // sum. Otherwise this behaves like addRequested and returns the count before the addition.
        long current;
        do {
            current = requested.get();
            if (current == Long.MIN_VALUE) {
                return Long.MIN_VALUE;
            }
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
        } while (!requested.compareAndSet(current, addCapped(current, amount)));
        return current;
    }

    /**
     * Overflow of two non-negative longs wraps to a negative sum, which is replaced by
     * Long.MAX_VALUE; for example, Long.MAX_VALUE - 1 plus 5 gives Long.MAX_VALUE. Any negative
     * sum, including one caused by a negative operand, is mapped the same way.
     */
    public static long addCapped(long first, long second) {
        long sum = first + second;
        return sum < 0L ? Long.MAX_VALUE : sum;
    }

    /**
     * If neither operand has a bit set at position 31 or above, both are below 2^31, the product
     * is below 2^62, and the division check is skipped. Otherwise, dividing the product back by
     * first detects overflow. For example, 2^32 times 2^32 wraps to 0, and 0 / 2^32 is 0, not
     * 2^32, so Long.MAX_VALUE is returned.
     */
    public static long multiplyCapped(long first, long second) {
        long product = first * second;
        if ((first | second) >>> 31 != 0L && product / first != second) {
            return Long.MAX_VALUE;
        }
        return product;
    }

    /**
     * Takes amount off the count unless the count is Long.MAX_VALUE, which stays unchanged. A
     * result below zero is passed, as an IllegalStateException, to com.bumptech.glide.c_2.onError
     * and then stored as 0. Unlike addRequested, it returns the new count: 5 minus 2 stores and
     * returns 3. The compareAndSet loop retries if the count changed in the meantime.
     */
    public static long subtractProduced(AtomicLong requested, long amount) {
        long current;
        long remaining;
        do {
            current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            remaining = current - amount;
            if (remaining < 0L) {
                com.bumptech.glide.c_2.onError(new IllegalStateException("More produced than requested: " + remaining));
                remaining = 0L;
            }
        } while (!requested.compareAndSet(current, remaining));
        return remaining;
    }

    /**
     * Same as subtractProduced, except that Long.MIN_VALUE is checked first and returned without
     * change, so that marker survives any amount subtracted.
     */
    public static long subtractProducedUnlessCancelled(AtomicLong requested, long amount) {
        long current;
        long remaining;
        do {
            current = requested.get();
            if (current == Long.MIN_VALUE) {
                return Long.MIN_VALUE;
            }
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            remaining = current - amount;
            if (remaining < 0L) {
                com.bumptech.glide.c_2.onError(new IllegalStateException("More produced than requested: " + remaining));
                remaining = 0L;
            }
        } while (!requested.compareAndSet(current, remaining));
        return remaining;
    }

    /**
     * Builds the message with a half-open range; for example, from 5 until 5 gives "Random range
     * is empty: [5, 5).".
     */
    public static final String getRandomRangeEmptyMessage(Number from, Number until) {
        return "Random range is empty: [" + from + ", " + until + ").";
    }

    /**
     * A toIndex equal to size passes, since an exclusive end index may point one past the last
     * element. Only larger values throw.
     */
    public static final void checkToIndex(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    /**
     * Builds three LinkedHashMaps keyed by name: how often each name occurs, how often each value
     * occurs under that name, and the first bean seen for each name and value. Null beans and
     * beans without a name are skipped, and null or empty input gives an empty list. Each kept
     * name becomes one WaterTempBean with an empty first argument, the name, its chosen value and
     * that first bean's type.
     */
    public static ArrayList buildWaterTopTemps(List list) {
        ArrayList result = new ArrayList();
        if (list != null && !list.isEmpty()) {
            LinkedHashMap<String, Integer> nameCounts = new LinkedHashMap<>();
            LinkedHashMap<String, LinkedHashMap<Integer, Integer>> valueCounts = new LinkedHashMap<>();
            LinkedHashMap<String, LinkedHashMap<Integer, WaterBean>> firstBeans = new LinkedHashMap<>();
            for (WaterBean bean : (List<WaterBean>) list) {
                if (bean == null || bean.getName() == null) {
                    continue;
                }
                String name = bean.getName();
                nameCounts.put(name, nameCounts.getOrDefault(name, 0) + 1);
                LinkedHashMap<Integer, Integer> counts = valueCounts.get(name);
                if (counts == null) {
                    counts = new LinkedHashMap<>();
                    valueCounts.put(name, counts);
                }
                int value = bean.getValue();
                counts.put(value, counts.getOrDefault(value, 0) + 1);
                LinkedHashMap<Integer, WaterBean> beans = firstBeans.get(name);
                if (beans == null) {
                    beans = new LinkedHashMap<>();
                    firstBeans.put(name, beans);
                }
                if (!beans.containsKey(value)) {
                    beans.put(value, bean);
                }
            }
            ArrayList entries = new ArrayList(nameCounts.entrySet());
            // The order comes from new SortComparator(14), and the loop below takes entries from
            // the front of that order.
            entries.sort(new SortComparator(14));
            // 取出现次数最多的前 10 个名称，每个名称取最常用的数值
            for (int index = 0; index < Math.min(10, entries.size()); index++) {
                String name = (String) ((Map.Entry) entries.get(index)).getKey();
                LinkedHashMap<Integer, Integer> counts = valueCounts.get(name);
                int topValue = 0;
                if (counts != null) {
                    int topCount = -1;
                    // Strict greater-than keeps the earliest value on a tie, since the
                    // LinkedHashMap iterates in first-seen order. For values 200, 300, 200, 300
                    // under one name, the counts tie at 2 and 200 wins.
                    for (Map.Entry<Integer, Integer> entry : counts.entrySet()) {
                        if (entry.getValue() > topCount) {
                            topCount = entry.getValue();
                            topValue = entry.getKey();
                        }
                    }
                }
                // valueCounts and firstBeans gain a name together and record the same values, so
                // firstBeans.get(name) is non-null and holds topValue.
                WaterBean bean = firstBeans.get(name).get(topValue);
                result.add(new WaterTempBean("", name, topValue, bean != null ? bean.getType() : 0));
            }
        }
        return result;
    }

    public static ArrayList parseTodos(JSONArray array) {
        ArrayList todos = new ArrayList();
        if (array == null) {
            return todos;
        }
        for (int index = 0; index < array.length(); index++) {
            JSONObject json = array.optJSONObject(index);
            if (json == null) {
                continue;
            }
            TodoBean todoBean = new TodoBean(
                    "",
                    json.optString("title", ""),
                    "",
                    json.optInt("status", 0),
                    "",
                    json.optInt("priority", 0),
                    json.optString("target_date", ""),
                    json.optString("label", ""),
                    "",
                    "",
                    "",
                    ""
            );
            todos.add(todoBean);
        }
        return todos;
    }

    /**
     * Accepts two formats: a JSON array of objects with "date" and "name" when the trimmed text
     * starts with "[", and otherwise comma-separated dates. Only strings that isValidDate accepts
     * are kept, and a repeated date keeps its first entry, including that entry's name. Malformed
     * JSON fails in the JSONArray constructor and yields no entries. The survivors are sorted with
     * Comparator.comparing(new FieldExtractor(4)), and that is the order every date helper here
     * walks.
     */
    public static ArrayList parseDateEntries(String dateText) {
        ArrayList result = new ArrayList();
        if (TextUtils.isEmpty(dateText)) {
            return result;
        }
        String trimmed = dateText.trim();
        LinkedHashMap entryMap = new LinkedHashMap();
        if (trimmed.startsWith("[")) {
            try {
                JSONArray array = new JSONArray(trimmed);
                for (int index = 0; index < array.length(); index++) {
                    JSONObject json = array.optJSONObject(index);
                    if (json == null) {
                        continue;
                    }
                    String label = json.optString("date", "").trim();
                    String text = json.optString("name", "").trim();
                    if (isValidDate(label) && !entryMap.containsKey(label)) {
                        // LabeledText takes the name as text and the date as label;
                        // parseDateStrings and formatDateEntry read label as the date.
                        entryMap.put(label, new LabeledText(text, label));
                    }
                }
            } catch (Exception ignored) {
            }
        } else {
            for (String raw : trimmed.split(",")) {
                String label = raw == null ? "" : raw.trim();
                if (isValidDate(label) && !entryMap.containsKey(label)) {
                    entryMap.put(label, new LabeledText("", label));
                }
            }
        }
        result.addAll(entryMap.values());
        Collections.sort(result, Comparator.comparing(new FieldExtractor(4)));
        return result;
    }

    /**
     * A null entry gives "". An entry whose hasText reports a name gives the name, a space and the
     * date; otherwise the result is the label alone.
     */
    public static String formatDateEntry(LabeledText item) {
        if (item == null) {
            return "";
        }
        if (item.hasText()) {
            return item.text + " " + item.label;
        }
        return item.label;
    }

    /**
     * Uses the device's default time zone and the same zero-padded yyyy-MM-dd pattern as the
     * stored dates, so the string comparisons elsewhere in this class line up.
     */
    public static String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss". Text that cannot be parsed comes back unchanged, with the
     * stack trace printed, and empty or null text gives "".
     */
    public static String formatDateTime(String timeStr) {
        if (timeStr == null || timeStr.isEmpty()) {
            return "";
        }

        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = inputFormat.parse(timeStr);
            if (date == null) {
                return timeStr;
            }
            return formatDateLabel(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return timeStr;
        }
    }

    /**
     * Picks the first label that fits: today as period plus time, yesterday with the "昨天 " prefix,
     * the current Monday-based week with a weekday name, and anything else as "yyyy-MM-dd HH:mm".
     * The period is "上午" before 12:00 and "下午" from then on, placed before a 24-hour time, so
     * 15:30 today shows "下午15:30". Later days of the current week also get a weekday name.
     */
    public static String formatDateLabel(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTime(date);

        String amPm = target.get(Calendar.HOUR_OF_DAY) < 12 ? "上午" : "下午";
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String timeStr = timeFormat.format(date);

        if (isSameDay(now, target)) {
            return StringUtils.concat(amPm, timeStr);
        }

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(yesterday, target)) {
            return CommonHelper.concatThree("昨天 ", amPm, timeStr);
        }

        // Moves a copy of each calendar back to the Monday of its week so the two Mondays can be
        // compared. Calendar.MONDAY is 2 and SUNDAY is 1: a Wednesday (4) gets offset -2, and a
        // Sunday gets offset 1, which becomes -6, so Sunday belongs to the week that began six
        // days earlier. Cloning leaves now and target unchanged for the checks below.
        Calendar now2 = (Calendar) now.clone();
        int dayOfWeek2 = now2.get(Calendar.DAY_OF_WEEK);
        int offset2 = Calendar.MONDAY - dayOfWeek2;
        if (offset2 > 0) offset2 -= 7;
        now2.add(Calendar.DATE, offset2);

        Calendar target2 = (Calendar) target.clone();
        int dayOfWeek3 = target2.get(Calendar.DAY_OF_WEEK);
        int offset3 = Calendar.MONDAY - dayOfWeek3;
        if (offset3 > 0) offset3 -= 7;
        target2.add(Calendar.DATE, offset3);

        if (isSameDay(now2, target2)) {
            String dayName = "";
            switch (target.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.MONDAY:
                    dayName = "周一";
                    break;
                case Calendar.TUESDAY:
                    dayName = "周二";
                    break;
                case Calendar.WEDNESDAY:
                    dayName = "周三";
                    break;
                case Calendar.THURSDAY:
                    dayName = "周四";
                    break;
                case Calendar.FRIDAY:
                    dayName = "周五";
                    break;
                case Calendar.SATURDAY:
                    dayName = "周六";
                    break;
                case Calendar.SUNDAY:
                    dayName = "周日";
                    break;
            }
            return dayName + " " + amPm + timeStr;
        }

        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return yearFormat.format(date);
    }

    /**
     * Compares only year and day of year, so the times of day are ignored.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    public static String toFileName(String picture) {
        if (TextUtils.isEmpty(picture)) return null;
        if (picture.startsWith("android://")) {
            return picture.substring(10);
        } else if (picture.startsWith("/")) {
            int index = picture.lastIndexOf('/');
            return (index != -1 && index < picture.length() - 1)
                    ? picture.substring(index + 1)
                    : picture;
        }
        return picture;
    }

    /**
     * Mirrors toFileName: the prefixed and plain relative forms resolve inside the app's files
     * dir, and an absolute path is used as it is. Empty text and http URLs give null, so callers
     * must pass a local reference to get a File.
     */
    public static File resolveLocalFile(Context context, String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http")) return null;
        if (path.startsWith("android://")) {
            return getFileInFilesDir(context, path.substring(10));
        } else if (path.startsWith("/")) {
            return new File(path);
        }
        return getFileInFilesDir(context, path);
    }

    // 绑定票据卡片数据
    public static void bindTicketCard(TicketCardView ticketView, TravelItem ticketItem, String ticketName) {
        // When neither side has a note, both detail views are GONE. When only one side has a note,
        // the other view is INVISIBLE rather than GONE, so it still takes its space and both
        // columns keep the same height.
        boolean hasFromDetail = !TextUtils.isEmpty(ticketItem.startNote);
        boolean hasToDetail = !TextUtils.isEmpty(ticketItem.endNote);

        ((TextView) ticketView.findViewById(R.id.tv_from_name)).setText(ticketItem.startPlace);
        ((TextView) ticketView.findViewById(R.id.tv_from_detail)).setText(ticketItem.startNote);
        ((TextView) ticketView.findViewById(R.id.tv_from_detail)).setVisibility(((!hasFromDetail && !hasToDetail) ? View.GONE : hasFromDetail ? View.VISIBLE : View.INVISIBLE));

        ((TextView) ticketView.findViewById(R.id.tv_to_name)).setText(ticketItem.endPlace);
        ((TextView) ticketView.findViewById(R.id.tv_to_detail)).setText(ticketItem.endNote);
        ((TextView) ticketView.findViewById(R.id.tv_to_detail)).setVisibility(((!hasFromDetail && !hasToDetail) ? View.GONE : hasToDetail ? View.VISIBLE : View.INVISIBLE));

        ((TextView) ticketView.findViewById(R.id.tv_ticket_name)).setText(ticketName);

        // A null or unlisted type keeps the unknown-ticket icon. Several Chinese names share one
        // icon, such as the three train words mapped to icon_ticket_bullet.
        int iconResId = R.drawable.icon_ticket_unknown;
        String type = ticketItem.type;
        if (type != null) {
            switch (type) {
                case "飞机":
                    iconResId = R.mipmap.icon_ticket_plane;
                    break;
                case "动车":
                case "火车":
                case "高铁":
                    iconResId = R.mipmap.icon_ticket_bullet;
                    break;
                case "大巴":
                case "巴士":
                    iconResId = R.mipmap.icon_ticket_bus;
                    break;
                case "邮轮":
                    iconResId = R.mipmap.icon_ticket_cruise;
                    break;
                case "地铁":
                    iconResId = R.mipmap.icon_ticket_train;
                    break;
            }
        }
        ((ImageView) ticketView.findViewById(R.id.iv_ticket_type)).setImageResource(iconResId);

        // 时间数据绑定
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // startTime and endTime are boxed epoch milliseconds. When one is null, its stored date
        // text is shown instead of an HH:mm time.
        String startTimeText = ticketItem.startTime == null ? ticketItem.startDateText : formatter.format(new Date(ticketItem.startTime));
        ((TextView) ticketView.findViewById(R.id.tv_depart_time)).setText(startTimeText);
        String endTimeText = ticketItem.endTime == null ? ticketItem.endDateText : formatter.format(new Date(ticketItem.endTime));
        ((TextView) ticketView.findViewById(R.id.tv_landing_time)).setText(endTimeText);

        // 计算跨天
        int dayOffset = ticketItem.getDayCount();
        TextView tvPlus = ticketView.findViewById(R.id.tv_landing_plus);
        // The "+N" marker shows only for a positive day count; for example, a count of 1 shows
        // "+1".
        tvPlus.setVisibility(dayOffset > 0 ? View.VISIBLE : View.GONE);
        if (dayOffset > 0) {
            tvPlus.setText("+" + dayOffset);
        }

        // 计算时长
        Long durationMinutes = (ticketItem.startTime == null || ticketItem.endTime == null) ? null : Math.abs(ticketItem.endTime - ticketItem.startTime) / (60 * 1000);
        // Minutes between the two times, truncated by integer division and kept positive by
        // Math.abs. If either time is missing, the view is hidden. 150 minutes shows "2h 30m", 45
        // shows "45m", and 65 shows "1h 05m" because of %02d.
        TextView tvDuration = ticketView.findViewById(R.id.tv_duration);
        if (durationMinutes == null) {
            tvDuration.setVisibility(View.GONE);
        } else {
            tvDuration.setVisibility(View.VISIBLE);
            if (durationMinutes >= 60) {
                tvDuration.setText(String.format(Locale.getDefault(), "%dh %02dm", durationMinutes / 60, durationMinutes % 60));
            } else {
                tvDuration.setText(durationMinutes + "m");
            }
        }

        // 日期数据绑定
        SimpleDateFormat dateFormatter = new SimpleDateFormat("M月d日", Locale.getDefault());
        TextView tvDepartDate = ticketView.findViewById(R.id.tv_depart_date);
        TextView tvLandingDate = ticketView.findViewById(R.id.tv_landing_date);

        // The dates are filled only when a time exists, and updateTicketDateVisibility(false)
        // right below hides them until a caller shows them.
        if (ticketItem.startTime != null) {
            tvDepartDate.setText(dateFormatter.format(new Date(ticketItem.startTime)));
        }
        if (ticketItem.endTime != null) {
            tvLandingDate.setText(dateFormatter.format(new Date(ticketItem.endTime)));
        }

        // 默认隐藏日期
        updateTicketDateVisibility(ticketView, ticketItem, false);

        // 附加字段：第一行最多两个，之后每行最多三个
        Context context = ticketView.getContext();
        LinearLayout detailLayout = ticketView.findViewById(R.id.ll_ticket_detail);
        // Clearing first keeps a rebound card from stacking a second set of field rows under the
        // old ones.
        detailLayout.removeAllViews();

        // extras must be non-null; an empty list leaves the detail area empty and builds no rows.
        ArrayList<String[]> extras = ticketItem.extras;
        if (extras.isEmpty()) {
            return;
        }

        // The first row has an 18dp top margin and holds at most two fields, one aligned to the
        // start and one to the end.
        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        rowParams.topMargin = app.net.AppUtils.dpToPx(context, 18);
        rowLayout.setLayoutParams(rowParams);

        rowLayout.addView(createTicketFieldView(context, detailLayout, extras.get(0), Gravity.START));
        if (extras.size() > 1) {
            rowLayout.addView(createTicketFieldView(context, detailLayout, extras.get(1), Gravity.END));
        }
        detailLayout.addView(rowLayout);

        // Later rows hold up to three fields, at start, center and end, each row with a 16dp
        // margin. The inner loop covers i to i + 2, and i += 2 plus the loop's i++ moves i three
        // ahead. With seven extras the rows are 0-1, 2-4 and 5-6.
        int startIndex = 2;
        for (int i = startIndex; i < extras.size(); i++) {
            LinearLayout newRow = new LinearLayout(context);
            newRow.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams newRowParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            newRowParams.topMargin = app.net.AppUtils.dpToPx(context, 16);
            newRow.setLayoutParams(newRowParams);

            for (int j = i; j < Math.min(i + 3, extras.size()); j++) {
                int gravity;
                if ((j - i) == 0) {
                    gravity = Gravity.START;
                } else if ((j - i) == 1) {
                    gravity = Gravity.CENTER_HORIZONTAL;
                } else {
                    gravity = Gravity.END;
                }
                newRow.addView(createTicketFieldView(context, detailLayout, extras.get(j), gravity));
            }
            detailLayout.addView(newRow);
            i += 2;
        }
    }

    /**
     * Inflates with the detail layout as parent without attaching; the caller adds the view to a
     * row. Width 0 with weight 1 gives every field in a row an equal share. extra[0] is the label
     * and extra[1] the value, so a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public static View createTicketFieldView(Context context, LinearLayout detailLayout, String[] extra, int gravity) {
        View fieldView = LayoutInflater.from(context).inflate(R.layout.item_travel_plan_ticket_field, detailLayout, false);
        ((LinearLayout) fieldView).setGravity(gravity);
        ((TextView) fieldView.findViewById(R.id.tv_label)).setText(extra[0]);
        ((TextView) fieldView.findViewById(R.id.tv_value)).setText(extra[1]);
        fieldView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return fieldView;
    }

    public static void resolveImagesAsync(
            Context context,
            ArrayList<String> srcList,
            StringCallback2 callback
    ) {
        // Produces one comma-joined string for the callback, one item per non-empty source. http
        // sources stay as they are. Local ones become their file name, replaced by the uploaded
        // URL when image_bed has one. A name without a URL stays as a placeholder and is queued
        // for upload when the travel image feature and a complete storage config are both on. With
        // nothing queued or no client, the callback runs before this method returns; otherwise
        // each upload gets an ImageUploadCallback sharing the list, positions, counter and total.
        Context appContext = context.getApplicationContext();
        ArrayList<String> avatarList = new ArrayList<>();
        ArrayList<String> pendingUploads = new ArrayList<>();
        ArrayList<Integer> pendingIndices = new ArrayList<>();

        boolean isUploadedEnabled = AppPreferences.isImageBedFeatureEnabled(context, "travel")
                && isTravelPlanComplete(AppPreferences.getCloudR2Config(context));

        // 遍历处理路径
        for (String src : srcList) {
            if (TextUtils.isEmpty(src)) {
                continue;
            }

            // 1. 网络路径直接添加
            if (src.startsWith("http")) {
                avatarList.add(src);
                continue;
            }

            // 2. 处理本地路径
            String fileName = toFileName(src);
            if (TextUtils.isEmpty(fileName)) {
                continue;
            }

            // 缓存命中
            String cloudPath = getSettingValue(appContext, fileName);
            if (!TextUtils.isEmpty(cloudPath)) {
                avatarList.add(cloudPath);
                continue;
            }

            // 需要上传
            if (isUploadedEnabled) {
                // pendingIndices records the position the placeholder takes in avatarList. It is
                // read before the add, so it equals that slot's index.
                pendingIndices.add(avatarList.size());
                pendingUploads.add(fileName);
                avatarList.add(fileName); // 占位
            } else {
                avatarList.add(fileName);
            }
        }

        // 3. 处理上传
        if (pendingUploads.isEmpty()) {
            callback.onResult(TextUtils.join(",", avatarList));
            return;
        }

        // 复用 Helper 实例
        ObjectStorageClient travelPlanHelper = createTravelPlanHelper(context);
        if (travelPlanHelper == null) {
            callback.onResult(TextUtils.join(",", avatarList));
            return;
        }

        final int totalPendingUploads = pendingUploads.size();
        // Passing an int would copy its value, so a one-element array lets all ImageUploadCallback
        // instances share and change one counter.
        int[] uploadCount = {0};

        for (int i = 0; i < pendingUploads.size(); i++) {
            String fileName = pendingUploads.get(i);
            File file = getFileInFilesDir(appContext, fileName);
            processImageFile(
                    appContext,
                    travelPlanHelper,
                    file,
                    fileName,
                    new androidx.media3.common.ImageUploadCallback(avatarList, pendingIndices, i, pendingUploads, uploadCount,
                            totalPendingUploads, callback)
            );
        }
    }

    /**
     * Returns a client built from the stored storage config, or null when any required field is
     * empty.
     */
    public static ObjectStorageClient createTravelPlanHelper(Context context) {
        ContactInfo config = AppPreferences.getCloudR2Config(context);
        if (isTravelPlanComplete(config)) {
            return new ObjectStorageClient(config);
        }
        return null;
    }

    /**
     * All five fields (name, phone, email, address, remark) must be non-empty. config itself must
     * be non-null, or the first check throws NullPointerException.
     */
    public static boolean isTravelPlanComplete(ContactInfo config) {
        if (TextUtils.isEmpty(config.name)) return false;
        if (TextUtils.isEmpty(config.phone)) return false;
        if (TextUtils.isEmpty(config.email)) return false;
        if (TextUtils.isEmpty(config.address)) return false;
        return !TextUtils.isEmpty(config.remark);
    }

    public static void processImageFile(
            Context context,
            ObjectStorageClient helper,
            File file,
            String fileName,
            Callback2 callback
    ) {
        // A missing file is reported as "文件不存在: " plus the name through callback.onError2, and
        // nothing is uploaded. Otherwise the file is passed to helper.uploadImage with a second
        // ObjectStorageClient built from the application context, the file name, the callback and
        // 0.
        context = context.getApplicationContext();
        if (!file.exists()) {
            callback.onError2("文件不存在: " + fileName);
            return;
        }

        helper.uploadImage(
                file,
                new ObjectStorageClient(context, fileName, callback, 0)
        );
    }

    public static TravelItem parseTicketInfo(Context context, TravelEventBean item, TravelPlanInfoBean travelPlanInfoBean) {
        // The event's own remark wins. The plan's remark is used only when the event has none, a
        // context is given, the show-info-remark preference is on and a plan exists.
        // TravelItem.parseTravelItem then turns the chosen text into the ticket.
        String remark = item.getRemark();
        if (TextUtils.isEmpty(remark)
                && context != null
                && AppPreferences.isTravelEventShowInfoRemark(context)
                && travelPlanInfoBean != null) {
            remark = travelPlanInfoBean.getRemark();
        }
        return TravelItem.parseTravelItem(remark);
    }

    public static void updateTicketDateVisibility(TicketCardView ticketView, TravelItem ticketItem, boolean isShow) {
        // Each date shows only when isShow is true and its time exists, so a ticket without times
        // never shows empty date views.
        boolean hasStart = ticketItem.startTime != null;
        boolean hasEnd = ticketItem.endTime != null;
        ticketView.findViewById(R.id.tv_depart_date).setVisibility(
                (isShow && hasStart) ? View.VISIBLE : View.GONE
        );
        ticketView.findViewById(R.id.tv_landing_date).setVisibility(
                (isShow && hasEnd) ? View.VISIBLE : View.GONE
        );
    }

    public static void setTicketDetailVisible(TicketCardView ticketView, boolean isShow) {
        // The detail rows, the first divider anchor and the card's own divider switch together.
        View ticketDetailLayoutView = ticketView.findViewById(R.id.ll_ticket_detail);
        View divider1 = ticketView.findViewById(R.id.divider_anchor_1);
        ticketDetailLayoutView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        divider1.setVisibility(isShow ? View.VISIBLE : View.GONE);
        ticketView.setDividerVisible(isShow);
    }

    public static MovieCategoryDataSource createImageCache(Context context) {
        // Uses the cloud repository only when the movie feature is on and a cloud URL is
        // configured; otherwise it uses the SQLite source.
        return AppPreferences.isMovieFeatureEnabled(context) && !TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(context).url)
                ? new CloudRepository(context.getApplicationContext(), 16) : new SqliteDataSource(context.getApplicationContext(), 3);
    }

    public static SupplementNavigator createImageLoader(Context context, boolean localOnly) {
        // localOnly forces the local store. Otherwise the cloud store needs the supplement feature
        // on and a cloud URL set.
        if (!localOnly && AppPreferences.isSupplementFeatureEnabled(context) && !TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(context).url)) {
            return new CloudSyncRepository(context.getApplicationContext(), 1);
        }
        return new LocalDataStore(context.getApplicationContext(), 6);
    }

    public static BillPayApi createCacheStore(Context context) {
        // Makes the same choice as createImageCache, gated on the bill feature instead.
        return AppPreferences.isBillFeatureEnabled(context) && !TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(context).url)
                ? new CloudRepository(context.getApplicationContext(), 3) : new SqliteDataSource(context.getApplicationContext(), 1);
    }

    public static AiMessageStore createItemSource(Context context) {
        // Delegates to LocalDataUtils.createAiService with no cloud or local check of its own.
        return LocalDataUtils.createAiService(context);
    }

    public static int getImageRotation(Context context, String path) {
        // Reads the EXIF orientation and maps the standard codes 3, 6 and 8 to 180, 90 and 270
        // degrees. It reads from a stream when com.bumptech.glide.d_2.isContentUri accepts the
        // path, and from the path itself otherwise. Every other value, including the mirrored
        // ones, and any failure give 0. The stream is closed in finally, and closeQuietly ignores
        // it when it is still null.
        InputStream stream = null;
        try {
            ExifInterface exifReader;
            if (com.bumptech.glide.d_2.isContentUri(path)) {
                stream = PictureContentResolver.openInputStream(context, Uri.parse(path));
                exifReader = new ExifInterface(stream);
            } else {
                exifReader = new ExifInterface(path);
            }
            int orientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case 3:
                    return 180;
                case 6:
                    return 90;
                case 8:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            closeQuietly(stream);
        }
    }

    public static void saveBitmapAsJpeg(Bitmap bitmap, FileOutputStream stream) {
        // Compresses at JPEG quality 60 directly into the given stream, then flushes and closes
        // it. The caller's stream is closed on every path, and failures are only printed.
        ByteArrayOutputStream buffer = null;
        try {
            buffer = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            stream.write(buffer.toByteArray());
            stream.flush();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(stream);
            closeQuietly(buffer);
        }
    }

    public static File createOutputFile(Context context, String fileName, String suffix, int chooseMode, String outputPath) {
        // Builds the target File but creates only its directories. Without outputPath, the folder
        // is DCIM/Camera on mounted external storage, or else the StorageDirs directory for
        // chooseMode. With outputPath, that path itself is the folder, and its parent must be
        // non-null. A given fileName is used as is. Otherwise mode 2 gets a VID_ name ending in
        // .mp4, mode 3 an AUD_ name ending in .amr, and any other mode an IMG_ name ending in
        // suffix or ".jpg".
        Context applicationContext = context.getApplicationContext();
        File folder;
        if (TextUtils.isEmpty(outputPath)) {
            File rootDir;
            if (TextUtils.equals("mounted", Environment.getExternalStorageState())) {
                rootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                String separator = File.separator;
                folder = new File(StringUtils.appendAll(new StringBuilder().append(rootDir.getAbsolutePath()),
                        separator, "Camera", separator));
            } else {
                String dirPath = StorageDirs.getDirPath(applicationContext, chooseMode);
                rootDir = new File(dirPath);
                folder = new File(rootDir.getAbsolutePath() + File.separator);
            }
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
        } else {
            folder = new File(outputPath);
            File parentFile = folder.getParentFile();
            Objects.requireNonNull(parentFile);
            if (!parentFile.exists()) {
                folder.getParentFile().mkdirs();
            }
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
        boolean isNameEmpty = TextUtils.isEmpty(fileName);
        File file;
        if (chooseMode == 2) {
            String name = isNameEmpty ? DateUtils.getCreateFileName("VID_") + ".mp4" : fileName;
            file = new File(folder, name);
        } else if (chooseMode == 3) {
            String name = isNameEmpty ? DateUtils.getCreateFileName("AUD_") + ".amr" : fileName;
            file = new File(folder, name);
        } else {
            String extension = TextUtils.isEmpty(suffix) ? ".jpg" : suffix;
            String name = isNameEmpty ? DateUtils.getCreateFileName("IMG_") + extension : fileName;
            file = new File(folder, name);
        }
        return file;
    }

    public static void checkMainThread() {
        // Compares loopers, so a call from any thread other than the main one throws
        // IllegalStateException.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Must be called from the main thread.");
        }
    }

    public static JsonObject parseJsonObject(String raw) {
        // Never returns null. Empty text, malformed JSON and JSON that is not an object all give
        // an empty JsonObject; an array, for example, makes getAsJsonObject throw.
        if (raw == null || raw.isEmpty()) return new JsonObject();
        try {
            return JsonParser.parseString(raw).getAsJsonObject();
        } catch (Exception ignored) {
        }
        return new JsonObject();
    }

    public static int calculateSampleSize(int origWidth, int origHeight) {
        // Chooses the subsampling factor from the longer side and the short-to-long ratio, after
        // rounding odd sides up to even. 4000x3000 has ratio 0.75 and 4000 is under 4990, giving
        // 2. 1920x1080 has ratio exactly 0.5625, giving 1920 / 1280 = 1. 12000x9000 gives 12000 /
        // 1280 = 9. Narrow images divide by 1280 / ratio: 1000x4000 has ratio 0.25, so 4000 / 5120
        // rounds up to 1.
        int sampleSize = 1;
        if (origWidth % 2 == 1) ++origWidth;
        if (origHeight % 2 == 1) ++origHeight;
        int maxSide = Math.max(origWidth, origHeight);
        int minSide = Math.min(origWidth, origHeight);
        float ratio = (float) minSide / maxSide;

        if (ratio <= 1 && ratio > 0.5625) {
            if (maxSide < 1664) sampleSize = 1;
            else if (maxSide < 4990) sampleSize = 2;
            else if (maxSide > 4990 && maxSide < 10240) sampleSize = 4;
            else sampleSize = maxSide / 1280;
        } else if (ratio <= 0.5625 && ratio > 0.5) {
            sampleSize = maxSide / 1280;
            if (sampleSize == 0) sampleSize = 1;
        } else {
            sampleSize = (int) Math.ceil(maxSide / (1280.0 / ratio));
        }
        return sampleSize;
    }

    public static JSONObject todoToJson(TodoBean todo) {
        // Writes the five keys that parseTodos reads back, storing null strings as "". A
        // JSONException is swallowed, and whatever was put so far is returned.
        JSONObject item = new JSONObject();
        try {
            String title = todo.getTitle();
            item.put("title", title == null ? "" : title);
            String label = todo.getLabel();
            item.put("label", label == null ? "" : label);
            item.put("status", todo.getStatus());
            item.put("priority", todo.getPriority());
            String targetDate = todo.getTargetDate();
            item.put("target_date", targetDate == null ? "" : targetDate);
        } catch (JSONException ignored) {
        }
        return item;
    }

    public static JSONArray todosToJsonArray(List<TodoBean> todos) {
        JSONArray items = new JSONArray();
        if (todos == null) {
            return items;
        }
        int size = todos.size();
        int limit = Math.min(size, 100);
        for (int index = 0; index < limit; index++) {
            TodoBean todo = todos.get(index);
            if (todo == null) continue;
            items.put(todoToJson(todo));
        }
        return items;
    }

    public static void closeQuietly(Closeable closeable) {
        // instanceof is false for null, so a null argument is skipped, and any exception from
        // close is swallowed.
        if (closeable instanceof Closeable) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void showShortToast(Context context, CharSequence msg) {
        // Shows a short-duration toast; showToast below does the same with a String.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, CharSequence msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static boolean copyStream(InputStream is, OutputStream os) {
        // Reads through a buffered wrapper in 1024-byte chunks, writes each chunk straight to os,
        // then flushes os. Closing the two wrappers in finally also closes is and os, so callers
        // cannot reuse either stream. Any exception is printed and gives false.
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(is);
            bufferedOutputStream = new BufferedOutputStream(os);
            byte[] bytes = new byte[1024];
            int temp;
            while ((temp = bufferedInputStream.read(bytes)) != -1) {
                os.write(bytes, 0, temp);
            }
            os.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(bufferedInputStream);
            closeQuietly(bufferedOutputStream);
        }
    }

    public static ArrayList parseTodoList(String queryUrl, String summary) {
        ArrayList todoList = new ArrayList();
        if (!TextUtils.isEmpty(queryUrl)) {
            try {
                String value = Uri.parse(queryUrl).getQueryParameter("items");
                if (!TextUtils.isEmpty(value)) {
                    todoList = parseTodos(new JSONArray(value));
                }
            } catch (Exception ignored) {
            }
        }
        if (!todoList.isEmpty()) {
            return todoList;
        }
        JSONObject legacy = parseSummaryJson(summary);
        return legacy == null ? new ArrayList<>() : parseTodos(legacy.optJSONArray("items"));
    }

    public static JSONObject parseSummaryJson(String summary) {
        // Accepts only text that starts with "{" (no leading whitespace) and parses as an object
        // with a "summary" or "items" key. Everything else gives null.
        if (TextUtils.isEmpty(summary) || !summary.startsWith("{")) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(summary);
            return json.has("summary") || json.has("items") ? json : null;
        } catch (JSONException error) {
            return null;
        }
    }

    public static boolean isValidDate(String date) {
        // Requires exactly ten characters and a strict yyyy-MM-dd parse. The length gate matters
        // because SimpleDateFormat.parse(String) ignores trailing text and accepts unpadded
        // fields, so longer text or single-digit months would otherwise pass. setLenient(false)
        // rejects a month 13 or a day 32.
        if (TextUtils.isEmpty(date)) return false;
        if (date.length() == 10) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                format.setLenient(false);
                return format.parse(date) != null;
            } catch (Exception ignored) {
            }
        }

        return false;
    }

    public static String toDateJsonArray(List<LabeledText> entries) {
        // Writes dates back in the JSON form parseDateEntries reads. Null entries and invalid or
        // repeated dates are dropped, keeping the first entry of each date. The rest are sorted
        // with Comparator.comparing(new FieldExtractor(5)), and "name" is written only for entries
        // with text. A null list, no valid dates or a failure while building the JSON gives "".
        if (entries == null) return "";
        LinkedHashMap<String, LabeledText> uniqueEntries = new LinkedHashMap<>();
        for (LabeledText item : entries) {
            if (item == null || !isValidDate(item.label) || uniqueEntries.containsKey(item.label)) continue;
            uniqueEntries.put(item.label, item);
        }
        ArrayList sortedEntries = new ArrayList(uniqueEntries.values());
        if (sortedEntries.isEmpty()) return "";
        Collections.sort(sortedEntries, Comparator.comparing(new FieldExtractor(5)));
        try {
            JSONArray array = new JSONArray();
            for (int index1 = 0; index1 < sortedEntries.size(); index1++) {
                LabeledText row = (LabeledText) sortedEntries.get(index1);
                JSONObject object = new JSONObject();
                if (row.hasText()) {
                    object.put("name", row.text);
                }
                object.put("date", row.label);
                array.put(object);
            }
            return array.toString();
        } catch (Exception ignored) {
            return "";
        }
    }

    public static String buildShareTodoUri(List<TodoBean> todos) {
        int size = todos == null ? 0 : Math.min(todos.size(), 100);
        Uri.Builder builder = new Uri.Builder().scheme("mylibrary").authority("share_todo_record")
                .appendQueryParameter("count", String.valueOf(size));
        builder.appendQueryParameter("items", todosToJsonArray(todos).toString());
        return builder.build().toString();
    }

    public static void applyFullLocale(Context context, Locale locale) {
        // Stores "language$country" under KEY_LOCALE first, so the choice is saved even when
        // nothing else changes. The configuration is updated only when the language or country
        // differs from the current one, and updateConfiguration applies it to this context's
        // existing Resources.
        String language = StringUtils.concatAll(locale.getLanguage(), "$", locale.getCountry());
        com.luck.picture.lib.utils.SpUtils.putString(context, "KEY_LOCALE", language);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        Locale oldLocale = config.locale;

        if (!isSameString(oldLocale.getLanguage(), locale.getLanguage())
                || !isSameString(oldLocale.getCountry(), locale.getCountry())) {
            DisplayMetrics metrics = resources.getDisplayMetrics();

            config.setLocale(locale);
            context.createConfigurationContext(config);
            resources.updateConfiguration(config, metrics);
        }
    }

    public static void applyLocaleOrSystem(Context context, int size, int mode) {
        // The first non-negative value of size and then mode is turned into a Locale by
        // com.bumptech.glide.c_2.H, then applied and saved through applyFullLocale. When both are
        // negative, the device default locale is applied without saving anything.
        if (size >= 0) {
            applyFullLocale(context, com.bumptech.glide.c_2.H(size));
        } else if (mode >= 0) {
            applyFullLocale(context, com.bumptech.glide.c_2.H(mode));
        } else {
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            DisplayMetrics metrics = resources.getDisplayMetrics();

            config.setLocale(Locale.getDefault());
            context.createConfigurationContext(config);
            resources.updateConfiguration(config, metrics);
        }
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static File getFileInFilesDir(Context context, String name) {
        // name may include subdirectories, which become part of the path under the app's files
        // dir.
        return new File(context.getFilesDir(), name);
    }

    /** Copies a picked file into the files dir under its own name; the copy (absent when it failed). */
    public static File copyToFilesDir(Context context, File source) {
        // The copy keeps only the source's file name, so REPLACE_EXISTING overwrites any file of
        // that name, and two sources with the same name end up in one file.
        File copy = getFileInFilesDir(context, source.getName());
        try {
            java.nio.file.Files.copy(source.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return copy;
    }

    /** Image-bed paths: remote URL to local file name, and back. Filled once from the image_bed table. */
    public static final HashMap<String, String> cacheMap = new HashMap<>();
    /**
     * The reverse of cacheMap, mapping local path to URL. Both maps fill in the same pass, so an
     * entry in one has its partner in the other unless a repeated key overwrote it.
     */
    public static final HashMap<String, String> cacheMap2 = new HashMap<>();

    public static void initImageBedCache(Context context) {
        // The emptiness check is on cacheMap only, so the table is read once per process while it
        // has rows; when image_bed is empty, every call queries again. Column 0 is url and column
        // 1 is local_path, and a repeated key keeps the last row read.
        if (!cacheMap.isEmpty()) return;
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        Cursor cursor = helper.getReadableDatabase().query("image_bed", new String[]{"url", "local_path"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            cacheMap.put(cursor.getString(0), cursor.getString(1));
            cacheMap2.put(cursor.getString(1), cursor.getString(0));
        }
        cursor.close();
        helper.close();
    }

    /** The uploaded URL of a local file name, or null when it was never uploaded. */
    public static String getSettingValue(Context context, String fileName) {
        // Triggers the one-time load, then looks the name up in cacheMap2; callers here pass the
        // form toFileName produces.
        initImageBedCache(context);
        return cacheMap2.get(fileName);
    }

    public static String fileExtension(String path) {
        // Takes the text after the last dot in the whole path, lower-cased with Locale.ROOT so the
        // result does not depend on the device language. "a.JPG" gives "jpg", no dot or null gives
        // "", and a dot only in a folder name, as in "/a.b/c", gives "b/c".
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static boolean isImageFileName(String path) {
        // Matches by extension only, case-insensitively through fileExtension; the file's content
        // is never inspected.
        return java.util.Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic").contains(fileExtension(path));
    }

    public static boolean isVideo(String path) {
        return java.util.Arrays.asList("mp4", "mov", "mkv", "avi", "3gp", "webm").contains(fileExtension(path));
    }

    public static boolean isAudioFileName(String path) {
        return java.util.Arrays.asList("mp3", "wav", "m4a", "aac", "flac", "ogg", "amr").contains(fileExtension(path));
    }

    /** The video already taken out of a live photo (its "_live.mp4" in the files dir), or null. */
    public static File findCachedImageFile(Context context, String path) {
        // Only the file name of path is used, and a zero-length video counts as absent.
        if (TextUtils.isEmpty(path)) return null;
        File video = com.bumptech.glide.d_2.getLiveVideoFile(context, new File(path).getName());
        return video.exists() && video.length() > 0 ? video : null;
    }

    /** Whether the image is a live photo whose video is at hand. */
    public static boolean isFileExists(Context context, String path) {
        return findCachedImageFile(context, path) != null;
    }

    public static boolean isCloudReady(Context context) {
        // Only checks that the cloud config has a non-empty URL; the per-feature factories below
        // add their own feature checks.
        return !TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(context).url);
    }

    public static NoteCloudService createNoteRepository(Context context) {
        // Personal notes use the cloud store only when that feature flag is on and the cloud URL
        // is set.
        if (AppPreferences.getCloudFeatureConfig(context).isPersonalNoteEnabled() && isCloudReady(context)) {
            return new CloudSyncRepository(context.getApplicationContext(), 0);
        }
        return new SqliteDataSource(context.getApplicationContext(), 4);
    }

    /** Calendar roles: the cloud store when the calendar feature is on, else the local one. */
    public static RoleStore createBackupStore(Context context) {
        if (AppPreferences.isCalendarFeatureEnabled(context) && isCloudReady(context)) {
            return new CloudRepository(context.getApplicationContext(), 5);
        }
        return new SqliteRoleStore(context.getApplicationContext());
    }

    /** Day to-dos; forceLocal keeps them local whatever the settings say. */
    public static TodoDayRepository createDataSource(Context context, boolean forceLocal) {
        if (!forceLocal && AppPreferences.isTodoDayFeatureEnabled(context) && isCloudReady(context)) {
            return new CloudRepository(context.getApplicationContext(), 22);
        }
        return new SqliteTodoDayStore(context.getApplicationContext());
    }

    public static CountdownDayRepository createNetworkLoader(Context context) {
        // Countdown days follow the same rule: the cloud store only with the feature on and a
        // cloud URL set.
        if (AppPreferences.isCountdownDayFeatureEnabled(context) && isCloudReady(context)) {
            return new CloudRepository(context.getApplicationContext(), 5);
        }
        return new SqliteCountdownDayRepository(context.getApplicationContext());
    }

    public static BillWalletApi createRemoteStore(Context context) {
        // Bill wallets follow the bill feature, and the local fallback is EmotionWorkStore.
        if (AppPreferences.isBillFeatureEnabled(context) && isCloudReady(context)) {
            return new CloudRepository(context.getApplicationContext(), 4);
        }
        return new EmotionWorkStore(context.getApplicationContext(), 0);
    }

    /** Whether the remark was already answered in the save-remark prompt (saved or declined). */
    public static boolean isRemarkSaved(Context context, String remark) {
        // Any bill_remark_match row with that name counts, whatever its save column, and the query
        // stops at one row.
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        Cursor cursor = helper.getReadableDatabase().query("bill_remark_match", new String[]{"name"}, "name = ?", new String[]{remark}, null, null, null, "1");
        boolean saved = cursor.moveToFirst();
        cursor.close();
        helper.close();
        return saved;
    }

    public static boolean isTemplateNameExists(Context context, String name) {
        // True as soon as one calendar_temp row has the name; the query is limited to one row.
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        Cursor cursor = helper.getReadableDatabase().query("calendar_temp", new String[]{"id"}, "name = ?", new String[]{name}, null, null, null, "1");
        boolean exists = cursor.moveToFirst();
        cursor.close();
        helper.close();
        return exists;
    }

    public static TravelPlanBean findPlanById(String id, List plans) {
        // The first plan with a matching id wins; an empty id or null list gives null.
        if (TextUtils.isEmpty(id) || plans == null) return null;
        for (TravelPlanBean plan : (List<TravelPlanBean>) plans) {
            if (id.equals(plan.getId())) return plan;
        }
        return null;
    }

    public static String joinTodoIds(List ids) {
        // Joins the String form of each element with commas; a null list gives "".
        return ids == null ? "" : TextUtils.join(",", ids);
    }

    public static ContactNoteBean parseContactNote(Cursor cursor) {
        // Every column is read through getColumnIndexOrThrow, so the query must select all eight.
        // Pinned and important are true only for the value 1.
        ContactNoteBean note = new ContactNoteBean();
        note.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
        note.setContactId(cursor.getString(cursor.getColumnIndexOrThrow("contact_id")));
        note.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
        note.setCreateTime(cursor.getString(cursor.getColumnIndexOrThrow("create_time")));
        note.setRemindTime(cursor.getString(cursor.getColumnIndexOrThrow("remind_time")));
        note.setPinned(cursor.getInt(cursor.getColumnIndexOrThrow("is_pinned")) == 1);
        note.setImportant(cursor.getInt(cursor.getColumnIndexOrThrow("is_important")) == 1);
        note.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
        return note;
    }

    /** The moods whose text names the contact, by name or, when there is one, by nickname. */
    public static ArrayList<MoodBean> searchMoods(Context context, String name, String nickname) {
        // Both patterns are wrapped in % for substring matches, so a % or _ inside name or
        // nickname also acts as a wildcard. Results come newest date first, with all columns
        // selected.
        String selection = "content LIKE ?";
        ArrayList<String> args = new ArrayList<>();
        args.add("%" + name + "%");
        if (!TextUtils.isEmpty(nickname)) {
            selection += " OR content LIKE ?";
            args.add("%" + nickname + "%");
        }
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        Cursor c = helper.getReadableDatabase().query("mood", null, selection, args.toArray(new String[0]), null, null, "date DESC");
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

    /** Tells the listener each time the activity's soft keyboard shows or hides. */
    public static void registerSyncListener(Activity activity, KeyboardStateListener listener) {
        // The listener is added to the content view's tree observer, and nothing here removes it.
        View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(content, listener));
    }

    /** Puts the text on the clipboard; the error message, or "" when it worked. */
    public static String copyTextToClipboard(Context context, String text) {
        // Failures, such as a missing clipboard service, are caught and returned as "复制失败：" plus
        // the exception message.
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            return "";
        } catch (Exception e) {
            return "复制失败：" + e.getMessage();
        }
    }

    /** A time-based id for a new row, also its create time. */
    public static String getCurrentTime(Context context) {
        // context is not used. The value comes from AppUtils.now(), the same call that stamps
        // update_time in the quick action helpers.
        return AppUtils.now();
    }

    /** Marks that data changed since the last backup, so the backup prompt comes up. */
    public static void asyncBackup() {
        // Only sets the flag on the application instance; no backup runs here.
        AppPreferences.setNeedSynchronization(com.quasavik.mylibrary.MyLibraryApp.getInstance(), true);
    }

    public static ContentValues quickActionValues(QuickActionBean bean) {
        // Null combo and schedule fields are stored as "". create_time comes from the bean, and
        // update_time is always now, so both insert and update refresh it.
        ContentValues values = new ContentValues();
        values.put("id", bean.getId());
        values.put("name", bean.getName());
        values.put("action_link", bean.getActionLink());
        values.put("category", bean.getCategory());
        values.put("sort_order", bean.getSortOrder());
        values.put("is_active", bean.getIsActive());
        values.put("icon_name", bean.getIconName());
        values.put("description", bean.getDescription());
        values.put("combo_id", bean.getComboId() == null ? "" : bean.getComboId());
        values.put("schedule_type", bean.getScheduleType() == null ? "" : bean.getScheduleType());
        values.put("schedule_value", bean.getScheduleValue() == null ? "" : bean.getScheduleValue());
        values.put("create_time", bean.getCreateTime());
        values.put("update_time", AppUtils.now());
        return values;
    }

    public static QuickActionBean queryQuickActionById(Context context, String id) {
        // All thirteen columns are read with getColumnIndexOrThrow, and no row gives null.
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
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

    public static long insertQuickAction(Context context, QuickActionBean bean) {
        // Returns the new row id, or -1 when the insert fails.
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        long row = helper.getWritableDatabase().insert("quick_actions", null, quickActionValues(bean));
        helper.close();
        return row;
    }

    public static long updateQuickActionById(Context context, QuickActionBean bean) {
        // Every column is overwritten from the bean, and the returned count is 0 when no row has
        // the id.
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        int rows = helper.getWritableDatabase().update("quick_actions", quickActionValues(bean), "id = ?", new String[]{bean.getId()});
        helper.close();
        return rows;
    }

    /** Marks the action inactive (deleted); the number of rows changed. */
    public static int markQuickActiveDeleteActionById(Context context, String id) {
        return markInactive(context, "quick_actions", id);
    }

    public static int markActiveDeleteComboById(Context context, String id) {
        return markInactive(context, "quick_action_combo", id);
    }

    public static int markInactive(Context context, String table, String id) {
        // A soft delete: the row stays, with is_active 0 and a new update_time. table is put into
        // the SQL as given, and both callers here pass fixed table names.
        ContentValues values = new ContentValues();
        values.put("is_active", 0);
        values.put("update_time", AppUtils.now());
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        int rows = helper.getWritableDatabase().update(table, values, "id = ?", new String[]{id});
        helper.close();
        return rows;
    }

    public static ContentValues comboValues(QuickActionComboBean combo) {
        // Same shape as quickActionValues: update_time is always now, and create_time is copied
        // from the combo.
        ContentValues values = new ContentValues();
        values.put("id", combo.getId());
        values.put("name", combo.getName());
        values.put("description", combo.getDescription());
        values.put("step_action_ids", combo.getStepActionIds());
        values.put("current_step", combo.getCurrentStep());
        values.put("is_parallel", combo.getIsParallel());
        values.put("is_active", combo.getIsActive());
        values.put("create_time", combo.getCreateTime());
        values.put("update_time", AppUtils.now());
        return values;
    }

    public static long insertQuickActionCombo(Context context, QuickActionComboBean combo) {
        // Returns the new row id, or -1 when the insert fails.
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        long row = helper.getWritableDatabase().insert("quick_action_combo", null, comboValues(combo));
        helper.close();
        return row;
    }

    public static int updateQuickActionCombo(Context context, QuickActionComboBean combo) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        int rows = helper.getWritableDatabase().update("quick_action_combo", comboValues(combo), "id = ?", new String[]{combo.getId()});
        helper.close();
        return rows;
    }

    /** Stamps the action's update time with now, which orders the quick action timeline. */
    public static int updateToTimeLine(Context context, String id) {
        ContentValues values = new ContentValues();
        // Only update_time changes; the returned count is 0 when no row has the id.
        values.put("update_time", AppUtils.now());
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        int rows = helper.getWritableDatabase().update("quick_actions", values, "id = ?", new String[]{id});
        helper.close();
        return rows;
    }

    // The names other screens call these by (the same helpers as above).

    public static void toast(Context context, String msg) {
        showToast(context, msg);
    }

    /**
     * handleError and showMessage both show a long toast, while toast shows a short one.
     */
    public static void handleError(Context context, String msg) {
        showLongToast(context, msg);
    }

    public static void showMessage(Context context, String msg) {
        showLongToast(context, msg);
    }

    public static boolean isVideoPath(String path) {
        return isVideo(path);
    }

    public static String getWeekStartDate(String date) {
        return com.quasavik.mylibrary.utils.ScheduleUtils.getWeekStartDate(date);
    }

    public static RoleStore getRoleStore(Context context) {
        // Calls the store factory of app.data2.AppDataUtils, not createBackupStore of this class.
        return app.data2.AppDataUtils.createBackupStore(context);
    }

    // Helpers these screens reach through this class; the store code lives in app.data2.AppDataUtils.

    public static ArrayList<MoodBean> getMoodsByTag(Context context, String tag) {
        return app.data2.AppDataUtils.getMoodsByTag(context, tag);
    }

    /** The moods with no tag (MoodDetailFragment's "无标签" list). */
    public static ArrayList<MoodBean> getMoodsWithoutTag(Context context) {
        // Passes the WHERE text with null arguments to app.data2.AppDataUtils.queryMoods, so both
        // NULL and empty tags count as untagged.
        return app.data2.AppDataUtils.queryMoods(context, "tag IS NULL OR tag = ''", null);
    }

    public static QuickActionBean queryActionById(Context context, String id) {
        return app.data2.AppDataUtils.getQuickActionById(context, id);
    }

    public static String getCurrentRoundedTime() {
        return app.data2.AppDataUtils.getCurrentRoundedTime();
    }

    public static String buildKey(String role, String name, String time) {
        return app.data2.AppDataUtils.buildKey(role, name, time);
    }

    public static ArrayList getAiMessages(Context context) {
        return app.data2.AppDataUtils.getAiMessages(context);
    }

    public static ArrayList searchLinks(Context context, String keyword) {
        return app.data2.AppDataUtils.searchLinks(context, keyword);
    }

    /** The calendar roles (CalendarMonthHeadMapActivity's heat map), as app.data2.AppDataUtils reads them. */
    public static ArrayList<com.quasavik.mylibrary.bean.CalendarRoleBean> getCalendarRoles(Context context) {
        return app.data2.AppDataUtils.getCalendarRoles(context);
    }

    /**
     * The saved match of a bill remark: the bill_remark_match row of that name with save = 1, as
     * BillRemarkSaveConsumer writes it; null when there is none.
     */
    public static com.quasavik.mylibrary.bean.BillRemarkMatchBean getBillRemarkMatch(Context context, String remark) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Columns are read by position in the order listed. Only rows with save = 1 match, which
        // is why the flag passed to the bean is simply true, and a null remark column becomes "".
        // isRemarkSaved, by contrast, ignores save.
        Cursor cursor = helper.getReadableDatabase().query("bill_remark_match",
                new String[]{"name", "save", "type", "account", "class", "subclass", "remark", "attr"},
                "name = ? AND save = ?", new String[]{remark, "1"}, null, null, null, "1");
        com.quasavik.mylibrary.bean.BillRemarkMatchBean match = null;
        if (cursor.moveToFirst()) {
            match = new com.quasavik.mylibrary.bean.BillRemarkMatchBean(cursor.getString(0), true, cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5),
                    cursor.getString(6) == null ? "" : cursor.getString(6), cursor.getString(7));
        }
        cursor.close();
        helper.close();
        return match;
    }

    /**
     * The account that a screen-recognised payment of this name books to: the
     * bill_account_screen_recognition row of the name as (name, account); null when none is set.
     */
    public static com.quasavik.mylibrary.bean.TitledValue getAccountScreenRecognition(Context context, String name) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // The query is limited to one row, so when names repeat the first row returned wins.
        Cursor cursor = helper.getReadableDatabase().query("bill_account_screen_recognition",
                new String[]{"name", "account"}, "name = ?", new String[]{name}, null, null, null, "1");
        com.quasavik.mylibrary.bean.TitledValue value = cursor.moveToFirst()
                ? new com.quasavik.mylibrary.bean.TitledValue(cursor.getString(0), cursor.getString(1)) : null;
        cursor.close();
        helper.close();
        return value;
    }

    /** CloudWaterCallback's name for buildWaterTopTemps. */
    public static ArrayList processWaters(List list) {
        return buildWaterTopTemps(list);
    }

    /** SqliteDataSource's name for findContactByCloudId: the contact of a shared message's cloud id. */
    public static ContactBean queryMessage(Context context, String cloudId) {
        return findContactByCloudId(context, cloudId);
    }
}

/*
 * Saves, lists and checks CardNote tags. Each call goes either to a cloud tag table through
 * CardNoteCloudSync or to the local SQLite table "tag", and isCloudEnabled picks the back end
 * afresh on every call. Cloud paths first call ensureFreshToken and give up with false or an empty
 * list when it fails. Local paths open a new AppDatabaseHelper per call, do their work while
 * holding LOCK, and close the helper in a finally block. Every tag written or read here carries
 * the function value "CardNote", and loadTagNames builds on loadTags.
 */
package app.cardnote;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.TagBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * CardNote 标签读写
 */
public abstract class CardNoteTags {

    /**
     * Shared monitor held around every local database access in this class, so a save and a read
     * never run on the table at the same time; being public, other code can take the same lock.
     */
    public static final Object LOCK = new Object();

    /**
     * 保存标签
     *
     * @return 是否保存成功
     */
    public static boolean saveTag(Context context, String tagName) {
        // Stays false unless the chosen back end reports success; the cloud path also returns
        // false when the token cannot be refreshed.
        boolean ok = false;
        // The tag is always filed under function "CardNote" with an empty attr, so both back ends
        // store the same three values.
        TagBean bean = new TagBean("CardNote", tagName, "");
        if (isCloudEnabled(context)) {
            CardNoteCloudSync sync = new CardNoteCloudSync(context);
            if (sync.ensureFreshToken()) {
                JsonObject row = new JsonObject();
                row.addProperty("user_id", sync.getUserId());
                row.addProperty("function", bean.getFunction());
                row.addProperty("name", bean.getName());
                row.addProperty("attr", bean.getAttr());
                // Sends one row for this user, function and name, with the column list
                // "user_id,function,name" passed alongside; a null response or a non-successful
                // status both leave ok false.
                Response<List<JsonObject>> resp = sync.execute(sync.getApi().upsertTag(
                        sync.getApiKey(), sync.getAuthHeader(), "user_id,function,name", row
                ));
                ok = resp != null && resp.isSuccessful();
            }
            return ok;
        }
        // Local path, reached only when isCloudEnabled is false.
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            synchronized (LOCK) {
                SQLiteDatabase db = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("function", bean.getFunction());
                values.put("name", bean.getName());
                values.put("attr", bean.getAttr());
                // SQLiteDatabase.insert returns the new row id, or -1 on error, so ok is true only
                // when a row was written.
                ok = db.insert("tag", null, values) >= 0;
            }
        } finally {
            // Closed in finally so the helper is released even if insert throws.
            helper.close();
        }
        return ok;
    }

    /**
     * 读取 CardNote 标签列表
     */
    public static ArrayList<TagBean> loadTags(Context context) {
        // Returned as it stands on every failure, so callers see an empty list both when no tags
        // exist and when the cloud read fails.
        ArrayList<TagBean> tags = new ArrayList<>();
        if (isCloudEnabled(context)) {
            CardNoteCloudSync sync = new CardNoteCloudSync(context);
            if (!sync.ensureFreshToken()) {
                return tags;
            }
            Map<String, String> params = new LinkedHashMap<>();
            // Parameters use PostgREST filter syntax, where "eq." plus a value restricts that
            // column to an exact match; here they select the current user's CardNote rows.
            params.put("user_id", "eq." + sync.getUserId());
            params.put("function", "eq.CardNote");
            // Cloud rows come newest first, matching the local order. Only cloud rows carry a cloud id.
            params.put("order", "created_at.desc");
            Response<List<JsonObject>> resp = sync.execute(sync.getApi().getTag(
                    sync.getApiKey(), sync.getAuthHeader(), params
            ));
            if (resp != null && resp.isSuccessful() && resp.body() != null) {
                for (JsonObject row : resp.body()) {
                    TagBean tag = new TagBean(
                            CardNoteCloudSync.getStringOrEmpty(row, "function"),
                            CardNoteCloudSync.getStringOrEmpty(row, "name"),
                            CardNoteCloudSync.getStringOrEmpty(row, "attr")
                    );
                    tag.setCloudId(CardNoteCloudSync.getStringOrEmpty(row, "id"));
                    tags.add(tag);
                }
            } else {
                // A failed response or missing body is logged and yields an empty list rather than
                // an exception.
                CardNoteCloudSync.logError("云端读取卡片标签失败", resp);
            }
            return tags;
        }
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            synchronized (LOCK) {
                SQLiteDatabase db = helper.getReadableDatabase();
                // Filters to CardNote rows and requests no ordering, so the reverse below works on
                // the order the cursor yields.
                Cursor cursor = db.query(
                        "tag",
                        new String[]{"function", "name", "attr"},
                        "function = ?",
                        new String[]{"CardNote"},
                        null, null, null
                );
                try {
                    while (cursor.moveToNext()) {
                        tags.add(new TagBean(
                                cursor.getString(cursor.getColumnIndexOrThrow("function")),
                                cursor.getString(cursor.getColumnIndexOrThrow("name")),
                                cursor.getString(cursor.getColumnIndexOrThrow("attr"))
                        ));
                    }
                    // 倒序排列
                    Collections.reverse(tags);
                } finally {
                    cursor.close();
                }
            }
        } finally {
            helper.close();
        }
        return tags;
    }

    /**
     * 读取标签名称列表
     */
    public static ArrayList<String> loadTagNames(Context context) {
        // Keeps loadTags' order and its empty-on-failure result; names are copied one per tag, so
        // two tags with the same name give that name twice.
        ArrayList<String> names = new ArrayList<>();
        List<TagBean> tags = loadTags(context);
        for (TagBean tag : tags) {
            names.add(tag.getName());
        }
        return names;
    }

    /**
     * 检查单个标签是否已存在
     *
     * @return true-已存在
     */
    public static boolean hasTag(Context context, String tagName) {
        // A null or empty name counts as absent without touching either back end.
        if (TextUtils.isEmpty(tagName)) {
            return false;
        }
        if (isCloudEnabled(context)) {
            CardNoteCloudSync sync = new CardNoteCloudSync(context);
            if (!sync.ensureFreshToken()) {
                return false;
            }
            Map<String, String> params = new LinkedHashMap<>();
            params.put("user_id", "eq." + sync.getUserId());
            params.put("function", "eq.CardNote");
            // The name goes through CardNoteCloudSync.quote before the eq filter; limit 1 because
            // a single match is enough to prove the tag exists.
            params.put("name", "eq." + CardNoteCloudSync.quote(tagName));
            params.put("limit", "1");
            Response<List<JsonObject>> resp = sync.execute(sync.getApi().getTag(
                    sync.getApiKey(), sync.getAuthHeader(), params
            ));
            // Any failure, including the refused token above, is reported as "not present".
            return resp != null && resp.isSuccessful()
                    && resp.body() != null && !resp.body().isEmpty();
        }
        boolean exists = false;
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            synchronized (LOCK) {
                SQLiteDatabase db = helper.getReadableDatabase();
                Cursor cursor = db.query(
                        "tag",
                        new String[]{"name"},
                        "function = ? AND name = ?",
                        new String[]{"CardNote", tagName},
                        null, null, null
                );
                try {
                    // moveToFirst is true exactly when the query matched at least one row.
                    exists = cursor.moveToFirst();
                } finally {
                    cursor.close();
                }
            }
        } finally {
            helper.close();
        }
        return exists;
    }

    /**
     * Cloud mode needs both the CardNote cloud feature switched on and a non-empty Supabase API
     * key; if either is missing, every method here uses the local database.
     */
    public static boolean isCloudEnabled(Context context) {
        return AppPreferences.getCloudFeatureConfig(context).isCardNoteEnabled()
                && !TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(context).apiKey);
    }
}

/*
 * Stores and reads goods_count records either through a cloud service or through a local SQLite
 * database, choosing on each call with isCloudLoggedIn. Each save, update, delete and query method
 * has two branches. The cloud branch hands the work to LocalDataUtils.createCloudService with a
 * wrapping callback. The local branch opens an AppDatabaseHelper, runs one statement, closes the
 * helper in finally, and then reports to the DataCallback synchronously on the caller's thread.
 * refreshCloudData may first renew a soon-to-expire token before a CloudLoadTask runs, and errors
 * sent through postError are logged and delivered later on the main thread through the shared
 * mainHandler.
 */
package com.quasavik.mylibrary.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasavik.mylibrary.activity.TravelPlanCallback2;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.adapter.CallbackDispatcher;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Response;

/**
 * 物品数量记录数据访问层（goods_count 对应）
 */
public abstract class GoodsCountRepository {

    /**
     * Bound to the main looper, so every runnable that postError posts runs on the UI thread,
     * whichever thread called it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True only when the goods feature is on and the stored access token is neither null nor
     * empty, so an empty-string token counts as logged out.
     */
    public static boolean isCloudLoggedIn(Context context) {
        return AppPreferences.isGoodsFeatureEnabled(context)
                && AppPreferences.getCloudSupabaseConfig(context).accessToken != null
                && !AppPreferences.getCloudSupabaseConfig(context).accessToken.isEmpty();
    }

    /** 刷新云端数据（令牌即将过期时先刷新令牌） */
    public static void refreshCloudData(Context context, boolean autoRefreshContent, DataCallback callback) {
        // A missing token is not treated as an error here: the caller gets an empty list at once,
        // synchronously, without any network call.
        String token = AppPreferences.getCloudSupabaseConfig(context).accessToken;
        if (token == null || token.isEmpty()) {
            callback.onSuccess(new ArrayList<GoodsCountBean>());
            return;
        }
        // The load task is built first so that it can either run directly at the end or be handed
        // to the refresh dispatcher below.
        CloudLoadTask task = new CloudLoadTask(context, autoRefreshContent, callback);
        UserSession session = AppPreferences.getCloudSupabaseConfig(context);
        String accessToken = session.accessToken;
        if (accessToken == null || accessToken.isEmpty()) {
            postError(callback, "云端登录状态为空，请重新登录云端账号");
            return;
        }
        // 访问令牌将在 5 分钟内过期时先刷新
        if (!TextUtils.isEmpty(session.refreshToken) && session.expiresAt > 0L
                && System.currentTimeMillis() > session.expiresAt - 300000L) {
            // Example: with expiresAt at 1,000,000 ms, any time after 700,000 ms takes this
            // branch. With no refresh token, or an expiresAt of 0 or less, the branch is skipped
            // and task runs directly even if the token is stale.
            CallbackDispatcher refreshCb = new CallbackDispatcher(task, callback, 18, 0);
            UserSession current = AppPreferences.getCloudSupabaseConfig(context);
            if (TextUtils.isEmpty(current.refreshToken)) {
                // The failure goes to refreshCb rather than straight to callback, and like every
                // postError it arrives later on the main thread.
                postError(refreshCb, "刷新令牌为空，请重新登录云端账号");
                return;
            }
            com.google.common.reflect.r_2.N(current.url, current.apiKey, current.refreshToken,
                    new TokenRefreshCallback(current, context, refreshCb));
            // Returning here means this method never runs task on the refresh path; the task
            // travels only inside refreshCb.
            return;
        }
        task.run();
    }

    /** 按 parentId 查询物品计数记录 */
    public static void queryByParentId(Context context, String parentId, DataCallback callback) {
        if (isCloudLoggedIn(context)) {
            // queryAll is given no filter; parentId is passed only into the CallbackDispatcher,
            // together with the callback.
            LocalDataUtils.createCloudService(context).queryAll(new CallbackDispatcher(parentId, callback, 17, 0));
        } else {
            try {
                AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                String selection = "parent_id = ?";
                String[] selectionArgs = {parentId};
                ArrayList<GoodsCountBean> localList;
                try {
                    localList = queryGoodsCounts(db, selection, selectionArgs);
                } finally {
                    // The helper is closed before the callback runs, so the list is already fully
                    // read into memory and the callback never sees an open database.
                    dbHelper.close();
                }
                callback.onSuccess(localList);
            } catch (Exception e) {
                // An exception from opening, from querying or from callback.onSuccess itself is
                // reported through onError3 with its message, which may be null.
                callback.onError3(e.getMessage());
            }
        }
    }

    /** 按多个 parentId 查询物品计数记录 */
    public static void queryByParentIds(Context context, ArrayList<String> parentIds, DataCallback callback) {
        // An empty list gets an empty result at once on the caller's thread in both modes, so
        // neither the cloud query nor the IN clause below is built.
        if (parentIds.isEmpty()) {
            callback.onSuccess(new ArrayList<GoodsCountBean>());
            return;
        }
        if (isCloudLoggedIn(context)) {
            // Cloud mode again loads every record; GoodsIdFilterCallback receives the id list and
            // the callback.
            LocalDataUtils.createCloudService(context).queryAll(new GoodsIdFilterCallback(parentIds, callback, 0));
        } else {
            try {
                ArrayList<GoodsCountBean> localList = queryLocalByParentIds(context, parentIds);
                callback.onSuccess(localList);
            } catch (Exception e) {
                callback.onError3(e.getMessage());
            }
        }
    }

    /**
     * Always reads the local table, ignoring cloud mode, and throws on database errors instead of
     * reporting them through a callback.
     */
    public static ArrayList<GoodsCountBean> queryLocalByParentIds(Context context, ArrayList<String> parentIds) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            // Builds one placeholder per id, so three ids give "?,?,?" and the selection parent_id
            // IN (?,?,?), which binds the ids as arguments instead of pasting them into the SQL.
            String placeholders = TextUtils.join(",", java.util.Collections.nCopies(parentIds.size(), "?"));
            String selection = "parent_id IN (" + placeholders + ")";
            String[] args = parentIds.toArray(new String[0]);
            return queryGoodsCounts(db, selection, args);
        } finally {
            dbHelper.close();
        }
    }

    /** 查询所有有到期日的物品（按到期日升序） */
    public static ArrayList<GoodsCountBean> queryExpiringGoods(Context context) {
        // Reads only the local database, even in cloud mode.
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<GoodsCountBean> list;
        try {
            // The inner join keeps only counts whose parent_id matches a row in goods_v2 and adds
            // that row's name, cover and class; rows whose expiration_time is null or empty are
            // left out.
            String sql = "SELECT gc.id, gc.parent_id, gc.count, gc.create_time, gc.expiration_time, gc.remark," +
                    " g.name, g.cover,g.class FROM goods_count gc JOIN goods_v2 g ON gc.parent_id = g.id" +
                    " WHERE gc.expiration_time IS NOT NULL AND gc.expiration_time != ''" +
                    " ORDER BY gc.expiration_time ASC";
            android.database.Cursor c = db.rawQuery(sql, null);
            list = new ArrayList<>();
            while (c.moveToNext()) {
                // Uses the nine-argument constructor so that the goods name, cover and class
                // travel with each count, whereas queryGoodsCounts uses the six-argument one.
                GoodsCountBean bean = new GoodsCountBean(
                        c.getString(c.getColumnIndexOrThrow("id")),
                        c.getString(c.getColumnIndexOrThrow("parent_id")),
                        c.getDouble(c.getColumnIndexOrThrow("count")),
                        c.getString(c.getColumnIndexOrThrow("create_time")),
                        c.getString(c.getColumnIndexOrThrow("expiration_time")),
                        c.getString(c.getColumnIndexOrThrow("remark")),
                        c.getString(c.getColumnIndexOrThrow("name")),
                        c.getString(c.getColumnIndexOrThrow("cover")),
                        c.getString(c.getColumnIndexOrThrow("class"))
                );
                list.add(bean);
            }
            c.close();
        } finally {
            dbHelper.close();
        }
        // No matching rows give an empty list, never null.
        return list;
    }

    /** 保存物品计数记录（支持云端/本地切换） */
    public static void saveGoodsCount(Context context, GoodsCountBean goodsCount, DataCallback callback) {
        if (isCloudLoggedIn(context)) {
            // The cloud result goes through TravelPlanCallback2, while the local path reports
            // success with the same bean object that was passed in.
            LocalDataUtils.createCloudService(context).insert3(goodsCount, new TravelPlanCallback2(callback, 16));
        } else {
            try {
                AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                try {
                    // insertOrThrow raises SQLException instead of returning -1, so a failed
                    // insert, such as a constraint conflict, reaches onError3.
                    db.insertOrThrow("goods_count", null, toContentValues(goodsCount));
                } finally {
                    dbHelper.close();
                }
                callback.onSuccess(goodsCount);
            } catch (Exception e) {
                callback.onError3(e.getMessage());
            }
        }
    }

    /** 更新物品计数记录（支持云端/本地切换） */
    public static void updateGoodsCount(Context context, GoodsCountBean goodsCount, DataCallback callback) {
        if (isCloudLoggedIn(context)) {
            LocalDataUtils.createCloudService(context).update3(goodsCount, new TravelPlanCallback2(callback, 16));
        } else {
            try {
                AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                try {
                    // Matches on id and rewrites all six columns, id included; the affected-row
                    // count is not checked, so an id with no row still reports success.
                    db.update("goods_count", toContentValues(goodsCount), "id = ?", new String[]{goodsCount.getId()});
                } finally {
                    dbHelper.close();
                }
                callback.onSuccess(goodsCount);
            } catch (Exception e) {
                callback.onError3(e.getMessage());
            }
        }
    }

    /** 删除物品计数记录（支持云端/本地切换） */
    public static void deleteGoodsCount(Context context, GoodsCountBean goodsCount, DataCallback callback) {
        if (isCloudLoggedIn(context)) {
            LocalDataUtils.createCloudService(context).delete3(goodsCount, new TravelPlanCallback2(callback, 16));
        } else {
            try {
                AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                try {
                    // As with update, deleting an id that has no row still calls onSuccess.
                    db.delete("goods_count", "id = ?", new String[]{goodsCount.getId()});
                } finally {
                    dbHelper.close();
                }
                callback.onSuccess(goodsCount);
            } catch (Exception e) {
                callback.onError3(e.getMessage());
            }
        }
    }

    // ==================== 辅助方法 ====================

    public static ArrayList<GoodsCountBean> queryGoodsCounts(SQLiteDatabase db, String selection, String[] selectionArgs) {
        // A null selection with null arguments returns every row, which getLocalGoods relies on.
        android.database.Cursor c = db.query(
                "goods_count",
                new String[]{"id", "parent_id", "count", "create_time", "expiration_time", "remark"},
                selection, selectionArgs, null, null, null
        );
        ArrayList<GoodsCountBean> list = new ArrayList<>();
        while (c.moveToNext()) {
            // getColumnIndexOrThrow throws IllegalArgumentException if a projected column is
            // missing, and the callers turn that into onError3.
            list.add(new GoodsCountBean(
                    c.getString(c.getColumnIndexOrThrow("id")),
                    c.getString(c.getColumnIndexOrThrow("parent_id")),
                    c.getDouble(c.getColumnIndexOrThrow("count")),
                    c.getString(c.getColumnIndexOrThrow("create_time")),
                    c.getString(c.getColumnIndexOrThrow("expiration_time")),
                    c.getString(c.getColumnIndexOrThrow("remark"))
            ));
        }
        c.close();
        return list;
    }

    public static android.content.ContentValues toContentValues(GoodsCountBean bean) {
        android.content.ContentValues values = new android.content.ContentValues();
        // The id is written too, so the same values serve both the insert and the update by id;
        // null fields are stored as SQL NULL.
        values.put("id", bean.getId());
        values.put("parent_id", bean.getParentId());
        values.put("count", bean.getCount());
        values.put("create_time", bean.getCreateTime());
        values.put("expiration_time", bean.getExpirationTime());
        values.put("remark", bean.getRemark());
        return values;
    }

    public static void postError(DataCallback callback, String errorMsg) {
        // The message is logged at once on the calling thread, but the callback is reached only
        // after the main looper runs the posted LoaderTask.
        HabitUtils.logError(errorMsg);
        mainHandler.post(new LoaderTask(callback, errorMsg, 1));
    }

    public static String readErrorBody(Response<?> response) {
        // Falls back to text such as "HTTP 404" when there is no body or reading it fails;
        // string() consumes the body, so it can be read only once per response.
        if (response.errorBody() == null) return "HTTP " + response.code();
        try {
            return response.errorBody().string();
        } catch (IOException e) {
            return "HTTP " + response.code();
        }
    }

    public static String getJsonString(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        // A missing key and a JSON null both give "", so callers cannot tell them apart from a
        // real empty string.
        return (e != null && !e.isJsonNull()) ? e.getAsString() : "";
    }

    // The names other screens call these by (the same operations as above).

    public static boolean isCloudMode(Context context) {
        return isCloudLoggedIn(context);
    }

    public static void fetchGoods(Context context, boolean autoRefreshContent, DataCallback callback) {
        refreshCloudData(context, autoRefreshContent, callback);
    }

    /** Every goods count of the local table. */
    public static ArrayList<GoodsCountBean> getLocalGoods(Context context) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        try {
            // Always local, even when cloud mode is on.
            return queryGoodsCounts(dbHelper.getReadableDatabase(), null, null);
        } finally {
            dbHelper.close();
        }
    }

    public static void loadCount(Context context, String parentId, DataCallback callback) {
        queryByParentId(context, parentId, callback);
    }

    public static void loadGoodsCount(Context context, String parentId, DataCallback callback) {
        queryByParentId(context, parentId, callback);
    }

    public static void query(Context context, String parentId, DataCallback callback) {
        queryByParentId(context, parentId, callback);
    }

    public static void queryGoodsCount(Context context, String parentId, DataCallback callback) {
        queryByParentId(context, parentId, callback);
    }

    public static void loadCounts(Context context, ArrayList<String> parentIds, DataCallback callback) {
        queryByParentIds(context, parentIds, callback);
    }

    public static void insertGoodsCount(Context context, GoodsCountBean goodsCount, DataCallback callback) {
        saveGoodsCount(context, goodsCount, callback);
    }

    public static void update(Context context, GoodsCountBean goodsCount, DataCallback callback) {
        updateGoodsCount(context, goodsCount, callback);
    }

    public static void updateCount(Context context, GoodsCountBean goodsCount, DataCallback callback) {
        updateGoodsCount(context, goodsCount, callback);
    }

    public static void deliverError(DataCallback callback, String errorMsg) {
        postError(callback, errorMsg);
    }
}

/*
 * Runs one cloud sync job on whatever thread executes it, in a direction set by the constructor
 * used. Upload (mode 1) reads local rows page by page and upserts them into a Supabase table.
 * Import (mode 0) pages rows out of the remote table and bulk-inserts them locally. Both paths
 * first check the cloud token and the stored UserSession, optionally clear the target range, then
 * post progress updates and one final success or failure message through the handler to the
 * callback held in target.
 */
package com.quasavik.mylibrary.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.disposal.HabitUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quasavik.mylibrary.activity.CallbackDispatcher5;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.network.SupabaseApi;
import app.dispatch.ProgressUpdate;
import app.localdata.LocalDataUtils;
import remote.RemoteCallback;
import sync.ChatState;
import app.network.SupabaseClients;
import app.bill.ui.UiUpdateRunnable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Response;

public final class CloudSyncTask implements Runnable {
    public final int mode;
    public final Context context;
    public final String endDate;
    public final Handler handler;
    /**
     * In upload mode this clears the cloud range before uploading; in import mode it clears the
     * local range before importing.
     */
    public final boolean clearLocal;
    /**
     * Holds a RemoteCallback when mode is 1 and a CallbackDispatcher5 when mode is 0; run casts it
     * according to mode.
     */
    public final Object target;
    public final String startDate;
    public final String tableName;

    /**
     * Upload constructor, sets mode 1.
     */
    public CloudSyncTask(Context context, Handler handler, RemoteCallback callback5, boolean clearLocal, String tableName, String startDate, String endDate) {
        this.mode = 1;
        this.context = context;
        this.handler = handler;
        this.target = callback5;
        this.clearLocal = clearLocal;
        this.tableName = tableName;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Import constructor, sets mode 0.
     */
    public CloudSyncTask(String tableName, Handler handler, CallbackDispatcher5 callback5, Context context, boolean clearLocal, String startDate, String endDate) {
        this.mode = 0;
        this.tableName = tableName;
        this.handler = handler;
        this.target = callback5;
        this.context = context;
        this.clearLocal = clearLocal;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public final void run() {
        // Any mode other than 0 runs the upload path.
        if (this.mode != 0) {
            // Upload local rows to the cloud table
            Context context = this.context;
            RemoteCallback callback5 = (RemoteCallback) this.target;
            final String remoteTableName = this.tableName;
            final String startDate = this.startDate;
            final String endDate = this.endDate;
            try {
                // A non-null result is an error message; it is reported as a failure and the run
                // stops.
                String ensureCloudToken = HabitUtils.ensureCloudToken(context);
                if (ensureCloudToken != null) {
                    HabitUtils.postToHandler(this.handler, callback5, false, ensureCloudToken);
                    return;
                }
                UserSession config = AppPreferences.getCloudSupabaseConfig(context);
                String userId = config.userId;
                // The userId scopes both the local row count and each page query, so an empty one
                // ends the job.
                if (TextUtils.isEmpty(userId)) {
                    HabitUtils.postToHandler(this.handler, callback5, false, "云端账号信息不完整，请重新登录云端账号");
                    return;
                }
                if (this.clearLocal) {
                    // Cloud rows in the date range are deleted before anything is uploaded; a
                    // non-null result is an error message.
                    String deleteCloudRecords = HabitUtils.deleteCloudRecords(config, remoteTableName, startDate, endDate);
                    if (deleteCloudRecords != null) {
                        HabitUtils.postToHandler(this.handler, callback5, false, "删除云端数据失败: ".concat(deleteCloudRecords));
                        return;
                    }
                }
                int countRows = SyncSqlUtils.countRows(context, remoteTableName, userId, startDate, endDate);
                // Zero local rows is reported as success with nothing sent.
                if (countRows <= 0) {
                    HabitUtils.postToHandler(this.handler, callback5, true, "本地没有数据可上传");
                    return;
                }
                SupabaseApi supabaseApi = SupabaseClients.getApi(config.url);
                RequestSpec requestSpec = SyncSqlUtils.queries.get(remoteTableName);
                // With no RequestSpec for the table the key list is null and keyColumns is empty,
                // so every row is sent unchanged and upsertTable receives a null key list.
                String keyColumnList = requestSpec == null ? null : requestSpec.value;
                String[] keyColumns = keyColumnList == null ? new String[0] : keyColumnList.split(",");
                int offset = 0;
                while (offset < countRows) {
                    // Each call returns the page starting at offset; an empty page ends the loop
                    // even if countRows was not reached.
                    ArrayList queryJsonPage = SyncSqlUtils.queryJsonPage(context, remoteTableName, config.userId, offset, startDate, endDate);
                    if (queryJsonPage.isEmpty()) {
                        break;
                    }
                    JsonArray jsonArray = new JsonArray();
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    // Rows missing a key column are skipped; the rest are deduplicated by their key values
                    rows:
                    for (JsonObject next : (ArrayList<JsonObject>) queryJsonPage) {
                        for (String column : keyColumns) {
                            if (!next.has(column) || next.get(column).isJsonNull()) {
                                continue rows;
                            }
                        }
                        // Without key columns, rows are added in page order and never
                        // deduplicated.
                        if (keyColumns.length == 0) {
                            jsonArray.add(next);
                        } else {
                            StringBuilder sb = new StringBuilder();
                            for (String column : keyColumns) {
                                sb.append(column);
                                sb.append('=');
                                if (next.has(column) && !next.get(column).isJsonNull()) {
                                    sb.append(next.get(column).getAsString());
                                }
                                // Char 1 separates the pairs so neighbouring values cannot run
                                // together into one key.
                                sb.append((char) 1);
                            }
                            linkedHashMap.put(sb.toString(), next);
                        }
                    }
                    for (JsonObject value : (Collection<JsonObject>) linkedHashMap.values()) {
                        jsonArray.add(value);
                    }
                    // offset counts rows read, including skipped and duplicate ones, so progress
                    // and the final tally reflect rows read rather than rows sent.
                    offset += queryJsonPage.size();
                    this.handler.post(new UiUpdateRunnable(offset, callback5, countRows, 3));
                    // A page whose rows were all skipped sends no request but still advances the
                    // offset.
                    if (jsonArray.size() != 0) {
                        // execute() blocks this thread until the upsert returns; the
                        // comma-separated key list is passed unchanged alongside the page.
                        Response response = supabaseApi.upsertTable(config.apiKey, "Bearer " + config.accessToken, remoteTableName, keyColumnList, jsonArray).execute();
                        if (!response.isSuccessful()) {
                            // A 401 gets its own re-login message; other failures report the error
                            // body, or the HTTP code when there is none.
                            if (response.code() == 401) {
                                HabitUtils.postToHandler(this.handler, callback5, false, "登录已过期，请重新登录云端账号");
                                return;
                            }
                            String errBody = response.errorBody() != null ? response.errorBody().string()
                                    : "HTTP " + response.code();
                            HabitUtils.postToHandler(this.handler, callback5, false, new StringBuilder().append("上传失败: ").append(errBody).toString());
                            return;
                        }
                    }
                }
                // offset can be below countRows when a page came back empty early.
                HabitUtils.postToHandler(this.handler, callback5, true, "上传完成，成功 " + offset + " / " + countRows + " 条");
            } catch (Exception e) {
                HabitUtils.logError(new StringBuilder("上传 ").append(remoteTableName).append(" 失败: ").append(e.getMessage()).toString());
                HabitUtils.postToHandler(this.handler, callback5, false, "上传失败: " + e.getMessage());
            }
        } else {
            // Import cloud rows into the local table
            final String remoteTableName = this.tableName;
            CallbackDispatcher5 callback = (CallbackDispatcher5) this.target;
            Context context2 = this.context;
            final boolean clearLocal = this.clearLocal;
            final String startDate2 = this.startDate;
            final String endDate2 = this.endDate;
            try {
                // Only tables with an entry in SyncSqlUtils.queries can be imported.
                if (!SyncSqlUtils.queries.containsKey(remoteTableName)) {
                    LocalDataUtils.postCallback(this.handler, callback, false, "该表不支持云端导入");
                    return;
                }
                // The parsed spec drives both the local range delete and the bulk insert.
                ChatState selectSpec = SyncSqlUtils.parseSelectSpec(remoteTableName);
                String ensureCloudToken2 = HabitUtils.ensureCloudToken(context2);
                if (ensureCloudToken2 != null) {
                    LocalDataUtils.postCallback(this.handler, callback, false, ensureCloudToken2);
                    return;
                }
                UserSession config2 = AppPreferences.getCloudSupabaseConfig(context2);
                String userId2 = config2.userId;
                if (TextUtils.isEmpty(userId2)) {
                    LocalDataUtils.postCallback(this.handler, callback, false, "云端账号信息不完整，请重新登录云端账号");
                    return;
                }
                if (clearLocal) {
                    // Local rows in the range are removed before the first fetch; a non-null
                    // result is an error message.
                    String deleteLocalRange = LocalDataUtils.deleteLocalRange(context2, selectSpec, startDate2, endDate2);
                    if (deleteLocalRange != null) {
                        LocalDataUtils.postCallback(this.handler, callback, false, "清除本地数据失败: ".concat(deleteLocalRange));
                        return;
                    }
                }
                SupabaseApi supabaseApi2 = SupabaseClients.getApi(config2.url);
                int offset2 = 0;
                int imported = 0;
                while (true) {
                    LinkedHashMap linkedHashMap2 = new LinkedHashMap();
                    // Rows are filtered by user id and fetched 500 at a time starting at offset2.
                    linkedHashMap2.put("user_id", "eq." + userId2);
                    linkedHashMap2.put("limit", String.valueOf(500));
                    linkedHashMap2.put("offset", String.valueOf(offset2));
                    String dateColumn = SyncSqlUtils.dateColumns.get(remoteTableName);
                    // The date filter is added only when the table has a date column and both
                    // bounds are non-empty; with column c, start s and end e it becomes
                    // and=(c.gte.s,c.lte.e).
                    if (dateColumn != null && !TextUtils.isEmpty(startDate2) && !TextUtils.isEmpty(endDate2)) {
                        linkedHashMap2.put("and", "(" + dateColumn + ".gte." + startDate2 + "," + dateColumn + ".lte." + endDate2 + ")");
                    }
                    Response execute = supabaseApi2.getTable(config2.apiKey, "Bearer " + config2.accessToken, remoteTableName, linkedHashMap2).execute();
                    if (!execute.isSuccessful()) {
                        if (execute.code() == 401) {
                            LocalDataUtils.postCallback(this.handler, callback, false, "登录已过期，请重新登录云端账号");
                            return;
                        }
                        String errBody;
                        StringBuilder sb2 = new StringBuilder("拉取云端数据失败: ");
                        if (execute.errorBody() != null) {
                            errBody = execute.errorBody().string();
                        } else {
                            errBody = "HTTP " + execute.code();
                        }
                        LocalDataUtils.postCallback(this.handler, callback, false, sb2.append(errBody).toString());
                        return;
                    }
                    // Paging example: 500 rows and then 120 rows give imported 620 after two
                    // requests. A full last page of exactly 500 triggers one more request, which
                    // ends the loop when it comes back empty.
                    List body = (List) execute.body();
                    if (body != null && !body.isEmpty()) {
                        LocalDataUtils.bulkInsertJson(context2, selectSpec, body);
                        imported += body.size();
                        // offset2 advances by the rows received, so the next request starts right
                        // after them.
                        offset2 += body.size();
                        this.handler.post(new ProgressUpdate(callback, imported, 27));
                        if (body.size() < 500) {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                LocalDataUtils.postCallback(this.handler, callback, true, "导入完成，共 " + imported + " 条");
            } catch (Exception e2) {
                HabitUtils.logError(new StringBuilder("导入 ").append(remoteTableName).append(" 失败: ").append(e2.getMessage()).toString());
                LocalDataUtils.postCallback(this.handler, callback, false, "导入失败: " + e2.getMessage());
            }
        }
    }
}

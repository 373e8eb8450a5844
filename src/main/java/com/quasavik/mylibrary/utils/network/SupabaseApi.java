/*
 * Declares the Retrofit service for a Supabase backend. The auth endpoint handles password sign-in
 * and refresh-token sign-in. The REST endpoint covers row reads and writes for a fixed set of
 * tables, plus generic variants that take the table name at call time. Storage endpoints upload,
 * download, move, list and delete objects. Each method only builds an unexecuted Call, which the
 * caller must execute or enqueue. The Retrofit instance that creates the implementation supplies
 * the base URL and the Gson converter that turns JsonObject, JsonArray and the auth request types
 * into JSON bodies. Credentials arrive as parameters on every call, so this interface holds no
 * session state. The two auth calls are the only ones without an Authorization parameter, so they
 * can run before any session exists.
 */
package com.quasavik.mylibrary.utils.network;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import app.auth.Timestamps;
import app.auth.LoginRequest;
import app.auth.TokenResponse;
import app.auth.RefreshRequest;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface SupabaseApi {

    // ================================ AUTH ================================

    @Headers("Content-Type: application/json")
    @POST("auth/v1/token?grant_type=password")
    Call<TokenResponse> login(
            @Header("apikey") String apiKey,
            @retrofit2.http.Body LoginRequest request
    );

    /**
     * Refreshes a session using only the apikey header, so it still works after the access token
     * has expired. The grant_type is fixed in the relative URL, and the converter serialises the
     * RefreshRequest to a JSON body. If the refresh token is rejected, the Response is
     * unsuccessful: body() returns null and the server's error JSON is in errorBody().
     */
    @Headers("Content-Type: application/json")
    @POST("auth/v1/token?grant_type=refresh_token")
    Call<TokenResponse> refreshToken(
            @Header("apikey") String apiKey,
            @retrofit2.http.Body RefreshRequest request
    );

    // ========================== DYNAMIC TABLES ==========================

    // 动态通用获取
    @GET("rest/v1/{table}")
    Call<List<JsonObject>> getTable(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Path("table") String table,
            @QueryMap Map<String, String> query
    );

    // 动态通用更新（带条件）
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/{table}")
    Call<List<JsonObject>> updateTable(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Path("table") String table,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch
    );

    // 动态通用删除（带条件）
    @DELETE("rest/v1/{table}")
    @Headers("Content-Type: application/json")
    Call<Void> deleteTable(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Path("table") String table,
            @QueryMap Map<String, String> query
    );

    // 动态通用 upsert
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/{table}")
    Call<List<JsonObject>> upsertTable(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Path("table") String table,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonArray body
    );

    // ========================== STORAGE ==========================

    /**
     * 上传文件到 Supabase Storage
     */
    @POST
    Call<ResponseBody> uploadStorageObject(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Header("x-upsert") String upsert,
            @Url String url,
            @retrofit2.http.Body RequestBody fileBody
    );

    /**
     * 从 Supabase Storage 下载文件
     * 返回原始响应体
     */
    @GET
    Call<ResponseBody> downloadStorageObject(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Url String url
    );

    /**
     * 删除 Supabase Storage 中的文件
     * DELETE storage/v1/object/{bucket}
     */
    @DELETE("storage/v1/object/{bucket}")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> deleteStorageObjects(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Path("bucket") String bucket,
            @retrofit2.http.Body JsonObject body
    );

    /**
     * 移动/重命名 Supabase Storage 中的文件
     * POST storage/v1/object/move
     */
    @POST("storage/v1/object/move")
    @Headers("Content-Type: application/json")
    Call<JsonObject> moveStorageObject(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject body
    );

    /**
     * 列出 Supabase Storage 中的对象
     * POST storage/v1/object/list/{bucket}
     */
    @POST("storage/v1/object/list/{bucket}")
    @Headers("Content-Type: application/json")
    Call<List<Timestamps>> listStorageObjects(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Path("bucket") String bucket,
            @retrofit2.http.Body JsonObject body
    );

    // ========================== CALENDAR WEEK ==========================

    @GET("rest/v1/calendar_week")
    Call<List<JsonObject>> getCalendarWeek(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Inserts one calendar_week row. Because of return=representation, the response list holds the
     * stored row, including columns filled by database defaults, so one successful insert yields a
     * list of size one.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/calendar_week")
    Call<List<JsonObject>> createCalendarWeek(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Changes only the rows that match the query-map filters, and only the columns present in the
     * patch object. For example, the entry id → eq.3 is sent as ?id=eq.3. The response lists the
     * updated rows, or is empty when the filter matched nothing.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/calendar_week")
    Call<List<JsonObject>> updateCalendarWeek(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Sends no Prefer header, so the server returns no rows and the Void body is discarded.
     * Success can be judged only from the response status code, never from a count of deleted
     * rows.
     */
    @DELETE("rest/v1/calendar_week")
    Call<Void> deleteCalendarWeek(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/calendar_week")
    Call<List<JsonObject>> upsertCalendarWeek(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ========================== TODO ==========================

    @GET("rest/v1/todo")
    Call<List<JsonObject>> getTodo(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/todo")
    Call<List<JsonObject>> createTodo(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Several query-map entries act as AND filters. For example, id → eq.5 plus done → eq.false
     * updates a row only if both match. Since a Map holds one value per key, two conditions on the
     * same column need PostgREST's and=(…) syntax.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/todo")
    Call<List<JsonObject>> updateTodo(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    @DELETE("rest/v1/todo")
    Call<Void> deleteTodo(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/todo")
    Call<List<JsonObject>> upsertTodo(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ========================== TODO_DAY ==========================

    @GET("rest/v1/todo_day")
    Call<List<JsonObject>> getTodoDay(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/todo_day")
    Call<List<JsonObject>> createTodoDay(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/todo_day")
    Call<List<JsonObject>> updateTodoDay(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    @DELETE("rest/v1/todo_day")
    Call<Void> deleteTodoDay(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/todo_day")
    Call<List<JsonObject>> upsertTodoDay(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ========================== TODO_DAY_TAG ==========================

    @GET("rest/v1/todo_day_tag")
    Call<List<JsonObject>> getTodoDayTag(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/todo_day_tag")
    Call<List<JsonObject>> updateTodoDayTag(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    @DELETE("rest/v1/todo_day_tag")
    Call<Void> deleteTodoDayTag(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/todo_day_tag")
    Call<List<JsonObject>> upsertTodoDayTag(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ========================== TRAVEL_PLAN ==========================

    @GET("rest/v1/travel_plan")
    Call<List<JsonObject>> getTravelPlan(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Inserts one travel_plan row. On an unsuccessful status, the PostgREST error JSON describing
     * the failed constraint or column is available only through errorBody().
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/travel_plan")
    Call<List<JsonObject>> createTravelPlan(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Only the JSON members present in the patch are written, and omitted columns keep their
     * stored values. The response holds each travel_plan row as it is after the update.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/travel_plan")
    Call<List<JsonObject>> updateTravelPlan(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Deletes filtered travel_plan rows. Any rows in other tables that point at them are affected
     * only by whatever constraints the server defines; this call sends nothing about them.
     */
    @DELETE("rest/v1/travel_plan")
    Call<Void> deleteTravelPlan(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Upserts a single travel_plan row. The body is one JsonObject, unlike the generic
     * upsertTable, which sends a JsonArray and can carry many rows in one request.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/travel_plan")
    Call<List<JsonObject>> upsertTravelPlan(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ========================== TRAVEL_PLAN_DAY_PLACE ==========================

    @GET("rest/v1/travel_plan_day_place")
    Call<List<JsonObject>> getTravelPlanDayPlace(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Adds one travel_plan_day_place row. The list response, rather than a single object, matches
     * the array that PostgREST returns for every representation.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/travel_plan_day_place")
    Call<List<JsonObject>> createTravelPlanDayPlace(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Updates the travel_plan_day_place rows matched by the query map. For example, a map with id
     * → in.(1,2) patches both rows and returns a list of two.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/travel_plan_day_place")
    Call<List<JsonObject>> updateTravelPlanDayPlace(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Filtered delete on travel_plan_day_place with no response body. Running the same Call object
     * a second time throws, so clone() it before retrying.
     */
    @DELETE("rest/v1/travel_plan_day_place")
    Call<Void> deleteTravelPlanDayPlace(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Inserts or merges one day-place row on the on_conflict columns. Passing a column list that
     * has no unique constraint makes the server reject the request.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/travel_plan_day_place")
    Call<List<JsonObject>> upsertTravelPlanDayPlace(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ========================== TRAVEL_PLAN_EVENT ==========================

    @GET("rest/v1/travel_plan_event")
    Call<List<JsonObject>> getTravelPlanEvent(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Creates a travel_plan_event row. The returned row shows the values as stored, after any
     * database defaults or triggers have run.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/travel_plan_event")
    Call<List<JsonObject>> createTravelPlanEvent(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Patches travel_plan_event rows selected by the filters. When no row matches, the call still
     * succeeds and returns an empty list, so callers must check the size to detect a miss.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/travel_plan_event")
    Call<List<JsonObject>> updateTravelPlanEvent(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Deletes travel_plan_event rows matching the filters. This call has no Prefer header, unlike
     * the writes above, which is why its result type is Void rather than a row list.
     */
    @DELETE("rest/v1/travel_plan_event")
    Call<Void> deleteTravelPlanEvent(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Upserts one travel_plan_event. When on_conflict is non-null it is appended as
     * ?on_conflict=…, and a null value leaves the parameter out.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/travel_plan_event")
    Call<List<JsonObject>> upsertTravelPlanEvent(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ========================== TRAVEL_PLAN_INFO ==========================

    @GET("rest/v1/travel_plan_info")
    Call<List<JsonObject>> getTravelPlanInfo(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Inserts a travel_plan_info row from the given JSON object and returns it in a one-element
     * list.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/travel_plan_info")
    Call<List<JsonObject>> createTravelPlanInfo(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Updates travel_plan_info rows matching every map entry. Columns missing from the patch stay
     * untouched, so sending only the changed fields is enough.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/travel_plan_info")
    Call<List<JsonObject>> updateTravelPlanInfo(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Deletes the travel_plan_info rows chosen by the filters. Whether any rows were removed is
     * not reported back.
     */
    @DELETE("rest/v1/travel_plan_info")
    Call<Void> deleteTravelPlanInfo(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Insert-or-merge for a travel_plan_info row, returning the resulting row.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/travel_plan_info")
    Call<List<JsonObject>> upsertTravelPlanInfo(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ========================== TAG ==========================

    @GET("rest/v1/tag")
    Call<List<JsonObject>> getTag(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Creates one tag row. Sending an existing unique value makes the server return a conflict
     * status; upsertTag handles the same input without failing.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/tag")
    Call<List<JsonObject>> createTag(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Patches tag rows. For example, the filter id → eq.9 with a one-member patch returns a
     * single-element list holding the renamed row.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/tag")
    Call<List<JsonObject>> updateTag(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Deletes tag rows by filter, with no rows echoed back.
     */
    @DELETE("rest/v1/tag")
    Call<Void> deleteTag(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Upserts one tag row keyed on the on_conflict columns, or on the primary key when onConflict
     * is null.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/tag")
    Call<List<JsonObject>> upsertTag(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ BILL_ BOOK ================================

    @GET("rest/v1/bill_book")
    Call<List<JsonObject>> getBillBook(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Inserts a bill_book row and returns the stored row, so server-assigned keys can be read from
     * element zero.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/bill_book")
    Call<List<JsonObject>> createBillBook(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Changes only the bill_book rows that the query map selects. The patched rows come back as
     * representation.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/bill_book")
    Call<List<JsonObject>> updateBillBook(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Filtered delete on bill_book. The map must not contain null keys or values, or request
     * building fails before sending.
     */
    @DELETE("rest/v1/bill_book")
    Call<Void> deleteBillBook(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Writes or merges one bill_book row. merge-duplicates updates the existing row instead of
     * failing on the conflict key.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/bill_book")
    Call<List<JsonObject>> upsertBillBook(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ BILL_ CLASS ================================

    @GET("rest/v1/bill_class")
    Call<List<JsonObject>> getBillClass(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Creates one bill_class row, returned as a list of one.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/bill_class")
    Call<List<JsonObject>> createBillClass(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Patches bill_class rows matched by the map entries, which are combined with AND.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/bill_class")
    Call<List<JsonObject>> updateBillClass(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Deletes bill_class rows selected by the filters, and returns no body.
     */
    @DELETE("rest/v1/bill_class")
    Call<Void> deleteBillClass(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Upserts a single bill_class row; the list holds the inserted or merged row.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/bill_class")
    Call<List<JsonObject>> upsertBillClass(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ BILL_ PAY ================================

    @GET("rest/v1/bill_pay")
    Call<List<JsonObject>> getBillPay(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Inserts one bill_pay row. A failing status leaves body() null, with the details in
     * errorBody().
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/bill_pay")
    Call<List<JsonObject>> createBillPay(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Updates bill_pay rows. For example, a filter on a date column with gte and lt bounds needs
     * and=(…) because a Map keeps only one entry per column name.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/bill_pay")
    Call<List<JsonObject>> updateBillPay(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Removes the bill_pay rows that match the filters. The outcome is known only from the HTTP
     * status.
     */
    @DELETE("rest/v1/bill_pay")
    Call<Void> deleteBillPay(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Insert-or-merge for one bill_pay row on the given conflict columns.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/bill_pay")
    Call<List<JsonObject>> upsertBillPay(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ BILL_ WALLET ================================

    @GET("rest/v1/bill_wallet")
    Call<List<JsonObject>> getBillWallet(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Creates a bill_wallet row and returns it with any default-filled columns.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/bill_wallet")
    Call<List<JsonObject>> createBillWallet(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Patches the filtered bill_wallet rows. Only the members present in the JSON object are
     * written.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/bill_wallet")
    Call<List<JsonObject>> updateBillWallet(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Deletes bill_wallet rows by filter; nothing is returned.
     */
    @DELETE("rest/v1/bill_wallet")
    Call<Void> deleteBillWallet(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Upserts one bill_wallet row. A null onConflict is omitted, so the primary key decides
     * between insert and update.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/bill_wallet")
    Call<List<JsonObject>> upsertBillWallet(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ BLOGGER_ MANAGER ================================

    @GET("rest/v1/blogger_manager")
    Call<List<JsonObject>> getBlogger(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Inserts one row into blogger_manager, the table this createBlogger call targets, and returns
     * the stored row.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/blogger_manager")
    Call<List<JsonObject>> createBlogger(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Updates blogger_manager rows that match every filter. The response lists the rows after the
     * change.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/blogger_manager")
    Call<List<JsonObject>> updateBlogger(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Deletes the blogger_manager rows selected by the query map, with no response body.
     */
    @DELETE("rest/v1/blogger_manager")
    Call<Void> deleteBlogger(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Writes or merges one blogger_manager row, keyed on on_conflict or on the primary key.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/blogger_manager")
    Call<List<JsonObject>> upsertBlogger(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ BLOGGER_ TAG ================================

    @GET("rest/v1/blogger_tag")
    Call<List<JsonObject>> getBloggerTag(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Creates a blogger_tag row and returns it in a one-element list.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/blogger_tag")
    Call<List<JsonObject>> createBloggerTag(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Patches the blogger_tag rows matched by the filters; an unmatched filter gives an empty
     * list.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/blogger_tag")
    Call<List<JsonObject>> updateBloggerTag(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Filtered delete on blogger_tag, with a Void result.
     */
    @DELETE("rest/v1/blogger_tag")
    Call<Void> deleteBloggerTag(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Upserts one blogger_tag row; the merged or inserted row is returned.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/blogger_tag")
    Call<List<JsonObject>> upsertBloggerTag(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ BLOGGER_ VISIT_ LOG ================================

    @GET("rest/v1/blogger_visit_log")
    Call<List<JsonObject>> getBloggerVisitLog(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Appends a blogger_visit_log row. No upsert is declared for this table, so every create call
     * adds a new row, subject to the server's unique constraints.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/blogger_visit_log")
    Call<List<JsonObject>> createBloggerVisitLog(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Patches the blogger_visit_log rows chosen by the map, returning them after the update.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/blogger_visit_log")
    Call<List<JsonObject>> updateBloggerVisitLog(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Deletes visit-log rows that match the filters. This is the last call declared for
     * blogger_visit_log.
     */
    @DELETE("rest/v1/blogger_visit_log")
    Call<Void> deleteBloggerVisitLog(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    // ================================ CALENDAR_ ROLE ================================

    @GET("rest/v1/calendar_role")
    Call<List<JsonObject>> getCalendarRole(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Creates one calendar_role row and returns it as stored.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/calendar_role")
    Call<List<JsonObject>> createCalendarRole(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Updates calendar_role rows matching all map entries. Only the supplied columns change.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/calendar_role")
    Call<List<JsonObject>> updateCalendarRole(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Removes the filtered calendar_role rows; the response body is discarded.
     */
    @DELETE("rest/v1/calendar_role")
    Call<Void> deleteCalendarRole(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Upserts a single calendar_role row on the conflict columns.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/calendar_role")
    Call<List<JsonObject>> upsertCalendarRole(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ CARD_ NOTE ================================

    @GET("rest/v1/card_note")
    Call<List<JsonObject>> getCardNote(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Inserts a card_note row and returns the one stored row.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/card_note")
    Call<List<JsonObject>> createCardNote(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Patches card_note rows. For example, the map entry id → eq.12 limits the change to that one
     * row, and the result list has one element.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/card_note")
    Call<List<JsonObject>> updateCardNote(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Deletes card_note rows by filter, without returning them.
     */
    @DELETE("rest/v1/card_note")
    Call<Void> deleteCardNote(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Insert-or-merge for one card_note row.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/card_note")
    Call<List<JsonObject>> upsertCardNote(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ CARD_ NOTE_ BOOK ================================

    @GET("rest/v1/card_note_book")
    Call<List<JsonObject>> getCardNoteBook(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Creates a card_note_book row and returns it with its server-filled columns.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/card_note_book")
    Call<List<JsonObject>> createCardNoteBook(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Updates the card_note_book rows selected by the query map.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/card_note_book")
    Call<List<JsonObject>> updateCardNoteBook(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Filtered delete on card_note_book. Rows in card_note are not named in this request.
     */
    @DELETE("rest/v1/card_note_book")
    Call<Void> deleteCardNoteBook(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Upserts one card_note_book row keyed on on_conflict.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/card_note_book")
    Call<List<JsonObject>> upsertCardNoteBook(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ CONTACT ================================

    @GET("rest/v1/contact")
    Call<List<JsonObject>> getContact(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Inserts one contact row. A duplicate unique value produces a conflict status rather than a
     * row.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/contact")
    Call<List<JsonObject>> createContact(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Patches contact rows matching every filter, and returns them after the change.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/contact")
    Call<List<JsonObject>> updateContact(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Deletes the contact rows picked by the filters; nothing comes back.
     */
    @DELETE("rest/v1/contact")
    Call<Void> deleteContact(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Writes or merges one contact row, returning the resulting row.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/contact")
    Call<List<JsonObject>> upsertContact(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ COUNTDOWN_ DAY ================================

    @GET("rest/v1/countdown_day")
    Call<List<JsonObject>> getCountdownDay(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Creates a countdown_day row and returns it in a list of size one.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/countdown_day")
    Call<List<JsonObject>> createCountdownDay(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Updates countdown_day rows. An empty map applies the patch with no row filter, so narrow it
     * before calling.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/countdown_day")
    Call<List<JsonObject>> updateCountdownDay(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Deletes countdown_day rows by filter; the Void result carries only the status.
     */
    @DELETE("rest/v1/countdown_day")
    Call<Void> deleteCountdownDay(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Upserts a single countdown_day row on the given conflict columns.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/countdown_day")
    Call<List<JsonObject>> upsertCountdownDay(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ EMOTION_ V2 ================================

    @GET("rest/v1/emotion_v2")
    Call<List<JsonObject>> getEmotion(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Inserts into emotion_v2, the table this createEmotion call targets, and returns the stored
     * row.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/emotion_v2")
    Call<List<JsonObject>> createEmotion(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Patches emotion_v2 rows matched by the map, returning them.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/emotion_v2")
    Call<List<JsonObject>> updateEmotion(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Removes the filtered emotion_v2 rows. Comment rows in emotion_comment are untouched by this
     * request itself.
     */
    @DELETE("rest/v1/emotion_v2")
    Call<Void> deleteEmotion(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Insert-or-merge for one emotion_v2 row.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/emotion_v2")
    Call<List<JsonObject>> upsertEmotion(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ EMOTION_ COMMENT ================================

    @GET("rest/v1/emotion_comment")
    Call<List<JsonObject>> getEmotionComment(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Adds an emotion_comment row. No upsert exists for this table, so duplicates are prevented
     * only by server constraints.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/emotion_comment")
    Call<List<JsonObject>> createEmotionComment(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Updates the emotion_comment rows chosen by the filters.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/emotion_comment")
    Call<List<JsonObject>> updateEmotionComment(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Deletes emotion_comment rows matching the map. Like all the deletes here, it reports only
     * the status.
     */
    @DELETE("rest/v1/emotion_comment")
    Call<Void> deleteEmotionComment(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    // ================================ EMOTION_ TAG ================================

    @GET("rest/v1/emotion_tag")
    Call<List<JsonObject>> getEmotionTag(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Creates one emotion_tag row and returns it.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/emotion_tag")
    Call<List<JsonObject>> createEmotionTag(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Patches emotion_tag rows; unmatched filters give an empty list rather than an error.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/emotion_tag")
    Call<List<JsonObject>> updateEmotionTag(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Filtered delete on emotion_tag.
     */
    @DELETE("rest/v1/emotion_tag")
    Call<Void> deleteEmotionTag(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Upserts one emotion_tag row keyed on on_conflict or the primary key.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/emotion_tag")
    Call<List<JsonObject>> upsertEmotionTag(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ FAMILY_ MESSAGE ================================

    @GET("rest/v1/family_message")
    Call<List<JsonObject>> getFamilyMessage(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Inserts a family_message row. The table has no upsert here, so each call posts a new message
     * row.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/family_message")
    Call<List<JsonObject>> createFamilyMessage(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Updates family_message rows matched by all filters, returning the changed rows.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/family_message")
    Call<List<JsonObject>> updateFamilyMessage(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Deletes the family_message rows chosen by the query map.
     */
    @DELETE("rest/v1/family_message")
    Call<Void> deleteFamilyMessage(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    // ================================ GOODS_ CATEGORY ================================

    @GET("rest/v1/goods_category")
    Call<List<JsonObject>> getGoodsCategory(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Creates a goods_category row and returns the stored row.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/goods_category")
    Call<List<JsonObject>> createGoodsCategory(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Patches goods_category rows selected by the map entries.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/goods_category")
    Call<List<JsonObject>> updateGoodsCategory(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Deletes filtered goods_category rows; no row data returns.
     */
    @DELETE("rest/v1/goods_category")
    Call<Void> deleteGoodsCategory(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Insert-or-merge for a single goods_category row.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/goods_category")
    Call<List<JsonObject>> upsertGoodsCategory(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ GOODS_ DISPOSAL ================================

    @GET("rest/v1/goods_disposal_records")
    Call<List<JsonObject>> getGoodsDisposalRecords(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Inserts into goods_disposal_records; the method names drop the _records suffix but the path
     * keeps it.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/goods_disposal_records")
    Call<List<JsonObject>> createGoodsDisposal(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Updates the goods_disposal_records rows matched by the filters.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/goods_disposal_records")
    Call<List<JsonObject>> updateGoodsDisposal(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Deletes goods_disposal_records rows by filter. No upsert is declared for this table.
     */
    @DELETE("rest/v1/goods_disposal_records")
    Call<Void> deleteGoodsDisposal(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    // ================================ GOODS_ V2 ================================

    @GET("rest/v1/goods_v2")
    Call<List<JsonObject>> getGoods(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Creates a goods_v2 row through createGoods and returns it with its defaults filled in.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/goods_v2")
    Call<List<JsonObject>> createGoods(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Patches goods_v2 rows matching every map entry. Omitted columns keep their stored values.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/goods_v2")
    Call<List<JsonObject>> updateGoods(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Deletes the goods_v2 rows picked by the filters.
     */
    @DELETE("rest/v1/goods_v2")
    Call<Void> deleteGoods(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Upserts one goods_v2 row; the list holds the inserted or merged row.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/goods_v2")
    Call<List<JsonObject>> upsertGoods(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ GOODS_ COUNT ================================

    @GET("rest/v1/goods_count")
    Call<List<JsonObject>> getGoodsCount(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Inserts one goods_count row and returns it.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/goods_count")
    Call<List<JsonObject>> createGoodsCount(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Updates goods_count rows. For example, the filter id → eq.4 with a patch setting one numeric
     * column returns that row showing the new value.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/goods_count")
    Call<List<JsonObject>> updateGoodsCount(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Filtered delete on goods_count.
     */
    @DELETE("rest/v1/goods_count")
    Call<Void> deleteGoodsCount(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Insert-or-merge for one goods_count row on the conflict columns.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/goods_count")
    Call<List<JsonObject>> upsertGoodsCount(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ HABIT_ MONTH ================================

    @GET("rest/v1/habit_month")
    Call<List<JsonObject>> getHabitMonth(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Creates a habit_month row and returns it as stored.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/habit_month")
    Call<List<JsonObject>> createHabitMonth(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Patches the habit_month rows that the map selects.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/habit_month")
    Call<List<JsonObject>> updateHabitMonth(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Deletes habit_month rows by filter, with a Void result.
     */
    @DELETE("rest/v1/habit_month")
    Call<Void> deleteHabitMonth(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Upserts a single habit_month row. A unique key over, for example, a habit column and a month
     * column would be passed as those two names separated by a comma.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/habit_month")
    Call<List<JsonObject>> upsertHabitMonth(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ HABIT_ V2 ================================

    @GET("rest/v1/habit_v2")
    Call<List<JsonObject>> getHabitV2(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Inserts one habit_v2 row and returns it.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/habit_v2")
    Call<List<JsonObject>> createHabitV2(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Updates habit_v2 rows matched by the filters, returning them.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/habit_v2")
    Call<List<JsonObject>> updateHabitV2(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Removes the filtered habit_v2 rows; related habit_month rows are not part of this request.
     */
    @DELETE("rest/v1/habit_v2")
    Call<Void> deleteHabitV2(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Insert-or-merge for one habit_v2 row.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/habit_v2")
    Call<List<JsonObject>> upsertHabitV2(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ MOVIE_ CATEGORY ================================

    @GET("rest/v1/movie_category")
    Call<List<JsonObject>> getMovieCategory(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Creates a movie_category row, returned as a one-element list.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/movie_category")
    Call<List<JsonObject>> createMovieCategory(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Patches movie_category rows selected by all filters.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/movie_category")
    Call<List<JsonObject>> updateMovieCategory(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Deletes movie_category rows by filter.
     */
    @DELETE("rest/v1/movie_category")
    Call<Void> deleteMovieCategory(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Upserts one movie_category row on on_conflict or the primary key.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/movie_category")
    Call<List<JsonObject>> upsertMovieCategory(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ MOVIE_ MEDIA TYPE ================================

    @GET("rest/v1/movie_media_type")
    Call<List<JsonObject>> getMovieMediaType(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Inserts a movie_media_type row and returns it.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/movie_media_type")
    Call<List<JsonObject>> createMovieMediaType(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Updates the movie_media_type rows chosen by the map.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/movie_media_type")
    Call<List<JsonObject>> updateMovieMediaType(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Filtered delete on movie_media_type; only the status is reported.
     */
    @DELETE("rest/v1/movie_media_type")
    Call<Void> deleteMovieMediaType(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Insert-or-merge for one movie_media_type row.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/movie_media_type")
    Call<List<JsonObject>> upsertMovieMediaType(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ MOVIE_ V2 ================================

    @GET("rest/v1/movie_v2")
    Call<List<JsonObject>> getMovieV2(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Creates a movie_v2 row with its database defaults and returns it.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/movie_v2")
    Call<List<JsonObject>> createMovieV2(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Patches movie_v2 rows matching every entry in the map.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/movie_v2")
    Call<List<JsonObject>> updateMovieV2(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Deletes the movie_v2 rows selected by the filters.
     */
    @DELETE("rest/v1/movie_v2")
    Call<Void> deleteMovieV2(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Upserts a single movie_v2 row, returning the resulting row.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/movie_v2")
    Call<List<JsonObject>> upsertMovieV2(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ PERSONAL_ NOTE ================================

    @GET("rest/v1/personal_note")
    Call<List<JsonObject>> getPersonalNotes(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Inserts one personal_note row; despite the plural method name, the body is a single
     * JsonObject.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/personal_note")
    Call<List<JsonObject>> createPersonalNotes(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Updates personal_note rows matched by the filters, and returns the changed rows.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/personal_note")
    Call<List<JsonObject>> updatePersonalNotes(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Deletes personal_note rows chosen by the query map.
     */
    @DELETE("rest/v1/personal_note")
    Call<Void> deletePersonalNotes(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Insert-or-merge for one personal_note row.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/personal_note")
    Call<List<JsonObject>> upsertPersonalNotes(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ PERSONAL_ NOTE_ CATEGORY ================================

    @GET("rest/v1/personal_note_category")
    Call<List<JsonObject>> getPersonalNoteCategories(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Creates a personal_note_category row; the plural name still takes a single JSON object.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/personal_note_category")
    Call<List<JsonObject>> createPersonalNoteCategories(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Patches the personal_note_category rows the map selects.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/personal_note_category")
    Call<List<JsonObject>> updatePersonalNoteCategories(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Filtered delete on personal_note_category. Notes that reference a category are not touched
     * by this request.
     */
    @DELETE("rest/v1/personal_note_category")
    Call<Void> deletePersonalNoteCategories(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Upserts one personal_note_category row.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/personal_note_category")
    Call<List<JsonObject>> upsertPersonalNoteCategories(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ QUICK_ START ================================

    @GET("rest/v1/quick_start")
    Call<List<JsonObject>> getQuickStart(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Inserts a quick_start row and returns it.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/quick_start")
    Call<List<JsonObject>> createQuickStart(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Updates quick_start rows matching all filters, returning them.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/quick_start")
    Call<List<JsonObject>> updateQuickStart(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Deletes the quick_start rows picked by the filters.
     */
    @DELETE("rest/v1/quick_start")
    Call<Void> deleteQuickStart(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Insert-or-merge for one quick_start row.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/quick_start")
    Call<List<JsonObject>> upsertQuickStart(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ WATER_ GOODS ================================

    @GET("rest/v1/water_goods")
    Call<List<JsonObject>> getWaterGoods(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Creates a water_goods row and returns the stored row.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/water_goods")
    Call<List<JsonObject>> createWaterGoods(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Patches the water_goods rows selected by the map entries.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/water_goods")
    Call<List<JsonObject>> updateWaterGoods(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Deletes water_goods rows by filter.
     */
    @DELETE("rest/v1/water_goods")
    Call<Void> deleteWaterGoods(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Upserts a single water_goods row keyed on on_conflict.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/water_goods")
    Call<List<JsonObject>> upsertWaterGoods(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ WATER ================================

    @GET("rest/v1/water")
    Call<List<JsonObject>> getWater(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Inserts one water row and returns it in a list of one.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/water")
    Call<List<JsonObject>> createWater(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Updates the water rows matched by the filters. An empty result list means that no row
     * matched.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/water")
    Call<List<JsonObject>> updateWater(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Filtered delete on water; the body is discarded.
     */
    @DELETE("rest/v1/water")
    Call<Void> deleteWater(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Insert-or-merge for one water row.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/water")
    Call<List<JsonObject>> upsertWater(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ WATER_ TEMP ================================

    @GET("rest/v1/water_temp")
    Call<List<JsonObject>> getWaterTemp(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Creates a water_temp row and returns it.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/water_temp")
    Call<List<JsonObject>> createWaterTemp(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Patches water_temp rows that match every filter.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/water_temp")
    Call<List<JsonObject>> updateWaterTemp(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Deletes the water_temp rows chosen by the map.
     */
    @DELETE("rest/v1/water_temp")
    Call<Void> deleteWaterTemp(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Upserts one water_temp row; the list holds the stored result.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/water_temp")
    Call<List<JsonObject>> upsertWaterTemp(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ SUPPLEMENT_ ITEMS ================================

    @GET("rest/v1/supplement_items")
    Call<List<JsonObject>> getSupplementItems(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Inserts one supplement_items row and returns it with its defaults.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/supplement_items")
    Call<List<JsonObject>> createSupplementItems(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Updates supplement_items rows selected by the query map.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/supplement_items")
    Call<List<JsonObject>> updateSupplementItems(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Deletes filtered supplement_items rows. Rows in the other supplement tables are not named in
     * this request.
     */
    @DELETE("rest/v1/supplement_items")
    Call<Void> deleteSupplementItems(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Insert-or-merge for one supplement_items row.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/supplement_items")
    Call<List<JsonObject>> upsertSupplementItems(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ SUPPLEMENT_ NUTRIENTS ================================

    @GET("rest/v1/supplement_nutrients")
    Call<List<JsonObject>> getSupplementNutrients(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Creates a supplement_nutrients row and returns it.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/supplement_nutrients")
    Call<List<JsonObject>> createSupplementNutrients(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Patches the supplement_nutrients rows matched by all filters.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/supplement_nutrients")
    Call<List<JsonObject>> updateSupplementNutrients(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Filtered delete on supplement_nutrients, reporting only the status.
     */
    @DELETE("rest/v1/supplement_nutrients")
    Call<Void> deleteSupplementNutrients(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Upserts one supplement_nutrients row on the conflict columns.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/supplement_nutrients")
    Call<List<JsonObject>> upsertSupplementNutrients(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ SUPPLEMENT_ INTAKE_ LOG ================================

    @GET("rest/v1/supplement_intake_log")
    Call<List<JsonObject>> getSupplementIntakeLog(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Appends a supplement_intake_log row and returns it as stored.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/supplement_intake_log")
    Call<List<JsonObject>> createSupplementIntakeLog(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Updates supplement_intake_log rows chosen by the filters.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/supplement_intake_log")
    Call<List<JsonObject>> updateSupplementIntakeLog(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Deletes supplement_intake_log rows matching the map.
     */
    @DELETE("rest/v1/supplement_intake_log")
    Call<Void> deleteSupplementIntakeLog(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Insert-or-merge for one intake-log row. With a unique key on, for example, an item column
     * and a day column, a second call for the same pair updates the row instead of adding one.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/supplement_intake_log")
    Call<List<JsonObject>> upsertSupplementIntakeLog(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);

    // ================================ SUPPLEMENT_ REQUIREMENTS ================================

    @GET("rest/v1/supplement_requirements")
    Call<List<JsonObject>> getSupplementRequirements(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Creates a supplement_requirements row and returns it.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @POST("rest/v1/supplement_requirements")
    Call<List<JsonObject>> createSupplementRequirements(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @retrofit2.http.Body JsonObject row);

    /**
     * Patches supplement_requirements rows selected by every map entry.
     */
    @Headers({"Content-Type: application/json", "Prefer: return=representation"})
    @PATCH("rest/v1/supplement_requirements")
    Call<List<JsonObject>> updateSupplementRequirements(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query,
            @retrofit2.http.Body JsonObject patch);

    /**
     * Deletes the filtered supplement_requirements rows.
     */
    @DELETE("rest/v1/supplement_requirements")
    Call<Void> deleteSupplementRequirements(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @QueryMap Map<String, String> query);

    /**
     * Upserts one supplement_requirements row, the last table call declared here. It follows the
     * same merge-duplicates and on_conflict rules as the upserts above.
     */
    @Headers({"Content-Type: application/json", "Prefer: resolution=merge-duplicates,return=representation"})
    @POST("rest/v1/supplement_requirements")
    Call<List<JsonObject>> upsertSupplementRequirements(
            @Header("apikey") String apiKey,
            @Header("Authorization") String auth,
            @Query("on_conflict") String onConflict,
            @retrofit2.http.Body JsonObject row);
}

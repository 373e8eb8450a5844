/*
 * Serves many features from one object: most methods check the stored cloud session, then send a
 * PostgREST-style query or JSON row through the REST client, while travel plans, and habits when
 * kind is 14, go to the local SQLite database on a shared thread pool. A session runner either
 * runs each action at once, refreshes the token first, or reports a login error. Actions mostly
 * start from buildUserFilter or userRow, so queries and rows carry the user's id. Rows are read by
 * s, i, d, b or a parse method, and results return through mainHandler. Batch writes pass the list
 * and an index to a step callback instead of sending every item at once.
 */
package app.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonPrimitive;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.CountdownDayBean;
import com.quasavik.mylibrary.bean.CountedPair;
import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.GoodsDisposalRecord;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.LinkManageBean;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.MovieCategoryBean;
import com.quasavik.mylibrary.bean.TagBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.bean.WaterGoodsBean;
import com.quasavik.mylibrary.bean.WaterTempBean;
import com.quasavik.mylibrary.bean.WorkGroupBean;
import com.quasavik.mylibrary.bean.WorkStageBean;
import com.quasavik.mylibrary.bean.WorkTaskBean;
import com.quasavik.mylibrary.bean.WorkTaskLogBean;
import java.util.ArrayList;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.data.ResultCallback2;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.network.SupabaseApi;

import java.io.IOException;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import app.adapter.MultiCallback;
import app.auth.RefreshRequest;
import app.bill.cloud.BillClassCallback;
import app.bill.cloud.BillPayCallback;
import app.bill.cloud.BillWalletCallback;
import app.bill.cloud.ClassUploadListener;
import app.bill.cloud.PayUploadListener;
import app.bill.cloud.SaveRecordCallback;
import app.bill.cloud.WalletUploadListener;
import app.cloud.CategoryResultCallback;
import app.cloud.MovieResultCallback;
import app.data2.AppDataUtils;
import app.data2.CloudUploadCallback;
import app.data3.AppDatabaseQueries;
import app.data2.ProfileSyncCallback;
import app.data2.WeekResultCallback;
import app.disposal.CloudRecordCallback;
import app.disposal.HabitUtils;
import app.emotion.remote.EmotionCallback;
import app.goods2.SyncResultListener;
import app.habit.task.ResultListener;
import app.network.AuthCallback;
import app.network.AuthListener;
import app.network.SupabaseClients;
import app.storage.SyncCallback;
import app.storage.WaterSyncCallback;
import app.storage.WaterTempSyncCallback;
import app.sync.dispatch.ActionHandler;
import app.sync.dispatch.TagCallback;
import app.travel.async.ReplaceEventsTask;
import app.travel.async.SaveEventTask;
import app.travel.async.SavePlanInfoTask;
import app.travel.async.SavePlanTask;
import app.travel.async.TravelCallback;
import app.travel.async.TravelPlanTask;
import app.travel.async.TravelRepository;
import goods.count.SyncResultCallback;
import goods.data.SyncListener;
import retrofit2.Response;
import app.disposal.GoodsDisposalStore;
import linkmanage.LinkStore;
import app.storage.WaterOperations;
import app.storage.WaterTempOperations;
import app.storage.GoodsOperations;
import goods.count.GoodsCountStore;
import app.goods2.CategoryDataSource;
import app.bill.cloud.BillBookApi;
import app.bill.cloud.BillClassApi;
import app.bill.cloud.BillPayApi;
import app.bill.cloud.BillWalletApi;
import com.quasavik.mylibrary.bean.WaterTempBean;
import app.sync.dispatch.TodoDayQueryTask;
import app.sync.dispatch.TodoDayUpsertTask;
import app.sync.dispatch.TodoTagTask;
import app.sync.dispatch.TodoDayRepository;
import app.sync.dispatch.ImageLoader;
import app.tagsync.TagRepository;
import todo.data.TodoDataSource;
import todo.data.SyncTask;
import app.data2.RoleStore;
import app.data2.WeekStore;
import app.data2.WeekQueryTask;
import app.data2.WeekLoadTask;
import app.data2.CalendarWeekQueryTask;
import app.data2.CalendarWeekUpsertTask;
import app.data2.CloudResponseCallback;
import com.quasavik.mylibrary.activity.BackgroundTask;
import com.quasavik.mylibrary.pop.PopupCallbacks;
import app.data2.RoleLoadTask;
import app.data2.RoleUpsertTask;
import app.task3.TaskCallback;
import com.quasavik.mylibrary.activity.CallbackHub;
import com.quasavik.mylibrary.activity.RecordingController;
import com.quasavik.mylibrary.activity.CallbackDispatcher3;
import com.quasavik.mylibrary.activity.CategoryEditCallback4;
import com.quasavik.mylibrary.activity.CategoryEditCallback5;
import com.quasavik.mylibrary.activity.CategoryCallback;
import retrofit2.Call;
import retrofit2.Callback;
import java.util.Map;
import linkmanage.LinkInfoCallback;
import linkmanage.QuickStartTask;
import todo.data.RecordSaveCallback;
import app.sync.dispatch.ItemSaveCallback;
import app.sync.dispatch.ItemUpdateCallback;
import app.sync.dispatch.ActionRunnable;
import app.storage.LocationResultCallback;
import app.storage.WaterSaveListener;
import app.storage.WaterTempSaveListener;
import app.storage.CloudWaterCallback;
import app.storage.WaterSaveTask;
import app.storage.DateRangeTask;
import app.storage.WaterQueryTask;
import app.storage.WaterTempSaveTask;
import app.bill.cloud.CloudOpCallback;
import app.bill.cloud.BookSaveTask;
import app.bill.cloud.BillClassTask;
import app.bill.cloud.BillClassCloudCallback;
import app.bill.cloud.BillPayTask;
import app.bill.cloud.BillPayQueryTask;
import app.bill.cloud.TaskRunnable;
import app.bill.ui.PayTotalCallback;
import app.format.DateFormatter;
import app.localdata.LocalDataUtils;
import app.task.SwitchTask;
import app.task2.SwitchRunnable;
import app.disposal.GoodsDisposalTask;
import app.goods2.CloudCategoryQueryTask;
import app.goods2.CloudCategoryWriteTask;
import app.adapter.CardNoteActionHandler;
import goods.data.CallbackTask;
import goods.count.GoodsCountSyncTask;
import com.quasavik.mylibrary.data.LoaderTask;
import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.activity.CallbackDispatcher7;
import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.activity.TravelPlanCallback2;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;

/**
 * The cloud store client: tables of a Supabase-style REST server (PostgREST filters, a bearer
 * session), reached at the base URL that the cloud settings hold. One class serves many kinds of
 * data; kind says which service an instance stands for. Every request runs after the session check
 * of its kind of callback, and every result is posted to the main thread.
 */
public final class CloudRepository implements TravelRepository, GoodsDisposalStore, LinkStore, WaterOperations, WaterTempOperations, GoodsOperations, GoodsCountStore, CategoryDataSource, BillBookApi, BillClassApi, BillPayApi, BillWalletApi,
        TodoDayRepository, ImageLoader, TagRepository, TodoDataSource, RoleStore, WeekStore, app.work.WorkCallback, AiMessageStore, goods.data.GoodsRepository,
        app.cloud.MovieDataSource, app.sync2.ContactRemoteApi, cloud.melsatia.AuthSession, app.cloud.MovieCategoryService,
        app.cloud.MovieCategoryDataSource, app.countdown.CountdownDayRepository {
    /**
     * Reported by sessionToRefresh and hasLogin when no access token is stored, so the caller's
     * error callback gets this text instead of a request failing later on an empty bearer header.
     */
    public static final String LOGIN_EMPTY = "云端登录状态为空，请重新登录云端账号";
    /**
     * Reported only when the access token has expired and there is no refresh token to trade for a
     * new one; a present but expired access token alone does not produce it.
     */
    public static final String REFRESH_EMPTY = "刷新令牌为空，请重新登录云端账号";

    /**
     * Used for the stored cloud settings, for every local database helper and for the cache folder
     * that downloaded files go to.
     */
    public final Context context;
    /**
     * Fixed for the life of the instance. Among the methods here, only the habit ones read it: 14
     * sends them to the local habit_v2 and habit_month tables, and any other value sends them to
     * the cloud.
     */
    public final int kind;
    /**
     * Results and errors are posted through this handler, so callbacks run on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Any other Context, such as an Activity, is reduced to its application context here, so
     * keeping this object past a screen's life does not keep that screen.
     */
    public CloudRepository(Context context, int kind) {
        // Only the application context is kept, so no Activity is held.
        this.context = context.getApplicationContext();
        this.kind = kind;
    }

    /**
     * Builds a new instance on every call with kind 11; two calls give two objects that share only
     * the static executor, and each builds its own main-thread handler.
     */
    public static CloudRepository getInstance(Context context) {
        return new CloudRepository(context, 11);
    }

    /**
     * Throws NullPointerException with the given text when value is null, and does nothing
     * otherwise.
     */
    public static void checkNotNull(Object value, String message) {
        if (value == null) throw new NullPointerException(message);
    }

    // ==================== 会话 ====================

    /**
     * Each getter reads the stored session again, so values saved by a refresh are seen by later
     * calls.
     */
    public final UserSession currentUserInfo() {
        // Nothing is cached here, so the getters below each read the stored config again; one
        // request that calls getBaseUrl, getApiKey and getAuthHeader reads it three times.
        return AppPreferences.getCloudSupabaseConfig(context);
    }

    /**
     * Same result as currentUserInfo.
     */
    public final UserSession getSession() {
        return currentUserInfo();
    }

    /**
     * Same result as currentUserInfo.
     */
    public final UserSession getApiConfig() {
        return currentUserInfo();
    }

    /** The server's base URL, which the cloud settings store. */
    public final String currentAccountToken() {
        // Returns the stored base URL; the bill, drink, goods-count and day to-do requests build
        // their client from it through SupabaseClients.getApi.
        return currentUserInfo().url;
    }

    public final String getConfig() {
        // Returns the base URL; the movie category requests pass it to SupabaseClients.create.
        return currentUserInfo().url;
    }

    public final String getBaseUrl() {
        // Returns the base URL that createApi, getApi and the URL getters rely on.
        return currentUserInfo().url;
    }

    /** The project key sent as the apikey header. */
    public final String getApiKey() {
        return currentUserInfo().apiKey;
    }

    /**
     * Returns the project key, the same value as getApiKey; the requests that take it pass it as
     * their first argument, where other requests pass getApiKey.
     */
    public final String getUserId2() {
        return currentUserInfo().apiKey;
    }

    /**
     * Returns the project key, as getApiKey does.
     */
    public final String getUserIdHeader() {
        return currentUserInfo().apiKey;
    }

    /** The Authorization header: "Bearer " and the access token. */
    public final String getAuthHeader() {
        // With an empty stored token this gives "Bearer " alone; sessionToRefresh and hasLogin
        // stop the guarded requests before that happens.
        return "Bearer " + currentUserInfo().accessToken;
    }

    public final String getAuthorization() {
        // Same text as getAuthHeader.
        return getAuthHeader();
    }

    public final String getAuthHeader2() {
        return getBaseUrl();
    }

    public final String getUserId() {
        // The id that buildUserFilter, userRow and bloggerRow put into every user filter and row.
        return currentUserInfo().userId;
    }

    public final String currentUserId() {
        // Same value as getUserId.
        return currentUserInfo().userId;
    }

    public final SupabaseApi createApi() {
        // The client is looked up for the base URL each time, so a changed server address takes
        // effect on the next request.
        return SupabaseClients.getApi(getBaseUrl());
    }

    public final SupabaseApi getApi() {
        // Same as createApi: a client for the base URL read now.
        return SupabaseClients.getApi(getBaseUrl());
    }

    /** A filter that limits a query to the current user's rows: user_id=eq.<id>. */
    public final LinkedHashMap<String, String> buildUserFilter() {
        // A new map on each call, so callers can add their own filters without touching another
        // request's query. LinkedHashMap keeps insertion order, so user_id is the first query
        // parameter and later puts keep their order in the URL.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("user_id", "eq." + getUserId());
        return map;
    }

    public final LinkedHashMap<String, String> newUserFilterMap() {
        return buildUserFilter();
    }

    public final LinkedHashMap<String, String> buildUserQuery() {
        return buildUserFilter();
    }

    /** A missing key or JSON null reads as "". */
    public final String getJsonString(JsonObject json, String key) {
        // Unlike s below, which turns arrays and objects into JSON text, this relies on Gson's
        // getAsString for any non-null value.
        JsonElement el = json.get(key);
        return el == null || el.isJsonNull() ? "" : el.getAsString();
    }

    public final int readIntField(JsonObject json, String key) {
        JsonElement el = json.get(key);
        // A value that Gson cannot read as an int, such as the text "abc", throws here, whereas i
        // below returns 0 for it.
        return el == null || el.isJsonNull() ? 0 : el.getAsInt();
    }

    public final double readDoubleField(JsonObject json, String key) {
        JsonElement el = json.get(key);
        // A missing key or JSON null reads as 0.0; other values go through Gson's getAsDouble.
        return el == null || el.isJsonNull() ? 0 : el.getAsDouble();
    }

    public final long readLongField(JsonObject json, String key) {
        JsonElement el = json.get(key);
        // A missing key or JSON null reads as 0; other values go through Gson's getAsLong.
        return el == null || el.isJsonNull() ? 0 : el.getAsLong();
    }

    /** A PostgREST filter value in double quotes; embedded double quotes are dropped. */
    public final String quoteString(String value) {
        // For example quoteString("*tea*") gives the text "*tea*" wrapped in double quotes, which
        // lets a value with commas or parentheses sit inside an or=(...) filter; a value holding a
        // double quote loses it instead of being escaped.
        return "\"" + value.replace("\"", "") + "\"";
    }

    public final String encodeValue(String value) {
        // Same result as quoteString.
        return quoteString(value);
    }

    /**
     * The error body can be read only once. Without a body, or when reading fails, the text is
     * "HTTP " and the status code.
     */
    public final String describeHttpError(Response response) {
        try {
            // A 404 without an error body gives "HTTP 404"; with a body, the whole body text is
            // returned and the status code is left out.
            return response.errorBody() != null ? response.errorBody().string() : "HTTP " + response.code();
        } catch (IOException e) {
            // Reading the body failed part way, so only the status code is reported.
            return "HTTP " + response.code();
        }
    }

    public final String readErrorMessage(Response response) {
        // Same text as describeHttpError, and it consumes the error body in the same way.
        return describeHttpError(response);
    }

    // ==================== 令牌 ====================

    /** Treats the token as expired five minutes before its actual expiry. */
    public final boolean isTokenExpired(UserSession session) {
        // expiresAt is compared with System.currentTimeMillis, so it is in milliseconds. With
        // expiresAt = T, at T minus 6 minutes this returns false and at T minus 4 minutes true. An
        // expiresAt of 0 or below never counts as expired.
        return session.expiresAt > 0
                && System.currentTimeMillis() > session.expiresAt - 5 * 60 * 1000;
    }

    /** Exchanges the refresh token for a new session; the listener stores it. */
    public final void refreshSession(AuthListener listener) {
        UserSession session = currentUserInfo();
        // url, key and refresh token come from one snapshot, so they belong to the same stored
        // session; AuthCallback kind 1 is given the listener that the caller built for the
        // response.
        SupabaseClients.getApi(session.url).refreshToken(session.apiKey, new RefreshRequest(session.refreshToken))
                .enqueue(new AuthCallback(listener, 1));
    }

    /**
     * Runs the action at once when the token is valid and returns null. With no access token the
     * action never runs and the error goes to onError. When the token has expired, the session is
     * returned so that the caller can refresh it first (the refresh's listener then runs the
     * action); without a refresh token the error goes to onRefreshError instead.
     */
    public final UserSession sessionToRefresh(Consumer<String> onError, Runnable action, Consumer<String> onRefreshError) {
        // One snapshot serves all three checks, so a session saved by another thread in between
        // cannot mix an old token with a new expiry.
        UserSession session = currentUserInfo();
        if (TextUtils.isEmpty(session.accessToken)) {
            // Checked before expiry, so an absent login is reported even when the stored expiry is
            // already in the past.
            onError.accept(LOGIN_EMPTY);
            return null;
        }
        if (!isTokenExpired(session)) {
            // The action runs synchronously on the calling thread; the network calls it starts
            // report back later through their own callbacks.
            action.run();
            return null;
        }
        if (TextUtils.isEmpty(session.refreshToken)) {
            onRefreshError.accept(REFRESH_EMPTY);
            return null;
        }
        // Returning the session, rather than refreshing here, lets each runner pick the refresh
        // listener for its own callback type.
        return session;
    }

    /** Reports a missing login to onError and returns false; true when an access token exists. */
    public final boolean hasLogin(Consumer<String> onError) {
        // Unlike sessionToRefresh, this checks only that a token is present; an expired token
        // passes and no refresh is started.
        if (TextUtils.isEmpty(currentUserInfo().accessToken)) {
            onError.accept(LOGIN_EMPTY);
            return false;
        }
        return true;
    }

    public final boolean checkCloudLogin(linkmanage.ResultCallback callback) {
        // The check methods below differ only in which error method of which callback type gets
        // the missing-login message.
        return hasLogin(message -> dispatchErrorToObserver(callback, message));
    }

    public final boolean checkCloudLoginForAccount(app.sync.ResultCallback callback) {
        return hasLogin(message -> notifyError(callback, message));
    }

    public final boolean checkQuickStartReady(app.sync.ResultCallback callback) {
        return hasLogin(message -> notifyError(callback, message));
    }

    public final boolean checkCloudLoginForGoods(WaterSyncCallback callback) {
        return hasLogin(message -> postCallbackError(callback, message));
    }

    public final boolean checkCloudLoginForRecord(WeekResultCallback callback) {
        return hasLogin(message -> notifyFailure(callback, message));
    }

    public final boolean checkCloudLoginForNote(TagCallback callback) {
        return hasLogin(message -> dispatchErrorToNotifier(callback, message));
    }

    public final boolean ensureSignedIn(app.data2.OperationCallback callback) {
        return hasLogin(message -> notifyRefreshError(callback, message));
    }

    public final boolean ensureSignedInForWeeks(WeekResultCallback callback) {
        return hasLogin(message -> notifyFailure(callback, message));
    }

    // Each runner below checks the session for one kind of callback before it runs the action;
    // the MultiCallback kind routes the refresh's error to that callback's error method.

    public final void runWithAccountToken(app.sync.ResultCallback callback, Runnable action) {
        // Three outcomes come from sessionToRefresh: a valid token runs action now; an empty login
        // goes straight to notifyError on callback; an expired token with a refresh token returns
        // the session, and refreshSession then runs with a TokenRefreshCallback holding the
        // session and this wrapper. A missing refresh token is reported through the wrapper, which
        // the lambda casts to the callback's type. The wrapper is built even when it is not
        // needed.
        MultiCallback wrapper = new MultiCallback(this, 9, action, callback);
        UserSession session = sessionToRefresh(message -> notifyError(callback, message), action, message -> notifyError((app.sync.ResultCallback) wrapper, message));
        if (session != null) refreshSession(new TokenRefreshCallback(this, session, wrapper));
    }

    public final void runWithBookToken(app.bill.cloud.CloudCallback callback, Runnable action) {
        // Same flow for bill books: MultiCallback kind 10, with the refresh answered by
        // WalletUploadListener.
        MultiCallback wrapper = new MultiCallback(this, 10, action, callback);
        UserSession session = sessionToRefresh(message -> notifyNetworkError(callback, message), action, message -> notifyNetworkError((app.bill.cloud.CloudCallback) wrapper, message));
        if (session != null) refreshSession(new WalletUploadListener(this, session, wrapper));
    }

    public final void runWithClassToken(BillClassCallback callback, Runnable action) {
        // Same flow for bill classes: MultiCallback kind 11, with the refresh answered by
        // ClassUploadListener.
        MultiCallback wrapper = new MultiCallback(this, 11, action, callback);
        UserSession session = sessionToRefresh(message -> notifyServerError(callback, message), action, message -> notifyServerError((BillClassCallback) wrapper, message));
        if (session != null) refreshSession(new ClassUploadListener(this, session, wrapper));
    }

    public final void executeQuery(BillPayCallback callback, Runnable action) {
        // Same flow for bills: MultiCallback kind 12, with the refresh answered by
        // PayUploadListener; the bill methods below all go through here.
        MultiCallback wrapper = new MultiCallback(this, 12, action, callback);
        UserSession session = sessionToRefresh(message -> notifyPaymentError(callback, message), action, message -> notifyPaymentError((BillPayCallback) wrapper, message));
        if (session != null) refreshSession(new PayUploadListener(this, session, wrapper));
    }

    public final void ensureCloudSession(BillPayCallback callback, Runnable action) {
        // Same check as executeQuery for the same callback type.
        executeQuery(callback, action);
    }

    public final void ensureCloudSessionForWallet(BillWalletCallback callback, Runnable action) {
        // Same flow for wallets: MultiCallback kind 13, with the refresh answered by
        // SaveRecordCallback.
        MultiCallback wrapper = new MultiCallback(this, 13, action, callback);
        UserSession session = sessionToRefresh(message -> notifyTempError(callback, message), action, message -> notifyTempError((BillWalletCallback) wrapper, message));
        if (session != null) refreshSession(new SaveRecordCallback(this, session, wrapper));
    }

    public final void ensureCloudSessionForRecord(app.data2.OperationCallback callback, Runnable action) {
        // Same flow for calendar roles: MultiCallback kind 15, with the refresh answered by
        // ProfileSyncCallback.
        MultiCallback wrapper = new MultiCallback(this, 15, action, callback);
        UserSession session = sessionToRefresh(message -> notifyRefreshError(callback, message), action, message -> notifyRefreshError((app.data2.OperationCallback) wrapper, message));
        if (session != null) refreshSession(new ProfileSyncCallback(this, session, wrapper));
    }

    public final void runWithWeekToken(WeekResultCallback callback, Runnable action) {
        // Same flow for calendar weeks: MultiCallback kind 16, with the refresh answered by
        // CloudUploadCallback; the two methods below only forward here.
        MultiCallback wrapper = new MultiCallback(this, 16, action, callback);
        UserSession session = sessionToRefresh(message -> notifyFailure(callback, message), action, message -> notifyFailure((WeekResultCallback) wrapper, message));
        if (session != null) refreshSession(new CloudUploadCallback(this, session, wrapper));
    }

    public final void runWithFreshTokenForCalendar(WeekResultCallback callback, Runnable action) {
        runWithWeekToken(callback, action);
    }

    public final void ensureCloudSessionForTask(WeekResultCallback callback, Runnable action) {
        runWithWeekToken(callback, action);
    }

    public final void runWithContactToken(app.sync2.ResultCallback callback, Runnable action) {
        // Same flow for contacts: MultiCallback kind 18, with the refresh answered by app.sync2's
        // SyncResultHandler.
        MultiCallback wrapper = new MultiCallback(this, 18, action, callback);
        UserSession session = sessionToRefresh(message -> notifyContactError(callback, message), action, message -> notifyContactError((app.sync2.ResultCallback) wrapper, message));
        if (session != null) refreshSession(new app.sync2.SyncResultHandler(this, session, wrapper));
    }

    public final void runWithCountdownToken(app.countdown.OperationCallback callback, Runnable action) {
        // Same flow for countdown days: MultiCallback kind 19, with the refresh answered by
        // app.countdown's SyncResultHandler.
        MultiCallback wrapper = new MultiCallback(this, 19, action, callback);
        UserSession session = sessionToRefresh(message -> notifyDayError(callback, message), action, message -> notifyDayError((app.countdown.OperationCallback) wrapper, message));
        if (session != null) refreshSession(new app.countdown.SyncResultHandler(this, session, wrapper));
    }

    public final void runWithMessageToken(app.sync3.ResultListener callback, Runnable action) {
        // Same flow for family messages: MultiCallback kind 22, with the refresh answered by
        // app.sync3's SyncResultHandler.
        MultiCallback wrapper = new MultiCallback(this, 22, action, callback);
        UserSession session = sessionToRefresh(message -> postValidatedEvent(callback, message), action, message -> postValidatedEvent((app.sync3.ResultListener) wrapper, message));
        if (session != null) refreshSession(new app.sync3.SyncResultHandler(this, session, wrapper));
    }

    public final void runWithGoodsToken(goods.data.ResultCallback callback, Runnable action) {
        // Same flow for goods: MultiCallback kind 23, with the refresh answered by SyncListener.
        MultiCallback wrapper = new MultiCallback(this, 23, action, callback);
        UserSession session = sessionToRefresh(message -> notifyGoodsError(callback, message), action, message -> notifyGoodsError((goods.data.ResultCallback) wrapper, message));
        if (session != null) refreshSession(new SyncListener(this, session, wrapper));
    }

    public final void runWithCategoryToken(app.goods2.ResultCallback callback, Runnable action) {
        // Same flow for goods categories: MultiCallback kind 25, with the refresh answered by
        // SyncResultListener.
        MultiCallback wrapper = new MultiCallback(this, 25, action, callback);
        UserSession session = sessionToRefresh(message -> postValidatedEvent2(callback, message), action, message -> postValidatedEvent2((app.goods2.ResultCallback) wrapper, message));
        if (session != null) refreshSession(new SyncResultListener(this, session, wrapper));
    }

    public final void runWithGoodsCountToken(goods.count.ResultCallback callback, Runnable action) {
        // Same flow for goods counts: MultiCallback kind 26, with the refresh answered by
        // SyncResultCallback.
        MultiCallback wrapper = new MultiCallback(this, 26, action, callback);
        UserSession session = sessionToRefresh(message -> postValidatedEvent3(callback, message), action, message -> postValidatedEvent3((goods.count.ResultCallback) wrapper, message));
        if (session != null) refreshSession(new SyncResultCallback(this, session, wrapper));
    }

    public final void runWithDisposalToken(app.disposal.ResultCallback callback, Runnable action) {
        // Same flow for goods disposal records: MultiCallback kind 28, with the refresh answered
        // by CloudRecordCallback.
        MultiCallback wrapper = new MultiCallback(this, 28, action, callback);
        UserSession session = sessionToRefresh(message -> postMessage(callback, message), action, message -> postMessage((app.disposal.ResultCallback) wrapper, message));
        if (session != null) refreshSession(new CloudRecordCallback(this, session, wrapper));
    }

    public final void runWithHabitToken(ResultListener callback, Runnable action) {
        // Same flow for cloud habits: MultiCallback kind 29, with the refresh answered by
        // app.habit.task's SyncResultHandler.
        MultiCallback wrapper = new MultiCallback(this, 29, action, callback);
        UserSession session = sessionToRefresh(message -> postValidatedEvent4(callback, message), action, message -> postValidatedEvent4((ResultListener) wrapper, message));
        if (session != null) refreshSession(new app.habit.task.SyncResultHandler(this, session, wrapper));
    }
    // ==================== 结果 ====================

    // Errors are logged, then posted; results are posted. Callbacks therefore always run on the
    // main thread, after the call that produced them has returned.

    public final void notifyCategoryError(app.cloud.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    /**
     * The log call runs on the caller's thread at once; only the callback waits for the main
     * thread.
     */
    public final void notifyCompletion(app.network.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    /**
     * This callback type reports errors through onError, not onError3.
     */
    public final void notifyCompletion(app.cloud2.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError(message)); }

    public final void notifyContactError(app.sync2.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyCountdownError(app.countdown.OperationCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyDayError(app.countdown.OperationCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyError(app.sync.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyError(CategoryResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyError(TravelCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyError(EmotionCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    /**
     * The weeks' runners send their session errors here.
     */
    public final void notifyFailure(WeekResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyGoodsCountError(goods.count.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyGoodsError(goods.data.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyMediaTypeError(CategoryResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyNetworkError(app.bill.cloud.CloudCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyPaymentError(BillPayCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyRefreshError(app.data2.OperationCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyServerError(BillClassCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyTempError(BillWalletCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    /**
     * Day to-do reads and cloud id lookups report here; notifyTodoDayError and
     * dispatchErrorToWatcher for ActionHandler do the same thing.
     */
    public final void notifyTodoDayError(ActionHandler callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyTodoError(todo.data.DataCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyWeekError(WeekResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void dispatchErrorToCallback(CategoryResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void dispatchErrorToHandler(todo.data.DataCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void dispatchErrorToListener(MovieResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    /**
     * This callback type reports errors through onError, not onError3.
     */
    public final void dispatchErrorToObserver(linkmanage.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError(message)); }

    public final void dispatchErrorToReceiver(app.tagsync.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void dispatchErrorToSync(SyncCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void dispatchErrorToWatcher(ActionHandler callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void dispatchErrorToWatcher(SyncCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    /**
     * Forwards to dispatchStatus, which logs and posts.
     */
    public final void dispatchErrorToTravelPlan(TravelCallback callback, String message) { dispatchStatus(callback, message); }

    /**
     * Forwards to postResultMainS.
     */
    public final void postTravelPlanResult(TravelCallback callback, Object value) { postResultMainS(callback, value); }

    public final void dispatchStatus(TravelCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void postError(ResultListener callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void postError(app.cloud.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    /**
     * Forwards to postError for the same callback type.
     */
    public final void notifyBatchError(app.cloud.ResultCallback callback, String message) { postError(callback, message); }

    /**
     * Forwards to notifyError for the same callback type.
     */
    public final void notifyMovieError(CategoryResultCallback callback, String message) { notifyError(callback, message); }

    public final void postError(SyncCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void postError(com.quasavik.mylibrary.data.DataCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void postMessage(app.disposal.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void postCallbackError(WaterSyncCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void postRefreshError(WaterTempSyncCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void postCategoryError(CategoryResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void postSyncError(SyncCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void postValidatedEvent(app.sync3.ResultListener callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void postValidatedEvent(goods.data.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    /**
     * This callback type reports errors through onError, not onError3.
     */
    public final void postValidatedEvent(com.quasavik.mylibrary.data.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError(message)); }

    public final void postValidatedEvent2(app.goods2.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void postValidatedEvent3(goods.count.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void postValidatedEvent3(ResultCallback2 callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void postValidatedEvent4(ResultListener callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void reportError(app.work.ResultListener callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void dispatchErrorToNotifier(TagCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    /**
     * Success results are posted without being logged; only errors go to HabitUtils.logError.
     */
    public final void dispatchSuccessToHandler(todo.data.DataCallback callback, Object value) { mainHandler.post(() -> callback.onSuccess(value)); }

    public final void postCategoryResult(CategoryResultCallback callback, Object value) { mainHandler.post(() -> callback.onSuccess(value)); }

    public final void postResultMainH(app.work.ResultListener callback, Object value) { mainHandler.post(() -> callback.onSuccess(value)); }

    public final void postResultMainM(SyncCallback callback, Object value) { mainHandler.post(() -> callback.onSuccess(value)); }

    public final void postResultMainO(WaterSyncCallback callback, Object value) { mainHandler.post(() -> callback.onSuccess(value)); }

    public final void postResultMainQ(WaterTempSyncCallback callback, Object value) { mainHandler.post(() -> callback.onSuccess(value)); }

    public final void postResultMainS(TravelCallback callback, Object value) { mainHandler.post(() -> callback.onSuccess(value)); }

    public final void postResultMainU(app.countdown.OperationCallback callback, Object value) { mainHandler.post(() -> callback.onSuccess(value)); }

    public final void postResultMainX(goods.data.ResultCallback callback, Object value) { mainHandler.post(() -> callback.onSuccess(value)); }

    public final void postResultMainZ(goods.count.ResultCallback callback, Object value) { mainHandler.post(() -> callback.onSuccess(value)); }

    public final void postResultOnMain(TravelCallback callback, Object value) { mainHandler.post(() -> callback.onSuccess(value)); }

    public final void postSerializedResult(app.cloud.ResultCallback callback, Object value) { mainHandler.post(() -> callback.onSuccess(value)); }

    public final void postTodoResult(ActionHandler callback, Object value) { mainHandler.post(() -> callback.onSuccess(value)); }

    public final void postWaterResult(WaterSyncCallback callback, Object value) { mainHandler.post(() -> callback.onSuccess(value)); }

    public final void postWaterTempResult(WaterTempSyncCallback callback, Object value) { mainHandler.post(() -> callback.onSuccess(value)); }

    public final void notifySuccess(TravelCallback callback, Object value) { mainHandler.post(() -> callback.onSuccess(value)); }

    /**
     * The cloud id posts take a String, so only an id, not a parsed row, can be passed here.
     */
    public final void postTodoCloudId(todo.data.DataCallback callback, String value) { mainHandler.post(() -> callback.onSuccess(value)); }

    public final void postWaterCloudId(WaterSyncCallback callback, String value) { mainHandler.post(() -> callback.onSuccess(value)); }

    public final void postWaterTempCloudId(WaterTempSyncCallback callback, String value) { mainHandler.post(() -> callback.onSuccess(value)); }

    public final void postGoodsCloudId(goods.data.ResultCallback callback, String value) { mainHandler.post(() -> callback.onSuccess(value)); }

    public final void postGoodsCountCloudId(goods.count.ResultCallback callback, String value) { mainHandler.post(() -> callback.onSuccess(value)); }

    public final void postCategoryCloudId(CategoryResultCallback callback, String value) { mainHandler.post(() -> callback.onSuccess(value)); }

    public final void postCountdownCloudId(app.countdown.OperationCallback callback, String value) { mainHandler.post(() -> callback.onSuccess(value)); }

    /**
     * Static helpers take the repository as an argument and post through its handler; every
     * instance's handler is bound to the main looper, so any instance delivers on the same thread.
     */
    public static void postSuccess(CloudRepository repository, ResultListener callback, Object value) { repository.mainHandler.post(() -> callback.onSuccess(value)); }

    public static void postSuccess(CloudRepository repository, app.sync2.ResultCallback callback, Object value) { repository.mainHandler.post(() -> callback.onSuccess(value)); }

    public static void postSuccess(CloudRepository repository, app.data2.OperationCallback callback, Object value) { repository.mainHandler.post(() -> callback.onSuccess(value)); }

    public static void postSuccess(CloudRepository repository, app.goods2.ResultCallback callback, Object value) { repository.mainHandler.post(() -> callback.onSuccess(value)); }

    public static void postSuccess(CloudRepository repository, app.sync3.ResultListener callback, Object value) { repository.mainHandler.post(() -> callback.onSuccess(value)); }

    public static void postSuccess(CloudRepository repository, MovieResultCallback callback, Object value) { repository.mainHandler.post(() -> callback.onSuccess(value)); }

    public static void postResult(CloudRepository repository, WeekResultCallback callback, Object value) { repository.mainHandler.post(() -> callback.onSuccess(value)); }

    public static void postResult(CloudRepository repository, app.tagsync.ResultCallback callback, Object value) { repository.mainHandler.post(() -> callback.onSuccess(value)); }

    public static void deliverPayResult(CloudRepository repository, BillPayCallback callback, Object value) { repository.mainHandler.post(() -> callback.onSuccess(value)); }

    public static void deliverWalletResult(CloudRepository repository, BillWalletCallback callback, Object value) { repository.mainHandler.post(() -> callback.onSuccess(value)); }

    public static void deliverNames(CloudRepository repository, WeekResultCallback callback, Object value) { repository.mainHandler.post(() -> callback.onSuccess(value)); }

    public static void postBookSuccess(CloudRepository repository, app.bill.cloud.CloudCallback callback, Object value) { repository.mainHandler.post(() -> callback.onSuccess(value)); }

    public static void postClassSuccess(CloudRepository repository, BillClassCallback callback, Object value) { repository.mainHandler.post(() -> callback.onSuccess(value)); }

    public static void postPaySuccess(CloudRepository repository, BillPayCallback callback, Object value) { repository.mainHandler.post(() -> callback.onSuccess(value)); }

    public static void postCollectionPayload(CloudRepository repository, app.sync.ResultCallback callback, Object value) { repository.mainHandler.post(() -> callback.onSuccess(value)); }

    public static void postEntries(CloudRepository repository, app.cloud2.ResultCallback callback, Object value) { repository.mainHandler.post(() -> callback.onSuccess(value)); }

    public static void postEntries(CloudRepository repository, app.network.ResultCallback callback, Object value) { repository.mainHandler.post(() -> callback.onSuccess(value)); }

    public static void postGoodsDisposalRecord(CloudRepository repository, app.disposal.ResultCallback callback, Object value) { repository.mainHandler.post(() -> callback.onSuccess(value)); }

    public static void postMovieResult(CloudRepository repository, MovieResultCallback callback, Object value) { repository.mainHandler.post(() -> callback.onSuccess(value)); }

    public static void postPayload(CloudRepository repository, app.network.ResultCallback callback, Object value) { repository.mainHandler.post(() -> callback.onSuccess(value)); }

    public static void postCalendarRole(CloudRepository repository, app.data2.OperationCallback callback, Object value) { repository.mainHandler.post(() -> callback.onSuccess(value)); }

    public static void postCalendarWeek(CloudRepository repository, WeekResultCallback callback, Object value) { repository.mainHandler.post(() -> callback.onSuccess(value)); }

    public static void dispatchSuccessToObserver(CloudRepository repository, linkmanage.ResultCallback callback, Object value) { repository.mainHandler.post(() -> callback.onSuccess(value)); }

    public static void deliverRecordCloudId(CloudRepository repository, app.data2.OperationCallback callback, Object value) { repository.mainHandler.post(() -> callback.onSuccess(value)); }

    public static void deliverWeekCloudId(CloudRepository repository, WeekResultCallback callback, Object value) { repository.mainHandler.post(() -> callback.onSuccess(value)); }

    public static void deliverMovieCloudId(CloudRepository repository, MovieResultCallback callback, Object value) { repository.mainHandler.post(() -> callback.onSuccess(value)); }


    // ==================== 旅行计划（本地，kind 24） ====================

    /**
     * Local store work runs on this pool; the tasks post their results back to the main thread.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    /** The values of a travel_plan row without its id, which the caller puts. */
    public static ContentValues travelPlanValues(TravelPlanBean plan) {
        // The same values serve an insert and an update, since the id is put by the insert path
        // and is left unchanged by an update.
        ContentValues values = new ContentValues();
        values.put("name", plan.getName());
        values.put("start_date", plan.getStartDate());
        values.put("end_date", plan.getEndDate());
        values.put("remark", plan.getRemark());
        values.put("count", plan.getCount());
        values.put("contact_id", plan.getContactId());
        values.put("personal_note_ids", plan.getPersonalNoteIds());
        values.put("multi_place_enabled", plan.getMultiPlaceEnabled());
        values.put("place_names", plan.getPlaceNames());
        return values;
    }

    /**
     * SQLite has no boolean column type, so reservation is stored as 1 or 0; the id is left out so
     * uploadAll can put its own.
     */
    public static ContentValues travelPlanInfoValues(TravelPlanInfoBean info) {
        ContentValues values = new ContentValues();
        values.put("parent_id", info.getParentId());
        values.put("name", info.getName());
        values.put("type", info.getType());
        values.put("reservation", info.isReservation() ? 1 : 0);
        values.put("app_package_name", info.getAppPackageName());
        values.put("image", info.getImage());
        values.put("place_name", info.getPlaceName());
        values.put("link", info.getLink());
        values.put("remark", info.getRemark());
        return values;
    }

    /**
     * pending and completed are stored as 1 or 0; the id is left out so uploadAll can put its own.
     */
    public static ContentValues travelEventValues(TravelEventBean event) {
        ContentValues values = new ContentValues();
        values.put("info_id", event.getInfoId());
        values.put("parent_id", event.getParentId());
        values.put("name", event.getName());
        values.put("day", event.getDay());
        values.put("hour", event.getHour());
        values.put("reservation_status", event.getReservationStatus());
        values.put("reservation_date", event.getReservationDate());
        values.put("image", event.getImage());
        values.put("remark", event.getRemark());
        values.put("pending", event.isPending() ? 1 : 0);
        values.put("type", event.getType());
        values.put("completed", event.isCompleted() ? 1 : 0);
        values.put("attr", event.getAttr());
        return values;
    }

    /** The stored place names of one day of a plan, or "" when that day has none. */
    public static String queryPlaceNames(SQLiteDatabase db, String planId, int day) {
        // Both arguments are bound as text; day becomes String.valueOf(day).
        Cursor cursor = db.query("travel_plan_day_place", new String[]{"place_names"}, "parent_id = ? AND day = ?",
                new String[]{planId, String.valueOf(day)}, null, null, null);
        // Only the first matching row is read, and a stored null reads as "", so no row and an
        // empty row give the same result.
        String names = cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        cursor.close();
        return names;
    }

    public static void insertTravelPlanDayPlace(SQLiteDatabase db, String planId, int day, String placeNames) {
        ContentValues values = new ContentValues();
        // A random UUID without its four hyphens, 32 hexadecimal characters, serves as the row id;
        // the travel inserts below make ids the same way.
        values.put("id", UUID.randomUUID().toString().replace("-", ""));
        values.put("parent_id", planId);
        values.put("day", day);
        values.put("place_names", placeNames);
        db.insert("travel_plan_day_place", null, values);
    }

    public final void fetchAll(TravelCallback callback) {
        // The query and its result both run on a pool thread; an exception's message, which may be
        // null, is posted as the error.
        executor.execute(() -> {
            try {
                postResultMainS(callback, AppDataUtils.queryAllTravelPlans(context));
            } catch (Exception e) {
                dispatchStatus(callback, e.getMessage());
            }
        });
    }

    public final void savePlan(TravelPlanBean plan, TravelCallback callback) {
        // SavePlanTask gets mode 0 when the plan has no id yet and 1 when it has one.
        executor.execute(new SavePlanTask(this, plan, callback, TextUtils.isEmpty(plan.getId()) ? 0 : 1));
    }

    public final void removePlans(TravelCallback callback, String planId) {
        // TravelPlanTask's first argument picks its operation: this method and deleteInfoItem both
        // use mode 4, one with a plan id and one with an event id.
        executor.execute(new TravelPlanTask(4, this, callback, planId));
    }

    public final void loadByPlanId(TravelCallback callback, String planId) {
        executor.execute(new TravelPlanTask(0, this, callback, planId));
    }

    public final void removeInfos(TravelCallback callback, String planId) {
        // Mode 1; loadPlanInfos, loadPlaceInfos and fetchTimeline all forward here, so the three
        // run the same task.
        executor.execute(new TravelPlanTask(1, this, callback, planId));
    }

    public final void loadPlanInfos(TravelCallback callback, String planId) {
        removeInfos(callback, planId);
    }

    public final void loadPlaceInfos(TravelCallback callback, String planId) {
        removeInfos(callback, planId);
    }

    public final void updateInfo(TravelPlanInfoBean info, TravelCallback callback) {
        // SavePlanInfoTask gets mode 1 for an info with no id and 0 for one that has an id, the
        // reverse of the numbers savePlan gives SavePlanTask.
        executor.execute(new SavePlanInfoTask(this, info, callback, TextUtils.isEmpty(info.getId()) ? 1 : 0));
    }

    public final void deleteInfos(TravelCallback callback, String infoId) {
        // Mode 3 with the info id; removeEvents also runs mode 3, with a plan id.
        executor.execute(new TravelPlanTask(3, this, callback, infoId));
    }

    public final void deleteInfoItem(TravelCallback callback, String eventId) {
        executor.execute(new TravelPlanTask(4, this, callback, eventId));
    }

    public final void deleteDayPlaces(TravelCallback callback, String planId) {
        // Mode 2; queryByPlanId and loadPlanEvents forward here.
        executor.execute(new TravelPlanTask(2, this, callback, planId));
    }

    public final void queryByPlanId(TravelCallback callback, String planId) {
        deleteDayPlaces(callback, planId);
    }

    public final void loadPlanEvents(TravelCallback callback, String planId) {
        deleteDayPlaces(callback, planId);
    }

    public final void fetchTimeline(TravelCallback callback, String planId) {
        removeInfos(callback, planId);
    }

    /** Renames the events of one plan info (the local travel store). */
    @Override
    public final void uploadFile(String infoId, String name, TravelCallback callback) {
        // The name goes into every travel_plan_event row whose info_id is infoId, not into the
        // info row itself.
        updateInfoEvents(infoId, "name", name, callback);
    }

    @Override
    public final void fetchDayPlace(int reservationStatus, TravelCallback callback, String infoId) {
        // The Integer value makes updateInfoEvents store the column as a number.
        updateInfoEvents(infoId, "reservation_status", reservationStatus, callback);
    }

    final void updateInfoEvents(String infoId, String column, Object value, TravelCallback callback) {
        executor.execute(() -> {
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            try {
                ContentValues values = new ContentValues();
                // The put overload follows the value's runtime type; a value that is neither
                // Integer nor String throws ClassCastException, which is caught below and posted
                // as the error.
                if (value instanceof Integer) values.put(column, (Integer) value);
                else values.put(column, (String) value);
                // Every event of the info gets the value; when no row matches, the update changes
                // nothing and success is still posted.
                helper.getWritableDatabase().update("travel_plan_event", values, "info_id = ?", new String[]{infoId});
                postResultMainS(callback, null);
            } catch (Exception e) {
                dispatchStatus(callback, e.getMessage());
            } finally {
                // Closed in finally, so the helper is released on failure too.
                helper.close();
            }
        });
    }

    public final void queryCrossProjectEvents(TravelCallback callback, String planId, List<String> placeNames) {
        // ReplaceEventsTask mode 1 with the place names; uploadPlanPlaces uses mode 0 with a list
        // of events.
        executor.execute(new ReplaceEventsTask(1, this, callback, planId, placeNames));
    }

    public final void saveEvent(TravelEventBean event, TravelCallback callback) {
        // SaveEventTask gets mode 0 for an event with no id and 1 for one that has an id.
        executor.execute(new SaveEventTask(this, event, callback, TextUtils.isEmpty(event.getId()) ? 0 : 1));
    }

    public final void deleteEvents(TravelCallback callback, String planId) {
        // TravelPlanTask mode 6.
        executor.execute(new TravelPlanTask(6, this, callback, planId));
    }

    public final void removeEvents(TravelCallback callback, String planId) {
        executor.execute(new TravelPlanTask(3, this, callback, planId));
    }

    public final void deletePlans2(TravelCallback callback, String planId) {
        // TravelPlanTask mode 7.
        executor.execute(new TravelPlanTask(7, this, callback, planId));
    }

    public final void removeEntry(TravelCallback callback, String planId) {
        // TravelPlanTask mode 5.
        executor.execute(new TravelPlanTask(5, this, callback, planId));
    }

    /** The given infos and events are added to the plan, in one transaction. */
    public final void uploadAll(TravelCallback callback, String planId, List infos, List events) {
        executor.execute(() -> {
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            // A thrown exception, for example a ClassCastException from an element of the wrong
            // type, skips setTransactionSuccessful, so endTransaction rolls back every insert made
            // so far.
            db.beginTransaction();
            try {
                for (Object item : infos) {
                    TravelPlanInfoBean info = (TravelPlanInfoBean) item;
                    // The generated id is written back into the caller's bean, so after success
                    // the caller's list holds the ids that were stored.
                    if (TextUtils.isEmpty(info.getId())) info.setId(UUID.randomUUID().toString().replace("-", ""));
                    // The parent is forced to planId whatever the bean held before.
                    info.setParentId(planId);
                    ContentValues values = travelPlanInfoValues(info);
                    values.put("id", info.getId());
                    db.insert("travel_plan_info", null, values);
                }
                for (Object item : events) {
                    TravelEventBean event = (TravelEventBean) item;
                    // Events get ids the same way as infos, and the id is written into the
                    // caller's bean.
                    if (TextUtils.isEmpty(event.getId())) event.setId(UUID.randomUUID().toString().replace("-", ""));
                    event.setParentId(planId);
                    ContentValues values = travelEventValues(event);
                    values.put("id", event.getId());
                    db.insert("travel_plan_event", null, values);
                }
                db.setTransactionSuccessful();
                postResultMainS(callback, null);
            } catch (Exception e) {
                dispatchStatus(callback, e.getMessage());
            } finally {
                // Commits when the transaction was marked successful and rolls back otherwise; the
                // helper is closed after it.
                db.endTransaction();
                helper.close();
            }
        });
    }

    public final void uploadPlanDays(int day, TravelCallback callback, String planId, List places) {
        executor.execute(() -> {
            try {
                // The day's places are stored by AppDatabaseQueries on this pool thread; any
                // exception is posted as the error.
                AppDatabaseQueries.saveTravelPlanPlaces(day, context, planId, places);
                postResultMainS(callback, null);
            } catch (Exception e) {
                dispatchStatus(callback, e.getMessage());
            }
        });
    }

    public final void uploadPlanPlaces(TravelCallback callback, String planId, List events) {
        executor.execute(new ReplaceEventsTask(0, this, callback, planId, events));
    }

    // ==================== JSON rows ====================

    static String s(JsonObject json, String key) {
        // A null object or missing key gives "", a primitive its text, and an array or object its
        // JSON text; {"tags":["a"]} gives the text ["a"].
        JsonElement e = json == null ? null : json.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject json, String key) {
        JsonElement e = json == null ? null : json.get(key);
        if (e == null || e.isJsonNull()) return 0;
        try {
            // Booleans read as 1 or 0; numbers go through double and are truncated, so 3.9 gives
            // 3; a numeric string "7" gives 7. The text "abc" or an array makes Gson throw, and
            // the catch turns that into 0.
            return e.getAsJsonPrimitive().isBoolean() ? (e.getAsBoolean() ? 1 : 0) : (int) e.getAsDouble();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static double d(JsonObject json, String key) {
        JsonElement e = json == null ? null : json.get(key);
        if (e == null || e.isJsonNull()) return 0;
        try {
            // A numeric string such as "12.5" reads as 12.5; anything Gson cannot read as a double
            // reads as 0.
            return e.getAsDouble();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static boolean b(JsonObject json, String key) {
        JsonElement e = json == null ? null : json.get(key);
        if (e == null || e.isJsonNull()) return false;
        // An array or object value makes getAsJsonPrimitive throw here, outside any catch.
        JsonPrimitive p = e.getAsJsonPrimitive();
        // Examples: true gives true, 2 gives true, 0 gives false, "1" and "TRUE" give true, "yes"
        // gives false.
        return p.isBoolean() ? p.getAsBoolean() : p.isNumber() ? p.getAsInt() != 0 : "1".equals(p.getAsString()) || "true".equalsIgnoreCase(p.getAsString());
    }

    /** A row of the user's own: user_id is always sent. */
    final JsonObject userRow() {
        JsonObject json = new JsonObject();
        // Every row builder starts from this, so the upserts whose conflict columns begin with
        // user_id always carry that column.
        json.addProperty("user_id", getUserId());
        return json;
    }

    /** A row whose column names are the bean's field names: the table's own id goes to "id". */
    static <T> T fromRow(JsonObject json, String idKey, Class<T> type) {
        // The copy keeps the caller's row unchanged while id and the flags are rewritten.
        JsonObject copy = json.deepCopy();
        // {"group_id":"g1","id":42} becomes id "g1": the table's own key replaces the server row
        // id, which this bean no longer sees.
        if (copy.has(idKey)) copy.add("id", copy.get(idKey));
        for (String key : new String[]{"is_favorite"}) {
            // A 0 or 1 in is_favorite becomes false or true, so Gson can fill a boolean field; a
            // value already boolean, null or text is left as it is.
            if (copy.has(key) && !copy.get(key).isJsonNull() && copy.get(key).getAsJsonPrimitive().isNumber()) {
                copy.addProperty(key, copy.get(key).getAsInt() != 0);
            }
        }
        // Gson matches JSON names to field names, so the bean fields must carry the column names
        // as they stand, such as group_id or sort_order.
        return new Gson().fromJson(copy, type);
    }

    public static BillPayBean parseBillPay(CloudRepository repository, JsonObject json) {
        // The bean id comes from pay_id, the app's own id, not from the server row id.
        BillPayBean bean = new BillPayBean(s(json, "pay_id"), s(json, "date"), s(json, "class"), s(json, "subclass"), d(json, "price"),
                s(json, "account"), s(json, "remark"), s(json, "type"), s(json, "book"), b(json, "not_calculate"), s(json, "image"), s(json, "actual_time"));
        bean.setOriginalPrice(d(json, "original_price"));
        bean.setRefundPrice(d(json, "refund_price"));
        bean.setUserId(s(json, "user_id"));
        return bean;
    }

    public final JsonObject billToJson(BillPayBean bean) {
        // Mirrors parseBillPay column by column, so a row written here reads back into an equal
        // bean.
        JsonObject json = userRow();
        json.addProperty("pay_id", bean.getId());
        json.addProperty("date", bean.getDate());
        json.addProperty("class", bean.getMyClass());
        json.addProperty("subclass", bean.getSubclass());
        json.addProperty("price", bean.getPrice());
        json.addProperty("account", bean.getAccount());
        json.addProperty("remark", bean.getRemark());
        json.addProperty("type", bean.getType());
        json.addProperty("book", bean.getBook());
        // Sent as 1 or 0; b reads numbers, booleans and "1" or "true" back, so either form works
        // on the way in.
        json.addProperty("not_calculate", bean.isNotCalculate() ? 1 : 0);
        json.addProperty("image", bean.getImage());
        json.addProperty("actual_time", bean.getActualTime());
        json.addProperty("original_price", bean.getOriginalPrice());
        json.addProperty("refund_price", bean.getRefundPrice());
        return json;
    }

    public static BillWalletBean parseBillWallet(CloudRepository repository, JsonObject json) {
        // The wallet bean is built from name, amount, logo and type only; no id or cloud id is
        // set.
        BillWalletBean bean = new BillWalletBean(s(json, "name"), d(json, "amount"), s(json, "logo"), i(json, "type"));
        bean.setColor(s(json, "color"));
        return bean;
    }

    public static CalendarRoleBean parseCalendarRole(CloudRepository repository, JsonObject json) {
        // The cloud id is the server row id, used by later updates and deletes.
        CalendarRoleBean bean = new CalendarRoleBean(s(json, "role_name"), s(json, "color"), b(json, "autonomous_behavior"));
        bean.setCloudId(s(json, "id"));
        return bean;
    }

    public static CalendarWeekBean parseCalendarWeek(CloudRepository repository, JsonObject json) {
        // hour, date and position are kept as text; finish goes through b.
        CalendarWeekBean bean = new CalendarWeekBean(s(json, "task_name"), s(json, "role_name"), s(json, "description"), s(json, "hour"),
                b(json, "finish"), s(json, "date"), s(json, "position"));
        bean.setCloudId(s(json, "id"));
        bean.setUserId(s(json, "user_id"));
        return bean;
    }

    public static ContactBean parseContact(CloudRepository repository, JsonObject json) {
        // The bean id comes from contact_id; the server row id becomes the cloud id below.
        ContactBean bean = new ContactBean(s(json, "contact_id"), s(json, "name"), s(json, "nickname"), s(json, "birthday"), s(json, "address"),
                s(json, "phone"), s(json, "email"), s(json, "photo"), s(json, "description"), s(json, "emotion_trigger"));
        bean.setLastContactTime(s(json, "last_contact_time"));
        bean.setRelationship(s(json, "relationship"));
        bean.setImportance(i(json, "importance"));
        bean.setIntimacy(i(json, "intimacy"));
        bean.setFavorability(i(json, "favorability"));
        bean.setArchived(b(json, "is_archived"));
        bean.setUserId(s(json, "user_id"));
        bean.setCloudId(s(json, "id"));
        return bean;
    }

    public final JsonObject buildContactJson(ContactBean bean) {
        JsonObject json = userRow();
        json.addProperty("contact_id", bean.getId());
        json.addProperty("name", bean.getName());
        json.addProperty("nickname", bean.getNickname());
        json.addProperty("birthday", bean.getBirthday());
        json.addProperty("address", bean.getAddress());
        json.addProperty("phone", bean.getPhone());
        json.addProperty("email", bean.getEmail());
        json.addProperty("photo", bean.getPhoto());
        json.addProperty("description", bean.getDescription());
        json.addProperty("emotion_trigger", bean.getEmotionTrigger());
        json.addProperty("last_contact_time", bean.getLastContactTime());
        json.addProperty("relationship", bean.getRelationship());
        json.addProperty("importance", bean.getImportance());
        json.addProperty("intimacy", bean.getIntimacy());
        json.addProperty("favorability", bean.getFavorability());
        // Sent as 1 or 0; parseContact reads it back through b.
        json.addProperty("is_archived", bean.isArchived() ? 1 : 0);
        return json;
    }

    public static CountdownDayBean parseCountdownDay(CloudRepository repository, JsonObject json) {
        // position goes through i, so a missing value reads as 0.
        CountdownDayBean bean = new CountdownDayBean(s(json, "countdown_id"), s(json, "name"), s(json, "date"), i(json, "position"));
        bean.setCloudId(s(json, "id"));
        return bean;
    }

    public final JsonObject buildCountdownJson(CountdownDayBean bean) {
        JsonObject json = userRow();
        json.addProperty("countdown_id", bean.getId());
        json.addProperty("name", bean.getName());
        json.addProperty("date", bean.getDate());
        json.addProperty("position", bean.getPosition());
        return json;
    }

    public static FamilyMessageBean parseFamilyMessage(CloudRepository repository, JsonObject json) {
        // The message id is the server row id itself, not a separate app id.
        return new FamilyMessageBean(s(json, "id"), s(json, "type"), s(json, "content"), s(json, "link"), s(json, "reply_to"),
                b(json, "revoked"), s(json, "user_id"), s(json, "created_at"), s(json, "updated_at"));
    }

    public static GoodsBean parseGoods(CloudRepository repository, JsonObject json) {
        // expiration_time and unit_value become -1 when the column is missing or null, so "not
        // set" stays apart from a stored 0.
        GoodsBean bean = new GoodsBean(s(json, "goods_id"), s(json, "name"), s(json, "class"), s(json, "subclass"), d(json, "price"), d(json, "count"),
                s(json, "remark"), s(json, "cover"), json.has("expiration_time") && !json.get("expiration_time").isJsonNull() ? i(json, "expiration_time") : -1,
                json.has("unit_value") && !json.get("unit_value").isJsonNull() ? i(json, "unit_value") : -1, s(json, "code"), s(json, "instructions"), s(json, "status"));
        bean.setCloudId(s(json, "id"));
        return bean;
    }

    public final JsonObject buildGoodsJson(GoodsBean bean) {
        JsonObject json = userRow();
        json.addProperty("goods_id", bean.getId());
        json.addProperty("name", bean.getName());
        json.addProperty("class", bean.getMyClass());
        json.addProperty("subclass", bean.getSubclass());
        json.addProperty("price", bean.getPrice());
        json.addProperty("count", bean.getCount());
        json.addProperty("remark", bean.getRemark());
        json.addProperty("cover", bean.getCover());
        // Sent as it stands, -1 included, so a bean read with -1 writes -1 back.
        json.addProperty("expiration_time", bean.getExpirationTime());
        json.addProperty("unit_value", bean.getUnitValue());
        json.addProperty("code", bean.getCode());
        json.addProperty("instructions", bean.getInstructions());
        json.addProperty("status", bean.getStatus());
        return json;
    }

    public static GoodsCountBean parseGoodsCount(CloudRepository repository, JsonObject json) {
        // count goes through d, so a fractional count is kept.
        GoodsCountBean bean = new GoodsCountBean(s(json, "count_id"), s(json, "parent_id"), d(json, "count"), s(json, "create_time"),
                s(json, "expiration_time"), s(json, "remark"));
        bean.setCloudId(s(json, "id"));
        bean.setUserId(s(json, "user_id"));
        return bean;
    }

    public final JsonObject buildGoodsCountJson(GoodsCountBean bean) {
        JsonObject json = userRow();
        json.addProperty("count_id", bean.getId());
        json.addProperty("parent_id", bean.getParentId());
        json.addProperty("count", bean.getCount());
        json.addProperty("create_time", bean.getCreateTime());
        json.addProperty("expiration_time", bean.getExpirationTime());
        json.addProperty("remark", bean.getRemark());
        return json;
    }

    public static GoodsDisposalRecord parseGoodsDisposal(CloudRepository repository, JsonObject json) {
        GoodsDisposalRecord record = new GoodsDisposalRecord();
        record.setCloudId(s(json, "id"));
        record.setDisposalId(s(json, "disposal_id"));
        record.setGoodsId(s(json, "goods_id"));
        record.setUserId(s(json, "user_id"));
        record.setDisposedType(s(json, "disposed_type"));
        record.setDisposedAt(s(json, "disposed_at"));
        // A missing or null selling_price stays null rather than 0, so an item given away is not
        // shown as sold for nothing.
        record.setSellingPrice(json.has("selling_price") && !json.get("selling_price").isJsonNull() ? d(json, "selling_price") : null);
        record.setSellingPlatform(s(json, "selling_platform"));
        record.setAcquiredAt(s(json, "acquired_at"));
        // A missing or null usage_count stays null rather than 0.
        record.setUsageCount(json.has("usage_count") && !json.get("usage_count").isJsonNull() ? i(json, "usage_count") : null);
        record.setUsageDuration(s(json, "usage_duration"));
        record.setRecipient(s(json, "recipient"));
        record.setNote(s(json, "note"));
        return record;
    }

    public final JsonObject buildDisposalJson(GoodsDisposalRecord record) {
        JsonObject json = userRow();
        // The server row id is not sent; Gson's addProperty turns a null price or count into JSON
        // null, so those columns are cleared rather than left out.
        json.addProperty("disposal_id", record.getDisposalId());
        json.addProperty("goods_id", record.getGoodsId());
        json.addProperty("disposed_type", record.getDisposedType());
        json.addProperty("disposed_at", record.getDisposedAt());
        json.addProperty("selling_price", record.getSellingPrice());
        json.addProperty("selling_platform", record.getSellingPlatform());
        json.addProperty("acquired_at", record.getAcquiredAt());
        json.addProperty("usage_count", record.getUsageCount());
        json.addProperty("usage_duration", record.getUsageDuration());
        json.addProperty("recipient", record.getRecipient());
        json.addProperty("note", record.getNote());
        return json;
    }

    public static HabitMonthBean parseHabitMonth(CloudRepository repository, JsonObject json) {
        // date is one text field; saveHabitMonth writes it as the month's dates joined with
        // commas.
        return new HabitMonthBean(s(json, "habit_id"), i(json, "year"), i(json, "month"), s(json, "date"));
    }

    public static HabitV2Bean parseHabitV2(CloudRepository repository, JsonObject json) {
        // This form takes user_id as an eleventh argument; the local reader below builds the bean
        // without it.
        return new HabitV2Bean(s(json, "habit_id"), s(json, "title"), s(json, "description"), i(json, "multiple"), i(json, "show_type"),
                i(json, "temp_type"), s(json, "temp_value"), i(json, "position"), s(json, "color"), i(json, "is_archive"), s(json, "user_id"));
    }

    public static LinkManageBean parseLinkManage(CloudRepository repository, JsonObject json) {
        // No id or cloud id is kept; links are matched by name elsewhere in this class.
        return new LinkManageBean(s(json, "name"), s(json, "logo"), s(json, "link"), s(json, "describe"), s(json, "category"), s(json, "type"));
    }

    public final JsonObject buildLinkJson(LinkManageBean bean) {
        JsonObject json = userRow();
        json.addProperty("name", bean.getName());
        json.addProperty("logo", bean.getLogo());
        json.addProperty("link", bean.getLink());
        json.addProperty("describe", bean.getDescribe());
        json.addProperty("category", bean.getCategory());
        json.addProperty("type", bean.getType());
        return json;
    }

    public final JsonObject linkToJson(LinkManageBean bean) {
        return buildLinkJson(bean);
    }

    public static MovieBean parseMovie(CloudRepository repository, JsonObject json) {
        // Every column is read as text, rating and progress included.
        MovieBean bean = new MovieBean(s(json, "movie_id"), s(json, "original_title"), s(json, "overview"), s(json, "poster_path"), s(json, "backdrop_path"),
                s(json, "release_date"), s(json, "status"), s(json, "title"), s(json, "tag"), s(json, "create_time"), s(json, "last_time"),
                s(json, "progress"), s(json, "attr"), s(json, "media_type"), s(json, "rating"), s(json, "review"));
        return bean;
    }

    public final MovieCategoryBean parseMovieCategory(JsonObject json) {
        // An instance method, unlike most parsers here, which are static and take the repository
        // as an argument.
        return new MovieCategoryBean(s(json, "name"), s(json, "color"));
    }

    public final JsonObject buildMovieCategoryJson(MovieCategoryBean bean) {
        JsonObject json = userRow();
        json.addProperty("name", bean.getName());
        json.addProperty("color", bean.getColor());
        return json;
    }

    public static TagBean parseTag(CloudRepository repository, JsonObject json) {
        TagBean bean = new TagBean(s(json, "function"), s(json, "name"), s(json, "attr"));
        bean.setCloudId(s(json, "id"));
        return bean;
    }

    /** A day to-do tag: its name and colour. */
    public final JsonObject buildCategoryJson(CountedPair tag) {
        JsonObject json = userRow();
        // first is the tag's name, second its colour and count its list position.
        json.addProperty("name", tag.first);
        json.addProperty("color", tag.second);
        json.addProperty("position", tag.count);
        return json;
    }

    public final JsonObject tagToJson(CountedPair tag) {
        return buildCategoryJson(tag);
    }

    public static TodoBean parseTodo(CloudRepository repository, JsonObject json) {
        TodoBean bean = new TodoBean(s(json, "todo_id"), s(json, "title"), s(json, "description"), i(json, "status"), s(json, "progress"),
                i(json, "priority"), s(json, "target_date"), s(json, "label"), s(json, "create_time"), s(json, "update_time"), s(json, "link"),
                s(json, "project_name"));
        bean.setUserId(s(json, "user_id"));
        bean.setCloudId(s(json, "id"));
        return bean;
    }

    public final JsonObject buildTodoJson(TodoBean bean) {
        JsonObject json = userRow();
        json.addProperty("todo_id", bean.getId());
        json.addProperty("title", bean.getTitle());
        json.addProperty("description", bean.getDescription());
        json.addProperty("status", bean.getStatus());
        json.addProperty("progress", bean.getProgress());
        json.addProperty("priority", bean.getPriority());
        json.addProperty("target_date", bean.getTargetDate());
        json.addProperty("label", bean.getLabel());
        json.addProperty("create_time", bean.getCreateTime());
        json.addProperty("update_time", bean.getUpdateTime());
        json.addProperty("link", bean.getLink());
        json.addProperty("project_name", bean.getProjectName());
        return json;
    }

    public final JsonObject toJson(TodoBean bean) {
        return buildTodoJson(bean);
    }

    public static TodoDayBean parseTodoDay(CloudRepository repository, JsonObject json) {
        // label is read as a number here, unlike the to-do's text label.
        TodoDayBean bean = new TodoDayBean(s(json, "todo_id"), s(json, "name"), i(json, "status"), i(json, "priority"), i(json, "label"),
                s(json, "create_time"), i(json, "position"));
        bean.setTags(s(json, "tags"));
        bean.setFinishTime(s(json, "finish_time"));
        bean.setStartTime(s(json, "start_time"));
        bean.setEndTime(s(json, "end_time"));
        bean.setUserId(s(json, "user_id"));
        bean.setCloudId(s(json, "id"));
        return bean;
    }

    public final JsonObject buildTodoDayJson(TodoDayBean bean) {
        JsonObject json = userRow();
        json.addProperty("todo_id", bean.getId());
        json.addProperty("name", bean.getName());
        json.addProperty("status", bean.getStatus());
        json.addProperty("priority", bean.getPriority());
        json.addProperty("label", bean.getLabel());
        json.addProperty("create_time", bean.getCreateTime());
        json.addProperty("position", bean.getPosition());
        json.addProperty("tags", bean.getTags());
        json.addProperty("finish_time", bean.getFinishTime());
        json.addProperty("start_time", bean.getStartTime());
        json.addProperty("end_time", bean.getEndTime());
        return json;
    }

    public static WaterBean parseWater(CloudRepository repository, JsonObject json) {
        // value and type go through i, so a fractional value is truncated.
        WaterBean bean = new WaterBean(s(json, "water_id"), s(json, "name"), i(json, "value"), s(json, "create_time"), i(json, "type"));
        bean.setCloudId(s(json, "id"));
        bean.setUserId(s(json, "user_id"));
        return bean;
    }

    public static WaterTempBean parseWaterTemp(CloudRepository repository, JsonObject json) {
        // The template's id comes from temp_id; the server row id becomes the cloud id.
        WaterTempBean bean = new WaterTempBean(s(json, "temp_id"), s(json, "name"), i(json, "value"), i(json, "type"));
        bean.setCloudId(s(json, "id"));
        return bean;
    }

    public static WaterGoodsBean parseWaterGoods(CloudRepository repository, JsonObject json) {
        // No cloud id is set on drink goods.
        return new WaterGoodsBean(s(json, "water_goods_id"), s(json, "goods_id"), s(json, "goods_name"), i(json, "value"), i(json, "type"));
    }

    public static WorkGroupBean parseWorkGroup(CloudRepository repository, JsonObject json) {
        // The id comes from group_id; fromRow copies it into id.
        return fromRow(json, "group_id", WorkGroupBean.class);
    }

    public final WorkStageBean parseWorkStage(JsonObject json) {
        // The id comes from stage_id.
        return fromRow(json, "stage_id", WorkStageBean.class);
    }

    public final WorkTaskBean jsonToWorkTask(JsonObject json) {
        // The id comes from task_id.
        return fromRow(json, "task_id", WorkTaskBean.class);
    }

    public static WorkTaskLogBean parseWorkTaskLog(CloudRepository repository, JsonObject json) {
        // The id comes from log_id.
        return fromRow(json, "log_id", WorkTaskLogBean.class);
    }

    /** Comma separated tags, trimmed, empty ones dropped. */
    public static ArrayList<String> splitTags(String text) {
        // " a, ,b," gives [a, b]; null or "" gives an empty list.
        ArrayList<String> tags = new ArrayList<>();
        if (TextUtils.isEmpty(text)) return tags;
        for (String tag : text.split(",")) {
            if (!tag.trim().isEmpty()) tags.add(tag.trim());
        }
        return tags;
    }

    // ==================== Cloud requests shared by the stores ====================

    /** Posts the rows of a read, each parsed, or the error, on the main thread. */
    final void fetchRows(Call<List<JsonObject>> call, java.util.function.Function<JsonObject, Object> parse,
                         Consumer<Object> onResult, Consumer<String> onError) {
        // Each row goes through parse in the response callback itself; only the final list or
        // error is handed to mainHandler.
        call.enqueue(new Callback<List<JsonObject>>() {
            @Override
            public void onResponse(Call<List<JsonObject>> c, Response<List<JsonObject>> response) {
                // A 2xx with no body, such as a 204, counts as a failure, since there are no rows
                // to parse.
                if (!response.isSuccessful() || response.body() == null) {
                    // A fixed read-failure prefix plus describeHttpError, e.g. the prefix and
                    // "HTTP 401".
                    String message = "云端读取失败: " + describeHttpError(response);
                    mainHandler.post(() -> onError.accept(message));
                    return;
                }
                ArrayList<Object> list = new ArrayList<>();
                for (JsonObject row : response.body()) list.add(parse.apply(row));
                // The whole list is posted at once; an empty response gives an empty list, not an
                // error.
                mainHandler.post(() -> onResult.accept(list));
            }

            @Override
            public void onFailure(Call<List<JsonObject>> c, Throwable t) {
                mainHandler.post(() -> onError.accept("云端读取失败: " + t.getMessage()));
            }
        });
    }

    /** Posts the cloud id (the row's "id") of the first row a lookup finds; none found is an error. */
    final void lookupCloudId(Call<List<JsonObject>> call, Consumer<Object> onId, Consumer<String> onError) {
        // Rows are reduced to their id text; [{"id":"u1"},{"id":"u2"}] gives "u1".
        fetchRows(call, row -> s(row, "id"), rows -> {
            List<?> list = (List<?>) rows;
            // onError is called directly because fetchRows has already moved this consumer to the
            // main thread.
            if (list.isEmpty()) onError.accept("云端未找到该记录");
            else onId.accept(list.get(0));
        }, onError);
    }

    /** Posts the outcome of a write that returns nothing: null on success. */
    public final void sendWrite(Call<?> call, Consumer<Object> onResult, Consumer<String> onError, String failText) {
        ((Call<Object>) call).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> c, Response<Object> response) {
                // The response body is ignored; success always passes null.
                if (response.isSuccessful()) mainHandler.post(() -> onResult.accept(null));
                else {
                    // E.g. failText plus "HTTP 409" when the server rejects the write without a
                    // body.
                    String message = failText + describeHttpError(response);
                    mainHandler.post(() -> onError.accept(message));
                }
            }

            @Override
            public void onFailure(Call<Object> c, Throwable t) {
                mainHandler.post(() -> onError.accept(failText + t.getMessage()));
            }
        });
    }

    /** A filter on the user's rows where one column equals a value, at most one row. */
    final LinkedHashMap<String, String> rowFilter(String column, String value) {
        // rowFilter("water_id", "w1") gives user_id=eq.<uid>, water_id=eq.w1 and limit=1, in that
        // order.
        LinkedHashMap<String, String> map = buildUserFilter();
        map.put(column, "eq." + value);
        map.put("limit", "1");
        return map;
    }

    // Each runner below checks the session before it runs the action, as the ones above do, for
    // the callback types whose refresh goes through app.cloud.MultiCallback.

    final void runWithCloudToken(Consumer<String> onError, Runnable action, app.cloud.MultiCallback wrapper,
                                 java.util.function.Function<UserSession, AuthListener> refresh) {
        // The same three outcomes as sessionToRefresh; refresh is applied only when a session
        // comes back, so no listener is built for a valid token.
        UserSession session = sessionToRefresh(onError, action, message -> wrapper.onError3(message));
        if (session != null) refreshSession(refresh.apply(session));
    }

    public final void runWithFreshToken(linkmanage.ResultCallback callback, Runnable action) {
        // app.cloud.MultiCallback kind 7 with LinkInfoCallback for the refresh; each runner below
        // pairs its kind with one listener type in the same way.
        app.cloud.MultiCallback wrapper = new app.cloud.MultiCallback(this, 7, action, callback);
        runWithCloudToken(message -> dispatchErrorToObserver(callback, message), action, wrapper, session -> new LinkInfoCallback(this, session, wrapper));
    }

    public final void runWithTagToken(app.tagsync.ResultCallback callback, Runnable action) {
        app.cloud.MultiCallback wrapper = new app.cloud.MultiCallback(this, 9, action, callback);
        // Kind 9 with app.tagsync's CloudSyncCallback.
        runWithCloudToken(message -> dispatchErrorToReceiver(callback, message), action, wrapper, session -> new app.tagsync.CloudSyncCallback(this, session, wrapper));
    }

    public final void runWithTodoToken(todo.data.DataCallback callback, Runnable action) {
        app.cloud.MultiCallback wrapper = new app.cloud.MultiCallback(this, 10, action, callback);
        // Kind 10 with RecordSaveCallback.
        runWithCloudToken(message -> dispatchErrorToHandler(callback, message), action, wrapper, session -> new RecordSaveCallback(this, session, wrapper));
    }

    public final void runWithTodoDayToken(ActionHandler callback, Runnable action) {
        app.cloud.MultiCallback wrapper = new app.cloud.MultiCallback(this, 12, action, callback);
        // Kind 12 with ItemSaveCallback.
        runWithCloudToken(message -> dispatchErrorToWatcher(callback, message), action, wrapper, session -> new ItemSaveCallback(this, session, wrapper));
    }

    public final void runWithTodoDayTagToken(TagCallback callback, Runnable action) {
        app.cloud.MultiCallback wrapper = new app.cloud.MultiCallback(this, 14, action, callback);
        // Kind 14 with ItemUpdateCallback.
        runWithCloudToken(message -> dispatchErrorToNotifier(callback, message), action, wrapper, session -> new ItemUpdateCallback(this, session, wrapper));
    }

    public final void runWithWaterGoodsToken(SyncCallback callback, Runnable action) {
        app.cloud.MultiCallback wrapper = new app.cloud.MultiCallback(this, 17, action, callback);
        // Kind 17 with LocationResultCallback.
        runWithCloudToken(message -> postSyncError(callback, message), action, wrapper, session -> new LocationResultCallback(this, session, wrapper));
    }

    public final void ensureFreshToken(WaterSyncCallback callback, Runnable action) {
        app.cloud.MultiCallback wrapper = new app.cloud.MultiCallback(this, 18, action, callback);
        // Kind 18 with WaterSaveListener; the drink methods below go through here.
        runWithCloudToken(message -> postCallbackError(callback, message), action, wrapper, session -> new WaterSaveListener(this, session, wrapper));
    }

    public final void runWithWaterTempToken(WaterTempSyncCallback callback, Runnable action) {
        app.cloud.MultiCallback wrapper = new app.cloud.MultiCallback(this, 20, action, callback);
        // Kind 20 with WaterTempSaveListener.
        runWithCloudToken(message -> postRefreshError(callback, message), action, wrapper, session -> new WaterTempSaveListener(this, session, wrapper));
    }

    public final void runWithWorkToken(app.work.ResultListener callback, Runnable action) {
        app.cloud.MultiCallback wrapper = new app.cloud.MultiCallback(this, 22, action, callback);
        // Kind 22 with app.work's CloudSaveCallback; the work methods and the file-manager runTask
        // go through here.
        runWithCloudToken(message -> reportError(callback, message), action, wrapper, session -> new app.work.CloudSaveCallback(this, session, wrapper));
    }

    public final void runWithMovieCategoryToken(app.cloud.ResultCallback callback, Runnable action) {
        app.cloud.MultiCallback wrapper = new app.cloud.MultiCallback(this, 0, action, callback);
        // Kind 0 with app.cloud's BeanSaveCallback.
        runWithCloudToken(message -> postError(callback, message), action, wrapper, session -> new app.cloud.BeanSaveCallback(this, session, wrapper));
    }

    public final void runWithMediaTypeToken(CategoryResultCallback callback, Runnable action) {
        app.cloud.MultiCallback wrapper = new app.cloud.MultiCallback(this, 2, action, callback);
        // Kind 2 with MovieSaveCallback.
        runWithCloudToken(message -> dispatchErrorToCallback(callback, message), action, wrapper, session -> new app.cloud.MovieSaveCallback(this, session, wrapper));
    }

    public final void runWithMovieToken(MovieResultCallback callback, Runnable action) {
        app.cloud.MultiCallback wrapper = new app.cloud.MultiCallback(this, 4, action, callback);
        // Kind 4 with MovieSaveCallback2.
        runWithCloudToken(message -> dispatchErrorToListener(callback, message), action, wrapper, session -> new app.cloud.MovieSaveCallback2(this, session, wrapper));
    }

    // ==================== Bills (kinds 1 to 4) ====================

    public final void fetchBillPayments(Map<String, String> query, BillPayCallback callback) {
        // No session check here; the runners that call it check first, while fetchBillPay and
        // queryBillPay send at once. CloudOpCallback kind 3 reads the response.
        SupabaseClients.getApi(currentAccountToken()).getBillPay(getUserId2(), getAuthHeader(), query)
                .enqueue(new CloudOpCallback(this, callback, 3));
    }

    public final void fetchBillPay(Map<String, String> query, BillPayCallback callback) {
        fetchBillPayments(query, callback);
    }

    public final void queryBillPay(Map<String, String> query, BillPayCallback callback) {
        fetchBillPayments(query, callback);
    }

    public final void syncBook(com.google.android.material.internal.b_2 callback, String name) {
        // BookSaveTask mode 0 saves the book; fetchBooks below uses mode 1.
        runWithBookToken(callback, new BookSaveTask(this, name, callback, 0));
    }

    /** Deletes the book. */
    public final void fetchBooks(CallbackDispatcher7 callback, String name) {
        runWithBookToken(callback, new BookSaveTask(this, name, callback, 1));
    }

    public final void renameBook(String oldName, String newName, app.bill.cloud.CloudCallback callback) {
        // SwitchRunnable kind 11 takes the old name first, then the new one.
        runWithBookToken(callback, new SwitchRunnable(this, oldName, newName, callback, 11));
    }

    public final void listBooks(app.bill.cloud.CloudCallback callback) {
        // LoaderTask kind 6.
        runWithBookToken(callback, new LoaderTask(this, callback, 6));
    }

    public final void removeClass(BillClassBean billClass, CallbackDispatcher7 callback) {
        // BillClassTask mode 1; saveClass uses mode 0.
        runWithClassToken(callback, new BillClassTask(this, billClass, callback, 1));
    }

    public final void saveClass(BillClassBean billClass, BillClassCallback callback) {
        runWithClassToken(callback, new BillClassTask(this, billClass, callback, 0));
    }

    /** The classes of one bill type, by class name. */
    public final void fetchClasses(BillClassCallback callback, String type) {
        runWithClassToken(callback, () -> {
            // Built inside the action, so it runs only after the session check.
            LinkedHashMap<String, String> query = buildUserFilter();
            // An empty type (all) asks for the classes of every type, as the local store does.
            if (!TextUtils.isEmpty(type)) query.put("type", "eq." + type);
            // Classes come back ordered by class name, A to Z.
            query.put("order", "class.asc");
            SupabaseClients.getApi(currentAccountToken()).getBillClass(getUserId2(), getAuthHeader(), query)
                    .enqueue(new BillClassCloudCallback(this, callback, 0));
        });
    }

    /** The book's newest bills up to now, at most limit of them. */
    public final void fetchPaysPage(String book, int limit, BillPayCallback callback) {
        // With limit 20, the newest 20 bills dated up to now come back; bills dated later than now
        // are left out.
        executeQuery(callback, () -> {
            LinkedHashMap<String, String> query = buildUserFilter();
            query.put("book", "eq." + book);
            // The bound is the device's current date-time text, read when the action runs.
            query.put("date", "lte." + LocalDataUtils.nowDateTime());
            query.put("order", "date.desc");
            query.put("limit", String.valueOf(limit));
            fetchBillPayments(query, callback);
        });
    }

    public final void updatePay(BillPayBean bill, com.google.common.reflect.r_2 listener) {
        // Success is dropped: only errors reach listener.
        BillPayCallback callback = new BillPayCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError3(String msg) {
                listener.a(msg);
            }
        };
        // BillPayTask mode 1; removePay uses 2 and savePay 0.
        executeQuery(callback, new BillPayTask(this, bill, callback, 1));
    }

    /** The book's bills (every book when it is empty) whose date matches the like pattern. */
    public final void fetchPaysByBook(String book, String datePattern, BillPayCallback callback) {
        // SwitchRunnable kind 12 takes the book, then the pattern.
        executeQuery(callback, new SwitchRunnable(this, book, datePattern, callback, 12));
    }

    public final void removePay(BillPayBean bill, CallbackDispatcher7 callback) {
        executeQuery(callback, new BillPayTask(this, bill, callback, 2));
    }

    public final void fetchPayTotal(String book, String start, String end, PayTotalCallback callback) {
        // SwitchTask kind 5 with the book and the two bounds.
        executeQuery(callback, new SwitchTask(this, book, start, end, callback, 5));
    }

    public final void savePay(BillPayBean bill, DateFormatter callback) {
        executeQuery(callback, new BillPayTask(this, bill, callback, 0));
    }

    public final void queryPays(String type, String book, String classFilter, String subclass, String account, String startDate,
                                String endDate, String remark, String minPrice, String maxPrice, BillPayCallback callback) {
        // BillPayQueryTask takes minPrice and maxPrice before remark, in a different order from
        // this method's parameters.
        executeQuery(callback, new BillPayQueryTask(this, type, book, classFilter, subclass, account, startDate, endDate, minPrice, maxPrice, remark, callback));
    }

    public final void listWallets(BillWalletCallback callback) {
        // LoaderTask kind 13.
        ensureCloudSessionForWallet(callback, new LoaderTask(this, callback, 13));
    }

    /** Deletes the wallet. */
    public final void fetchWallets(CallbackDispatcher7 callback, String name) {
        // TaskRunnable kind 2 with the wallet name.
        ensureCloudSessionForWallet(callback, new TaskRunnable(this, 2, name, callback));
    }

    public final void saveWallet(BillWalletBean wallet, BillWalletCallback callback) {
        // TaskRunnable kind 1 with the wallet bean.
        ensureCloudSessionForWallet(callback, new TaskRunnable(this, 1, wallet, callback));
    }

    // ==================== Goods disposal (kind 13) ====================

    public final void deleteRecordsByGoodsId(AdapterItemListener callback, String goodsId) {
        // GoodsDisposalTask mode 1; queryLatestRecord uses mode 0 with the same goods id.
        runWithDisposalToken(callback, new GoodsDisposalTask(this, goodsId, callback, 1));
    }

    public final void insertRecord(GoodsDisposalRecord record, AdapterItemListener callback) {
        // TaskRunnable kind 9.
        runWithDisposalToken(callback, new TaskRunnable(this, 9, record, callback));
    }

    public final void queryLatestRecord(AdapterItemListener callback, String goodsId) {
        runWithDisposalToken(callback, new GoodsDisposalTask(this, goodsId, callback, 0));
    }

    // ==================== Quick-start links (kind 19) ====================

    public final void hasLink(linkmanage.ResultCallback callback, String name) {
        // QuickStartTask mode 0 with the name.
        runWithFreshToken(callback, new QuickStartTask(this, callback, name, 0));
    }

    public final void addLink(LinkManageBean bean, linkmanage.ResultCallback callback) {
        // TaskRunnable kind 18.
        runWithFreshToken(callback, new TaskRunnable(this, 18, bean, callback));
    }

    public final void searchLinks(linkmanage.ResultCallback callback, String keyword, String category) {
        // SwitchRunnable kind 17 takes the keyword, then the category.
        runWithFreshToken(callback, new SwitchRunnable(this, callback, keyword, category, 17));
    }

    public final void updateLink(String name, LinkManageBean bean, linkmanage.ResultCallback callback) {
        // SwitchRunnable kind 18 takes the old name, then the new bean.
        runWithFreshToken(callback, new SwitchRunnable(this, name, bean, callback, 18));
    }

    /** The user's links, filtered by category and by a word in name, link or description. */
    public final LinkedHashMap<String, String> buildFilterQuery(String keyword, String category) {
        LinkedHashMap<String, String> query = buildUserFilter();
        // An empty or null category leaves the category filter out, so links of every category
        // match.
        if (!TextUtils.isEmpty(category)) query.put("category", "eq." + category);
        if (!TextUtils.isEmpty(keyword)) {
            // keyword "map" gives the quoted "*map*", and the or group then matches rows whose
            // name, link or describe holds "map" in any letter case.
            String word = quoteString("*" + keyword + "*");
            query.put("or", "(name.ilike." + word + ",link.ilike." + word + ",describe.ilike." + word + ")");
        }
        // Links come back by name, A to Z.
        query.put("order", "name.asc");
        return query;
    }

    public final LinkedHashMap<String, String> buildQuickStartQuery(String keyword, String category) {
        return buildFilterQuery(keyword, category);
    }

    // ==================== Drinks, drink templates and drink goods (kind 26) ====================

    public final void fetchWaterRecords(Map<String, String> query, WaterSyncCallback callback) {
        // No session check here; the drink runners that call it check first.
        SupabaseClients.getApi(currentAccountToken()).getWater(getUserId2(), getAuthHeader(), query)
                .enqueue(new CloudWaterCallback(this, callback, 0));
    }

    /** Posts the cloud id of the user's drink with this id. */
    public final void queryWater(WaterSyncCallback callback, String waterId) {
        // No session check; callback::onSuccess is already on the main thread because fetchRows
        // posts.
        lookupCloudId(SupabaseClients.getApi(currentAccountToken()).getWater(getUserId2(), getAuthHeader(), rowFilter("water_id", waterId)),
                callback::onSuccess, message -> postCallbackError(callback, message));
    }

    /** Posts the cloud id of the user's drink template. */
    public final void queryWaterTemp(WaterTempBean temp, WaterTempSyncCallback callback) {
        // No session check; the template is matched by its temp_id.
        lookupCloudId(SupabaseClients.getApi(currentAccountToken()).getWaterTemp(getUserId2(), getAuthHeader(), rowFilter("temp_id", temp.getId())),
                callback::onSuccess, message -> postRefreshError(callback, message));
    }

    public final void uploadWater(WaterBean water, CardNoteActionHandler callback) {
        // WaterSaveTask mode 1; saveWater uses 0 and syncWater 2.
        ensureFreshToken(callback, new WaterSaveTask(this, water, callback, 1));
    }

    public final void saveWater(WaterBean water, CardNoteActionHandler callback) {
        ensureFreshToken(callback, new WaterSaveTask(this, water, callback, 0));
    }

    /** Deletes the drink. */
    public final void syncWater(WaterBean water, CardNoteActionHandler callback) {
        ensureFreshToken(callback, new WaterSaveTask(this, water, callback, 2));
    }

    public final void queryWaters(CardNoteActionHandler callback, String start, String end, boolean endExcluded, boolean newestFirst) {
        // DateRangeTask takes endExcluded before end, in a different order from this method's
        // parameters.
        ensureFreshToken(callback, new DateRangeTask(this, start, endExcluded, end, newestFirst, callback));
    }

    /** The drinks of the dates that start with the prefix, oldest first. */
    public final void removeWaterById(CardNoteActionHandler callback, String datePrefix) {
        // WaterQueryTask mode 0 with the date prefix.
        ensureFreshToken(callback, new WaterQueryTask(0, this, callback, datePrefix));
    }

    public final void addWaterRecord(String name, Integer type, String startDay, String endDay, CardNoteActionHandler callback) {
        ensureFreshToken(callback, () -> {
            LinkedHashMap<String, String> query = buildUserFilter();
            // The name is trimmed and wrapped in * wildcards, so " tea " matches any name
            // containing "tea" in any letter case.
            if (!TextUtils.isEmpty(name)) query.put("name", "ilike.*" + name.trim() + "*");
            // type is boxed, so null leaves the filter out while 0 is a real filter.
            if (type != null) query.put("type", "eq." + type);
            ArrayList<String> range = new ArrayList<>();
            // Day bounds are widened to whole days: startDay D becomes D 00:00:00 and endDay E
            // becomes E 23:59:59.
            if (!TextUtils.isEmpty(startDay)) range.add("create_time.gte.\"" + startDay + " 00:00:00\"");
            if (!TextUtils.isEmpty(endDay)) range.add("create_time.lte.\"" + endDay + " 23:59:59\"");
            // Either bound may be absent; one bound still goes inside the and group.
            if (!range.isEmpty()) query.put("and", "(" + TextUtils.join(",", range) + ")");
            query.put("order", "create_time.desc");
            fetchWaterRecords(query, callback);
        });
    }

    /** The newest drinks of that name, at most limit of them. */
    public final void updateWaterValue(String name, int limit, CardNoteActionHandler callback) {
        ensureFreshToken(callback, () -> {
            LinkedHashMap<String, String> query = buildUserFilter();
            // An exact name match, unlike the ilike search above.
            query.put("name", "eq." + name);
            query.put("order", "create_time.desc");
            // The limit is sent as given; the server applies it.
            query.put("limit", String.valueOf(limit));
            fetchWaterRecords(query, callback);
        });
    }

    /** The newest drink of each name that contains the text. */
    public final void fetchWaterById(CardNoteActionHandler callback, String text) {
        // WaterQueryTask mode 2 with the text.
        ensureFreshToken(callback, new WaterQueryTask(2, this, callback, text));
    }

    /** Moves a drink to another time. */
    public final void fetchWaters(String waterId, String createTime, CardNoteActionHandler callback) {
        ensureFreshToken(callback, () -> {
            LinkedHashMap<String, String> query = buildUserFilter();
            // Every row of the user with that water_id gets the new time.
            query.put("water_id", "eq." + waterId);
            JsonObject body = new JsonObject();
            body.addProperty("create_time", createTime);
            // Only create_time is sent, so the drink's other columns are left unchanged.
            sendWrite(SupabaseClients.getApi(currentAccountToken()).updateWater(getUserId2(), getAuthHeader(), query, body),
                    callback::onSuccess, message -> postCallbackError(callback, message), "云端更新失败: ");
        });
    }

    /** The most used drinks among the newest hundred, as templates. */
    public final void fetchAllWater(CardNoteActionHandler callback) {
        ensureFreshToken(callback, () -> {
            LinkedHashMap<String, String> query = buildUserFilter();
            query.put("order", "create_time.desc");
            // The newest hundred rows are read and parsed as WaterBean; buildWaterTopTemps gets
            // that list, and its output goes to callback directly because fetchRows already posts.
            query.put("limit", "100");
            fetchRows(SupabaseClients.getApi(currentAccountToken()).getWater(getUserId2(), getAuthHeader(), query), row -> parseWater(this, row),
                    list -> callback.onSuccess(com.quasavik.mylibrary.data.AppDataUtils.buildWaterTopTemps((ArrayList) list)), callback::onError3);
        });
    }

    public final void addWaterTemp(WaterTempBean temp, TravelPlanCallback2 callback) {
        // WaterTempSaveTask mode 0; updateWaterTemp uses 2 and removeWaterTemp 1.
        runWithWaterTempToken(callback, new WaterTempSaveTask(this, temp, callback, 0));
    }

    public final void updateWaterTemp(WaterTempBean temp, TravelPlanCallback2 callback) {
        runWithWaterTempToken(callback, new WaterTempSaveTask(this, temp, callback, 2));
    }

    public final void removeWaterTemp(WaterTempBean temp, TravelPlanCallback2 callback) {
        runWithWaterTempToken(callback, new WaterTempSaveTask(this, temp, callback, 1));
    }

    public final void loadWaterTemps(TravelPlanCallback2 callback) {
        // No order parameter, so templates come back in the server's own order.
        runWithWaterTempToken(callback, () -> fetchRows(SupabaseClients.getApi(currentAccountToken()).getWaterTemp(getUserId2(), getAuthHeader(), buildUserFilter()),
                row -> parseWaterTemp(this, row), callback::onSuccess, message -> postRefreshError(callback, message)));
    }

    public final void loadAllGoods(CardNoteCallbackHub callback) {
        // ActionRunnable kind 5.
        runWithWaterGoodsToken(callback, new ActionRunnable(this, callback, 5));
    }

    public final void saveGoods(WaterGoodsBean goods, CardNoteCallbackHub callback) {
        // TaskRunnable kind 26.
        runWithWaterGoodsToken(callback, new TaskRunnable(this, 26, goods, callback));
    }

    /** Renames every drink good of that goods id. */
    public final void removeGoods(String goodsId, String newName, CardNoteCallbackHub callback) {
        // SwitchRunnable kind 26 takes the goods id, then the new name.
        runWithWaterGoodsToken(callback, new SwitchRunnable(this, goodsId, newName, callback, 26));
    }

    // ==================== Goods counts (kind 12) and goods categories (kind 11) ====================

    /** Posts the cloud id of the user's goods count. */
    public final void queryGoodsCount(GoodsCountBean bean, goods.count.ResultCallback callback) {
        // No session check; the count is matched by count_id.
        lookupCloudId(SupabaseClients.getApi(currentAccountToken()).getGoodsCount(getUserId2(), getAuthHeader(), rowFilter("count_id", bean.getId())),
                callback::onSuccess, message -> notifyGoodsCountError(callback, message));
    }

    public final void queryAll(goods.count.ResultCallback callback) {
        // CallbackTask kind 4.
        runWithGoodsCountToken(callback, new CallbackTask(this, callback, 4));
    }

    public final void insert3(GoodsCountBean bean, TravelPlanCallback2 callback) {
        // GoodsCountSyncTask mode 2; update3 uses 0 and delete3 1.
        runWithGoodsCountToken(callback, new GoodsCountSyncTask(this, bean, callback, 2));
    }

    public final void update3(GoodsCountBean bean, TravelPlanCallback2 callback) {
        runWithGoodsCountToken(callback, new GoodsCountSyncTask(this, bean, callback, 0));
    }

    public final void delete3(GoodsCountBean bean, TravelPlanCallback2 callback) {
        runWithGoodsCountToken(callback, new GoodsCountSyncTask(this, bean, callback, 1));
    }

    public final void loadCategories(AdapterItemListener callback) {
        // CloudCategoryQueryTask mode 0; clearCategories uses mode 1.
        runWithCategoryToken(callback, new CloudCategoryQueryTask(this, callback, 0));
    }

    public final void clearCategories(AdapterItemListener callback) {
        runWithCategoryToken(callback, new CloudCategoryQueryTask(this, callback, 1));
    }

    public final void saveCategory(GoodsCategoryBean bean, AdapterItemListener callback) {
        // CloudCategoryWriteTask mode 0; removeCategory uses mode 1.
        runWithCategoryToken(callback, new CloudCategoryWriteTask(this, bean, callback, 0));
    }

    public final void removeCategory(GoodsCategoryBean bean, AdapterItemListener callback) {
        runWithCategoryToken(callback, new CloudCategoryWriteTask(this, bean, callback, 1));
    }

    // ==================== Day to-dos (kind 22) and their tags (kind 23) ====================

    public final void fetchTodosForUser(Map<String, String> query, ActionHandler callback) {
        // No session check here; queryTodoDays calls it inside its runner, while fetchTodos and
        // queryTodos send at once.
        fetchRows(SupabaseClients.getApi(currentAccountToken()).getTodoDay(getUserId2(), getAuthHeader(), query), row -> parseTodoDay(this, row),
                callback::onSuccess, message -> notifyTodoDayError(callback, message));
    }

    public final void fetchTodos(Map<String, String> query, ActionHandler callback) {
        fetchTodosForUser(query, callback);
    }

    public final void queryTodos(Map<String, String> query, ActionHandler callback) {
        fetchTodosForUser(query, callback);
    }

    /** Posts the cloud id of the user's day to-do. */
    public final void processTodoDay(TodoDayBean bean, ActionHandler callback) {
        lookupCloudId(SupabaseClients.getApi(currentAccountToken()).getTodoDay(getUserId2(), getAuthHeader(), rowFilter("todo_id", bean.getId())),
                callback::onSuccess, message -> notifyTodoDayError(callback, message));
    }

    /** Upserts the day to-dos one after another from index; success once all are sent. */
    public final void syncTodoDays(List list, int index, ActionHandler callback) {
        // An empty list, or an index past the end, posts null at once.
        if (index >= list.size()) {
            postTodoResult(callback, null);
            return;
        }
        // Separator rows are never stored, as in the local store.
        if (((TodoDayBean) list.get(index)).isLine()) {
            // Separators are skipped by a direct call on this thread, so a run of separators is
            // passed in one go.
            syncTodoDays(list, index + 1, callback);
            return;
        }
        SupabaseClients.getApi(currentAccountToken())
                .upsertTodoDay(getUserId2(), getAuthHeader(), "user_id,todo_id", buildTodoDayJson((TodoDayBean) list.get(index)))
                .enqueue(new app.sync.dispatch.CloudOperationCallback(this, new TaskCallback(this, list, callback, index, 21), 1));
    }

    public final void queryTodoDays(String start, String end, ActionHandler callback) {
        runWithTodoDayToken(callback, () -> {
            LinkedHashMap<String, String> query = buildUserFilter();
            // Both bounds are inclusive: from start through end on create_time.
            query.put("and", "(create_time.gte." + start + ",create_time.lte." + end + ")");
            // Sorted by create_time first, then by position within equal times.
            query.put("order", "create_time.asc,position.asc");
            fetchTodosForUser(query, callback);
        });
    }

    public final void queryTodoDaysByDate(ActionHandler callback, String date) {
        runWithTodoDayToken(callback, new TodoDayQueryTask(this, date, callback, 0));
    }

    /** The to-dos of the month (yyyy-MM). */
    public final void queryTodoDay(ActionHandler callback, String month) {
        runWithTodoDayToken(callback, new TodoDayQueryTask(this, month, callback, 2));
    }

    public final void queryTodoDayList(ActionHandler callback, String startDate) {
        runWithTodoDayToken(callback, new TodoDayQueryTask(this, startDate, callback, 1));
    }

    public final void insertTodoDay(TodoDayBean bean, ActionHandler callback) {
        runWithTodoDayToken(callback, new TodoDayUpsertTask(this, bean, callback, 0));
    }

    public final void updateTodoDay(TodoDayBean bean, ActionHandler callback) {
        runWithTodoDayToken(callback, new TodoDayUpsertTask(this, bean, callback, 1));
    }

    public final void deleteTodoDay(TodoDayBean bean, ActionHandler callback) {
        runWithTodoDayToken(callback, new TodoDayUpsertTask(this, bean, callback, 2));
    }

    /** Replaces the to-dos of one day with the list. */
    public final void replaceTodoDaysByCreateTime(String createTime, List<TodoDayBean> todoDays, ActionHandler callback) {
        runWithTodoDayToken(callback, () -> {
            LinkedHashMap<String, String> query = buildUserFilter();
            query.put("create_time", "eq." + createTime);
            // The list is sent only after the delete succeeds; a failed delete leaves the day
            // unchanged. If an upsert fails part way, the deleted rows are only partly replaced.
            sendWrite(SupabaseClients.getApi(currentAccountToken()).deleteTodoDay(getUserId2(), getAuthHeader(), query),
                    ignored -> syncTodoDays(todoDays, 0, callback), message -> notifyTodoDayError(callback, message), "云端删除失败: ");
        });
    }

    public final boolean checkTodoDayTagReady(TagCallback callback) {
        // Same check as checkCloudLoginForNote.
        return checkCloudLoginForNote(callback);
    }

    public final void notifyTagError(TagCallback callback, String message) {
        dispatchErrorToNotifier(callback, message);
    }

    public final void postNoteResult(TagCallback callback, Object value) {
        // No logging, as with the other success posts.
        mainHandler.post(() -> callback.onSuccess(value));
    }

    /** Saves the tags one after another from index, each at its position; success once all are sent. */
    public static void forEachItem(CloudRepository repository, List list, int index, TagCallback callback) {
        // An empty list, or an index past the end, posts null at once.
        if (index >= list.size()) {
            repository.postNoteResult(callback, null);
            return;
        }
        // TaskRunnable kind 25 runs on this thread for one item; TaskCallback kind 22 is given the
        // list and index for the next step.
        new TaskRunnable(repository, 25, list.get(index), new TaskCallback(repository, list, callback, index, 22)).run();
    }

    public final void insertTag(CountedPair tag, TagCallback callback) {
        // The same TaskRunnable kind as forEachItem uses for each list item.
        runWithTodoDayTagToken(callback, new TaskRunnable(this, 25, tag, callback));
    }

    public final void loadTags(TagCallback callback) {
        runWithTodoDayTagToken(callback, new TodoTagTask(this, callback, 0));
    }

    /** Replaces all tags with the list, in its order. */
    public final void replaceTags(ArrayList<CountedPair> tags, CallbackHub callback) {
        runWithTodoDayTagToken(callback, new TodoTagTask(this, new app.cloud.MultiCallback(this, 15, tags, callback), 1));
    }

    public final void updateTag(CountedPair tag, RecordingController callback, String oldName) {
        // SwitchRunnable kind 23 takes the old name, then the tag.
        runWithTodoDayTagToken(callback, new SwitchRunnable(this, callback, oldName, tag, 23));
    }

    public final void deleteTag(CallbackDispatcher3 callback, String name) {
        // TaskRunnable kind 24 with the tag name.
        runWithTodoDayTagToken(callback, new TaskRunnable(this, 24, name, callback));
    }

    // ==================== To-do tags (kind 20) and to-dos (kind 21) ====================

    public final void updateTag(String oldName, String newName, CategoryEditCallback5 callback) {
        runWithTagToken(callback, new SwitchTask(this, "Todo", oldName, newName, callback, 10));
    }

    public final void loadTags(app.tagsync.ResultCallback callback) {
        runWithTagToken(callback, new TaskRunnable(this, 21, "Todo", callback));
    }

    public final void deleteTag(String name, CategoryEditCallback4 callback) {
        runWithTagToken(callback, new SwitchRunnable(this, "Todo", name, callback, 20));
    }

    public final void insertTag(TagBean tag, app.tagsync.ResultCallback callback) {
        // TaskRunnable kind 22 with the tag bean.
        runWithTagToken(callback, new TaskRunnable(this, 22, tag, callback));
    }

    /** Posts the cloud id of the user's to-do. */
    public final void lookupTodo(TodoBean todo, todo.data.DataCallback callback) {
        lookupCloudId(SupabaseClients.getApi(currentAccountToken()).getTodo(getUserId2(), getAuthHeader(), rowFilter("todo_id", todo.getId())),
                callback::onSuccess, message -> dispatchErrorToHandler(callback, message));
    }

    public final void loadTodos(todo.data.DataCallback callback) {
        runWithTodoToken(callback, () -> {
            LinkedHashMap<String, String> query = buildUserFilter();
            // The user's to-dos come back newest first by create_time.
            query.put("order", "create_time.desc");
            fetchRows(SupabaseClients.getApi(currentAccountToken()).getTodo(getUserId2(), getAuthHeader(), query), row -> parseTodo(this, row),
                    callback::onSuccess, message -> dispatchErrorToHandler(callback, message));
        });
    }

    public final void insertTodo(TodoBean todo, todo.data.DataCallback callback) {
        // SyncTask mode 1; updateTodo uses 2 and deleteTodo 0.
        runWithTodoToken(callback, new SyncTask(this, todo, callback, 1));
    }

    public final void updateTodo(TodoBean todo, todo.data.DataCallback callback) {
        runWithTodoToken(callback, new SyncTask(this, todo, callback, 2));
    }

    public final void deleteTodo(TodoBean todo, todo.data.DataCallback callback) {
        runWithTodoToken(callback, new SyncTask(this, todo, callback, 0));
    }

    /** Removes the label from every to-do that has it. */
    public final void clearLabel(CategoryEditCallback5 callback, String label) {
        // TaskRunnable kind 23 with the label.
        runWithTodoToken(callback, new TaskRunnable(this, 23, label, callback));
    }

    public final void renameLabel(String oldLabel, String newLabel, CategoryCallback callback) {
        // SwitchRunnable kind 21 takes the old label, then the new one.
        runWithTodoToken(callback, new SwitchRunnable(this, oldLabel, newLabel, callback, 21));
    }

    // ==================== Calendar roles (kind 5) ====================

    public final void getAllRoles(app.data2.OperationCallback callback) {
        // RoleLoadTask mode 0.
        ensureCloudSessionForRecord(callback, new RoleLoadTask(this, callback, 0));
    }

    public final void getRole(app.data2.OperationCallback callback, String name) {
        // TaskRunnable kind 4 with the role name.
        ensureCloudSessionForRecord(callback, new TaskRunnable(this, 4, name, callback));
    }

    public final void existsRole(app.data2.OperationCallback callback, String name) {
        // Rows are kept unparsed; callback gets true when at least one row with that role_name
        // came back, and it runs on the main thread because fetchRows posts.
        ensureCloudSessionForRecord(callback, () -> fetchRows(
                SupabaseClients.getApi(currentAccountToken()).getCalendarRole(getUserId2(), getAuthHeader(), rowFilter("role_name", name)),
                row -> row, rows -> callback.onSuccess(!((List<?>) rows).isEmpty()), message -> notifyRefreshError(callback, message)));
    }

    public final void saveCalendarRole(CalendarRoleBean role, app.data2.OperationCallback callback) {
        // No session check: the task runs at once on the calling thread.
        new RoleUpsertTask(this, role, callback, 0).run();
    }

    public final void insertRole(CalendarRoleBean role, app.data2.OperationCallback callback) {
        // RoleUpsertTask mode 0 after the session check; deleteRole uses mode 1.
        ensureCloudSessionForRecord(callback, new RoleUpsertTask(this, role, callback, 0));
    }

    public final void deleteRole(CalendarRoleBean role, app.data2.OperationCallback callback) {
        ensureCloudSessionForRecord(callback, new RoleUpsertTask(this, role, callback, 1));
    }

    /** Saves the role under its new name; name is the role's old name. */
    public final void updateRole(CalendarRoleBean role, String name, app.data2.OperationCallback callback) {
        // SwitchRunnable kind 13 takes the role, then its old name.
        ensureCloudSessionForRecord(callback, new SwitchRunnable(this, role, name, callback, 13));
    }

    // ==================== 周日程 (kind 6) ====================

    /** The weeks that match params, as CalendarWeekBean rows. */
    public final void fetchCalendarWeeks(Map<String, String> params, WeekResultCallback callback) {
        // hasLogin only checks that a token exists; an expired token is not refreshed on this
        // path. CloudResponseCallback kind 3 reads the rows.
        if (checkCloudLoginForRecord(callback)) {
            getApi().getCalendarWeek(getUserId2(), getAuthHeader(), params).enqueue(new CloudResponseCallback(3, this, callback));
        }
    }

    public final void fetchCalendarWeek(Map<String, String> params, WeekResultCallback callback) {
        fetchCalendarWeeks(params, callback);
    }

    public final void saveCalendarWeek(CalendarWeekBean week, WeekResultCallback callback) {
        // No session check: the task runs at once on the calling thread.
        new CalendarWeekUpsertTask(this, week, callback, 0).run();
    }

    /** The weeks of every account the server shows, from weekStart through the following six days. */
    public final void queueRemoteFetch(WeekResultCallback callback, String weekStart) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // weekStart must be ISO yyyy-MM-dd, or LocalDate.parse throws on the calling thread;
        // plusDays(6) carries across month and year ends, so the range is always seven dates.
        params.put("and", "(date.gte." + weekStart + ",date.lte." + LocalDate.parse(weekStart).plusDays(6) + ")");
        // Sorted by date, then role, then task name.
        params.put("order", "date.asc,role_name.asc,task_name.asc");
        fetchCalendarWeeks(params, callback);
    }

    public final void queuePagedFetch(int year, int month, WeekResultCallback callback) {
        // No session check: the task runs at once on the calling thread.
        new WeekLoadTask(this, year, month, callback, 0).run();
    }

    @Override
    public final void getWeek(String name, String role, String date, WeekResultCallback c) {
        // SwitchTask kind 7 with name, role and date.
        ensureCloudSessionForTask(c, new SwitchTask(this, name, role, date, c, 7));
    }

    @Override
    public final void getWeeksByYearMonth(int year, int month, WeekResultCallback c) {
        // WeekLoadTask mode 0 after the session check.
        runWithWeekToken(c, new WeekLoadTask(this, year, month, c, 0));
    }

    @Override
    public final void getWeeksInRange(String start, String end, WeekResultCallback c) {
        // WeekQueryTask mode 0 with the range; getWeekNamesInRange runs the same task.
        runWithWeekToken(c, new WeekQueryTask(0, this, c, start, end));
    }

    @Override
    public final void getUpcomingWeeks(WeekResultCallback c, String date) {
        // CalendarWeekQueryTask mode 0; getWeeksByDay uses mode 2.
        runWithWeekToken(c, new CalendarWeekQueryTask(this, date, c, 0));
    }

    @Override
    public final void getWeeksByFilter(String role, String name, String start, String end, WeekResultCallback c) {
        // BackgroundTask kind 2 with role, name and range.
        runWithWeekToken(c, new BackgroundTask(this, role, name, start, end, c, 2));
    }

    @Override
    public final void getWeeksByDay(WeekResultCallback c, String date) {
        runWithWeekToken(c, new CalendarWeekQueryTask(this, date, c, 2));
    }

    @Override
    public final void insertWeek(CalendarWeekBean b, WeekResultCallback c) {
        // CalendarWeekUpsertTask mode 0; deleteWeek uses mode 1.
        ensureCloudSessionForTask(c, new CalendarWeekUpsertTask(this, b, c, 0));
    }

    @Override
    public final void updateWeek(CalendarWeekBean newItem, CalendarWeekBean key, WeekResultCallback c) {
        // SwitchRunnable kind 14 takes the new item, then the key item.
        ensureCloudSessionForTask(c, new SwitchRunnable(this, newItem, key, c, 14));
    }

    @Override
    public final void deleteWeek(CalendarWeekBean b, WeekResultCallback c) {
        runWithWeekToken(c, new CalendarWeekUpsertTask(this, b, c, 1));
    }

    /** The role's most used task names of the last 100 days (at most 20). */
    @Override
    public final void getWeeksByRole(WeekResultCallback c, String role) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("role_name", "eq." + role);
        // Today minus 99 days through today is 100 dates; the bound is fixed when this method is
        // called, not when the token check ends.
        params.put("date", "gte." + LocalDate.now().minusDays(99));
        // MultiCallback kind 17 holds the role and c, and stands between the raw rows and c.
        runWithWeekToken(c, () -> fetchCalendarWeeks(params, new MultiCallback(this, 17, role, c)));
    }

    @Override
    public final void deleteWeeksByRole(CallbackDispatcher7 c, String role) {
        // This CalendarWeekQueryTask form takes the callback before the role and no mode number.
        runWithWeekToken(c, new CalendarWeekQueryTask(this, c, role));
    }

    /** The weeks of the last limit days. */
    @Override
    public final void getWeeksByLimit(int limit, WeekResultCallback c) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // limit 7 gives today and the seven dates before it, eight dates in all, since the bound
        // is inclusive.
        params.put("date", "gte." + LocalDate.now().minusDays(limit));
        params.put("order", "date.desc");
        runWithWeekToken(c, () -> fetchCalendarWeeks(params, c));
    }

    @Override
    public final void getWeekNamesInRange(String start, String end, WeekResultCallback c) {
        runWithWeekToken(c, new WeekQueryTask(0, this, c, start, end));
    }

    @Override
    public final void getWeeksForPeriod(String role, String date, PopupCallbacks c) {
        // WeekQueryTask mode 1 with the role and date.
        runWithWeekToken(c, new WeekQueryTask(1, this, c, role, date));
    }

    /** Finds the cloud row id of the user's water record whose water_id is waterId; the id goes to callback. */
    public final void loadByName(WaterSyncCallback callback, String waterId) {
        LinkedHashMap<String, String> filter = new LinkedHashMap<>();
        filter.put("user_id", "eq." + getUserId());
        filter.put("water_id", "eq." + waterId);
        filter.put("limit", "1");
        // No session check; cloud.melsatia's CloudRecordCallback kind 14 is given the water id
        // along with callback.
        getApi().getWater(getUserId2(), getAuthHeader(), filter).enqueue(new cloud.melsatia.CloudRecordCallback(this, 14, callback, waterId));
    }

    // ==================== Habits (kind 14: the local tables, kind 15: the cloud) ====================

    /** Runs a local habit query off the main thread and posts its result, or its error, on the main thread. */
    final void runLocalHabitQuery(ResultListener callback, java.util.concurrent.Callable<Object> query) {
        // Runs on the shared pool; an exception's message goes out after a fixed habit-read
        // prefix, so the IllegalStateException from loadHabitById becomes an ordinary error.
        executor.execute(() -> {
            try {
                postSuccess(this, callback, query.call());
            } catch (Exception e) {
                postError(callback, "读取习惯失败: " + e.getMessage());
            }
        });
    }

    /** habit_month rows matching selection, oldest month first. */
    final ArrayList<HabitMonthBean> queryLocalHabitMonths(String selection, String[] args) {
        ArrayList<HabitMonthBean> months = new ArrayList<>();
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            // Exceptions from the query pass on to runLocalHabitQuery; the helper is closed either
            // way.
            months = queryRecords(helper.getReadableDatabase(), selection, args, "year ASC, month ASC");
        } finally {
            helper.close();
        }
        return months;
    }

    /** habit_month rows (habit_id, year, month, date) matching selection on an open database. */
    public static ArrayList<HabitMonthBean> queryRecords(SQLiteDatabase db, String selection, String[] args, String orderBy) {
        ArrayList<HabitMonthBean> months = new ArrayList<>();
        // The cursor is closed by try-with-resources, also when a row fails to read.
        try (Cursor cursor = db.query("habit_month", new String[]{"habit_id", "year", "month", "date"},
                selection, args, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                // Read by position, in the projection's order: habit_id, year, month, date.
                months.add(new HabitMonthBean(cursor.getString(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3)));
            }
        }
        return months;
    }

    /** habit_v2 rows matching selection, in their list position. */
    final ArrayList<Object> queryLocalHabits(String selection, String[] args) {
        ArrayList<Object> habits = new ArrayList<>();
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // The cursor closes at the end of the try block, and the helper in finally after it.
        try (Cursor cursor = helper.getReadableDatabase().query("habit_v2", new String[]{"id", "title", "description", "multiple", "show_type",
                "temp_type", "temp_value", "position", "color", "is_archive"}, selection, args, null, null, "position ASC")) {
            while (cursor.moveToNext()) {
                // The local bean is built without a user id, unlike parseHabitV2's cloud rows.
                habits.add(new HabitV2Bean(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3), cursor.getInt(4),
                        cursor.getInt(5), cursor.getString(6), cursor.getInt(7), cursor.getString(8), cursor.getInt(9)));
            }
        } finally {
            helper.close();
        }
        return habits;
    }

    /** Every habit of the user, in list order (HabitV2Bean). */
    public final void loadAllHabits(ResultListener callback) {
        if (kind == 14) {
            // null selection and arguments read every habit_v2 row.
            runLocalHabitQuery(callback, () -> queryLocalHabits(null, null));
            return;
        }
        runWithHabitToken(callback, () -> {
            LinkedHashMap<String, String> filter = new LinkedHashMap<>();
            filter.put("user_id", "eq." + getUserId());
            filter.put("order", "position.asc");
            // The user's habits in position order; HabitMonthCallback kind 4 reads the response.
            getApi().getHabitV2(getApiKey(), getAuthHeader(), filter).enqueue(new app.habit.task.HabitMonthCallback(this, callback, 4));
        });
    }

    /** One habit, or an error when there is none with that id. */
    public final void loadHabitById(ResultListener callback, String habitId) {
        if (kind == 14) {
            runLocalHabitQuery(callback, () -> {
                ArrayList<Object> habits = queryLocalHabits("id = ?", new String[]{habitId});
                if (habits.isEmpty()) {
                    // Thrown so runLocalHabitQuery reports the absent habit through the error
                    // path.
                    throw new IllegalStateException("no habit " + habitId);
                }
                return habits.get(0);
            });
            return;
        }
        // HabitRequestRunnable mode 0 with the id; deleteHabit uses 1 and queryHabitMonth 2.
        runWithHabitToken(callback, new app.habit.task.HabitRequestRunnable(0, this, callback, habitId));
    }

    /** Inserts or replaces the habit; the saved habit is the result. */
    public final void saveHabitV2(HabitV2Bean habit, ResultListener callback) {
        if (kind == 14) {
            runLocalHabitQuery(callback, () -> {
                ContentValues values = new ContentValues();
                values.put("id", habit.getId());
                values.put("title", habit.getTitle());
                values.put("description", habit.getDescription());
                values.put("multiple", habit.getMultiple());
                values.put("show_type", habit.getShowType());
                values.put("temp_type", habit.getTempType());
                values.put("temp_value", habit.getTempValue());
                values.put("position", habit.getPosition());
                values.put("color", habit.getColor());
                values.put("is_archive", habit.getArchive());
                AppDatabaseHelper helper = new AppDatabaseHelper(context);
                try {
                    // A row that clashes on a unique column such as id is deleted and this one
                    // inserted in its place.
                    helper.getWritableDatabase().insertWithOnConflict("habit_v2", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                } finally {
                    helper.close();
                }
                // The same bean instance goes back as the result.
                return habit;
            });
            return;
        }
        runWithHabitToken(callback, () -> {
            JsonObject json = userRow();
            json.addProperty("habit_id", habit.getId());
            json.addProperty("title", habit.getTitle());
            json.addProperty("description", habit.getDescription());
            json.addProperty("multiple", habit.getMultiple());
            json.addProperty("show_type", habit.getShowType());
            json.addProperty("temp_type", habit.getTempType());
            json.addProperty("temp_value", habit.getTempValue());
            json.addProperty("position", habit.getPosition());
            json.addProperty("color", habit.getColor());
            json.addProperty("is_archive", habit.getArchive());
            // On-conflict columns "user_id,habit_id" make a second save update the row;
            // HabitMonthCallback kind 6 reads the response.
            getApi().upsertHabitV2(getApiKey(), getAuthHeader(), "user_id,habit_id", json).enqueue(new app.habit.task.HabitMonthCallback(this, callback, 6));
        });
    }

    /** Deletes the habit (locally with its months); the result is null. */
    public final void deleteHabit(ResultListener callback, String habitId) {
        if (kind == 14) {
            runLocalHabitQuery(callback, () -> {
                AppDatabaseHelper helper = new AppDatabaseHelper(context);
                try {
                    SQLiteDatabase db = helper.getWritableDatabase();
                    db.delete("habit_v2", "id = ?", new String[]{habitId});
                    // The two deletes are separate statements without a transaction; the habit row
                    // is removed first.
                    db.delete("habit_month", "habit_id = ?", new String[]{habitId});
                } finally {
                    helper.close();
                }
                return null;
            });
            return;
        }
        runWithHabitToken(callback, new app.habit.task.HabitRequestRunnable(1, this, callback, habitId));
    }

    /** Replaces the habit's record of that month with the bean's dates; the saved month is the result. */
    public final void saveHabitMonth(HabitMonthBean month, ResultListener callback) {
        // Joined once, before the branch, so both paths store the same text: dates a and b become
        // "a,b".
        String dates = TextUtils.join(",", month.getDates());
        if (kind == 14) {
            runLocalHabitQuery(callback, () -> {
                AppDatabaseHelper helper = new AppDatabaseHelper(context);
                try {
                    SQLiteDatabase db = helper.getWritableDatabase();
                    String[] key = {month.getHabitId(), String.valueOf(month.getYear()), String.valueOf(month.getMonth())};
                    // Deleting first means a month keeps at most one row; the delete and the
                    // insert are not in one transaction.
                    db.delete("habit_month", "habit_id = ? AND year = ? AND month = ?", key);
                    ContentValues values = new ContentValues();
                    values.put("habit_id", month.getHabitId());
                    values.put("year", month.getYear());
                    values.put("month", month.getMonth());
                    values.put("date", dates);
                    db.insert("habit_month", null, values);
                } finally {
                    helper.close();
                }
                return month;
            });
            return;
        }
        runWithHabitToken(callback, () -> {
            JsonObject json = userRow();
            json.addProperty("habit_id", month.getHabitId());
            json.addProperty("year", month.getYear());
            json.addProperty("month", month.getMonth());
            json.addProperty("date", dates);
            // The four key columns make a second save of the same habit, year and month update
            // that row.
            getApi().upsertHabitMonth(getApiKey(), getAuthHeader(), "user_id,habit_id,year,month", json).enqueue(new app.habit.task.HabitMonthCallback(this, callback, 3));
        });
    }

    /** The habit's record of one month, or null when it has none. */
    public final void loadHabitMonth(String habitId, int year, int month, ResultListener callback) {
        if (kind == 14) {
            runLocalHabitQuery(callback, () -> {
                ArrayList<HabitMonthBean> months = queryLocalHabitMonths("habit_id = ? AND year = ? AND month = ?",
                        new String[]{habitId, String.valueOf(year), String.valueOf(month)});
                // No row gives a null result, not an error.
                return months.isEmpty() ? null : months.get(0);
            });
            return;
        }
        // MultiTaskRunnable mode 0 with the habit, year and month.
        runWithHabitToken(callback, new app.habit.task.MultiTaskRunnable(this, habitId, year, month, callback, 0));
    }

    /** Every month record of the habit, oldest first. */
    public final void queryHabitMonth(ResultListener callback, String habitId) {
        if (kind == 14) {
            runLocalHabitQuery(callback, () -> queryLocalHabitMonths("habit_id = ?", new String[]{habitId}));
            return;
        }
        runWithHabitToken(callback, new app.habit.task.HabitRequestRunnable(2, this, callback, habitId));
    }

    /** The habit's month records of one year. */
    public final void queryHabitYear(int year, ResultListener callback, String habitId) {
        if (kind == 14) {
            // Year is bound as text, e.g. "2025" for the year argument.
            runLocalHabitQuery(callback, () -> queryLocalHabitMonths("habit_id = ? AND year = ?", new String[]{habitId, String.valueOf(year)}));
            return;
        }
        runWithHabitToken(callback, () -> {
            LinkedHashMap<String, String> filter = new LinkedHashMap<>();
            filter.put("user_id", "eq." + getUserId());
            filter.put("habit_id", "eq." + habitId);
            filter.put("year", "eq." + year);
            filter.put("order", "month.asc");
            // Months of that year in month order; HabitMonthCallback kind 1 reads the response.
            getApi().getHabitMonth(getApiKey(), getAuthHeader(), filter).enqueue(new app.habit.task.HabitMonthCallback(this, callback, 1));
        });
    }

    /** The habit's month records of the years from startDate to endDate (yyyy-MM-dd). */
    public final void queryHabitRecords(String habitId, String startDate, String endDate, ResultListener callback) {
        // Only the first four characters are taken; a shorter string throws on the calling thread
        // before either path starts.
        String firstYear = startDate.substring(0, 4);
        String lastYear = endDate.substring(0, 4);
        if (kind == 14) {
            // Whole years are read: a range from March of one year to June of the next returns
            // every month of both years.
            runLocalHabitQuery(callback, () -> queryLocalHabitMonths("habit_id = ? AND year >= ? AND year <= ?", new String[]{habitId, firstYear, lastYear}));
            return;
        }
        runWithHabitToken(callback, () -> {
            LinkedHashMap<String, String> filter = new LinkedHashMap<>();
            filter.put("user_id", "eq." + getUserId());
            filter.put("habit_id", "eq." + habitId);
            filter.put("and", "(year.gte." + firstYear + ",year.lte." + lastYear + ")");
            filter.put("order", "year.asc,month.asc");
            // HabitMonthCallback kind 8 reads the response.
            getApi().getHabitMonth(getApiKey(), getAuthHeader(), filter).enqueue(new app.habit.task.HabitMonthCallback(this, callback, 8));
        });
    }

    /** Every habit's records of one month. */
    public final void loadMonthRecords(int year, int month, ResultListener callback) {
        // Without the neighbouring months.
        loadMonthRecords(year, month, false, false, callback);
    }

    /** Every habit's records of one month, with the month before and the month after when asked. */
    public final void loadMonthRecords(int year, int month, boolean withPrevious, boolean withNext, ResultListener callback) {
        if (kind == 14) {
            runLocalHabitQuery(callback, () -> {
                ArrayList<HabitMonthBean> months = queryLocalHabitMonths("year = ? AND month = ?", new String[]{String.valueOf(year), String.valueOf(month)});
                if (withPrevious) {
                    // January's previous month is December of year - 1.
                    months.addAll(queryLocalHabitMonths("year = ? AND month = ?", month == 1
                            ? new String[]{String.valueOf(year - 1), "12"} : new String[]{String.valueOf(year), String.valueOf(month - 1)}));
                }
                if (withNext) {
                    // December's next month is January of year + 1. The results are appended after
                    // the current month's, so the list is current, previous, next, not in date
                    // order.
                    months.addAll(queryLocalHabitMonths("year = ? AND month = ?", month == 12
                            ? new String[]{String.valueOf(year + 1), "1"} : new String[]{String.valueOf(year), String.valueOf(month + 1)}));
                }
                return months;
            });
            return;
        }
        // HabitMonthQueryRunnable gets both flags.
        runWithHabitToken(callback, new app.habit.task.HabitMonthQueryRunnable(this, year, month, withPrevious, withNext, callback));
    }

    // ==================== Work projects (kind 27): groups, stages, tasks and task logs ====================

    /** Hands one callback's onSuccess/onError3 to the work tasks, which take app.work.ResultListener. */
    static app.work.ResultListener relay(Consumer<Object> onSuccess, Consumer<String> onError) {
        // A new listener per call; it runs the consumers on whatever thread calls it.
        return new app.work.ResultListener() {
            @Override
            public void onSuccess(Object value) { onSuccess.accept(value); }

            @Override
            public void onError3(String message) { onError.accept(message); }
        };
    }

    public final void postResult(app.work.ResultListener callback, Object value) { postResultMainH(callback, value); }

    /** A work bean as its cloud row: the listed columns, the bean's id under idKey, the user's id; booleans as 1/0. */
    final JsonObject toRow(Object bean, String idKey, String columns) {
        // Gson leaves null fields out of the tree by default, so a null bean field is not sent,
        // and the server keeps that column on a PATCH.
        JsonObject all = new Gson().toJsonTree(bean).getAsJsonObject();
        JsonObject json = userRow();
        // A null bean id reaches JsonObject.add as null, which Gson stores as JSON null under
        // idKey.
        json.add(idKey, all.get("id"));
        for (String column : columns.split(",")) {
            JsonElement value = all.get(column);
            if (value == null) continue;
            // Booleans become 1 or 0: is_favorite true is sent as 1; fromRow turns it back into a
            // boolean on the way in.
            json.add(column, value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean() ? new JsonPrimitive(value.getAsBoolean() ? 1 : 0) : value);
        }
        return json;
    }

    /**
     * Only these columns go up; a bean field not named here is never sent.
     */
    static final String GROUP_COLUMNS = "name,description,icon,color,start_date,end_date,status,sort_order,created_at,updated_at,parent_group_id";
    static final String STAGE_COLUMNS = "name,description,status,sort_order,group_id,start_date,end_date,created_at,updated_at";
    static final String TASK_COLUMNS = "title,state,priority,description,group_id,stage_id,parent_id,due_date,started_at,completed_at,sort_order,is_favorite,created_at,updated_at";
    static final String LOG_COLUMNS = "task_id,type,field_name,old_value,new_value,content,created_at";

    /** Reads the user's rows of a work table, each parsed by converter (a TaskDeserializer). */
    public final void fetchWithFilter(app.work.ApiErrorListener converter, app.work.ResultListener callback, String table, Map query) {
        // SwitchTask kind 12 with the table, query and converter.
        new SwitchTask(this, table, query, callback, converter, 12).run();
    }

    final void fetchWork(app.work.ResultListener callback, String table, int parser, String column, String value, String order) {
        // Built on the calling thread; a null column gives every row of the user's table.
        LinkedHashMap<String, String> query = buildUserFilter();
        if (column != null) query.put(column, "eq." + value);
        if (order != null) query.put("order", order);
        // The parser number picks the TaskDeserializer's bean: 0 tasks, 10 task logs, 14 groups,
        // 15 stages.
        runWithWorkToken(callback, () -> fetchWithFilter(new app.work.TaskDeserializer(this, parser), callback, table, query));
    }

    final void upsertWork(app.work.ResultListener callback, String table, String idKey, JsonObject body, int parser) {
        // The on-conflict columns are "user_id," plus idKey, e.g. "user_id,stage_id".
        runWithWorkToken(callback, new BackgroundTask(this, body, table, "user_id," + idKey, callback, new app.work.TaskDeserializer(this, parser)));
    }

    final void updateWork(app.work.ResultListener callback, String table, String idKey, JsonObject body, int parser) {
        LinkedHashMap<String, String> query = buildUserFilter();
        // body must hold idKey; a missing key throws NullPointerException on the calling thread.
        // For task_id "t1" the filter is task_id=eq.t1.
        query.put(idKey, "eq." + body.get(idKey).getAsString());
        runWithWorkToken(callback, new BackgroundTask(this, table, query, body, callback, new app.work.TaskDeserializer(this, parser), 5));
    }

    final void deleteWork(app.work.ResultListener callback, String table, String column, String value) {
        LinkedHashMap<String, String> query = buildUserFilter();
        query.put(column, "eq." + value);
        // Errors are logged and passed on directly, not posted again, since sendWrite already
        // delivers on the main thread.
        runWithWorkToken(callback, () -> sendWrite(getApi().deleteTable(getApiKey(), getAuthHeader(), table, query),
                callback::onSuccess, message -> { HabitUtils.logError(message); callback.onError3(message); }, "云端删除失败: "));
    }

    /** A task log row; a change whose old and new values read the same is not logged. */
    final void addWorkLog(app.work.ResultListener callback, String taskId, String type, String field, String oldValue, String newValue, String content) {
        WorkTaskLogBean log = new WorkTaskLogBean();
        // A new id on each call, so every comment or change adds a row.
        log.setId(UUID.randomUUID().toString().replace("-", ""));
        log.setTask_id(taskId);
        log.setType(type);
        log.setField_name(field);
        log.setOld_value(oldValue);
        log.setNew_value(newValue);
        log.setContent(content);
        log.setCreated_at(com.quasavik.mylibrary.utils.AppUtils.now());
        // CloudResultCallback kind 2 wraps callback; parser 10 reads log rows.
        upsertWork(new app.work.CloudResultCallback(this, callback, 2), "work_task_log", "log_id", toRow(log, "log_id", LOG_COLUMNS), 10);
    }

    @Override
    public final void addWorkStage(WorkStageBean stage, AdapterItemListener callback) {
        // Upserted on user_id and stage_id; parser 15 reads stage rows.
        upsertWork(relay(callback::onSuccess, callback::onError3), "work_stages", "stage_id", toRow(stage, "stage_id", STAGE_COLUMNS), 15);
    }

    @Override
    public final void updateGroup(WorkGroupBean group, com.quasavik.mylibrary.activity.CallbackDispatcher6 callback) {
        // Upserted on user_id and group_id; parser 14 reads group rows.
        upsertWork(relay(callback::onSuccess, callback::onError3), "work_groups", "group_id", toRow(group, "group_id", GROUP_COLUMNS), 14);
    }

    @Override
    public final void onRecordSaved(app.work.ResultListener callback, String id) {
        // CloudResultCallback kind 4 wraps callback.
        fetchWork(new app.work.CloudResultCallback(this, callback, 4), "work_groups", 14, "group_id", id, null);
    }

    /** Deletes a project by marking it deleted, as the local store does. */
    @Override
    public final void attachStage(AdapterItemListener callback, String id) {
        JsonObject body = new JsonObject();
        body.addProperty("group_id", id);
        body.addProperty("status", "deleted");
        // The group row stays and only its status and update time change; refreshRecord leaves
        // deleted groups out.
        body.addProperty("updated_at", com.quasavik.mylibrary.utils.AppUtils.now());
        updateWork(new app.work.CloudResultCallback(this, relay(callback::onSuccess, callback::onError3), 2), "work_groups", "group_id", body, 14);
    }

    @Override
    public final void queryTask(com.quasavik.mylibrary.activity.WorkTaskDetailHandler callback, String id) {
        // The task's logs, newest first.
        fetchWork(callback, "work_task_log", 10, "task_id", id, "created_at.desc");
    }

    @Override
    public final void removeRecord(app.work.ResultListener callback, String id) {
        // The group's stages in sort_order.
        fetchWork(callback, "work_stages", 15, "group_id", id, "sort_order.asc");
    }

    @Override
    public final void updateTaskStatus(String taskId, String field, String oldValue, String newValue, app.work.ResultListener callback) {
        if (oldValue == null) oldValue = "";
        if (newValue == null) newValue = "";
        // Nulls count as empty text first, so null against "" is no change; "a" against "a" posts
        // null without a request.
        if (oldValue.equals(newValue)) {
            postResultMainH(callback, null);
            return;
        }
        // Type "change" with the field and both values; content is null.
        addWorkLog(callback, taskId, "change", field, oldValue, newValue, null);
    }

    @Override
    public final void bindRecord(app.work.ResultListener callback, String id) {
        // The group's tasks by sort_order, then newest first.
        fetchWork(callback, "work_tasks", 0, "group_id", id, "sort_order.asc,created_at.desc");
    }

    @Override
    public final void deleteWorkStage(app.work.ResultListener callback, String id) {
        deleteWork(callback, "work_stages", "stage_id", id);
    }

    @Override
    public final void queryWorkGroup(CallbackDispatcher3 callback, String id) {
        // CloudResultCallback kind 0 wraps the relay.
        fetchWork(new app.work.CloudResultCallback(this, relay(callback::onSuccess, callback::onError3), 0), "work_stages", 15, "stage_id", id, null);
    }

    @Override
    public final void updateWorkStage(WorkStageBean stage, AdapterItemListener callback) {
        // The caller's bean gets the new time before its row is built.
        stage.setUpdated_at(com.quasavik.mylibrary.utils.AppUtils.now());
        updateWork(relay(callback::onSuccess, callback::onError3), "work_stages", "stage_id", toRow(stage, "stage_id", STAGE_COLUMNS), 15);
    }

    @Override
    public final void deleteTask(app.work.ResultListener callback, String id) {
        // app.work's CloudDeleteTask mode 0 with the task id.
        runWithWorkToken(callback, new app.work.CloudDeleteTask(this, id, callback, 0));
    }

    @Override
    public final void deleteTaskRecords(CallbackHub callback, String id) {
        // Deletes every log row of the task.
        deleteWork(relay(callback::onSuccess, callback::onError3), "work_task_log", "task_id", id);
    }

    @Override
    public final void showTodoDay(com.quasavik.mylibrary.fragment.tododay.TodoDayCallback callback, String id) {
        // The stage's tasks in sort_order.
        fetchWork(callback, "work_tasks", 0, "stage_id", id, "sort_order.asc");
    }

    @Override
    public final void saveTask(WorkTaskBean task, app.work.ResultListener callback) {
        // A PATCH on task_id, unlike addTask, which upserts.
        updateWork(callback, "work_tasks", "task_id", toRow(task, "task_id", TASK_COLUMNS), 0);
    }

    @Override
    public final void submitText(String taskId, String text, com.quasavik.mylibrary.activity.WorkTaskCallback callback) {
        // Type "comment"; the field and both values are null.
        addWorkLog(callback, taskId, "comment", null, null, null, text);
    }

    @Override
    public final void showGroupDetail(WorkGroupBean group, com.quasavik.mylibrary.activity.CallbackDispatcher6 callback) {
        // The caller's bean gets the new time before its row is built.
        group.setUpdated_at(com.quasavik.mylibrary.utils.AppUtils.now());
        updateWork(relay(callback::onSuccess, callback::onError3), "work_groups", "group_id", toRow(group, "group_id", GROUP_COLUMNS), 14);
    }

    @Override
    public final void onLoaded(travel.plan.CallbackAdapter callback) {
        // Every task of the user, across all groups.
        fetchWork(callback, "work_tasks", 0, null, null, "sort_order.asc,created_at.desc");
    }

    @Override
    public final void updateStages(List items, com.quasavik.mylibrary.activity.CallbackDispatcher4 callback) {
        // Two separate relays wrap the same callback: one gets the session errors, the other
        // CloudReorderTask's results.
        runWithWorkToken(relay(callback::onSuccess, callback::onError3), new app.work.CloudReorderTask(this, items, relay(callback::onSuccess, callback::onError3), 0));
    }

    @Override
    public final void getSubtasks(com.quasavik.mylibrary.activity.WorkTaskDetailCallback2 callback, String id) {
        // The subtasks whose parent_id is id, in sort_order.
        fetchWork(callback, "work_tasks", 0, "parent_id", id, "sort_order.asc");
    }

    @Override
    public final void submitRecord(app.work.ResultListener callback, String id) {
        // CloudResultCallback kind 1 wraps callback.
        fetchWork(new app.work.CloudResultCallback(this, callback, 1), "work_tasks", 0, "task_id", id, null);
    }

    /** Every project that is not deleted, with its stage and task counts (CloudResultCallback kind 3). */
    @Override
    public final void refreshRecord(app.work.ResultListener callback) {
        LinkedHashMap<String, String> query = buildUserFilter();
        // A plain status=neq.deleted would drop rows whose status is null, since SQL comparisons
        // with null are never true; the or group keeps them.
        query.put("or", "(status.is.null,status.neq.deleted)");
        query.put("order", "sort_order.asc,created_at.asc");
        // CloudResultCallback kind 3 wraps callback; parser 14 reads group rows.
        runWithWorkToken(callback, () -> fetchWithFilter(new app.work.TaskDeserializer(this, 14), new app.work.CloudResultCallback(this, callback, 3), "work_groups", query));
    }

    @Override
    public final void addTask(WorkTaskBean task, com.quasavik.mylibrary.pop.WorkTaskEditPopCallback callback) {
        // Upserted on user_id and task_id.
        upsertWork(relay(callback::onSuccess, callback::onError3), "work_tasks", "task_id", toRow(task, "task_id", TASK_COLUMNS), 0);
    }

    // ==================== AI messages (kind 8): table ai_message ====================

    /** The messages that match query, in the server's order (reversed when reverse is set). */
    public final void fetchAiMessages(Map<String, String> query, app.sync.ResultCallback callback, boolean reverse) {
        // app.sync's CloudCallback kind 0 gets the reverse flag.
        getApi().getTable(getApiKey(), getAuthHeader(), "ai_message", query).enqueue(new app.sync.CloudCallback(this, callback, reverse, 0));
    }

    final LinkedHashMap<String, String> aiQuery(String column, String value, String order) {
        LinkedHashMap<String, String> query = buildUserFilter();
        // value carries its own operator, such as "eq.1"; a null column adds no filter.
        if (column != null) query.put(column, value);
        query.put("order", order);
        return query;
    }

    @Override
    public final void insertMessage(com.quasavik.mylibrary.bean.AIMessageBean message, com.quasavik.mylibrary.activity.AIMessageCallback2 callback) {
        JsonObject body = userRow();
        ContentValues values = LocalAiMessageStore.toContentValues(message);
        // The local id column is dropped here and sent as message_id instead.
        values.remove("id");
        body.addProperty("message_id", message.getId());
        for (String key : values.keySet()) {
            Object value = values.get(key);
            // Numbers stay JSON numbers; any other non-null value goes as its text, so a Boolean
            // becomes "true" or "false".
            if (value instanceof Number) body.addProperty(key, (Number) value);
            else body.addProperty(key, value == null ? null : String.valueOf(value));
        }
        com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
        rows.add(body);
        // One row in an array, upserted on user_id and message_id; app.sync's
        // CloudResponseCallback kind 1 reads the response.
        runWithAccountToken(callback, () -> getApi().upsertTable(getApiKey(), getAuthHeader(), "ai_message", "user_id,message_id", rows)
                .enqueue(new app.sync.CloudResponseCallback(this, callback, 1)));
    }

    @Override
    public final void updateMessage(String messageId, ContentValues updates, app.sync.ResultCallback callback) {
        // No user_id is added here; the filter below limits the update to the user's rows.
        JsonObject body = new JsonObject();
        for (String key : updates.keySet()) {
            Object value = updates.get(key);
            if (value instanceof Number) body.addProperty(key, (Number) value);
            else body.addProperty(key, value == null ? null : String.valueOf(value));
        }
        // Updates the user's row whose message_id matches; CloudResponseCallback kind 2 reads the
        // response.
        runWithAccountToken(callback, () -> getApi().updateTable(getApiKey(), getAuthHeader(), "ai_message", aiQuery("message_id", "eq." + messageId, "create_time.asc"), body)
                .enqueue(new app.sync.CloudResponseCallback(this, callback, 2)));
    }

    @Override
    public final void loadAllMessages(com.quasavik.mylibrary.activity.AIMessageCallback4 callback) {
        // Every message of the user, oldest first.
        runWithAccountToken(callback, () -> fetchAiMessages(aiQuery(null, null, "create_time.asc"), callback, false));
    }

    /** The days of one year that have messages (date is the year). */
    @Override
    public final void loadMessagesByDate(app.dispatch2.ActionHandler callback, String date) {
        // CloudSyncTask mode 1 with the year.
        runWithAccountToken(callback, new CloudSyncTask(this, callback, date, 1));
    }

    @Override
    public final void deleteMessage(com.quasavik.mylibrary.activity.AIMessageCallback4 callback, String messageId) {
        // This CloudSyncTask form takes the callback before the repository and the id.
        runWithAccountToken(callback, new CloudSyncTask(callback, this, messageId));
    }

    /** The messages of one day. */
    @Override
    public final void loadTodos(CallbackDispatcher7 callback, String date) {
        // CloudSyncTask mode 0 with the date.
        runWithAccountToken(callback, new CloudSyncTask(this, callback, date, 0));
    }

    /** The favourite messages. */
    @Override
    public final void loadAllTodos(CallbackDispatcher7 callback) {
        // favorite=eq.1, newest first.
        runWithAccountToken(callback, () -> fetchAiMessages(aiQuery("favorite", "eq.1", "create_time.desc"), callback, false));
    }

    // ==================== Goods (kind 18): table goods_v2 ====================

    /** Posts the cloud id of the goods row. */
    public final void fetchGoods(GoodsBean goods, goods.data.ResultCallback callback) {
        // No session check; the goods row is matched by goods_id.
        lookupCloudId(getApi().getGoods(getApiKey(), getAuthHeader(), rowFilter("goods_id", goods.getId())),
                callback::onSuccess, callback::onError3);
    }

    @Override
    public final void deleteGoods(GoodsBean goods, CardNoteActionHandler callback) {
        // GoodsSyncTask mode 0; updateGoods uses 1 and insertGoods 2.
        runWithGoodsToken(callback, new goods.data.GoodsSyncTask(this, goods, callback, 0));
    }

    @Override
    public final void updateGoods(GoodsBean goods, CardNoteActionHandler callback) {
        runWithGoodsToken(callback, new goods.data.GoodsSyncTask(this, goods, callback, 1));
    }

    @Override
    public final void insertGoods(GoodsBean goods, CardNoteActionHandler callback) {
        runWithGoodsToken(callback, new goods.data.GoodsSyncTask(this, goods, callback, 2));
    }

    @Override
    public final void queryGoods(goods.data.ResultCallback callback) {
        // LoaderTask kind 29.
        runWithGoodsToken(callback, new LoaderTask(this, callback, 29));
    }

    /** The goods that are no longer in use (a status other than "active"), as the goods filter counts them. */
    public final void loadInactiveGoods(goods.data.ResultCallback callback) {
        queryGoods(new goods.data.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                ArrayList<GoodsBean> inactive = new ArrayList<>();
                for (Object item : (List) result) {
                    String status = ((GoodsBean) item).getStatus();
                    // A null status is kept out, as is "active"; every other status counts.
                    if (status != null && !"active".equals(status)) inactive.add((GoodsBean) item);
                }
                // Called directly, on the thread that delivered queryGoods's result.
                callback.onSuccess(inactive);
            }

            @Override
            public void onError3(String message) {
                callback.onError3(message);
            }
        });
    }

    // ==================== Movies (kind 26): table movie_v2 ====================

    /** The movies that match query, each parsed. */
    public final void fetchMovies(Map query, MovieResultCallback callback) {
        // No session check; app.cloud's CloudResponseCallback kind 2 reads the rows.
        getApi().getMovieV2(getApiKey(), getAuthHeader(), query).enqueue(new app.cloud.CloudResponseCallback(this, callback, 2));
    }

    /** Posts the cloud id of the movie whose movie_id is movieId to callback. */
    public final void runAuthorized(MovieResultCallback callback, String movieId) {
        // No session check; the movie is matched by movie_id.
        lookupCloudId(getApi().getMovieV2(getApiKey(), getAuthHeader(), rowFilter("movie_id", movieId)), callback::onSuccess, callback::onError3);
    }

    /** An "and" filter that the attr list holds every one of the tags: (attr.like.*,a,*,attr.like.*,b,*). */
    public static String buildAttrFilter(ArrayList tags) {
        StringBuilder sb = new StringBuilder("(");
        for (Object tag : tags) {
            // A comma goes before every entry but the first; the "(" already counts as one
            // character.
            if (sb.length() > 1) sb.append(",");
            // [a, b] gives (attr.like.*,a,*,attr.like.*,b,*), and an empty list gives (). The
            // pattern finds a tag only where the stored attr has a comma on both sides of it.
            sb.append("attr.like.*,").append(tag).append(",*");
        }
        return sb.append(")").toString();
    }

    @Override
    public final void queryMovies(String status, String attr, String mediaType, MovieResultCallback callback) {
        // ListQueryTask mode 0; queryMoviesFiltered uses 1 and updateColumn 2.
        runWithMovieToken(callback, new app.cloud.ListQueryTask(this, status, attr, mediaType, callback, 0));
    }

    @Override
    public final void insertMovie(MovieBean bean, MovieResultCallback callback) {
        // TaskRunnable kind 14; updateMovie runs the same kind.
        runWithMovieToken(callback, new TaskRunnable(this, 14, bean, callback));
    }

    @Override
    public final void updateMovie(MovieBean bean, com.quasavik.mylibrary.activity.MovieAddCallback callback) {
        runWithMovieToken(callback, new TaskRunnable(this, 14, bean, callback));
    }

    @Override
    public final void deleteMovie(MovieResultCallback callback, String id) {
        // MovieQueryTask mode 2 with the id; existsMovie uses 1, findMovieByTitle 3 and
        // searchMovies 0.
        runWithMovieToken(callback, new app.cloud.MovieQueryTask(this, id, callback, 2));
    }

    @Override
    public final void existsMovie(app.dispatch.MultiTaskHandler callback, String id) {
        runWithMovieToken(callback, new app.cloud.MovieQueryTask(this, id, callback, 1));
    }

    @Override
    public final void queryMoviesFiltered(String statusFilter, String attrFilter, String mediaTypeFilter, MovieResultCallback callback) {
        runWithMovieToken(callback, new app.cloud.ListQueryTask(this, statusFilter, attrFilter, mediaTypeFilter, callback, 1));
    }

    /** Sets one column of the movie whose movie_id is id. */
    public final void updateColumn(String id, String column, String value, MovieResultCallback callback) {
        // ListQueryTask mode 2 takes the id, the column and the value in place of the filters.
        runWithMovieToken(callback, new app.cloud.ListQueryTask(this, id, column, value, callback, 2));
    }

    @Override
    public final void updateAttr(String id, String attr, MovieResultCallback callback) {
        updateColumn(id, "attr", attr, callback);
    }

    @Override
    public final void updateProgress(String id, String progress, MovieResultCallback callback) {
        updateColumn(id, "progress", progress, callback);
    }

    @Override
    public final void updateStatus(String id, String status, MovieResultCallback callback) {
        updateColumn(id, "status", status, callback);
    }

    @Override
    public final void updateLastTime(String id, String lastTime, com.quasavik.mylibrary.pop.PopCallback callback) {
        updateColumn(id, "last_time", lastTime, callback);
    }

    @Override
    public final void updateMovieNote(String id, String note, com.quasavik.mylibrary.pop.PopCallback callback) {
        updateColumn(id, "review", note, callback);
    }

    @Override
    public final void findMovieByTitle(app.travel.async.LatchCallback callback, String title) {
        runWithMovieToken(callback, new app.cloud.MovieQueryTask(this, title, callback, 3));
    }

    @Override
    public final void getMoviesByIds(ArrayList list, com.quasavik.mylibrary.activity.ActivityHolder callback) {
        // TaskRunnable kind 15 with the id list.
        runWithMovieToken(callback, new TaskRunnable(this, 15, list, callback));
    }

    @Override
    public final void searchMovies(MovieResultCallback callback, String keyword) {
        runWithMovieToken(callback, new app.cloud.MovieQueryTask(this, keyword, callback, 0));
    }

    // ==================== Contacts (kind 7): table contact ====================

    static app.sync2.ResultCallback contactRelay(Consumer<Object> onSuccess, Consumer<String> onError) {
        // Both methods run their consumer on the caller's thread.
        return new app.sync2.ResultCallback() {
            @Override
            public void onError3(String error) { onError.accept(error); }

            @Override
            public void onSuccess(Object payload) { onSuccess.accept(payload); }
        };
    }

    public final void fetchContacts(Map<String, String> query, app.sync2.ResultCallback callback) {
        // CloudResponseCallback's READ_LIST kind reads every row.
        getApi().getContact(getApiKey(), getAuthHeader(), query).enqueue(new app.sync2.CloudResponseCallback(this, callback, app.sync2.CloudResponseCallback.READ_LIST));
    }

    /** The first contact that query finds. */
    public final void fetchContactList(Map<String, String> query, app.sync2.ResultCallback callback) {
        // CloudResponseCallback kind 5 reads the rows.
        getApi().getContact(getApiKey(), getAuthHeader(), query).enqueue(new app.sync2.CloudResponseCallback(this, callback, 5));
    }

    /** Every contact the server lets this account read. */
    @Override
    public final void onProfileLoaded(app.sync2.ResultCallback listener) {
        // AccountQueryTask mode 0; fetchAccount uses mode 1.
        runWithContactToken(listener, new app.sync2.AccountQueryTask(this, listener, 0));
    }

    /** The contact whose cloud id is cloudId. */
    @Override
    public final void onMessageSent(remote.RemoteCallback result, String cloudId) {
        app.sync2.ResultCallback callback = contactRelay(result::onSuccess, result::onError3);
        // ContactQueryTask mode 0 with the cloud id; fetchByName uses mode 1 with a name.
        runWithContactToken(callback, new app.sync2.ContactQueryTask(this, cloudId, callback, 0));
    }

    @Override
    public final void onContactPlayed(ContactBean contact, androidx.media3.exoplayer.b_2 callback) {
        app.sync2.ResultCallback relay = contactRelay(callback::onSuccess, callback::onError3);
        // ContactWriteTask mode 0; onContactOpened uses 1 and updateContact 2.
        runWithContactToken(relay, new app.sync2.ContactWriteTask(this, contact, relay, 0));
    }

    @Override
    public final void onContactOpened(ContactBean contact, com.quasavik.mylibrary.activity.ContactInfoHandler2 result) {
        runWithContactToken(result, new app.sync2.ContactWriteTask(this, contact, result, 1));
    }

    @Override
    public final void updateContact(ContactBean contact, app.sync2.ResultCallback callback) {
        runWithContactToken(callback, new app.sync2.ContactWriteTask(this, contact, callback, 2));
    }

    @Override
    public final void fetchAccount(app.sync2.ResultCallback callback) {
        runWithContactToken(callback, new app.sync2.AccountQueryTask(this, callback, 1));
    }

    @Override
    public final void fetchByName(app.sync2.ResultCallback callback, String name) {
        runWithContactToken(callback, new app.sync2.ContactQueryTask(this, name, callback, 1));
    }

    // ==================== File manager storage (bucket file_manager) ====================

    /**
     * Moves the listed storage objects from the source folder to the target folder, one request at
     * a time (MultiStepCallback kind 4 steps on); counter[0] counts the moves that failed.
     */
    public final void moveFiles(List files, String source, String target, int[] counter, app.network.ResultCallback callback) {
        if (files.isEmpty()) {
            // With 2 failed moves the error carries the count 2 in its text; with none, null is
            // posted.
            if (counter[0] == 0) postPayload(this, callback, null);
            else notifyCompletion(callback, "云端移动失败: " + counter[0] + " 个文件未移动");
            return;
        }
        // remove(0) changes the caller's list, and each step takes the next key off its front.
        String key = (String) files.remove(0);
        JsonObject body = new JsonObject();
        body.addProperty("bucketId", "file_manager");
        body.addProperty("sourceKey", key);
        // With source "a" and target "b", key "a/x.txt" moves to "b/x.txt"; a key outside source,
        // "c/y", moves to "b/c/y".
        body.addProperty("destinationKey", key.startsWith(source) ? target + key.substring(source.length()) : target + "/" + key);
        // StorageCallback kind 1 wraps a MultiStepCallback that holds the rest of the list, both
        // folders and the counter.
        getApi().moveStorageObject(getApiKey(), getAuthHeader(), body).enqueue(new app.network.StorageCallback(this,
                new com.quasavik.mylibrary.utils.MultiStepCallback(this, files, source, target, counter, callback), 1));
    }

    // ==================== Bloggers (cloud/melsatia's request callbacks) ====================

    public static void postSuccess(CloudRepository repository, cloud.melsatia.CloudCallbackResult callback, Object value) { repository.mainHandler.post(() -> callback.onSuccess(value)); }

    /**
     * This callback type reports errors through onError.
     */
    public final void notifyError(cloud.melsatia.CloudCallbackResult callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError(message)); }

    /** A blogger_manager row as a BloggerBean (blogger_id is the bean's id). */
    public static com.quasavik.mylibrary.bean.BloggerBean parseBlogger(CloudRepository repository, JsonObject json) {
        com.quasavik.mylibrary.bean.BloggerBean bean = new com.quasavik.mylibrary.bean.BloggerBean(s(json, "blogger_id"), s(json, "name"), s(json, "avatar"), s(json, "category"),
                s(json, "tags"), s(json, "platform"), s(json, "link"), s(json, "update_frequency"), s(json, "create_time"), s(json, "update_time"), s(json, "last_visit_time"));
        // Only a stored 1 sets the flag; 2 or a missing value leaves it false.
        bean.setSpecialFollow(repository.readIntField(json, "is_special_follow") == 1);
        bean.setArchived(repository.readIntField(json, "is_archived") == 1);
        return bean;
    }

    /** Writes a downloaded storage object to the cache folder, under the last segment of its name. */
    public static java.io.File cacheCloudFile(CloudRepository repository, okhttp3.ResponseBody body, String name) throws IOException {
        // The last path segment is the file name: "docs/a/b.pdf" becomes b.pdf in the cache
        // folder, and a file already there is overwritten.
        java.io.File file = new java.io.File(repository.context.getCacheDir(), name.substring(name.lastIndexOf('/') + 1));
        try (java.io.InputStream in = body.byteStream(); java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copied in 8 KB chunks until read returns -1; both streams are closed even when a
            // write fails.
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        }
        return file;
    }

    public static void deliverDownloadedFile(CloudRepository repository, app.network.ResultCallback callback, java.io.File file) { repository.mainHandler.post(() -> callback.onSuccess(file)); }

    public final void postSerializedResult(CategoryResultCallback callback, Object value) { mainHandler.post(() -> callback.onSuccess(value)); }

    /** Runs a file-manager request after the session check; a login or refresh failure goes to callback.onError3. */
    /** FamilyContactDetailActivity's contact query after the session check (= runWithContactToken). */
    public final void runTask(app.sync2.ResultCallback callback, Runnable task) {
        // Same check as runWithContactToken.
        runWithContactToken(callback, task);
    }

    public final void runTask(app.network.ResultCallback callback, Runnable task) {
        // The relay drops success values; only login and refresh errors reach callback.
        runWithWorkToken(relay(value -> { }, callback::onError3), task);
    }

    public final void execute(app.network.ResultCallback callback, Runnable task) {
        runTask(callback, task);
    }

    public final void ensureCloudSessionForPeer(app.network.ResultCallback callback, Runnable task) {
        runTask(callback, task);
    }

    /** Each segment of a storage path URL-encoded, the slashes kept. */
    public static String encodePathSegments(String path) {
        StringBuilder sb = new StringBuilder();
        // The -1 limit keeps empty segments, so "a/" still ends with a slash.
        for (String segment : path.split("/", -1)) {
            if (sb.length() > 0 || path.startsWith("/")) sb.append('/');
            sb.append(android.net.Uri.encode(segment));
        }
        // "docs/my file.txt" gives docs/my%20file.txt: each segment goes through Uri.encode and
        // the slashes between them stay.
        return path.startsWith("/") ? sb.substring(1) : sb.toString();
    }

    /** The content type of a file, from its name; application/octet-stream when unknown. */
    public static String guessMimeType(String path) {
        // Decided by the file name's extension only: x.png gives image/png.
        String type = java.net.URLConnection.guessContentTypeFromName(path);
        return type != null ? type : "application/octet-stream";
    }

    /** The content type that FileManagerActivity hands to UploadTask for a remote path (guessMimeType). */
    public static String encodePath(String path) {
        return guessMimeType(path);
    }

    /** Uploads (or replaces) one object of the file_manager bucket. */
    public final void uploadStorageFile(String path, okhttp3.RequestBody body, app.network.ResultCallback callback) {
        // "true" as the upsert flag lets an upload replace an object already at that path.
        getApi().uploadStorageObject(getApiKey(), getAuthHeader(), "true", "storage/v1/object/file_manager/" + encodePathSegments(path), body)
                .enqueue(new app.network.StorageCallback(this, callback, 2));
    }

    // ==================== Family messages (kind 9) ====================

    /** Sends one family message (TaskRunnable kind 7). */
    public final void sendMessage(FamilyMessageBean message, app.sync3.ResultListener callback) {
        // TaskRunnable kind 7.
        runWithMessageToken(callback, new TaskRunnable(this, 7, message, callback));
    }

    /** A habit's month records between two "year-month" months (SwitchTask kind 9). */
    public final void queryHabitRange(String habitId, String startMonth, String endMonth, ResultListener callback) {
        // SwitchTask kind 9 takes startMonth and endMonth before the habit id.
        runWithHabitToken(callback, new SwitchTask(this, startMonth, endMonth, habitId, callback, 9));
    }

    // ==================== Movie attributes and media types renamed (kind 26) ====================

    /** Deletes the movie category named attr (CallbackDispatcher 27, by its cloud id); null once done (AttrRemoveCallback then rewrites the movies). */
    public static void fetchMovieCategories(CloudRepository repository, app.cloud.ResultCallback callback, String attr) {
        // The movie category is found by name among the user's rows, and its cloud id goes to
        // CallbackDispatcher kind 27.
        repository.runWithMovieCategoryToken(callback, () -> repository.lookupCloudId(SupabaseClients.create(repository.getConfig())
                        .getMovieCategory(repository.getApiKey(), repository.getAuthorization(), repository.rowFilter("name", attr)),
                new app.adapter.CallbackDispatcher(repository, callback, 27)::onSuccess, callback::onError3));
    }

    // ==================== Movie categories (kind 16): MovieCategoryDataSource ====================

    @Override
    public final void fetchCategories(app.cloud.ResultCallback callback) {
        runWithMovieCategoryToken(callback, () -> SupabaseClients.create(getConfig())
                .getMovieCategory(getApiKey(), getAuthorization(), buildUserFilter())
                .enqueue(new app.cloud.TodoCloudCallback(this, callback, 0)));
    }

    /** Whether a category called name exists (a Boolean). */
    @Override
    public final void fetchCategoryMovies(app.cloud.ResultCallback callback, String name) {
        // CategoryFetchTask mode 0; fetchCategoryDetail uses mode 1.
        runWithMovieCategoryToken(callback, new app.cloud.CategoryFetchTask(this, name, callback, 0));
    }

    @Override
    public final void addCategory(MovieCategoryBean category, com.google.android.material.internal.b_2 callback) {
        runWithMovieCategoryToken(callback, () -> SupabaseClients.create(getConfig())
                .createMovieCategory(getApiKey(), getAuthorization(), buildMovieCategoryJson(category))
                .enqueue(new app.cloud.TodoCloudCallback(this, callback, 2)));
    }

    /** Renames a category, in the movies' category lists too (SwitchRunnable kind 15). */
    @Override
    public final void searchCategories2(String oldName, String newName, com.quasavik.mylibrary.activity.DispatchListener callback) {
        app.cloud.ResultCallback result = new app.cloud.ResultCallback() {
            @Override
            public void onSuccess(Object value) {
                // Passes the result on unchanged.
                callback.onSuccess(value);
            }

            @Override
            public void onError3(String message) {
                // This callback type reports errors through onError, not onError3.
                callback.onError(message);
            }
        };
        // SwitchRunnable takes newName before oldName, the reverse of this method's parameters.
        runWithMovieCategoryToken(result, new SwitchRunnable(this, newName, oldName, result, 15));
    }

    /** Removes a category from the movies' category lists (CategoryFetchTask's other kind). */
    @Override
    public final void fetchCategoryDetail(com.quasavik.mylibrary.activity.CategoryEditCallback callback, String name) {
        runWithMovieCategoryToken(callback, new app.cloud.CategoryFetchTask(this, name, callback, 1));
    }

    // ==================== Movie media types (kind 17): MovieCategoryService ====================

    /** Whether a media type called name exists (a Boolean). */
    @Override
    public final void loadCategories(CategoryResultCallback callback, String name) {
        // FetchRunnable mode 0; loadCategoryMovies uses mode 1.
        runWithMediaTypeToken(callback, new app.cloud.FetchRunnable(this, name, callback, 0));
    }

    /** Renames a media type, on the movies that carry it too (SwitchRunnable kind 16). */
    @Override
    public final void searchCategories(String oldName, String newName, com.quasavik.mylibrary.activity.DispatchListener callback) {
        // newName again comes before oldName.
        runWithMediaTypeToken(callback, new SwitchRunnable(this, newName, oldName, callback, 16));
    }

    @Override
    public final void loadAllCategories(CategoryResultCallback callback) {
        // MovieCloudCallback kind 0 reads the rows.
        runWithMediaTypeToken(callback, () -> getApi().getMovieMediaType(getApiKey(), getAuthHeader(), buildUserFilter())
                .enqueue(new app.cloud.MovieCloudCallback(this, callback, 0)));
    }

    @Override
    public final void saveCategory(MovieCategoryBean category, CategoryResultCallback callback) {
        // MovieCloudCallback kind 2 reads the response.
        runWithMediaTypeToken(callback, () -> getApi().createMovieMediaType(getApiKey(), getAuthHeader(), buildMovieCategoryJson(category))
                .enqueue(new app.cloud.MovieCloudCallback(this, callback, 2)));
    }

    /** Clears a media type from every movie, then reloads (FetchRunnable's other kind). */
    @Override
    public final void loadCategoryMovies(com.quasavik.mylibrary.activity.CategoryEditCallback callback, String name) {
        runWithMediaTypeToken(callback, new app.cloud.FetchRunnable(this, name, callback, 1));
    }

    /** Deletes the media type named mediaType (CallbackDispatcher 28, by its cloud id); null once done (MediaTypeCallback then renames the movies). */
    public static void fetchMovieMediaTypes(CloudRepository repository, CategoryResultCallback callback, String mediaType) {
        // The media type is found by name among the user's rows, and its cloud id goes to
        // CallbackDispatcher kind 28.
        repository.runWithMediaTypeToken(callback, () -> repository.lookupCloudId(repository.getApi()
                        .getMovieMediaType(repository.getApiKey(), repository.getAuthHeader(), repository.rowFilter("name", mediaType)),
                new app.adapter.CallbackDispatcher(repository, callback, 28)::onSuccess, callback::onError3));
    }

    /** Sets one column of each movie in turn, from index on (the step callback moves to the next one). */
    final void updateMovieColumn(MovieBean movie, String column, String value, app.task3.TaskCallback step) {
        LinkedHashMap<String, String> query = buildUserFilter();
        // The user's row for this movie_id only.
        query.put("movie_id", "eq." + movie.getId());
        JsonObject body = new JsonObject();
        body.addProperty(column, value);
        // Success gives step null; a failure gives it the fixed update-failure prefix plus the
        // server text.
        sendWrite(getApi().updateMovieV2(getApiKey(), getAuthHeader(), query, body), step::onSuccess, step::onError3, "云端更新失败: ");
    }

    /** Saves each rewritten attr list in turn; null to callback once all are saved. */
    public static void fetchMovieNames(CloudRepository repository, List movies, int index, app.cloud.ResultCallback callback) {
        if (index >= movies.size()) {
            // An empty list, or an index past the end, posts null at once.
            repository.postSerializedResult(callback, null);
            return;
        }
        MovieBean movie = (MovieBean) movies.get(index);
        // TaskCallback kind 18 is given the list and index, so the next step knows where to go on.
        repository.updateMovieColumn(movie, "attr", movie.getAttr(), new app.task3.TaskCallback(repository, movies, index, callback, 18));
    }

    /** Saves each renamed media type in turn; null to callback once all are saved. */
    public static void fetchMovieDetails(CloudRepository repository, List movies, int index, CategoryResultCallback callback) {
        if (index >= movies.size()) {
            // An empty list, or an index past the end, posts null at once.
            repository.postCategoryResult(callback, null);
            return;
        }
        MovieBean movie = (MovieBean) movies.get(index);
        // TaskCallback kind 19 is given the list and index.
        repository.updateMovieColumn(movie, "media_type", movie.getMediaType(), new app.task3.TaskCallback(repository, movies, index, callback, 19));
    }

    // ==================== Countdown days (kind 5) ====================

    /** Posts the cloud id of the countdown day. */
    public final void fetchCountdownDay(CountdownDayBean day, app.countdown.OperationCallback callback) {
        // No session check; the day is matched by countdown_id.
        lookupCloudId(getApi().getCountdownDay(getApiKey(), getAuthHeader(), rowFilter("countdown_id", day.getId())), callback::onSuccess, callback::onError3);
    }

    // The countdown day store (CountdownDayRepository): LoaderTask 22 reads, CountdownRunnable writes.

    @Override
    public final void loadAll(app.countdown.OperationCallback callback) {
        // LoaderTask kind 22.
        runWithCountdownToken(callback, new com.quasavik.mylibrary.data.LoaderTask(this, callback, 22));
    }

    @Override
    public final void updatePositions(List orderedItems, com.quasavik.mylibrary.activity.ActivityCallback2 callback) {
        // The chain starts at index 0 only after the session check.
        runWithCountdownToken(callback, () -> uploadCountdownDays(orderedItems, 0, callback));
    }

    @Override
    public final void insert2(CountdownDayBean newBean, app.countdown.OperationCallback callback) {
        // CountdownRunnable mode 1; delete2 uses 2 and update2 0.
        runWithCountdownToken(callback, new app.countdown.CountdownRunnable(this, newBean, callback, 1));
    }

    @Override
    public final void delete2(CountdownDayBean bean, com.quasavik.mylibrary.activity.CallbackDispatcher4 callback) {
        runWithCountdownToken(callback, new app.countdown.CountdownRunnable(this, bean, callback, 2));
    }

    @Override
    public final void update2(CountdownDayBean bean, app.countdown.OperationCallback callback) {
        runWithCountdownToken(callback, new app.countdown.CountdownRunnable(this, bean, callback, 0));
    }

    /** Saves each day in turn from index on (their new positions); null to callback once all are saved. */
    public final void uploadCountdownDays(List days, int index, app.countdown.OperationCallback callback) {
        if (index >= days.size()) {
            // An empty list, or an index past the end, posts null at once.
            postResultMainU(callback, null);
            return;
        }
        app.task3.TaskCallback step = new app.task3.TaskCallback(this, days, index, callback, 17);
        // Upserted on user_id and countdown_id, so a saved day updates its row; TaskCallback kind
        // 17 is given the list and index for the next step.
        sendWrite(getApi().upsertCountdownDay(getApiKey(), getAuthHeader(), "user_id,countdown_id", buildCountdownJson((CountdownDayBean) days.get(index))),
                step::onSuccess, step::onError3, "云端保存失败: ");
    }

    // ==================== The blogger store (cloud.melsatia.AuthSession, kind 3) ====================

    private Map<String, String> bloggerFilter(String column, String value) {
        LinkedHashMap<String, String> map = buildUserFilter();
        // A null column gives the user filter alone.
        if (column != null) map.put(column, "eq." + value);
        return map;
    }

    private void readBloggerRows(cloud.melsatia.CloudCallbackResult callback, Map<String, String> query, int mode) {
        // The mode picks how CloudResponseHandler reads the rows.
        runWithAccountToken(callback, () -> getApi().getBlogger(getApiKey(), getAuthHeader(), query).enqueue(new cloud.melsatia.CloudResponseHandler(mode, this, callback)));
    }

    private void readTagRows(cloud.melsatia.CloudCallbackResult callback, Map<String, String> query, int mode) {
        runWithAccountToken(callback, () -> getApi().getBloggerTag(getApiKey(), getAuthHeader(), query).enqueue(new cloud.melsatia.CloudResponseHandler(mode, this, callback)));
    }

    /** The time days before now, as the rows store it. */
    private static String daysAgo(int days) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.add(java.util.Calendar.DAY_OF_YEAR, -days);
        // Locale.US keeps the digits ASCII whatever the device locale; days 7 gives the time
        // exactly seven days before now.
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(calendar.getTime());
    }

    /** Deletes a tag row of one category, then runs the follow-up on the bloggers. */
    private void deleteTagRow(cloud.melsatia.CloudCallbackResult callback, String category, String name, Callback<Object> next) {
        Map<String, String> query = bloggerFilter("category", category);
        query.put("name", "eq." + name);
        // next receives the raw delete response; it is the follow-up that updates the bloggers.
        runWithAccountToken(callback, () -> ((Call<Object>) (Call<?>) getApi().deleteBloggerTag(getApiKey(), getAuthHeader(), query)).enqueue(next));
    }

    private void renameTagRow(cloud.melsatia.CloudCallbackResult callback, String category, String oldName, String newName, Callback<Object> next) {
        Map<String, String> query = bloggerFilter("category", category);
        query.put("name", "eq." + oldName);
        JsonObject body = new JsonObject();
        // Only name is sent, so the tag row keeps its other columns.
        body.addProperty("name", newName);
        runWithAccountToken(callback, () -> ((Call<Object>) (Call<?>) getApi().updateBloggerTag(getApiKey(), getAuthHeader(), query, body)).enqueue(next));
    }

    private JsonObject bloggerRow(com.quasavik.mylibrary.bean.BloggerBean blogger) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", getUserId());
        row.addProperty("blogger_id", blogger.getId());
        row.addProperty("name", blogger.getName());
        row.addProperty("avatar", blogger.getAvatar());
        row.addProperty("category", blogger.getCategory());
        row.addProperty("tags", blogger.getTags());
        row.addProperty("platform", blogger.getPlatform());
        row.addProperty("link", blogger.getLink());
        row.addProperty("update_frequency", blogger.getUpdateFrequency());
        row.addProperty("create_time", blogger.getCreateTime());
        // The update time is set to now on every save, not taken from the bean.
        row.addProperty("update_time", com.quasavik.mylibrary.utils.AppUtils.now());
        row.addProperty("last_visit_time", blogger.getLastVisitTime());
        // Stored as 1 or 0; parseBlogger reads them back as equal to 1.
        row.addProperty("is_special_follow", blogger.isSpecialFollow() ? 1 : 0);
        row.addProperty("is_archived", blogger.isArchived() ? 1 : 0);
        return row;
    }

    @Override
    public void deleteTag(com.quasavik.mylibrary.activity.BooleanFlagCallback callback, String tagName) {
        // BloggerMutationCallback mode 1 for tags; deleteCategory uses 0 and deletePlatform 2.
        deleteTagRow(callback, "tag", tagName, new cloud.melsatia.BloggerMutationCallback(1, this, callback, tagName));
    }

    @Override
    public void deleteCategory(com.quasavik.mylibrary.activity.BooleanFlagCallback callback, String tagName) {
        deleteTagRow(callback, "category", tagName, new cloud.melsatia.BloggerMutationCallback(0, this, callback, tagName));
    }

    @Override
    public void deletePlatform(com.quasavik.mylibrary.activity.BooleanFlagCallback callback, String tagName) {
        deleteTagRow(callback, "platform", tagName, new cloud.melsatia.BloggerMutationCallback(2, this, callback, tagName));
    }

    @Override
    public void renameCategory(String oldName, String newName, com.quasavik.mylibrary.activity.BooleanFlagCallback callback) {
        // BloggerUpdateCallback mode 1 takes newName before oldName; renamePlatform uses mode 2.
        renameTagRow(callback, "category", oldName, newName, new cloud.melsatia.BloggerUpdateCallback(1, this, callback, newName, oldName));
    }

    @Override
    public void renamePlatform(String oldName, String newName, com.quasavik.mylibrary.activity.BooleanFlagCallback callback) {
        renameTagRow(callback, "platform", oldName, newName, new cloud.melsatia.BloggerUpdateCallback(2, this, callback, newName, oldName));
    }

    @Override
    public void renameTag(com.quasavik.mylibrary.activity.BooleanFlagCallback callback, String oldName, String newName, boolean archived) {
        // This BloggerTagTask form takes newName, archived and oldName.
        runWithAccountToken(callback, new cloud.melsatia.BloggerTagTask(this, newName, archived, oldName, callback));
    }

    @Override
    public void insertTag(cloud.melsatia.CloudCallbackResult callback, String tagName, String type, boolean archived) {
        // This BloggerTagTask form takes the name, type and archived flag.
        runWithAccountToken(callback, new cloud.melsatia.BloggerTagTask(this, tagName, type, archived, callback));
    }

    @Override
    public void replaceTags(com.quasavik.mylibrary.activity.CategoryEditCallback3 callback, String tagName, ArrayList<String> tags, java.util.HashMap<String, Boolean> flags) {
        // SwitchTask kind 6 with the name, tag list and flags.
        runWithAccountToken(callback, new SwitchTask(this, tagName, tags, callback, flags, 6));
    }

    @Override
    public void checkTagExists(String tagName, String category, cloud.melsatia.CloudCallbackResult callback) {
        Map<String, String> query = bloggerFilter("category", category);
        query.put("name", "eq." + tagName);
        // CloudResponseHandler mode 7.
        readTagRows(callback, query, 7);
    }

    @Override
    public void checkTagArchived(cloud.melsatia.CloudCallbackResult callback, String tagName) {
        Map<String, String> query = bloggerFilter("category", "tag");
        query.put("name", "eq." + tagName);
        // CloudResponseHandler mode 8, with the category fixed to "tag".
        readTagRows(callback, query, 8);
    }

    @Override
    public void loadTagNames(cloud.melsatia.CloudCallbackResult callback, String category) {
        Map<String, String> query = bloggerFilter("category", category);
        query.put("order", "name.asc");
        // CloudResponseHandler mode 5, names A to Z.
        readTagRows(callback, query, 5);
    }

    @Override
    public void loadCategoryNames(cloud.melsatia.CloudCallbackResult callback) {
        Map<String, String> query = bloggerFilter(null, null);
        // Only the category column is read; mode 16 reads it.
        query.put("select", "category");
        query.put("order", "category.asc");
        readBloggerRows(callback, query, 16);
    }

    @Override
    public void loadPlatformNames(cloud.melsatia.CloudCallbackResult callback) {
        Map<String, String> query = bloggerFilter(null, null);
        // Only the platform column is read; mode 0 reads it.
        query.put("select", "platform");
        query.put("order", "platform.asc");
        readBloggerRows(callback, query, 0);
    }

    /** The categories of the bloggers visited in the last days, most recent first. */
    @Override
    /** The limit most recently visited categories, as the local store gives them. */
    public void loadRecentCategoryNames(int limit, cloud.melsatia.CloudCallbackResult callback) {
        Map<String, String> query = bloggerFilter(null, null);
        query.put("select", "category");
        // Bloggers never visited are left out, so they never count as recent.
        query.put("last_visit_time", "not.is.null");
        query.put("order", "last_visit_time.desc");
        readBloggerRows(new cloud.melsatia.CloudCallbackResult() {
            @Override
            public void onSuccess(Object categories) {
                List<?> all = (List<?>) categories;
                // A limit above the list size returns the whole list; the copy means the caller
                // gets its own list, not a view of the server's.
                callback.onSuccess(new ArrayList<>(all.subList(0, Math.min(limit, all.size()))));
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        }, query, 16);
    }

    @Override
    public void loadNameAvatars(cloud.melsatia.CloudCallbackResult callback) {
        Map<String, String> query = bloggerFilter(null, null);
        // Only name and avatar are read; mode 1 reads them.
        query.put("select", "name,avatar");
        readBloggerRows(callback, query, 1);
    }

    @Override
    public void loadDailyVisitCounts(String bloggerId, int days, cloud.melsatia.CloudCallbackResult callback) {
        // BloggerVisitFetcher mode 1; loadRecentVisitCount uses mode 0.
        runWithAccountToken(callback, new cloud.melsatia.BloggerVisitFetcher(this, bloggerId, days, callback, 1));
    }

    @Override
    public void loadRecentVisitCount(String bloggerId, int days, cloud.melsatia.CloudCallbackResult callback) {
        runWithAccountToken(callback, new cloud.melsatia.BloggerVisitFetcher(this, bloggerId, days, callback, 0));
    }

    @Override
    public void findBloggers(cloud.melsatia.CloudCallbackResult callback, String keyword) {
        Map<String, String> query = bloggerFilter(null, null);
        String word = quoteString("*" + keyword + "*");
        // keyword "vlog" matches a name or a tags text holding "vlog" in any letter case.
        query.put("or", "(name.ilike." + word + ",tags.ilike." + word + ")");
        readBloggerRows(callback, query, 10);
    }

    @Override
    public void loadBloggerByName(cloud.melsatia.CloudCallbackResult callback, String bloggerName) {
        Map<String, String> query = bloggerFilter("name", bloggerName);
        query.put("limit", "1");
        // At most one row; mode 11 reads it, as for loadBloggerById.
        readBloggerRows(callback, query, 11);
    }

    @Override
    public void loadBloggerById(cloud.melsatia.CloudCallbackResult callback, String id) {
        Map<String, String> query = bloggerFilter("blogger_id", id);
        query.put("limit", "1");
        readBloggerRows(callback, query, 11);
    }

    @Override
    public void queryAllBloggers(cloud.melsatia.CloudCallbackResult callback) {
        Map<String, String> query = bloggerFilter(null, null);
        // Most recently updated first; mode 10 reads the list.
        query.put("order", "update_time.desc");
        readBloggerRows(callback, query, 10);
    }

    @Override
    public void loadSpecialFollows(cloud.melsatia.CloudCallbackResult callback) {
        // Bloggers flagged 1, most recently visited first.
        Map<String, String> query = bloggerFilter("is_special_follow", "1");
        query.put("order", "last_visit_time.desc");
        readBloggerRows(callback, query, 10);
    }

    /** The bloggers of a category, sorted by sortField, at most days rows (as the local store reads them). */
    @Override
    public void loadBloggersByCategory(int days, cloud.melsatia.CloudCallbackResult callback, String category, String sortField) {
        Map<String, String> query = bloggerFilter("category", category);
        // "last_visit_time DESC" becomes last_visit_time.desc; only single spaces map onto the dot
        // this syntax needs.
        if (!TextUtils.isEmpty(sortField)) query.put("order", sortField.trim().replace(' ', '.').toLowerCase(java.util.Locale.ROOT));
        // The row limit is the days argument itself.
        query.put("limit", String.valueOf(days));
        readBloggerRows(callback, query, 10);
    }

    /** The bloggers of a category with their visits of the last days, most visited first. */
    @Override
    public void loadBloggerRanks(String category, int days, cloud.melsatia.CloudCallbackResult callback) {
        Map<String, String> query = bloggerFilter("category", category);
        runWithAccountToken(callback, () -> fetchRows(getApi().getBlogger(getApiKey(), getAuthHeader(), query), row -> parseBlogger(this, row), rows -> {
            // The visit read is not limited to this category's bloggers; every visit of the user
            // since the bound comes back.
            Map<String, String> visits = bloggerFilter(null, null);
            visits.put("select", "blogger_id");
            visits.put("visit_time", "gte." + daysAgo(days));
            // Each visit row becomes its blogger_id, so a blogger with three visits appears three
            // times in ids.
            fetchRows(getApi().getBloggerVisitLog(getApiKey(), getAuthHeader(), visits), row -> s(row, "blogger_id"), ids -> {
                ArrayList<com.quasavik.mylibrary.bean.BloggerItem> ranks = new ArrayList<>();
                for (Object blogger : (List<?>) rows) {
                    // ids [b1, b2, b1] give b1 a count of 2 and b2 a count of 1.
                    int count = java.util.Collections.frequency((List<?>) ids, ((com.quasavik.mylibrary.bean.BloggerBean) blogger).getId());
                    ranks.add(new com.quasavik.mylibrary.bean.BloggerItem((com.quasavik.mylibrary.bean.BloggerBean) blogger, count));
                }
                // Sorted on position, highest first; List.sort is stable, so ties keep the order
                // the blogger read gave.
                ranks.sort((a, b) -> Integer.compare(b.position, a.position));
                callback.onSuccess(ranks);
            }, callback::onError);
        }, callback::onError));
    }

    @Override
    public void addVisit(cloud.melsatia.CloudCallbackResult callback, String bloggerId) {
        // Read once, so the stored visit time and the time BloggerUpdateCallback gets are the
        // same.
        String now = com.quasavik.mylibrary.utils.AppUtils.now();
        JsonObject row = new JsonObject();
        row.addProperty("user_id", getUserId());
        row.addProperty("blogger_id", bloggerId);
        row.addProperty("visit_time", now);
        // BloggerUpdateCallback mode 0 takes the time before the blogger id.
        runWithAccountToken(callback, () -> ((Call<Object>) (Call<?>) getApi().createBloggerVisitLog(getApiKey(), getAuthHeader(), row))
                .enqueue(new cloud.melsatia.BloggerUpdateCallback(0, this, callback, now, bloggerId)));
    }

    @Override
    public void deleteVisit(int id, cloud.melsatia.CloudCallbackResult callback) {
        // The visit row is matched by its numeric row id and the user's id.
        Map<String, String> query = bloggerFilter("id", String.valueOf(id));
        runWithAccountToken(callback, () -> getApi().deleteBloggerVisitLog(getApiKey(), getAuthHeader(), query).enqueue(new cloud.melsatia.CloudResponseHandler(4, this, callback)));
    }

    @Override
    public void deleteBlogger(com.quasavik.mylibrary.bean.BloggerBean blogger, com.quasavik.mylibrary.activity.UiCallback callback) {
        Map<String, String> query = bloggerFilter("blogger_id", blogger.getId());
        // cloud.melsatia's CloudRecordCallback kind 0 gets the blogger.
        runWithAccountToken(callback, () -> getApi().deleteBlogger(getApiKey(), getAuthHeader(), query).enqueue(new cloud.melsatia.CloudRecordCallback(this, 0, blogger, callback)));
    }

    @Override
    public void addBlogger(com.quasavik.mylibrary.bean.BloggerBean blogger, com.quasavik.mylibrary.activity.BloggerAddCallback2 callback) {
        JsonObject row = bloggerRow(blogger);
        // The row is built before the session check, so its update_time is the time of the call.
        runWithAccountToken(callback, () -> getApi().createBlogger(getApiKey(), getAuthHeader(), row).enqueue(new cloud.melsatia.CloudResponseHandler(12, this, callback)));
    }

    @Override
    public void updateBlogger(com.quasavik.mylibrary.bean.BloggerBean blogger, com.quasavik.mylibrary.activity.BloggerAddCallback2 callback) {
        JsonObject row = bloggerRow(blogger);
        Map<String, String> query = bloggerFilter("blogger_id", blogger.getId());
        // The whole row is sent, so every column is overwritten; mode 13 reads the response.
        runWithAccountToken(callback, () -> getApi().updateBlogger(getApiKey(), getAuthHeader(), query, row).enqueue(new cloud.melsatia.CloudResponseHandler(13, this, callback)));
    }

    @Override
    public void archiveBloggers(List<String> bloggerIds, cloud.melsatia.CloudCallbackResult callback) {
        // TaskRunnable kind 3 with the id list.
        runWithAccountToken(callback, new TaskRunnable(this, 3, bloggerIds, callback));
    }
}

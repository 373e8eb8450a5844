package app.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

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

/**
 * The cloud store client: tables of a Supabase-style REST server (PostgREST filters, a bearer
 * session), reached at the base URL that the cloud settings hold. One class serves many kinds of
 * data; kind says which service an instance stands for. Every request runs after the session check
 * of its kind of callback, and every result is posted to the main thread.
 */
public final class CloudRepository implements TravelRepository {
    public static final String LOGIN_EMPTY = "云端登录状态为空，请重新登录云端账号";
    public static final String REFRESH_EMPTY = "刷新令牌为空，请重新登录云端账号";

    public final Context context;
    public final int kind;
    /**
     * Results and errors are posted through this handler, so callbacks run on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CloudRepository(Context context, int kind) {
        // Only the application context is kept, so no Activity is held.
        this.context = context.getApplicationContext();
        this.kind = kind;
    }

    public static CloudRepository getInstance(Context context) {
        return new CloudRepository(context, 11);
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) throw new NullPointerException(message);
    }

    // ==================== 会话 ====================

    /**
     * Each getter reads the stored session again, so values saved by a refresh are seen by later
     * calls.
     */
    public final UserSession currentUserInfo() {
        return AppPreferences.getCloudSupabaseConfig(context);
    }

    public final UserSession getSession() {
        return currentUserInfo();
    }

    public final UserSession getApiConfig() {
        return currentUserInfo();
    }

    /** The server's base URL, which the cloud settings store. */
    public final String currentAccountToken() {
        return currentUserInfo().url;
    }

    public final String getConfig() {
        return currentUserInfo().url;
    }

    public final String getBaseUrl() {
        return currentUserInfo().url;
    }

    /** The project key sent as the apikey header. */
    public final String getApiKey() {
        return currentUserInfo().apiKey;
    }

    public final String getUserId2() {
        return currentUserInfo().apiKey;
    }

    public final String getUserIdHeader() {
        return currentUserInfo().apiKey;
    }

    /** The Authorization header: "Bearer " and the access token. */
    public final String getAuthHeader() {
        return "Bearer " + currentUserInfo().accessToken;
    }

    public final String getAuthorization() {
        return getAuthHeader();
    }

    public final String getAuthHeader2() {
        return getAuthHeader();
    }

    public final String getUserId() {
        return currentUserInfo().userId;
    }

    public final String currentUserId() {
        return currentUserInfo().userId;
    }

    public final SupabaseApi createApi() {
        return SupabaseClients.getApi(getBaseUrl());
    }

    public final SupabaseApi getApi() {
        return SupabaseClients.getApi(getBaseUrl());
    }

    /** A filter that limits a query to the current user's rows: user_id=eq.<id>. */
    public final LinkedHashMap<String, String> buildUserFilter() {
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
        JsonElement el = json.get(key);
        return el == null || el.isJsonNull() ? "" : el.getAsString();
    }

    public final int readIntField(JsonObject json, String key) {
        JsonElement el = json.get(key);
        return el == null || el.isJsonNull() ? 0 : el.getAsInt();
    }

    public final double readDoubleField(JsonObject json, String key) {
        JsonElement el = json.get(key);
        return el == null || el.isJsonNull() ? 0 : el.getAsDouble();
    }

    public final long readLongField(JsonObject json, String key) {
        JsonElement el = json.get(key);
        return el == null || el.isJsonNull() ? 0 : el.getAsLong();
    }

    /** A PostgREST filter value in double quotes; embedded double quotes are dropped. */
    public final String quoteString(String value) {
        return "\"" + value.replace("\"", "") + "\"";
    }

    public final String encodeValue(String value) {
        return quoteString(value);
    }

    /**
     * The error body can be read only once. Without a body, or when reading fails, the text is
     * "HTTP " and the status code.
     */
    public final String describeHttpError(Response response) {
        try {
            return response.errorBody() != null ? response.errorBody().string() : "HTTP " + response.code();
        } catch (IOException e) {
            return "HTTP " + response.code();
        }
    }

    public final String readErrorMessage(Response response) {
        return describeHttpError(response);
    }

    // ==================== 令牌 ====================

    /** Treats the token as expired five minutes before its actual expiry. */
    public final boolean isTokenExpired(UserSession session) {
        return !TextUtils.isEmpty(session.refreshToken) && session.expiresAt > 0
                && System.currentTimeMillis() > session.expiresAt - 5 * 60 * 1000;
    }

    /** Exchanges the refresh token for a new session; the listener stores it. */
    public final void refreshSession(AuthListener listener) {
        UserSession session = currentUserInfo();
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
        UserSession session = currentUserInfo();
        if (TextUtils.isEmpty(session.accessToken)) {
            onError.accept(LOGIN_EMPTY);
            return null;
        }
        if (!isTokenExpired(session)) {
            action.run();
            return null;
        }
        if (TextUtils.isEmpty(session.refreshToken)) {
            onRefreshError.accept(REFRESH_EMPTY);
            return null;
        }
        return session;
    }

    /** Reports a missing login to onError and returns false; true when an access token exists. */
    public final boolean hasLogin(Consumer<String> onError) {
        if (TextUtils.isEmpty(currentUserInfo().accessToken)) {
            onError.accept(LOGIN_EMPTY);
            return false;
        }
        return true;
    }

    public final boolean checkCloudLogin(linkmanage.ResultCallback callback) {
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
        MultiCallback wrapper = new MultiCallback(this, 9, action, callback);
        UserSession session = sessionToRefresh(message -> notifyError(callback, message), action, message -> notifyError((app.sync.ResultCallback) wrapper, message));
        if (session != null) refreshSession(new TokenRefreshCallback(this, session, wrapper));
    }

    public final void runWithBookToken(app.bill.cloud.CloudCallback callback, Runnable action) {
        MultiCallback wrapper = new MultiCallback(this, 10, action, callback);
        UserSession session = sessionToRefresh(message -> notifyNetworkError(callback, message), action, message -> notifyNetworkError((app.bill.cloud.CloudCallback) wrapper, message));
        if (session != null) refreshSession(new WalletUploadListener(this, session, wrapper));
    }

    public final void runWithClassToken(BillClassCallback callback, Runnable action) {
        MultiCallback wrapper = new MultiCallback(this, 11, action, callback);
        UserSession session = sessionToRefresh(message -> notifyServerError(callback, message), action, message -> notifyServerError((BillClassCallback) wrapper, message));
        if (session != null) refreshSession(new ClassUploadListener(this, session, wrapper));
    }

    public final void executeQuery(BillPayCallback callback, Runnable action) {
        MultiCallback wrapper = new MultiCallback(this, 12, action, callback);
        UserSession session = sessionToRefresh(message -> notifyPaymentError(callback, message), action, message -> notifyPaymentError((BillPayCallback) wrapper, message));
        if (session != null) refreshSession(new PayUploadListener(this, session, wrapper));
    }

    public final void ensureCloudSession(BillPayCallback callback, Runnable action) {
        executeQuery(callback, action);
    }

    public final void ensureCloudSessionForWallet(BillWalletCallback callback, Runnable action) {
        MultiCallback wrapper = new MultiCallback(this, 13, action, callback);
        UserSession session = sessionToRefresh(message -> notifyTempError(callback, message), action, message -> notifyTempError((BillWalletCallback) wrapper, message));
        if (session != null) refreshSession(new SaveRecordCallback(this, session, wrapper));
    }

    public final void ensureCloudSessionForRecord(app.data2.OperationCallback callback, Runnable action) {
        MultiCallback wrapper = new MultiCallback(this, 15, action, callback);
        UserSession session = sessionToRefresh(message -> notifyRefreshError(callback, message), action, message -> notifyRefreshError((app.data2.OperationCallback) wrapper, message));
        if (session != null) refreshSession(new ProfileSyncCallback(this, session, wrapper));
    }

    public final void runWithWeekToken(WeekResultCallback callback, Runnable action) {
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
        MultiCallback wrapper = new MultiCallback(this, 18, action, callback);
        UserSession session = sessionToRefresh(message -> notifyContactError(callback, message), action, message -> notifyContactError((app.sync2.ResultCallback) wrapper, message));
        if (session != null) refreshSession(new app.sync2.SyncResultHandler(this, session, wrapper));
    }

    public final void runWithCountdownToken(app.countdown.OperationCallback callback, Runnable action) {
        MultiCallback wrapper = new MultiCallback(this, 19, action, callback);
        UserSession session = sessionToRefresh(message -> notifyDayError(callback, message), action, message -> notifyDayError((app.countdown.OperationCallback) wrapper, message));
        if (session != null) refreshSession(new app.countdown.SyncResultHandler(this, session, wrapper));
    }

    public final void runWithMessageToken(app.sync3.ResultListener callback, Runnable action) {
        MultiCallback wrapper = new MultiCallback(this, 22, action, callback);
        UserSession session = sessionToRefresh(message -> postValidatedEvent(callback, message), action, message -> postValidatedEvent((app.sync3.ResultListener) wrapper, message));
        if (session != null) refreshSession(new app.sync3.SyncResultHandler(this, session, wrapper));
    }

    public final void runWithGoodsToken(goods.data.ResultCallback callback, Runnable action) {
        MultiCallback wrapper = new MultiCallback(this, 23, action, callback);
        UserSession session = sessionToRefresh(message -> notifyGoodsError(callback, message), action, message -> notifyGoodsError((goods.data.ResultCallback) wrapper, message));
        if (session != null) refreshSession(new SyncListener(this, session, wrapper));
    }

    public final void runWithCategoryToken(app.goods2.ResultCallback callback, Runnable action) {
        MultiCallback wrapper = new MultiCallback(this, 25, action, callback);
        UserSession session = sessionToRefresh(message -> postValidatedEvent2(callback, message), action, message -> postValidatedEvent2((app.goods2.ResultCallback) wrapper, message));
        if (session != null) refreshSession(new SyncResultListener(this, session, wrapper));
    }

    public final void runWithGoodsCountToken(goods.count.ResultCallback callback, Runnable action) {
        MultiCallback wrapper = new MultiCallback(this, 26, action, callback);
        UserSession session = sessionToRefresh(message -> postValidatedEvent3(callback, message), action, message -> postValidatedEvent3((goods.count.ResultCallback) wrapper, message));
        if (session != null) refreshSession(new SyncResultCallback(this, session, wrapper));
    }

    public final void runWithDisposalToken(app.disposal.ResultCallback callback, Runnable action) {
        MultiCallback wrapper = new MultiCallback(this, 28, action, callback);
        UserSession session = sessionToRefresh(message -> postMessage(callback, message), action, message -> postMessage((app.disposal.ResultCallback) wrapper, message));
        if (session != null) refreshSession(new CloudRecordCallback(this, session, wrapper));
    }

    public final void runWithHabitToken(ResultListener callback, Runnable action) {
        MultiCallback wrapper = new MultiCallback(this, 29, action, callback);
        UserSession session = sessionToRefresh(message -> postValidatedEvent4(callback, message), action, message -> postValidatedEvent4((ResultListener) wrapper, message));
        if (session != null) refreshSession(new app.habit.task.SyncResultHandler(this, session, wrapper));
    }
    // ==================== 结果 ====================

    // Errors are logged, then posted; results are posted. Callbacks therefore always run on the
    // main thread, after the call that produced them has returned.

    public final void notifyCategoryError(app.cloud.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyCompletion(app.network.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyCompletion(app.cloud2.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError(message)); }

    public final void notifyContactError(app.sync2.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyCountdownError(app.countdown.OperationCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyDayError(app.countdown.OperationCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyError(app.sync.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyError(TravelCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyError(EmotionCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyFailure(WeekResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyGoodsCountError(goods.count.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyGoodsError(goods.data.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyMediaTypeError(CategoryResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyNetworkError(app.bill.cloud.CloudCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyPaymentError(BillPayCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyRefreshError(app.data2.OperationCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyServerError(BillClassCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyTempError(BillWalletCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyTodoDayError(ActionHandler callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyTodoError(todo.data.DataCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void notifyWeekError(WeekResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void dispatchErrorToCallback(CategoryResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void dispatchErrorToHandler(todo.data.DataCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void dispatchErrorToListener(MovieResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void dispatchErrorToObserver(linkmanage.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError(message)); }

    public final void dispatchErrorToReceiver(app.tagsync.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void dispatchErrorToSync(SyncCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void dispatchErrorToWatcher(ActionHandler callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void dispatchStatus(TravelCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void postError(ResultListener callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError(message)); }

    public final void postError(app.cloud.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void postError(SyncCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void postError(com.quasavik.mylibrary.data.DataCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void postMessage(app.disposal.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void postCallbackError(WaterSyncCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void postRefreshError(WaterTempSyncCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void postCategoryError(CategoryResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void postSyncError(SyncCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void postValidatedEvent(app.sync3.ResultListener callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void postValidatedEvent(goods.data.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void postValidatedEvent(com.quasavik.mylibrary.data.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError(message)); }

    public final void postValidatedEvent2(app.goods2.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void postValidatedEvent3(goods.count.ResultCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void postValidatedEvent3(ResultCallback2 callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void postValidatedEvent4(ResultListener callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError(message)); }

    public final void reportError(app.work.ResultListener callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

    public final void dispatchErrorToNotifier(TagCallback callback, String message) { HabitUtils.logError(message); mainHandler.post(() -> callback.onError3(message)); }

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

    public final void postTodoCloudId(todo.data.DataCallback callback, String value) { mainHandler.post(() -> callback.onSuccess(value)); }

    public final void postWaterCloudId(WaterSyncCallback callback, String value) { mainHandler.post(() -> callback.onSuccess(value)); }

    public final void postWaterTempCloudId(WaterTempSyncCallback callback, String value) { mainHandler.post(() -> callback.onSuccess(value)); }

    public final void postGoodsCloudId(goods.data.ResultCallback callback, String value) { mainHandler.post(() -> callback.onSuccess(value)); }

    public final void postGoodsCountCloudId(goods.count.ResultCallback callback, String value) { mainHandler.post(() -> callback.onSuccess(value)); }

    public final void postCategoryCloudId(CategoryResultCallback callback, String value) { mainHandler.post(() -> callback.onSuccess(value)); }

    public final void postCountdownCloudId(app.countdown.OperationCallback callback, String value) { mainHandler.post(() -> callback.onSuccess(value)); }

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
        Cursor cursor = db.query("travel_plan_day_place", new String[]{"place_names"}, "parent_id = ? AND day = ?",
                new String[]{planId, String.valueOf(day)}, null, null, null);
        String names = cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        cursor.close();
        return names;
    }

    public static void insertTravelPlanDayPlace(SQLiteDatabase db, String planId, int day, String placeNames) {
        ContentValues values = new ContentValues();
        values.put("id", UUID.randomUUID().toString().replace("-", ""));
        values.put("parent_id", planId);
        values.put("day", day);
        values.put("place_names", placeNames);
        db.insert("travel_plan_day_place", null, values);
    }

    public final void fetchAll(TravelCallback callback) {
        executor.execute(() -> {
            try {
                postResultMainS(callback, AppDataUtils.queryAllTravelPlans(context));
            } catch (Exception e) {
                dispatchStatus(callback, e.getMessage());
            }
        });
    }

    public final void savePlan(TravelPlanBean plan, TravelCallback callback) {
        executor.execute(new SavePlanTask(this, plan, callback, TextUtils.isEmpty(plan.getId()) ? 0 : 1));
    }

    public final void removePlans(TravelCallback callback, String planId) {
        executor.execute(new TravelPlanTask(5, this, callback, planId));
    }

    public final void loadByPlanId(TravelCallback callback, String planId) {
        executor.execute(new TravelPlanTask(0, this, callback, planId));
    }

    public final void removeInfos(TravelCallback callback, String planId) {
        executor.execute(new TravelPlanTask(1, this, callback, planId));
    }

    public final void loadPlanInfos(TravelCallback callback, String planId) {
        removeInfos(callback, planId);
    }

    public final void loadPlaceInfos(TravelCallback callback, String planId) {
        removeInfos(callback, planId);
    }

    public final void updateInfo(TravelPlanInfoBean info, TravelCallback callback) {
        executor.execute(new SavePlanInfoTask(this, info, callback, TextUtils.isEmpty(info.getId()) ? 1 : 0));
    }

    public final void deleteInfos(TravelCallback callback, String infoId) {
        executor.execute(new TravelPlanTask(3, this, callback, infoId));
    }

    public final void deleteInfoItem(TravelCallback callback, String eventId) {
        executor.execute(new TravelPlanTask(4, this, callback, eventId));
    }

    public final void deleteDayPlaces(TravelCallback callback, String planId) {
        executor.execute(new TravelPlanTask(2, this, callback, planId));
    }

    public final void queryByPlanId(TravelCallback callback, String planId) {
        deleteDayPlaces(callback, planId);
    }

    public final void loadPlanEvents(TravelCallback callback, String planId) {
        deleteDayPlaces(callback, planId);
    }

    public final void fetchTimeline(TravelCallback callback, String planId) {
        deleteDayPlaces(callback, planId);
    }

    public final void queryCrossProjectEvents(TravelCallback callback, String planId, List<String> placeNames) {
        executor.execute(new ReplaceEventsTask(1, this, callback, planId, placeNames));
    }

    public final void saveEvent(TravelEventBean event, TravelCallback callback) {
        executor.execute(new SaveEventTask(this, event, callback, TextUtils.isEmpty(event.getId()) ? 0 : 1));
    }

    public final void deleteEvents(TravelCallback callback, String planId) {
        executor.execute(new TravelPlanTask(6, this, callback, planId));
    }

    public final void removeEvents(TravelCallback callback, String planId) {
        executor.execute(new TravelPlanTask(7, this, callback, planId));
    }

    public final void removeEntry(TravelCallback callback, String planId) {
        executor.execute(new TravelPlanTask(8, this, callback, planId));
    }

    /** The infos and events of the plan are replaced by the given ones, in one transaction. */
    public final void uploadAll(TravelCallback callback, String planId, List infos, List events) {
        executor.execute(() -> {
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                db.delete("travel_plan_info", "parent_id = ?", new String[]{planId});
                db.delete("travel_plan_event", "parent_id = ?", new String[]{planId});
                for (Object item : infos) {
                    TravelPlanInfoBean info = (TravelPlanInfoBean) item;
                    if (TextUtils.isEmpty(info.getId())) info.setId(UUID.randomUUID().toString().replace("-", ""));
                    info.setParentId(planId);
                    ContentValues values = travelPlanInfoValues(info);
                    values.put("id", info.getId());
                    db.insert("travel_plan_info", null, values);
                }
                for (Object item : events) {
                    TravelEventBean event = (TravelEventBean) item;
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
                db.endTransaction();
                helper.close();
            }
        });
    }

    public final void uploadPlanDays(int day, TravelCallback callback, String planId, List places) {
        executor.execute(() -> {
            try {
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
}

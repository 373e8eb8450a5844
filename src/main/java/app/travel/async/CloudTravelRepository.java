/*
 * Reads and writes a signed-in user's travel plans, plan infos, events and per-day place names
 * through SupabaseApi, with the session re-read from AppPreferences on every call. Each
 * TravelRepository method passes its work to withValidToken, which runs it at once or after a
 * token refresh, as a lambda or as a task object (CloudSyncTask, PlanUpsertTask, EventBatchTask
 * and others) that is given this repository. The blocking helpers (deletePlan*, fetch*,
 * saveDayPlace, saveAllToCloud, upsertEvent) call execute() and must run off the main thread.
 * Results and errors reach the TravelCallback through postResult and postError, which post to the
 * main looper.
 */
package app.travel.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.network.SupabaseApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.cloud.MultiCallback;
import app.disposal.HabitUtils;
import app.network.AuthCallback;
import app.auth.RefreshRequest;
import app.network.SupabaseClients;
import retrofit2.Response;

/**
 * Travel plans, their infos, events and day places kept in the cloud tables travel_plan,
 * travel_plan_info, travel_plan_event and travel_plan_day_place, each row keyed by user_id and its
 * own id column. Requests run after the session check; results are posted to the main thread.
 */
public final class CloudTravelRepository implements TravelRepository {
    /**
     * The application context, so a repository kept by a screen does not hold on to an activity.
     */
    public final Context context;
    /**
     * Every postResult and postError goes through this handler, so callbacks always run on the
     * main thread, even when the work ran on a background thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CloudTravelRepository(Context context) {
        // Stored as the application context, whatever context the caller passed in.
        this.context = context.getApplicationContext();
    }

    // ==================== 会话 ====================

    public final UserSession getSession() {
        // Fetched again on each call rather than cached, so a token saved after a refresh or a new
        // login is used by the next request.
        return AppPreferences.getCloudSupabaseConfig(context);
    }

    public final SupabaseApi getApi() {
        // The API client is chosen by the session's project URL.
        return SupabaseClients.getApi(getSession().url);
    }

    public final String getApiKey() {
        return getSession().apiKey;
    }

    public final String getAuthHeader() {
        // Sent with the API key on every request.
        return "Bearer " + getSession().accessToken;
    }

    public final String getAuthorization() {
        // Gives the same header as getAuthHeader.
        return getAuthHeader();
    }

    public final String getUserId() {
        return getSession().userId;
    }

    /**
     * Runs the action with a valid session. Without an access token the action never runs; an
     * expired token is refreshed first, and the refresh's success runs the action.
     */
    public final void withValidToken(TravelCallback callback, Runnable action) {
        // One session snapshot is used for the whole check, so the token fields cannot change
        // between tests.
        UserSession session = getSession();
        if (TextUtils.isEmpty(session.accessToken)) {
            // Posts the error and returns without running the action or making any request.
            postError(callback, "云端登录状态为空，请重新登录云端账号");
            return;
        }
        // No refresh token, or no expiry (0 or less), means the token is used as it is; otherwise
        // it is refreshed from five minutes before expiry. With expiresAt 1,000,000 ms the action
        // runs directly up to 700,000 ms and refreshes from 700,001 ms.
        if (TextUtils.isEmpty(session.refreshToken) || session.expiresAt <= 0
                || System.currentTimeMillis() <= session.expiresAt - 5 * 60 * 1000) {
            action.run();
            return;
        }
        // MultiCallback kind 16 holds the action and the caller's callback; the refresh response
        // reaches it through AuthCallback kind 1 and RecordCallback, which is given the old
        // session.
        MultiCallback wrapper = new MultiCallback(this, 16, action, callback);
        getApi().refreshToken(session.apiKey, new RefreshRequest(session.refreshToken))
                .enqueue(new AuthCallback(new RecordCallback(this, session, wrapper), 1));
    }

    // ==================== 结果 ====================

    public final void postResult(TravelCallback callback, Object value) {
        // Posting keeps the call order of the caller's thread, but the callback runs later, after
        // the current main-thread task.
        mainHandler.post(() -> callback.onSuccess(value));
    }

    public final void postError(TravelCallback callback, String message) {
        // The message is logged on the calling thread before the callback is posted.
        HabitUtils.logError(message);
        mainHandler.post(() -> callback.onError3(message));
    }

    public final void notifyLoadError(TravelCallback callback, String message) {
        // Same as postError.
        postError(callback, message);
    }

    /** The error body, or "HTTP " and the status code when there is none or it cannot be read. */
    public final String readErrorBody(Response response) {
        try {
            // errorBody().string() reads the body and may throw IOException; either way only the
            // status code is left, for example "HTTP 401".
            return response.errorBody() != null ? response.errorBody().string() : "HTTP " + response.code();
        } catch (IOException e) {
            return "HTTP " + response.code();
        }
    }

    // ==================== JSON ====================

    /** A missing key or JSON null reads as "". */
    public final String getString(JsonObject json, String key) {
        JsonElement el = json.get(key);
        // A present but non-null element is read with getAsString, so numbers come back as their
        // text.
        return el == null || el.isJsonNull() ? "" : el.getAsString();
    }

    public final int getInt(JsonObject json, String key) {
        JsonElement el = json.get(key);
        // A missing key or JSON null reads as 0; this is also what makes the 0/1 flag columns read
        // as false when absent.
        return el == null || el.isJsonNull() ? 0 : el.getAsInt();
    }

    public static TravelPlanBean parsePlan(CloudTravelRepository repository, JsonObject json) {
        // Column names here match toPlanJson's, so a plan written there reads back the same;
        // multi_place_enabled stays an int.
        return new TravelPlanBean(repository.getString(json, "plan_id"), repository.getString(json, "name"),
                repository.getString(json, "start_date"), repository.getString(json, "end_date"),
                repository.getString(json, "remark"), repository.getInt(json, "count"),
                repository.getString(json, "contact_id"), repository.getString(json, "personal_note_ids"),
                repository.getInt(json, "multi_place_enabled"), repository.getString(json, "place_names"));
    }

    public static TravelPlanInfoBean parsePlanInfo(CloudTravelRepository repository, JsonObject json) {
        // Only reservation == 1 reads as true; 0, a missing column or any other number reads as
        // false, mirroring the 1/0 that toInfoJson writes.
        return new TravelPlanInfoBean(repository.getString(json, "info_id"), repository.getString(json, "parent_id"),
                repository.getString(json, "name"), repository.getInt(json, "type"),
                repository.getInt(json, "reservation") == 1, repository.getString(json, "remark"),
                repository.getString(json, "link"), repository.getString(json, "app_package_name"),
                repository.getString(json, "place_name"), repository.getString(json, "image"));
    }

    public static TravelPlanInfoBean parseTravelPlanInfo(CloudTravelRepository repository, JsonObject json) {
        // Same as parsePlanInfo.
        return parsePlanInfo(repository, json);
    }

    public final TravelEventBean parseTravelEvent(JsonObject json) {
        TravelEventBean event = new TravelEventBean(getString(json, "event_id"), getString(json, "info_id"),
                getInt(json, "day"), getString(json, "hour"), getInt(json, "type"), getString(json, "name"),
                getString(json, "remark"), getInt(json, "reservation_status"), getString(json, "reservation_date"),
                getString(json, "image"));
        // parent_id, pending, completed and attr are not constructor arguments, so they are set
        // after the event is built.
        event.setParentId(getString(json, "parent_id"));
        // pending and completed are stored as 1 or 0.
        event.setPending(getInt(json, "pending") == 1);
        event.setCompleted(getInt(json, "completed") == 1);
        event.setAttr(getString(json, "attr"));
        return event;
    }

    /** user_id always comes from the current session. */
    public final JsonObject toPlanJson(TravelPlanBean plan) {
        JsonObject json = new JsonObject();
        // Whatever user the bean came from, the row is written under the current session's user.
        json.addProperty("user_id", getUserId());
        json.addProperty("plan_id", plan.getId());
        json.addProperty("name", plan.getName());
        json.addProperty("start_date", plan.getStartDate());
        json.addProperty("end_date", plan.getEndDate());
        json.addProperty("remark", plan.getRemark());
        json.addProperty("count", plan.getCount());
        json.addProperty("contact_id", plan.getContactId());
        json.addProperty("personal_note_ids", plan.getPersonalNoteIds());
        json.addProperty("multi_place_enabled", plan.getMultiPlaceEnabled());
        json.addProperty("place_names", plan.getPlaceNames());
        return json;
    }

    public final JsonObject toInfoJson(TravelPlanInfoBean info) {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", getUserId());
        json.addProperty("info_id", info.getId());
        json.addProperty("parent_id", info.getParentId());
        json.addProperty("name", info.getName());
        json.addProperty("type", info.getType());
        // The boolean goes out as 1 or 0, the form parsePlanInfo reads back.
        json.addProperty("reservation", info.isReservation() ? 1 : 0);
        json.addProperty("app_package_name", info.getAppPackageName());
        json.addProperty("image", info.getImage());
        json.addProperty("place_name", info.getPlaceName());
        json.addProperty("link", info.getLink());
        json.addProperty("remark", info.getRemark());
        return json;
    }

    public final JsonObject toEventJson(TravelEventBean event) {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", getUserId());
        json.addProperty("event_id", event.getId());
        json.addProperty("info_id", event.getInfoId());
        json.addProperty("parent_id", event.getParentId());
        json.addProperty("name", event.getName());
        json.addProperty("day", event.getDay());
        json.addProperty("hour", event.getHour());
        json.addProperty("reservation_status", event.getReservationStatus());
        json.addProperty("reservation_date", event.getReservationDate());
        json.addProperty("image", event.getImage());
        json.addProperty("remark", event.getRemark());
        // Both flags go out as 1 or 0, matching parseTravelEvent's == 1 tests.
        json.addProperty("pending", event.isPending() ? 1 : 0);
        json.addProperty("type", event.getType());
        json.addProperty("completed", event.isCompleted() ? 1 : 0);
        json.addProperty("attr", event.getAttr());
        return json;
    }

    // ==================== 同步请求（在后台线程调用） ====================

    public final Map<String, String> planFilter(String planId) {
        // PostgREST-style "eq." filters; a LinkedHashMap keeps user_id first in the query. Infos,
        // events and day places all carry the plan's id in parent_id, so this one filter serves
        // all three tables.
        Map<String, String> filter = new LinkedHashMap<>();
        filter.put("user_id", "eq." + getUserId());
        filter.put("parent_id", "eq." + planId);
        return filter;
    }

    public final void deletePlanEvents(String planId) throws IOException {
        // Only an IOException from the call reaches the caller; the HTTP status of the response is
        // not checked.
        getApi().deleteTravelPlanEvent(getApiKey(), getAuthHeader(), planFilter(planId)).execute();
    }

    public final void deletePlanInfos(String planId) throws IOException {
        getApi().deleteTravelPlanInfo(getApiKey(), getAuthHeader(), planFilter(planId)).execute();
    }

    public final void deletePlanDayPlaces(String planId) throws IOException {
        getApi().deleteTravelPlanDayPlace(getApiKey(), getAuthHeader(), planFilter(planId)).execute();
    }

    public final ArrayList<TravelEventBean> fetchEvents(String planId) throws IOException {
        // Any failed status or empty body becomes an IOException with the server's error text.
        Response<List<JsonObject>> response = getApi().getTravelPlanEvent(getApiKey(), getAuthHeader(), planFilter(planId)).execute();
        if (!response.isSuccessful() || response.body() == null) throw new IOException(readErrorBody(response));
        ArrayList<TravelEventBean> events = new ArrayList<>();
        // Rows keep the server's order.
        for (JsonObject row : response.body()) events.add(parseTravelEvent(row));
        return events;
    }

    /** Day number to its place names, as stored (comma-joined). */
    public final HashMap<Integer, String> fetchDayPlaces(String planId) throws IOException {
        Response<List<JsonObject>> response = getApi().getTravelPlanDayPlace(getApiKey(), getAuthHeader(), planFilter(planId)).execute();
        if (!response.isSuccessful() || response.body() == null) throw new IOException(readErrorBody(response));
        HashMap<Integer, String> dayPlaces = new HashMap<>();
        // Should two rows share a day, the later row in the response replaces the earlier one.
        for (JsonObject row : response.body()) dayPlaces.put(getInt(row, "day"), getString(row, "place_names"));
        return dayPlaces;
    }

    /** The row of one day is replaced, keyed by user_id, parent_id and day. */
    public final void saveDayPlace(int day, String planId, String placeNames) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", getUserId());
        json.addProperty("parent_id", planId);
        json.addProperty("day", day);
        json.addProperty("place_names", placeNames);
        // The conflict columns name the row to replace, so saving day 2 again overwrites it
        // instead of adding a second row.
        Response response = getApi().upsertTravelPlanDayPlace(getApiKey(), getAuthHeader(), "user_id,parent_id,day", json).execute();
        if (!response.isSuccessful()) throw new IOException(readErrorBody(response));
    }

    /**
     * Adds the given infos and events to a plan. Returns null on success, or the error text of the
     * first failed request.
     */
    public final String saveAllToCloud(String planId, List infos, List events) throws IOException {
        for (Object item : infos) {
            TravelPlanInfoBean info = (TravelPlanInfoBean) item;
            // A new id is a random UUID without dashes (32 hex characters), set on the bean
            // itself, so the caller's objects carry their cloud ids afterwards.
            if (TextUtils.isEmpty(info.getId())) info.setId(UUID.randomUUID().toString().replace("-", ""));
            // Every item is moved under planId, whatever parent it had before.
            info.setParentId(planId);
            Response response = getApi().upsertTravelPlanInfo(getApiKey(), getAuthHeader(), "user_id,info_id", toInfoJson(info)).execute();
            // Stops at the first failure; infos already saved stay saved and no event is sent.
            if (!response.isSuccessful()) return readErrorBody(response);
        }
        // Events are sent only after all infos succeeded.
        for (Object item : events) {
            TravelEventBean event = (TravelEventBean) item;
            if (TextUtils.isEmpty(event.getId())) event.setId(UUID.randomUUID().toString().replace("-", ""));
            event.setParentId(planId);
            Response response = getApi().upsertTravelPlanEvent(getApiKey(), getAuthHeader(), "user_id,event_id", toEventJson(event)).execute();
            if (!response.isSuccessful()) return readErrorBody(response);
        }
        return null;
    }

    /**
     * Upserts one event. Returns null on success, or the error text of the failed request.
     */
    public final String upsertEvent(TravelEventBean event) {
        try {
            Response response = getApi().upsertTravelPlanEvent(getApiKey(), getAuthHeader(), "user_id,event_id", toEventJson(event)).execute();
            // On failure the text is never null, so a null return means success only.
            return response.isSuccessful() ? null : String.valueOf(readErrorBody(response));
        } catch (IOException e) {
            // String.valueOf turns a null message into "null", keeping null for success.
            return String.valueOf(e.getMessage());
        }
    }

    // ==================== TravelRepository ====================

    @Override
    public final void fetchAll(TravelCallback callback) {
        withValidToken(callback, () -> {
            Map<String, String> filter = new LinkedHashMap<>();
            filter.put("user_id", "eq." + getUserId());
            filter.put("order", "start_date.desc");
            // Newest trips first; CloudCallback kind 7 handles the response and the callback.
            getApi().getTravelPlan(getApiKey(), getAuthHeader(), filter).enqueue(new CloudCallback(this, callback, 7));
        });
    }

    @Override
    public final void savePlan(TravelPlanBean plan, TravelCallback callback) {
        // PlanUpsertTask kind 0 runs as the action once the token is valid.
        withValidToken(callback, new PlanUpsertTask(this, plan, callback, 0));
    }

    @Override
    public final void removePlans(TravelCallback callback, String planId) {
        // removePlans and deleteInfoItem both use CloudSyncTask kind 3, passing the plan id or the
        // event id respectively.
        withValidToken(callback, new CloudSyncTask(3, this, callback, planId));
    }

    @Override
    public final void loadByPlanId(TravelCallback callback, String planId) {
        // Each CloudSyncTask kind selects the request the task performs with the given id.
        withValidToken(callback, new CloudSyncTask(0, this, callback, planId));
    }

    @Override
    public final void removeInfos(TravelCallback callback, String planId) {
        // loadPlanInfos, loadPlaceInfos and fetchTimeline also come here, so all four run
        // CloudSyncTask kind 2.
        withValidToken(callback, new CloudSyncTask(2, this, callback, planId));
    }

    @Override
    public final void loadPlanInfos(TravelCallback callback, String planId) {
        removeInfos(callback, planId);
    }

    @Override
    public final void loadPlaceInfos(TravelCallback callback, String planId) {
        removeInfos(callback, planId);
    }

    @Override
    public final void updateInfo(TravelPlanInfoBean info, TravelCallback callback) {
        // The task kind is 1 for an info without an id yet and 0 for one that already has one.
        withValidToken(callback, new PlanInfoUpsertTask(this, info, callback, TextUtils.isEmpty(info.getId()) ? 1 : 0));
    }

    @Override
    public final void deleteInfos(TravelCallback callback, String infoId) {
        // deleteInfos and removeEvents both run CloudSyncTask kind 4.
        withValidToken(callback, new CloudSyncTask(4, this, callback, infoId));
    }

    @Override
    public final void deleteInfoItem(TravelCallback callback, String eventId) {
        withValidToken(callback, new CloudSyncTask(3, this, callback, eventId));
    }

    @Override
    public final void deleteDayPlaces(TravelCallback callback, String planId) {
        // queryByPlanId and loadPlanEvents come here too, so all three run CloudSyncTask kind 1.
        withValidToken(callback, new CloudSyncTask(1, this, callback, planId));
    }

    @Override
    public final void queryByPlanId(TravelCallback callback, String planId) {
        deleteDayPlaces(callback, planId);
    }

    @Override
    public final void loadPlanEvents(TravelCallback callback, String planId) {
        deleteDayPlaces(callback, planId);
    }

    @Override
    public final void fetchTimeline(TravelCallback callback, String planId) {
        removeInfos(callback, planId);
    }

    @Override
    public final void queryCrossProjectEvents(TravelCallback callback, String planId, List<String> placeNames) {
        // The same EventBatchTask as uploadPlanPlaces, with kind 1 and the list of place names.
        withValidToken(callback, new EventBatchTask(1, this, callback, planId, placeNames));
    }

    @Override
    public final void saveEvent(TravelEventBean event, TravelCallback callback) {
        // As with infos, kind 1 marks an event without an id and kind 0 one that has one.
        withValidToken(callback, new EventUpsertTask(this, event, callback, TextUtils.isEmpty(event.getId()) ? 1 : 0));
    }

    @Override
    public final void deleteEvents(TravelCallback callback, String planId) {
        withValidToken(callback, new CloudSyncTask(6, this, callback, planId));
    }

    @Override
    public final void removeEvents(TravelCallback callback, String planId) {
        withValidToken(callback, new CloudSyncTask(4, this, callback, planId));
    }

    @Override
    public final void deletePlans2(TravelCallback callback, String planId) {
        withValidToken(callback, new CloudSyncTask(9, this, callback, planId));
    }

    @Override
    public final void removeEntry(TravelCallback callback, String planId) {
        withValidToken(callback, new CloudSyncTask(5, this, callback, planId));
    }

    @Override
    public final void uploadAll(TravelCallback callback, String planId, List infos, List events) {
        withValidToken(callback, new CloudSaveTask(this, planId, infos, events, callback, 0));
    }

    @Override
    public final void uploadPlanDays(int day, TravelCallback callback, String planId, List places) {
        // saveDayPlace blocks, and the action may run on the main thread when no refresh is
        // needed, so it gets a thread of its own.
        withValidToken(callback, () -> new Thread(() -> {
            try {
                // Names are comma-joined, for example ["A", "B"] becomes "A,B"; saveTravelPlan
                // splits on the same comma when reading them back.
                saveDayPlace(day, planId, TextUtils.join(",", places));
                // Success carries null.
                postResult(callback, null);
            } catch (IOException e) {
                postError(callback, "云端保存失败: " + e.getMessage());
            }
        }).start());
    }

    @Override
    public final void uploadPlanPlaces(TravelCallback callback, String planId, List events) {
        // EventBatchTask kind 0 gets the event list for the plan.
        withValidToken(callback, new EventBatchTask(0, this, callback, planId, events));
    }

    // ==================== 计划信息的事件 ====================

    /** Renames the events of one plan info on the server. */
    @Override
    public final void uploadFile(String infoId, String name, TravelCallback callback) {
        JsonObject patch = new JsonObject();
        // Only the name column is sent, so every other column of the matching events keeps its
        // value.
        patch.addProperty("name", name);
        patchInfoEvents(infoId, patch, callback);
    }

    @Override
    public final void fetchDayPlace(int reservationStatus, TravelCallback callback, String infoId) {
        JsonObject patch = new JsonObject();
        // Only reservation_status is patched.
        patch.addProperty("reservation_status", reservationStatus);
        patchInfoEvents(infoId, patch, callback);
    }

    public final void patchInfoEvents(String infoId, JsonObject patch, TravelCallback callback) {
        // The filter is built inside the action so it uses the user id of the session after any
        // refresh.
        withValidToken(callback, () -> {
            Map<String, String> filter = new LinkedHashMap<>();
            filter.put("user_id", "eq." + getUserId());
            filter.put("info_id", "eq." + infoId);
            // The patch goes to every event of this user whose info_id matches, in one request.
            getApi().updateTravelPlanEvent(getApiKey(), getAuthHeader(), filter, patch).enqueue(new retrofit2.Callback<List<JsonObject>>() {
                @Override
                public void onResponse(retrofit2.Call<List<JsonObject>> call, Response<List<JsonObject>> response) {
                    // Success carries null, not the updated rows.
                    if (response.isSuccessful()) postResult(callback, null);
                    else postError(callback, "云端更新失败: " + readErrorBody(response));
                }

                @Override
                public void onFailure(retrofit2.Call<List<JsonObject>> call, Throwable t) {
                    // A network failure gives the same prefix as an HTTP error, followed by the
                    // throwable's message.
                    postError(callback, "云端更新失败: " + t.getMessage());
                }
            });
        });
    }
}

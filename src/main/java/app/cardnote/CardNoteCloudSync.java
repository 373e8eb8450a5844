/*
 * Mirrors local card notes and card-note-book entries to a Supabase REST backend, reading URL, api
 * key, token and user id from AppPreferences on every call. Each request goes through execute,
 * which blocks on a latch until the asynchronous Retrofit call reports back, so failures come back
 * as null, an empty list or false rather than exceptions. queryCardNotes, and through it
 * replaceTag, call ensureValidToken first, which may refresh and save the session before the
 * headers are read. fromJson and toJson map between rows and CardNoteBean, and the static helpers
 * build PostgREST filter values.
 */
package app.cardnote;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.network.SupabaseApi;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.auth.RefreshRequest;

import app.auth.TokenResponse;

import app.bill.cloud.CountdownLoadCallback;

import app.disposal.HabitUtils;

import app.dispatch.UiHelper;

import app.localdata.LocalDataUtils;

import app.network.SupabaseClients;

import retrofit2.Call;
import retrofit2.Response;

public final class CardNoteCloudSync {
    /**
     * Application context, so holding this object does not keep an Activity alive.
     */
    public final Context context;

    public CardNoteCloudSync(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The URL is read from preferences on each call rather than cached, so a session saved by
     * ensureValidToken is used by the next request.
     */
    public final SupabaseApi getApi() {
        return SupabaseClients.getApiWithCallbacks(
                AppPreferences.getCloudSupabaseConfig(context).url, true);
    }

    public final String getApiKey() {
        return AppPreferences.getCloudSupabaseConfig(context).apiKey;
    }

    public final String getAuthorization() {
        // Built from whatever token is stored right now; ensureValidToken must run first for this
        // to carry a refreshed token.
        return "Bearer " + AppPreferences.getCloudSupabaseConfig(context).accessToken;
    }

    public final String getUserId() {
        return AppPreferences.getCloudSupabaseConfig(context).userId;
    }

    // 同步等待异步请求结果，超时或失败时返回 null
    public final Response execute(Call call) {
        // The latch and both references go to CountdownLoadCallback; they are read only after
        // await returns true, and a stored throwable wins over a stored response. The calling
        // thread is blocked for up to 120 seconds.
        AtomicReference<Response> callResponse = new AtomicReference<>();
        AtomicReference<Throwable> callThrowable = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        call.enqueue(new CountdownLoadCallback(this, callResponse, latch, callThrowable, 1));
        try {
            if (!latch.await(120L, TimeUnit.SECONDS)) {
                HabitUtils.logError("Supabase await timeout");
                return null;
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the catch cleared, so code further up the thread
            // can still see the interruption.
            Thread.currentThread().interrupt();
            return null;
        }
        if (callThrowable.get() != null) {
            HabitUtils.logError("Supabase request failed: " + callThrowable.get().getMessage());
            return null;
        }
        return callResponse.get();
    }

    // 登录态检查；token 即将过期时先刷新
    /** CardNoteTags' names for ensureValidToken and getAuthorization. */
    public final boolean ensureFreshToken() {
        return ensureValidToken();
    }

    public final String getAuthHeader() {
        return getAuthorization();
    }

    public final boolean ensureValidToken() {
        // Returns false without an access token, and returns true with no network call when there
        // is no refresh token, no positive expiry, or more than 300000 ms (five minutes) remain.
        // Example: expiresAt 1,000,000 triggers a refresh once the clock passes 700,000.
        UserSession session = AppPreferences.getCloudSupabaseConfig(context);
        if (TextUtils.isEmpty(session.accessToken)) return false;
        if (!TextUtils.isEmpty(session.refreshToken) && session.expiresAt > 0
                && System.currentTimeMillis() > session.expiresAt - 300000L) {
            if (TextUtils.isEmpty(session.refreshToken)) return false;
            SupabaseApi api = SupabaseClients.getApiWithCallbacks(
                    AppPreferences.getCloudSupabaseConfig(context).url, true);
            Response response = execute(api.refreshToken(getApiKey(), new RefreshRequest(session.refreshToken)));
            if (response == null || !response.isSuccessful() || response.body() == null || ((TokenResponse) response.body()).getAccessToken() == null) {
                logError("云端刷新 token 失败", response);
                return false;
            }
            TokenResponse tokenResponse = (TokenResponse) response.body();
            // Keeps the previous user id when the response carries no user object.
            String userId = tokenResponse.getUser() == null
                    ? session.userId
                    : tokenResponse.getUser().getId();
            long expiresAt = UiHelper.scaleAndOffset(
                    tokenResponse, 1000L, System.currentTimeMillis());
            // URL, api key and account carry over unchanged; saving before returning true means
            // the next getAuthorization and getUserId read the new token and user id.
            UserSession refreshed = new UserSession(
                    session.url, session.apiKey, session.account,
                    tokenResponse.getAccessToken(), tokenResponse.getRefreshToken(),
                    expiresAt, userId);
            AppPreferences.saveCloudSupabase(context, refreshed);
        }
        return true;
    }

    /**
     * Book rows carry their id under card_note_book_id and plain notes under card_note_id; missing
     * or JSON-null fields become "" and the tags string is split into a list.
     */
    CardNoteBean fromJson(JsonObject obj, boolean isBook) {
        String id = isBook
                ? getStringOrEmpty(obj, "card_note_book_id")
                : getStringOrEmpty(obj, "card_note_id");
        CardNoteBean n = new CardNoteBean(id,
                getStringOrEmpty(obj, "content"),
                getStringOrEmpty(obj, "author"),
                getStringOrEmpty(obj, "source"),
                getStringOrEmpty(obj, "page"),
                new ArrayList<>(LocalDataUtils.splitUniqueCsv(getStringOrEmpty(obj, "tags"))),
                getStringOrEmpty(obj, "is_article"),
                getStringOrEmpty(obj, "link"),
                getStringOrEmpty(obj, "is_pc"), isBook);
        n.setUpdateTime(getStringOrEmpty(obj, "update_time"));
        return n;
    }

    public final ArrayList<CardNoteBean> queryCardNotes(String table, LinkedHashMap<String, String> baseFilters) {
        // Not being logged in and a failed request both give an empty list, so an empty result
        // alone does not mean the table is empty.
        if (!ensureValidToken()) return new ArrayList<>();
        SupabaseApi api = getApi();
        // Copies the caller's map so the added keys never leak back into it; a caller's user_id is
        // overwritten, while a caller's order is kept instead of created_at.desc.
        Map<String, String> filters = new LinkedHashMap<>(baseFilters);
        filters.put("user_id", "eq." + getUserId());
        if (!filters.containsKey("order")) {
            filters.put("order", "created_at.desc");
        }

        Response response;
        // Any table name other than card_note goes to the book endpoint, while isBook below is
        // true only for the exact name card_note_book.
        if ("card_note".equals(table)) {
            response = execute(api.getCardNote(getApiKey(), getAuthorization(), filters));
        } else {
            response = execute(api.getCardNoteBook(getApiKey(), getAuthorization(), filters));
        }

        if (response == null || !response.isSuccessful() || response.body() == null) {
            logError("云端读取卡片笔记失败", response);
            return new ArrayList<>();
        }

        ArrayList<CardNoteBean> list = new ArrayList<>();
        boolean isBook = "card_note_book".equals(table);
        for (JsonObject obj : (List<JsonObject>) response.body()) {
            list.add(fromJson(obj, isBook));
        }
        return list;
    }

    public final boolean upsertCardNotes(List<CardNoteBean> beans) {
        // Null or empty input counts as success with no request. Beans are sent one at a time and
        // the loop stops at the first failure, leaving earlier upserts in place and later ones
        // unsent.
        if (beans == null || beans.isEmpty()) return true;
        for (CardNoteBean bean : beans) {
            if (!upsertCardNote(bean)) {
                return false;
            }
        }
        return true;
    }

    public final boolean upsertCardNote(CardNoteBean bean) {
        JsonObject body = toJson(bean);
        // The column list user_id,card_note_id names the key the upsert matches on. This path does
        // not call ensureValidToken, so a caller needing a fresh token calls it first.
        Response response = execute(getApi().upsertCardNote(
                getApiKey(), getAuthorization(), "user_id,card_note_id", body));
        return response != null && response.isSuccessful();
    }

    // replace 为 true 时把 tag 替换为 newTag，否则删除 tag
    public final boolean replaceTag(String table, String idColumn, String tag, String newTag, boolean replace) {
        // ilike with *tag* matches the tag as a substring, so candidates can include rows holding
        // only a longer tag; the exact-item rewrite below leaves those unchanged. Example:
        // removing "art" turns "smart,art" into "smart", while a row with only "smart" is skipped.
        LinkedHashMap<String, String> filters = new LinkedHashMap<>();
        filters.put("tags", "ilike." + likePattern(tag));
        ArrayList<CardNoteBean> notes = queryCardNotes(table, filters);
        for (CardNoteBean note : notes) {
            String oldTags = LocalDataUtils.joinUniqueCsv(note.getTags());
            String newTags = replace
                    ? LocalDataUtils.replaceCsvItem(oldTags, tag, newTag)
                    : removeCsvEntries(oldTags, tag);
            if (TextUtils.equals(oldTags, newTags)) continue;

            String id = note.getId();
            Map<String, String> updateFilters = new LinkedHashMap<>();
            updateFilters.put("user_id", "eq." + getUserId());
            // The quoted id plus the user_id filter limit each PATCH to one row of the current
            // user.
            updateFilters.put(idColumn, "eq." + quote(id));
            JsonObject body = new JsonObject();
            body.addProperty("tags", newTags);

            Response response;
            if ("card_note".equals(table)) {
                response = execute(getApi().updateCardNote(
                        getApiKey(), getAuthorization(), updateFilters, body));
            } else {
                response = execute(getApi().updateCardNoteBook(
                        getApiKey(), getAuthorization(), updateFilters, body));
            }
            // Stops at the first failed update; rows already patched stay patched. A failed query
            // leaves notes empty, so the method then returns true without updating anything.
            if (response == null || !response.isSuccessful()) return false;
        }
        return true;
    }

    public final JsonObject toJson(CardNoteBean n) {
        JsonObject obj = new JsonObject();
        // The id always goes under card_note_id, book entry or not, matching the key
        // upsertCardNote names; an empty is_pc is sent as "0".
        obj.addProperty("user_id", getUserId());
        obj.addProperty("card_note_id", n.getId());
        obj.addProperty("content", n.getContent());
        obj.addProperty("author", n.getAuthor());
        obj.addProperty("source", n.getSource());
        obj.addProperty("page", n.getPage());
        obj.addProperty("tags", LocalDataUtils.joinUniqueCsv(n.getTags()));
        obj.addProperty("is_article", n.getIsArticle());
        obj.addProperty("link", n.getLink());
        obj.addProperty("is_pc", TextUtils.isEmpty(n.getIsPC()) ? "0" : n.getIsPC());
        obj.addProperty("update_time", n.getUpdateTime());
        return obj;
    }

    // 构造 PostgREST 查询过滤条件
    public static LinkedHashMap<String, String> buildQueryFilters(String content, String author, String source, String page) {
        // Content becomes an or-group over content and link, e.g. "tea" gives
        // (content.ilike."*tea*",link.ilike."*tea*"), while author, source and page are exact eq
        // matches; all-empty input yields an empty map.
        LinkedHashMap<String, String> filters = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(content)) {
            filters.put("or", "(content.ilike." + likePattern(content) + ",link.ilike." + likePattern(content) + ")");
        }
        if (!TextUtils.isEmpty(author)) {
            filters.put("author", "eq." + quote(author));
        }
        if (!TextUtils.isEmpty(source)) {
            filters.put("source", "eq." + quote(source));
        }
        if (!TextUtils.isEmpty(page)) {
            filters.put("page", "eq." + quote(page));
        }
        return filters;
    }

    public static String likePattern(String input) {
        // PostgREST treats * as the wildcard in like and ilike, so the value matches anywhere in
        // the column.
        return quote("*" + input + "*");
    }

    public static String quote(String input) {
        // Embedded double quotes are removed rather than escaped, e.g. say "hi" becomes "say hi"
        // in outer quotes, so the value cannot end the quoted filter early.
        return "\"" + input.replace("\"", "") + "\"";
    }

    public static String dateString(int dayOffset, boolean startOfWeek) {
        // With startOfWeek, dayOffset is ignored and the result is this week's Monday: Sunday
        // steps back 6 days, Wednesday 4 − 2 = 2. Otherwise it is today minus dayOffset days,
        // formatted as yyyy-MM-dd in the device time zone.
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

    public static String getStringOrEmpty(JsonObject obj, String field) {
        JsonElement e = obj.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String removeCsvEntries(String csvValue, String entry) {
        // Removal is by exact equality on each item, unlike the substring match used to find
        // candidate rows.
        List<String> tags = LocalDataUtils.splitUniqueCsv(csvValue);
        tags.removeIf(entry::equals);
        return LocalDataUtils.joinUniqueCsv(tags);
    }

    public static void logError(String action, Response response) {
        // Readable error-body text replaces the HTTP code in the message; an IOException while
        // reading falls back to the code.
        String msg = response == null
                ? "no response"
                : "HTTP " + response.code();
        try {
            if (response != null && response.errorBody() != null) {
                msg = response.errorBody().string();
            }
        } catch (IOException ignored) {}
        HabitUtils.logError(action + ": " + msg);
    }
}

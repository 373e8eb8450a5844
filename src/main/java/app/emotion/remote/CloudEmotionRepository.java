/*
 * Reads and writes emotion records, their comments and tags through a Supabase REST API on behalf
 * of the cloud session stored in AppPreferences. The blocking methods (prepareEmotion,
 * getEmotionList, ensureSession) call execute() on the caller's thread and return null, an empty
 * list or false on failure. The callback methods build a task Runnable chosen by an integer kind
 * and pass it to withValidToken, which runs it at once while the access token is fresh, or starts
 * a refresh first. Results and errors reach callbacks through posts to mainHandler. Credentials,
 * base URL and user id are reread from AppPreferences on every call, so a refreshed session saved
 * there is used by later requests.
 */
package app.emotion.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.media3.session.u1_2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.EmotionLoadCallback;
import com.quasavik.mylibrary.activity.EmotionAddCallback;
import com.quasavik.mylibrary.activity.MultiCallback;
import com.quasavik.mylibrary.activity.EmotionDetailCallback;
import com.quasavik.mylibrary.activity.EmotionDetailCallback2;
import com.quasavik.mylibrary.activity.TimelineCallback;
import com.quasavik.mylibrary.activity.RecordingController;
import com.quasavik.mylibrary.activity.MultiActionCallback2;
import com.quasavik.mylibrary.activity.ActionDispatcher3;
import com.quasavik.mylibrary.activity.TimelineYearLoadCallback;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.EmotionCommentBean;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.data.LoaderTask;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import app.bill.cloud.TaskRunnable;

import retrofit2.Response;

import app.auth.TokenResponse;
import app.auth.RefreshRequest;
import app.disposal.HabitUtils;
import app.network.SupabaseClients;

public final class CloudEmotionRepository implements EmotionRepository {
    /**
     * Holds the application context, never an Activity, so a long-lived repository does not keep a
     * screen alive.
     */
    public final Context context;
    /**
     * Bound to the main looper so that callbacks posted from network threads run on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CloudEmotionRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Blocking upsert, so it must be called off the main thread. It returns the row the server
     * sends back, or null when there is no session, the response fails or is empty, or any
     * exception is thrown.
     */
    @Override
    public EmotionBean prepareEmotion(EmotionBean entity) {
        if (!ensureSession()) return null;
        try {
            // A bean with an empty id is copied under a freshly generated id so that it is stored
            // as a new row. A bean with an id keeps it, so the upsert overwrites that row.
            EmotionBean toSave = TextUtils.isEmpty(entity.getId()) ? copyWithNewId(entity) : entity;
            Response<List<JsonObject>> resp = SupabaseClients.getApi(getBaseUrl())
                    .upsertEmotion(getToken(), getAuthHeader(), "id", toJson(toSave))
                    .execute();
            if (resp.isSuccessful() && resp.body() != null && !resp.body().isEmpty()) {
                // Only the first returned row is parsed; an upsert of one object yields one row.
                return parseEmotion(resp.body().get(0));
            }
        } catch (Exception e) {
            HabitUtils.logError("\u4e91\u7aef\u540c\u6b65\u6dfb\u52a0\u5931\u8d25: " + e.getMessage());
        }
        return null;
    }

    @Override
    public void saveEmotion(EmotionBean entity, EmotionAddCallback callback) {
        // Save and update share EmotionSaveTask and differ only in its kind argument, 0 or 1.
        withValidToken(callback, new EmotionSaveTask(this, entity, callback, 0));
    }

    @Override
    public void updateEmotion2(EmotionBean entity, EmotionAddCallback callback) {
        withValidToken(callback, new EmotionSaveTask(this, entity, callback, 1));
    }

    @Override
    public void updateComment(EmotionCommentBean entity, EmotionDetailCallback callback) {
        withValidToken(callback, new TaskRunnable(this, 5, entity, callback));
    }

    @Override
    public void addEmotionComment(MultiCallback callback, String first, String second) {
        // This EmotionTagTask constructor takes (string, callback, string, kind), unlike the
        // (string, string, callback, kind) form used by queryEmotionTagByName, so argument order
        // matters when changing either call.
        withValidToken(callback, new EmotionTagTask(this, first, callback, second, 4));
    }

    /**
     * Blocking read of every visible emotion row, newest date first through the PostgREST "order"
     * parameter. A failure and a truly empty table both return an empty list.
     */
    @Override
    public ArrayList getEmotionList() {
        if (!ensureSession()) return new ArrayList();
        try {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("order", "date.desc");
            Response<List<JsonObject>> resp = SupabaseClients.getApi(getBaseUrl())
                    .getEmotion(getToken(), getAuthHeader(), params)
                    .execute();
            if (resp.isSuccessful() && resp.body() != null) {
                ArrayList<EmotionBean> list = new ArrayList<>();
                for (JsonObject item : resp.body()) {
                    list.add(parseEmotion(item));
                }
                return list;
            }
        } catch (Exception e) {
            HabitUtils.logError("\u4e91\u7aef\u540c\u6b65\u8bfb\u53d6\u5931\u8d25: " + e.getMessage());
        }
        return new ArrayList();
    }

    @Override
    public void fetchAllEmotions(EmotionCallback callback) {
        // The list and query methods below differ only in the task class and its kind number. The
        // task reads that number to choose which request to send and which callback to notify.
        withValidToken(callback, new EmotionListTask(this, callback, 1));
    }

    @Override
    public void fetchCurrentUser(EmotionLoadCallback callback) {
        withValidToken(callback, new EmotionListTask(this, callback, 0));
    }

    @Override
    public void fetchPopularEmotions(EmotionCallback callback) {
        withValidToken(callback, new EmotionListTask(this, callback, 3));
    }

    @Override
    public void loadEmotionTags(EmotionCallback callback) {
        withValidToken(callback, new EmotionListTask(this, callback, 2));
    }

    @Override
    public void searchEmotionsByContent(EmotionCallback callback, String keyword) {
        withValidToken(callback, new EmotionQueryTask(this, keyword, callback, 0));
    }

    @Override
    public void queryEmotionById(EmotionCallback callback, String id) {
        withValidToken(callback, new EmotionQueryTask(this, id, callback, 3));
    }

    @Override
    public void queryEmotionByName(EmotionCallback callback, String name) {
        withValidToken(callback, new EmotionQueryTask(this, name, callback, 5));
    }

    @Override
    public void queryEmotionsByUser(EmotionCallback callback, String userId) {
        withValidToken(callback, new EmotionQueryTask(this, userId, callback, 8));
    }

    @Override
    public void queryEmotionTagByName(EmotionCallback callback, String emotionName, String type) {
        withValidToken(callback, new EmotionTagTask(this, emotionName, type, callback, 0));
    }

    @Override
    public void queryCommentsByEmotion(EmotionCallback callback, String emotionId) {
        withValidToken(callback, new EmotionQueryTask(this, emotionId, callback, 7));
    }

    @Override
    public void removeEmotionTag(TimelineYearLoadCallback callback, String year) {
        withValidToken(callback, new EmotionQueryTask(this, year, callback, 1));
    }

    @Override
    public void deleteComment(EmotionDetailCallback2 callback, String commentId) {
        withValidToken(callback, new EmotionQueryTask(this, commentId, callback, 6));
    }

    @Override
    public void saveEmotionList(ArrayList list, MultiActionCallback2 callback) {
        withValidToken(callback, new TaskRunnable(this, 6, list, callback));
    }

    @Override
    public void likeComment(MultiActionCallback2 callback, String commentId) {
        // Passes an empty string as the second argument, which this task constructor always takes.
        withValidToken(callback, new EmotionTagTask(this, commentId, "", callback, 3));
    }

    @Override
    public void queryEmotionsByEvaluate(MultiActionCallback2 callback, String commentId) {
        withValidToken(callback, new EmotionQueryTask(this, commentId, callback, 4));
    }

    @Override
    public void dislikeComment(MultiActionCallback2 callback, String commentId) {
        withValidToken(callback, new EmotionQueryTask(this, commentId, callback, 10));
    }

    @Override
    public void shareEmotion(ActionDispatcher3 callback, String eventId) {
        withValidToken(callback, new EmotionQueryTask(this, eventId, callback, 2));
    }

    @Override
    public void uploadEmotionImage(TimelineCallback callback, String filePath, String eventId) {
        withValidToken(callback, new EmotionTagTask(this, filePath, eventId, callback, 1));
    }

    @Override
    public void playEmotionSound(String fileName, boolean isPlaying,
                                  androidx.media3.exoplayer.b_2 callback) {
        withValidToken(callback, new u1_2(this, fileName, isPlaying, callback, 5));
    }

    @Override
    public void addEmotionTag(RecordingController callback, String content, String eventId) {
        // eventId is passed before content, the reverse of this method's parameter order.
        withValidToken(callback, new EmotionTagTask(this, eventId, callback, content, 2));
    }

    /**
     * Returns the session's apiKey, not the user token. It is sent with every request next to the
     * bearer header from getAuthHeader.
     */
    public String getToken() {
        return AppPreferences.getCloudSupabaseConfig(context).apiKey;
    }

    /**
     * The user's access token as a bearer credential. An empty token yields "Bearer " with nothing
     * after it, which is why the login checks run first.
     */
    public String getAuthHeader() {
        return "Bearer " + AppPreferences.getCloudSupabaseConfig(context).accessToken;
    }

    public String getBaseUrl() {
        return AppPreferences.getCloudSupabaseConfig(context).url;
    }

    public String getUserId() {
        return AppPreferences.getCloudSupabaseConfig(context).userId;
    }

    /**
     * Logs, then posts a LoaderTask of kind 25 carrying the message, so the callback runs on the
     * main thread even when the error arises on a network thread.
     */
    public void notifyError(EmotionCallback callback, String message) {
        HabitUtils.logError(message);
        mainHandler.post(new LoaderTask(callback, message, 25));
    }

    /** The read-error poster cloud.melsatia.CloudRecordCallback calls: the same as notifyError. */
    public void notifyReadError(EmotionCallback callback, String message) {
        notifyError(callback, message);
    }

    /** The tag rewrite over the loaded rows (CloudRecordCallback kind 4): removeOrReplaceTag. */
    public void applyCloudRecords(List<JsonObject> data, String tagName, String newName, int index, EmotionCallback callback) {
        removeOrReplaceTag(data, tagName, newName, index, callback);
    }

    /**
     * Posts kind 26 with the data. The tag and mention walkers post null here to signal that every
     * row has been handled.
     */
    public void notifyResult(EmotionCallback callback, Object data) {
        mainHandler.post(new LoaderTask(callback, data, 26));
    }

    /**
     * Blocking counterpart of withValidToken. It returns false with no access token, true while
     * not expired, and false when expired with no refresh token. Otherwise it refreshes and stores
     * the new session, returning true only when the refresh response succeeds with a body.
     */
    public boolean ensureSession() {
        UserSession session = AppPreferences.getCloudSupabaseConfig(context);
        if (TextUtils.isEmpty(session.accessToken)) {
            return false;
        }
        if (isTokenExpired(session)) {
            if (TextUtils.isEmpty(session.refreshToken)) {
                return false;
            }
            try {
                Response<TokenResponse> resp = SupabaseClients.getApi(getBaseUrl())
                        .refreshToken(getToken(), new RefreshRequest(session.refreshToken))
                        .execute();
                if (resp.isSuccessful() && resp.body() != null) {
                    TokenResponse tokens = resp.body();
                    // Keeps the old user id when the refresh response carries no user.
                    String uid = tokens.getUser() != null ? tokens.getUser().getId() : session.userId;
                    // expiresIn is in seconds. For example, 3600 gives an expiry of now plus
                    // 3,600,000 ms.
                    long expiry = System.currentTimeMillis() + tokens.getExpiresIn() * 1000L;
                    UserSession refreshed = new UserSession(
                            session.url, session.apiKey, session.account,
                            tokens.getAccessToken(), tokens.getRefreshToken(), expiry, uid);
                    // Persisting the session is what makes getToken, getAuthHeader and getUserId
                    // return the new values from here on.
                    AppPreferences.saveCloudSupabase(context, refreshed);
                    return true;
                }
            } catch (IOException e) {
                HabitUtils.logError("\u4e91\u7aef\u7eed\u671f\u5931\u8d25: " + e.getMessage());
            }
            return false;
        }
        return true;
    }

    // Treats the token as expired five minutes before its actual expiry
    public boolean isTokenExpired(UserSession session) {
        // False when there is no refresh token or expiresAt is zero or negative, so such sessions
        // are treated as valid. The margin is 300,000 ms: with expiresAt = T, the result turns
        // true at T - 299,999 and is still false at exactly T - 300,000.
        return !TextUtils.isEmpty(session.refreshToken)
                && session.expiresAt > 0
                && System.currentTimeMillis() > session.expiresAt - 5 * 60 * 1000;
    }

    /**
     * The gate every callback method passes through. With no access token the callback gets an
     * error and the action never runs. When the token is expired, the action is deferred behind a
     * refresh. Otherwise it runs synchronously on the calling thread.
     */
    public void withValidToken(EmotionCallback callback, Runnable action) {
        UserSession session = AppPreferences.getCloudSupabaseConfig(context);
        if (TextUtils.isEmpty(session.accessToken)) {
            notifyError(callback, "\u4e91\u7aef\u767b\u5f55\u72b6\u6001\u4e3a\u7a7a\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u4e91\u7aef\u8d26\u53f7");
            return;
        }
        if (isTokenExpired(session)) {
            // 刷新 token 后再执行
            app.adapter.MultiCallback refreshCallback = new app.adapter.MultiCallback(
                    this, 21, action, callback);
            // Reads the stored session again rather than reusing the one checked above.
            UserSession refreshSession = AppPreferences.getCloudSupabaseConfig(context);
            if (TextUtils.isEmpty(refreshSession.refreshToken)) {
                notifyError(refreshCallback, "\u5237\u65b0\u4ee4\u724c\u4e3a\u7a7a\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u4e91\u7aef\u8d26\u53f7");
            } else {
                // The refresh request gets the base URL, the apiKey and the refresh token, plus an
                // UploadCallback holding this session and the wrapper.
                com.google.common.reflect.r_2.N(
                        getBaseUrl(), getToken(), refreshSession.refreshToken,
                        new UploadCallback(this, refreshSession, refreshCallback));
            }
        } else {
            action.run();
        }
    }

    /**
     * Gives a new random id to the copy and joins the image list with commas into the single
     * string that the "image" column holds. Favorite and user id are set afterwards because the
     * constructor does not take them.
     */
    public static EmotionBean copyWithNewId(EmotionBean source) {
        EmotionBean copy = new EmotionBean(
                CommonHelper.randomUuidReplace("-", ""),
                source.getContent(),
                source.getDate(),
                source.getHappinessValue(),
                TextUtils.join(",", source.getImages()),
                source.getEvaluateId(),
                source.getType(),
                source.getTags(),
                source.getBillId());
        copy.setFavorite(source.isFavorite());
        copy.setUserId(source.getUserId());
        return copy;
    }

    /**
     * Missing or JSON-null fields become "" or 0 through the field helpers, so a sparse row still
     * builds a bean. is_favorite is stored as an integer: only 1 maps to true.
     */
    public EmotionBean parseEmotion(JsonObject json) {
        EmotionBean bean = new EmotionBean(
                getStringField(json, "id"),
                getStringField(json, "content"),
                getStringField(json, "date"),
                getIntField(json, "happiness_value"),
                getStringField(json, "image"),
                getStringField(json, "evaluate_id"),
                getStringField(json, "type"),
                getStringField(json, "tags"),
                getStringField(json, "bill_id")
        );
        bean.setFavorite(getIntField(json, "is_favorite") == 1);
        bean.setUserId(getStringField(json, "user_id"));
        return bean;
    }

    /**
     * Comment ids are integers here, so an absent parent_id or reply_to_comment_id reads as 0.
     */
    public static EmotionCommentBean parseComment(CloudEmotionRepository repo, JsonObject json) {
        EmotionCommentBean bean = new EmotionCommentBean(
                repo.getIntField(json, "id"),
                repo.getStringField(json, "emotion_id"),
                repo.getIntField(json, "parent_id"),
                repo.getIntField(json, "reply_to_comment_id"),
                repo.getStringField(json, "content"),
                repo.getStringField(json, "image_url"),
                repo.getStringField(json, "created_at"),
                repo.getStringField(json, "updated_at")
        );
        bean.setUserId(repo.getStringField(json, "user_id"));
        return bean;
    }

    /**
     * user_id comes from the current session, not from the bean's own user id, so a row is always
     * written as belonging to the signed-in user. is_favorite is written as 1 or 0, the form
     * parseEmotion reads back.
     */
    public JsonObject toJson(EmotionBean bean) {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", getUserId());
        json.addProperty("id", bean.getId());
        json.addProperty("content", bean.getContent());
        json.addProperty("date", bean.getDate());
        json.addProperty("happiness_value", bean.getHappinessValue());
        json.addProperty("image", TextUtils.join(",", bean.getImages()));
        json.addProperty("evaluate_id", bean.getEvaluateId());
        json.addProperty("type", bean.getType());
        json.addProperty("tags", bean.getTags());
        json.addProperty("bill_id", bean.getBillId());
        json.addProperty("is_favorite", bean.isFavorite() ? 1 : 0);
        return json;
    }

    public String getStringField(JsonObject json, String key) {
        JsonElement el = json.get(key);
        // Gson's getAsString throws for a nested object or array, so only scalar columns should be
        // read this way.
        return el == null || el.isJsonNull() ? "" : el.getAsString();
    }

    public int getIntField(JsonObject json, String key) {
        JsonElement el = json.get(key);
        // A value that is not numeric makes getAsInt throw NumberFormatException, which the caller
        // must catch.
        return el == null || el.isJsonNull() ? 0 : el.getAsInt();
    }

    /**
     * Checks only that an access token exists, not whether it has expired, unlike withValidToken.
     */
    public boolean checkLoggedIn(EmotionCallback callback) {
        UserSession session = AppPreferences.getCloudSupabaseConfig(context);
        if (TextUtils.isEmpty(session.accessToken)) {
            notifyError(callback, "\u4e91\u7aef\u767b\u5f55\u72b6\u6001\u4e3a\u7a7a\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u4e91\u7aef\u8d26\u53f7");
            return false;
        }
        return true;
    }

    public void queryEmotions(LinkedHashMap<String, String> params, EmotionCallback callback) {
        if (!checkLoggedIn(callback)) return;
        // Asynchronous: the result goes to RemoteResultCallback of kind 7, so this returns before
        // any data arrives.
        SupabaseClients.getApi(getBaseUrl())
                .getEmotion(getToken(), getAuthHeader(), params)
                .enqueue(new RemoteResultCallback(this, callback, 7));
    }

    // 递归移除/替换标签
    public void removeOrReplaceTag(List<JsonObject> data, String tagName, String newName,
                                   int index, EmotionCallback callback) {
        // Walks the rows one index at a time. Past the last row it posts null through notifyResult
        // as the done signal, and an empty list finishes at once.
        if (index >= data.size()) {
            notifyResult(callback, null);
            return;
        }
        JsonObject item = data.get(index);
        String tags = getStringField(item, "tags");
        String newTags;
        // A null newName means remove mode. For example, tags "a,b,c" with tagName "b" become
        // "a,c". List.remove drops only the first equal entry, and a row without the tag moves to
        // the next index with no request.
        if (newName == null) {
            ArrayList<String> tagList = new ArrayList<>(Arrays.asList(tags.split(",")));
            if (!tagList.remove(tagName)) {
                removeOrReplaceTag(data, tagName, null, index + 1, callback);
                return;
            }
            newTags = TextUtils.join(",", tagList);
        } else {
            // Rename mode. The comma-or-edge anchors match only whole tags, so renaming "work" to
            // "job" turns "work,homework" into "job,homework". Pattern.quote and quoteReplacement
            // keep regex characters or "$" in either name literal.
            newTags = tags.replaceAll("(^|,)" + Pattern.quote(tagName) + "(,|$)",
                    "$1" + Matcher.quoteReplacement(newName) + "$2");
            // An unchanged string means the tag was absent, so the row is skipped without a
            // request.
            if (newTags.equals(tags)) {
                removeOrReplaceTag(data, tagName, newName, index + 1, callback);
                return;
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("tags", newTags);
        Map<String, String> filter = new HashMap<>();
        // PostgREST "eq." filters on both id and user_id, so the PATCH touches only this row and
        // only when it belongs to the current user.
        filter.put("id", "eq." + getStringField(item, "id"));
        filter.put("user_id", "eq." + getUserId());
        SupabaseClients.getApi(getBaseUrl())
                .updateEmotion(getToken(), getAuthHeader(), filter, body)
                .enqueue(new TagUpdateCallback(this, callback, data, tagName, newName, index, 1));
    }

    public static String errorMessage(CloudEmotionRepository repo, Response<?> resp) {
        try {
            // Prefers the server's error body text, else "HTTP <code>". Reading errorBody()
            // consumes it, so it can be read only once per response.
            return resp.errorBody() != null ? resp.errorBody().string() : "HTTP " + resp.code();
        } catch (IOException e) {
            return "HTTP " + resp.code();
        }
    }

    public static void renameMention(CloudEmotionRepository repo, List<JsonObject> data,
                                     String oldName, String newName, int index,
                                     EmotionCallback callback) {
        if (index >= data.size()) {
            repo.notifyResult(callback, null);
            return;
        }
        JsonObject item = data.get(index);
        String content = repo.getStringField(item, "content");
        String oldMention = CommonHelper.concatThree("@", oldName, " ");
        String newMention = "@" + newName + " ";
        // A plain String.replace, not a regex, replacing every occurrence. The trailing space
        // keeps "@Ann " from matching inside "@Anna ".
        content = content.replace(oldMention, newMention);
        JsonObject body = new JsonObject();
        body.addProperty("content", content);
        Map<String, String> filter = new HashMap<>();
        filter.put("id", "eq." + repo.getStringField(item, "id"));
        filter.put("user_id", "eq." + repo.getUserId());
        SupabaseClients.getApi(repo.getBaseUrl())
                .updateEmotion(repo.getToken(), repo.getAuthHeader(), filter, body)
                .enqueue(new TagUpdateCallback(repo, callback, data, oldName, newName, index, 0));
    }
}

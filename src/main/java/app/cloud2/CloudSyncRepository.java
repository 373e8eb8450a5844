/*
 * Serves as the cloud back end for notes and supplement tracking. Each public operation builds a
 * task object for the requested read or write and hands it to withValidToken (note callbacks) or
 * withValidTokenCallback (supplement callbacks). Those two methods check the stored session and
 * either run the task at once or first start a token refresh. The tasks and Retrofit callbacks
 * call back into the helpers here to read session values, build JSON rows, parse responses and
 * post results. Results and errors reach callers through mainHandler. The session is reread from
 * preferences on every access instead of being held in a field.
 */
package app.cloud2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.media3.session.e1_2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasavik.mylibrary.activity.CallbackDispatcher;
import com.quasavik.mylibrary.activity.CallbackDispatcher2;
import com.quasavik.mylibrary.activity.CallbackHub;
import com.quasavik.mylibrary.activity.MarkdownSearchListener;
import com.quasavik.mylibrary.activity.MarkdownTestListener;
import com.quasavik.mylibrary.activity.SearchResultCallback3;
import com.quasavik.mylibrary.activity.SupplementEditCallback;
import com.quasavik.mylibrary.activity.SupplementEditCallback2;
import com.quasavik.mylibrary.activity.SupplementEditCallback3;
import com.quasavik.mylibrary.activity.SupplementRequirementCallback;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;
import com.quasavik.mylibrary.bean.SupplementItemBean;
import com.quasavik.mylibrary.bean.SupplementNutrientBean;
import com.quasavik.mylibrary.bean.SupplementRequirementBean;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.habit.task.MultiTaskRunnable;
import app.bill.cloud.TaskRunnable;
import app.cloud.MultiCallback;
import app.disposal.HabitUtils;
import app.holder.TaggedCallback;
import app.network.SupabaseClients;
import app.supplement.SupplementCallback;
import app.supplement.SupplementEmptyCallback;
import app.supplement.SupplementForwardCallback;
import app.supplement.SupplementIntakeLogSaveTask;
import app.supplement.SupplementIntakeLogTask;
import app.supplement.SupplementItemSaveTask;
import app.supplement.SupplementListCallback;
import app.supplement.SupplementLookupTask;
import app.supplement.SupplementNavigator;
import app.supplement.SupplementProfileCallback;
import app.supplement.SupplementQueryTask;
import app.supplement.SupplementRequirementSaveTask;
import app.supplement.SupplementWriteTask;
import app.sync.ChainedCallback;
import app.task2.SwitchRunnable;
import app.store.StringUtils;
import app.timeline.TimelineYearCountCallback;
import goods.data.CallbackTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements both the note and the supplement service interfaces. Note methods report to
 * ResultCallback-based callers and supplement methods to SupplementCallback-based ones, and each
 * side has its own login check, token guard and posting helpers.
 */
public final class CloudSyncRepository implements NoteCloudService, SupplementNavigator {

    public final int variant;
    /**
     * Bound to the main looper, so each result or error posted through postErrorToast, postValue,
     * postErrorResult and postItems runs on the UI thread, whichever thread produced it.
     */
    public final Handler mainHandler;
    public final Random random;
    /**
     * Holds the application context rather than the caller's, so keeping it in this repository
     * does not hold on to an Activity; loadSession uses it to read the saved cloud session.
     */
    public final Context appContext;

    /**
     * variant is stored as given; the Handler and Random are created once per repository instance.
     */
    public CloudSyncRepository(Context context, int variant) {
        this.variant = variant;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.random = new Random();
        this.appContext = context.getApplicationContext();
    }

    // ==================== 接口方法实现 ====================

    @Override
    public final void listNoteCategories(ResultCallback cb) {
        // Lists categories with NoteListTask kind 1; listAllNotes uses the same task class with
        // kind 0.
        withValidToken(cb, new NoteListTask(1, cb, this));
    }

    /**
     * queryNoteCategory and deleteNoteCategory share CategoryQueryTask and differ only in the
     * trailing int: 1 here and 0 for delete.
     */
    @Override
    public final void queryNoteCategory(int categoryId, ResultCallback cb) {
        withValidToken(cb, new CategoryQueryTask(this, categoryId, cb, 1));
    }

    @Override
    public final void createNoteCategory(ResultCallback cb, String name) {
        // NoteQueryTask serves eight methods here, told apart by its first argument: 0
        // updateNoteTitle, 1 addNoteFolder, 2 this one, 3 queryNotesByContent, 4 renameNote, 5
        // searchNotes, 6 queryNotesByTitle, 7 addNoteTag.
        withValidToken(cb, new NoteQueryTask(2, cb, this, name));
    }

    @Override
    public final void deleteNoteCategory(int categoryId, ResultCallback cb) {
        withValidToken(cb, new CategoryQueryTask(this, categoryId, cb, 0));
    }

    @Override
    public final void updateNoteTitle(MarkdownSearchListener cb, String categoryName) {
        withValidToken(cb, new NoteQueryTask(0, cb, this, categoryName));
    }

    @Override
    public final void queryNotesByTitle(ResultCallback cb, String keyword) {
        withValidToken(cb, new NoteQueryTask(6, cb, this, keyword));
    }

    @Override
    public final void saveNoteBean(NoteBean bean, ResultCallback cb) {
        // TaskRunnable kind 17 takes a single note; batchSaveNotes uses kind 16 with a list, and
        // the supplement side uses kinds 19 and 20.
        withValidToken(cb, new TaskRunnable(this, 17, bean, cb));
    }

    @Override
    public final void batchSaveNotes(List notes, ResultCallback cb) {
        // A null or empty list is answered at once with an empty list posted on the main thread,
        // with no login check and no request.
        if (notes == null || notes.isEmpty()) {
            postValue(cb, new ArrayList<NoteBean>());
            return;
        }
        withValidToken(cb, new TaskRunnable(this, 16, notes, cb));
    }

    @Override
    public final void loadNoteById(long id, ResultCallback cb) {
        // NoteDeleteTask with kind 1 loads a note; deleteNote uses the same class with kind 0.
        withValidToken(cb, new NoteDeleteTask(this, id, cb, 1));
    }

    @Override
    public final void addNoteTag(SearchResultCallback3 cb, String tag) {
        withValidToken(cb, new NoteQueryTask(7, cb, this, tag));
    }

    @Override
    public final void searchNotes(ResultCallback cb, String k1) {
        withValidToken(cb, new NoteQueryTask(5, cb, this, k1));
    }

    @Override
    public final void syncNoteItem(TimelineYearCountCallback cb, String categoryName) {
        // Runs through createNoteCategory with a fixed category name instead of its own task; the
        // caller's callback and categoryName are reached through NotesCallback kind 2, which
        // receives the category result.
        createNoteCategory(new NotesCallback(2, cb, this, categoryName), "日记");
    }

    @Override
    public final void listAllNotes(ResultCallback cb) {
        withValidToken(cb, new NoteListTask(0, cb, this));
    }

    @Override
    public final void submitNoteRecord(String tag, String k1, int categoryId, ResultCallback cb) {
        // e1_2 is built here with kind 5 and string arguments; queryIntakeLogs uses a different
        // constructor that takes an int first.
        withValidToken(cb, new e1_2(this, tag, k1, categoryId, cb, 5));
    }

    @Override
    public final void updateNoteContent(long noteId, String content, ResultCallback cb) {
        withValidToken(cb, new NoteUpdateTask(this, noteId, content, cb));
    }

    @Override
    public final void deleteNote(long noteId, ResultCallback cb) {
        withValidToken(cb, new NoteDeleteTask(this, noteId, cb, 0));
    }

    @Override
    public final void renameNote(MarkdownSearchListener cb, String newCategory) {
        withValidToken(cb, new NoteQueryTask(4, cb, this, newCategory));
    }

    @Override
    public final void queryNotesByContent(ResultCallback cb, String content) {
        withValidToken(cb, new NoteQueryTask(3, cb, this, content));
    }

    @Override
    public final void addNoteFolder(MarkdownTestListener cb, String folderName) {
        withValidToken(cb, new NoteQueryTask(1, cb, this, folderName));
    }

    // ==================== 辅助方法 ====================
    public final void postErrorToast(ResultCallback cb, String msg) {
        // The message is logged first, then CallbackTask kind 19 delivers it to cb on the main
        // thread; postValue uses kind 18 for successful results.
        HabitUtils.logError(msg);
        mainHandler.post(new CallbackTask(cb, msg, 19));
    }

    public final void postValue(ResultCallback cb, Object value) {
        mainHandler.post(new CallbackTask(cb, value, 18));
    }

    /**
     * Checks only that an access token is present, not whether it has expired. The Retrofit
     * helpers use it as a last guard before enqueueing, with the same message withValidToken
     * reports.
     */
    public final boolean ensureLoggedIn(ResultCallback cb) {
        if (TextUtils.isEmpty(loadSession().accessToken)) {
            postErrorToast(cb, "云端登录状态为空，请重新登录云端账号");
            return false;
        }
        return true;
    }

    /**
     * Reads preferences on every call, so the getters below always see the currently stored url,
     * key, token and user id.
     */
    public final UserSession loadSession() {
        return AppPreferences.getCloudSupabaseConfig(this.appContext);
    }

    /**
     * Runs block on the calling thread when the token is present and not near expiry. Otherwise
     * block and cb are wrapped in MultiCallback kind 5, and a refresh request is sent with the
     * session url, api key and refresh token, whose response goes to SaveCallback with the session
     * and the wrapper. A missing access token, or a missing refresh token on the refresh path,
     * ends with an error, posted through the wrapper in the second case, and block does not run
     * here.
     */
    public final void withValidToken(ResultCallback cb, Runnable block) {
        UserSession session = loadSession();
        if (TextUtils.isEmpty(session.accessToken)) {
            postErrorToast(cb, "云端登录状态为空，请重新登录云端账号");
            return;
        }
        if (isTokenExpired(session)) {
            MultiCallback wrapper = new MultiCallback(this, 5, block, cb);
            UserSession refreshed = loadSession();
            if (TextUtils.isEmpty(refreshed.refreshToken)) {
                postErrorToast(wrapper, "刷新令牌为空，请重新登录云端账号");
            } else {
                com.google.common.reflect.r_2.N(getProjectId(), getApiKey(), refreshed.refreshToken, new SaveCallback(this, refreshed, wrapper));
            }
        } else {
            block.run();
        }
    }

    // 令牌在过期前五分钟即视为需要刷新
    public final boolean isTokenExpired(UserSession session) {
        // Without a refresh token or a positive expiry there is nothing to refresh, so the token
        // counts as valid. Example: expiresAt 1,000,000 ms gives a cutoff of 700,000 ms, so at
        // 700,001 ms the token already counts as expired.
        if (TextUtils.isEmpty(session.refreshToken) || session.expiresAt <= 0) return false;
        return System.currentTimeMillis() > session.expiresAt - (5 * 60 * 1000);
    }

    public final void enqueueRead(Call call, ResultMapper mapper, ResultCallback cb) {
        if (!ensureLoggedIn(cb)) return;
        // NoteCallback kind 0 is handed the mapper that turns the response into a result and the
        // prefix used for failure messages.
        call.enqueue(new NoteCallback(this, cb, "云端读取失败: ", mapper, 0));
    }

    /**
     * Supplement updates and reads share SupplementListCallback and differ only in kind (1 for
     * update, 0 for read) and in the error prefix; with no token an error is posted and nothing is
     * enqueued.
     */
    public final void enqueueCall(Call call, ResultMapper mapper, SupplementCallback cb) {
        if (!ensureLoggedInCallback(cb)) return;
        call.enqueue(new SupplementListCallback(this, cb, "云端更新失败: ", mapper, 1));
    }

    public final void enqueueReadCallback(Call call, ResultMapper mapper, SupplementCallback cb) {
        if (!ensureLoggedInCallback(cb)) return;
        call.enqueue(new SupplementListCallback(this, cb, "云端读取失败: ", mapper, 0));
    }

    /**
     * Deletes pass no mapper; SupplementEmptyCallback receives only the error prefix and the
     * callback.
     */
    public final void enqueueDelete(Call call, SupplementCallback cb) {
        if (!ensureLoggedInCallback(cb)) return;
        call.enqueue(new SupplementEmptyCallback(this, 0, "云端删除失败: ", cb));
    }

    /**
     * Builds a failure message from a Retrofit response: the error body text when there is one,
     * otherwise "HTTP " plus the status code, for example "HTTP 404". An IOException while reading
     * the body falls back to the status form. string() consumes the OkHttp body, so one response
     * can give its body text only once.
     */
    public final String extractErrorMessage(Response response) {
        try {
            if (response.errorBody() == null) return "HTTP " + response.code();
            return response.errorBody().string();
        } catch (IOException e) {
            return new StringBuilder("HTTP ").append(response.code()).toString();
        }
    }

    /** The REST API of this account's project (NotesCallback's reads). */
    public final com.quasavik.mylibrary.utils.network.SupabaseApi getApi() {
        return SupabaseClients.getApi(getProjectId());
    }

    /**
     * The session url is what SupabaseClients.getApi and the token refresh receive as the project
     * identifier.
     */
    public final String getProjectId() {
        return loadSession().url;
    }

    public final String getApiKey() {
        return loadSession().apiKey;
    }

    /**
     * Authorization header value built from the current access token with the "Bearer " prefix.
     */
    public final String getBearerToken() {
        return "Bearer " + loadSession().accessToken;
    }

    public final String getUserId() {
        return loadSession().userId;
    }

    public final int nextRequestId() {
        // nextInt(Integer.MAX_VALUE - 1) yields 0 to 2,147,483,645, so adding 1 gives ids from 1
        // to 2,147,483,646, never zero or negative.
        return random.nextInt(Integer.MAX_VALUE - 1) + 1;
    }

    /**
     * A missing key or JSON null yields 0; any other value goes to getAsInt, which throws for text
     * that is not a number.
     */
    public final int readInt(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        return (e == null || e.isJsonNull()) ? 0 : e.getAsInt();
    }

    /**
     * Lenient long reader: a missing key or null gives 0, and a value getAsLong rejects is retried
     * by parsing its string form. If that also fails the result is 0, so a malformed id never
     * throws. Unlike the other readers it is static.
     */
    public static long readLong(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        if (e == null || e.isJsonNull()) return 0L;
        try {
            return e.getAsLong();
        } catch (RuntimeException ex) {
            try {
                return Long.parseLong(e.getAsString());
            } catch (RuntimeException ignored) {
                return 0L;
            }
        }
    }

    /**
     * A missing key or JSON null becomes an empty string, so callers get no null from here.
     */
    public final String readString(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        return (e == null || e.isJsonNull()) ? "" : e.getAsString();
    }

    /**
     * Same defaulting as readInt, with 0.0 for a missing key or null.
     */
    public final double readDouble(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        return (e == null || e.isJsonNull()) ? 0.0 : e.getAsDouble();
    }

    /**
     * One filter entry, user_id = "eq." plus the current user id, in PostgREST query syntax,
     * limiting rows to the signed-in account.
     */
    public final LinkedHashMap<String, String> buildUserFilter() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("user_id", "eq." + getUserId());
        return params;
    }

    /**
     * tags is read but dropped, since NoteBean is built without it; missing fields become 0 or an
     * empty string instead of failing.
     */
    public final NoteBean parseNote(JsonObject obj) {
        long noteId = readLong(obj, "note_id");
        String title = readString(obj, "title");
        String content = readString(obj, "content");
        int categoryId = readInt(obj, "category_id");
        readString(obj, "tags");
        String createTime = readString(obj, "create_time");
        String updateTime = readString(obj, "update_time");
        return new NoteBean(noteId, title, content, categoryId, createTime, updateTime);
    }

    /**
     * note_id is written as a string, which readLong in parseNote still accepts; user_id comes
     * from the session and tags is always written empty.
     */
    public final JsonObject noteToJson(long id, String title, String content, int categoryId, String createTime, String updateTime) {
        JsonObject obj = new JsonObject();
        obj.addProperty("user_id", getUserId());
        obj.addProperty("note_id", String.valueOf(id));
        obj.addProperty("title", title);
        obj.addProperty("content", content);
        obj.addProperty("category_id", categoryId);
        obj.addProperty("tags", "");
        obj.addProperty("create_time", createTime);
        obj.addProperty("update_time", updateTime);
        return obj;
    }

    /**
     * category_id goes through readLong and is cast to int; color and sort_order are read but not
     * kept in the returned CodeLabel.
     */
    public final CodeLabel parseCategory(JsonObject obj) {
        int id = (int) readLong(obj, "category_id");
        String name = readString(obj, "name");
        readString(obj, "color");
        readInt(obj, "sort_order");
        return new CodeLabel(id, name);
    }

    public final SupplementNutrientBean parseNutrient(JsonObject obj) {
        SupplementNutrientBean bean = new SupplementNutrientBean();
        // item_id fills supplementId, linking the nutrient to its supplement item.
        bean.setId(readInt(obj, "nutrient_id"));
        bean.setSupplementId(readInt(obj, "item_id"));
        bean.setNutrientName(readString(obj, "nutrient_name"));
        bean.setAmount(readDouble(obj, "amount"));
        bean.setUnit(readString(obj, "unit"));
        return bean;
    }

    public final SupplementRequirementBean parseRequirement(JsonObject obj) {
        SupplementRequirementBean bean = new SupplementRequirementBean();
        bean.setId(readInt(obj, "requirement_id"));
        bean.setNutrientName(readString(obj, "nutrient_name"));
        bean.setUnit(readString(obj, "unit"));
        bean.setDailyAmount(readDouble(obj, "daily_amount"));
        bean.setMaxSafeAmount(readDouble(obj, "max_safe_amount"));
        // is_focus is stored as an integer: exactly 1 gives true, and any other value, including a
        // missing one, gives false; requirementToJson writes it back as 1 or 0.
        bean.setFocus(readInt(obj, "is_focus") == 1);
        bean.setNotes(readString(obj, "notes"));
        bean.setSortOrder(readInt(obj, "sort_order"));
        return bean;
    }

    public final JsonObject requirementToJson(SupplementRequirementBean bean) {
        JsonObject obj = new JsonObject();
        // user_id comes from the session, not the bean, and together with requirement_id it forms
        // the conflict key that saveRequirementsInOrder sends with the upsert.
        obj.addProperty("user_id", getUserId());
        obj.addProperty("requirement_id", bean.getId());
        obj.addProperty("nutrient_name", bean.getNutrientName());
        obj.addProperty("unit", bean.getUnit());
        obj.addProperty("daily_amount", bean.getDailyAmount());
        obj.addProperty("max_safe_amount", bean.getMaxSafeAmount());
        obj.addProperty("is_focus", bean.isFocus() ? 1 : 0);
        obj.addProperty("notes", bean.getNotes());
        obj.addProperty("sort_order", bean.getSortOrder());
        return obj;
    }

    /**
     * Inverse of intakeLogToJson, except that user_id is written there but not read back here.
     */
    public final SupplementIntakeLogBean parseIntakeLog(JsonObject obj) {
        SupplementIntakeLogBean bean = new SupplementIntakeLogBean();
        bean.setId(readInt(obj, "log_id"));
        bean.setSupplementId(readInt(obj, "item_id"));
        bean.setDate(readString(obj, "date"));
        bean.setActualDose(readDouble(obj, "actual_dose"));
        bean.setSlotIndex(readInt(obj, "slot_index"));
        bean.setNotes(readString(obj, "notes"));
        return bean;
    }

    public final JsonObject intakeLogToJson(SupplementIntakeLogBean bean) {
        JsonObject obj = new JsonObject();
        obj.addProperty("user_id", getUserId());
        obj.addProperty("log_id", bean.getId());
        obj.addProperty("item_id", bean.getSupplementId());
        obj.addProperty("date", bean.getDate());
        obj.addProperty("actual_dose", bean.getActualDose());
        obj.addProperty("slot_index", bean.getSlotIndex());
        obj.addProperty("notes", bean.getNotes());
        return obj;
    }

    public final SupplementItemBean parseItem(JsonObject obj) {
        SupplementItemBean bean = new SupplementItemBean();
        bean.setId(readInt(obj, "item_id"));
        bean.setName(readString(obj, "name"));
        bean.setBrand(readString(obj, "brand"));
        bean.setUnit(readString(obj, "unit"));
        bean.setScheduleType(readString(obj, "schedule_type"));
        bean.setScheduleValue(readString(obj, "schedule_value"));
        bean.setFrequency(readInt(obj, "frequency"));
        bean.setTimeSlots(readString(obj, "time_slots"));
        bean.setMyDailyDose(readDouble(obj, "my_daily_dose"));
        bean.setSuggestedDailyDose(readDouble(obj, "suggested_daily_dose"));
        bean.setNotes(readString(obj, "notes"));
        // Unlike the other parsers, this one keeps user_id on the bean.
        bean.setUserId(readString(obj, "user_id"));
        return bean;
    }

    public final JsonObject itemToJson(SupplementItemBean bean) {
        JsonObject obj = new JsonObject();
        // user_id is taken from the current session rather than from the bean's own userId, so a
        // saved item is attributed to the signed-in account.
        obj.addProperty("user_id", getUserId());
        obj.addProperty("item_id", bean.getId());
        obj.addProperty("name", bean.getName());
        obj.addProperty("brand", bean.getBrand());
        obj.addProperty("unit", bean.getUnit());
        obj.addProperty("schedule_type", bean.getScheduleType());
        obj.addProperty("schedule_value", bean.getScheduleValue());
        obj.addProperty("frequency", bean.getFrequency());
        obj.addProperty("time_slots", bean.getTimeSlots());
        obj.addProperty("my_daily_dose", bean.getMyDailyDose());
        obj.addProperty("suggested_daily_dose", bean.getSuggestedDailyDose());
        obj.addProperty("notes", bean.getNotes());
        return obj;
    }

    // 截取关键词之后（或前后）的内容片段
    public static ArrayList<NoteBean> extractSnippets(CloudSyncRepository syncRepo, List<NoteBean> source, String keyword, boolean contextBefore) {
        // Returns copies of matching notes whose content is replaced by a short excerpt around the
        // first occurrence of keyword. Notes with blank content or no match are left out. An empty
        // keyword matches at index 0, so every non-blank note is kept. Other fields are copied
        // unchanged.
        ArrayList snippets = new ArrayList();
        for (NoteBean note : source) {
            String content = note.content;
            if (content == null || content.trim().isEmpty()) continue;

            int matchIdx = content.indexOf(keyword);
            if (matchIdx == -1) continue;

            String snippet;
            if (contextBefore) {
                // Keeps up to 50 characters after the keyword. Example: content of length 100 with
                // "abc" at index 10 gives characters 13 to 62 and a trailing "...".
                int start = matchIdx + keyword.length();
                int end = Math.min(start + 50, content.length());
                snippet = content.substring(start, end);
                if (end < content.length()) snippet = StringUtils.concat(snippet, "...");
            } else {
                // Keeps 25 characters on each side of the match. Example: content of length 100
                // with a 3-character keyword at 40 gives characters 15 to 67, with "..." at both
                // ends.
                int start = Math.max(0, matchIdx - 25);
                int end = Math.min(content.length(), matchIdx + keyword.length() + 25);
                snippet = content.substring(start, end);
                if (start > 0) snippet = StringUtils.concat("...", snippet);
                if (end < content.length()) snippet = StringUtils.concat(snippet, "...");
            }

            // A keyword at the very end with contextBefore true leaves an empty excerpt, which is
            // skipped here.
            if (!snippet.trim().isEmpty()) {
                snippets.add(new NoteBean(note.id, note.title, snippet.trim(), note.categoryId, note.createTime, note.updateTime));
            }
        }
        return snippets;
    }

    @Override
    public final void fetchSupplementItems(SupplementCallback callback) {
        // SupplementQueryTask kinds used here: 0 items, 1 nutrients, 2 requirements, 3 shared
        // items.
        withValidTokenCallback(callback, new SupplementQueryTask(0, this, callback));
    }

    @Override
    public final void fetchSupplementNutrients(SupplementCallback callback) {
        withValidTokenCallback(callback, new SupplementQueryTask(1, this, callback));
    }

    @Override
    public final void fetchItemById(final int itemId, SupplementCallback callback) {
        // SupplementWriteTask is told apart by its trailing int: 0 fetchRequirementById, 1
        // fetchItemById, 2 fetchNutrientsForItem, 3 deleteRequirement, 4 deleteItem, 5
        // deleteIntakeLog, 6 deleteNutrientsForItem.
        withValidTokenCallback(callback, new SupplementWriteTask(this, itemId, callback, 1));
    }

    @Override
    public final void fetchIntakeLogsSince(SupplementCallback callback, String name) {
        // SupplementLookupTask takes its kind second: 0 here, 1 fetchIntakeLogsForDate, 2
        // fetchRequirementByNutrient.
        withValidTokenCallback(callback, new SupplementLookupTask(this, 0, name, callback));
    }

    @Override
    public final void fetchRequirementByNutrient(SupplementCallback callback, String itemName) {
        withValidTokenCallback(callback, new SupplementLookupTask(this, 2, itemName, callback));
    }

    @Override
    public final void fetchItemsByDateRange(String startDate, String endDate, SupplementCallback callback) {
        withValidTokenCallback(callback, new SwitchRunnable(this, startDate, endDate, callback, 19));
    }

    @Override
    public final void saveIntakeLog(SupplementIntakeLogBean log, SupplementCallback callback) {
        // SupplementIntakeLogSaveTask kind 0 here and kind 1 in updateIntakeLog.
        withValidTokenCallback(callback, new SupplementIntakeLogSaveTask(this, log, callback, 0));
    }

    @Override
    public final void deleteRequirement(final int requirementId, CallbackHub callback) {
        withValidTokenCallback(callback, new SupplementWriteTask(this, requirementId, callback, 3));
    }

    @Override
    public final void fetchSupplementSettings(SupplementEditCallback callback) {
        // Makes no request of its own: it fetches nutrients and hands that result, with callback,
        // to SupplementForwardCallback kind 4; fetchIntakeSummary does the same over items with
        // kind 3.
        fetchSupplementNutrients(new SupplementForwardCallback(4, this, callback));
    }

    @Override
    public final void fetchSharedSupplementItems(SupplementCallback callback) {
        withValidTokenCallback(callback, new SupplementQueryTask(3, this, callback));
    }

    @Override
    public final void fetchSupplementRequirements(SupplementCallback callback) {
        withValidTokenCallback(callback, new SupplementQueryTask(2, this, callback));
    }

    @Override
    public final void fetchNutrientsForItem(final int itemId, CallbackHub callback) {
        withValidTokenCallback(callback, new SupplementWriteTask(this, itemId, callback, 2));
    }

    @Override
    public final void fetchRequirementById(final int nutrientId, SupplementRequirementCallback callback) {
        withValidTokenCallback(callback, new SupplementWriteTask(this, nutrientId, callback, 0));
    }

    @Override
    public final void addItem(SupplementItemBean item, CallbackHub callback) {
        // SupplementItemSaveTask kind 0 serves addItem and kind 1 serves saveItem;
        // SupplementRequirementSaveTask uses 1 for saveRequirement and 0 for updateRequirement.
        withValidTokenCallback(callback, new SupplementItemSaveTask(this, item, callback, 0));
    }

    @Override
    public final void deleteIntakeLog(final int itemId, SupplementCallback callback) {
        withValidTokenCallback(callback, new SupplementWriteTask(this, itemId, callback, 5));
    }

    @Override
    public final void saveItem(SupplementItemBean item, SupplementEditCallback2 callback) {
        withValidTokenCallback(callback, new SupplementItemSaveTask(this, item, callback, 1));
    }

    @Override
    public final void saveRequirement(SupplementRequirementBean req, SupplementCallback callback) {
        withValidTokenCallback(callback, new SupplementRequirementSaveTask(this, req, callback, 1));
    }

    @Override
    public final void updateRequirement(SupplementRequirementBean req, SupplementCallback callback) {
        withValidTokenCallback(callback, new SupplementRequirementSaveTask(this, req, callback, 0));
    }

    // 按列表顺序逐条保存，并以下标作为排序值
    /** The name ChainedCallback kind 20 calls saveRequirementsInOrder under. */
    public final void uploadSupplementRequirements(List list, int index, SupplementCallback callback) {
        saveRequirementsInOrder(list, index, callback);
    }

    /**
     * Each step upserts one requirement, with conflict columns user_id and requirement_id, and
     * passes list, index and callback to ChainedCallback kind 20, through which the next step is
     * reached. When index reaches the list size, callback gets null through postItems; an empty
     * list gets it at once. Elements must be SupplementRequirementBean, and each sortOrder is
     * overwritten, so the third element gets 2. Steps do not pass through withValidTokenCallback;
     * enqueueCall checks only that a token exists.
     */
    public final void saveRequirementsInOrder(List list, int index, SupplementCallback callback) {
        if (index >= list.size()) {
            postItems(callback, null);
            return;
        }
        SupplementRequirementBean bean = (SupplementRequirementBean) list.get(index);
        bean.setSortOrder(index);
        enqueueCall(SupabaseClients.getApi(getProjectId()).upsertSupplementRequirements(getApiKey(), getBearerToken(), "user_id,requirement_id", requirementToJson(bean)), new ResultMapper(this, 10),
                new ChainedCallback(this, list, index, callback, 20));
    }

    @Override
    public final void addNutrient(SupplementNutrientBean nutrient, CallbackDispatcher callback) {
        // TaskRunnable kind 20 adds one nutrient; syncSupplementItems uses kind 19 with a list.
        withValidTokenCallback(callback, new TaskRunnable(this, 20, nutrient, callback));
    }

    @Override
    public final void updateIntakeLogDate(int year, SupplementCallback callback, String query) {
        // SupplementIntakeLogTask has two constructors: (int, String) here and (String, int) in
        // fetchItemIntakeLogs.
        withValidTokenCallback(callback, new SupplementIntakeLogTask(this, year, query, callback));
    }

    @Override
    public final void deleteItem(final int itemId, SupplementEditCallback3 callback) {
        withValidTokenCallback(callback, new SupplementWriteTask(this, itemId, callback, 4));
    }

    @Override
    public final void deleteNutrientsForItem(int year, SupplementEditCallback3 callback) {
        withValidTokenCallback(callback, new SupplementWriteTask(this, year, callback, 6));
    }

    @Override
    public final void updateIntakeLog(SupplementIntakeLogBean log, TaggedCallback callback) {
        withValidTokenCallback(callback, new SupplementIntakeLogSaveTask(this, log, callback, 1));
    }

    @Override
    public final void queryIntakeLogs(int year, String key1, String key2, SupplementCallback callback) {
        withValidTokenCallback(callback, new e1_2(this, year, key1, key2, callback));
    }

    @Override
    public final void fetchIntakeTotals(String unitId, int um1, int um2, SupplementCallback callback) {
        withValidTokenCallback(callback, new MultiTaskRunnable(this, unitId, um1, um2, callback, 1));
    }

    @Override
    public final void fetchItemIntakeLogs(int year, SupplementCallback callback, String unitId) {
        withValidTokenCallback(callback, new SupplementIntakeLogTask(this, unitId, year, callback));
    }

    @Override
    public final void fetchIntakeLogsForDate(SupplementCallback callback, String name) {
        withValidTokenCallback(callback, new SupplementLookupTask(this, 1, name, callback));
    }

    /**
     * Generic delete path: callTask builds the Retrofit call, and CloudCallback kind 0 receives
     * the note callback, the task and itemId; deleteRecordCallback does the same for supplement
     * callbacks with kind 1.
     */
    public final void deleteRecord(HabitUtils callTask, int itemId, ResultCallback callback) {
        if (!ensureLoggedIn(callback)) return;
        callTask.createCall().enqueue(new CloudCallback(this, callback, callTask, itemId, 0));
    }

    /**
     * Same presence check as ensureLoggedIn, reported through postErrorResult for supplement
     * callbacks.
     */
    public final boolean ensureLoggedInCallback(SupplementCallback callback) {
        if (TextUtils.isEmpty(loadSession().accessToken)) {
            postErrorResult(callback, "云端登录状态为空，请重新登录云端账号");
            return false;
        }
        return true;
    }

    public final void notifySupplementError(SupplementCallback callback, String msg) {
        postErrorResult(callback, msg);
    }

    /**
     * Supplement errors are logged and delivered with CallbackTask kind 23; successful data goes
     * through postItems with kind 22.
     */
    public final void postErrorResult(SupplementCallback callback, String msg) {
        HabitUtils.logError(msg);
        mainHandler.post(new CallbackTask(callback, msg, 23));
    }

    public final void postItems(SupplementCallback callback, Object data) {
        mainHandler.post(new CallbackTask(callback, data, 22));
    }

    /**
     * Supplement version of withValidToken with the same checks and refresh flow. Here the wrapper
     * is MultiCallback kind 8 and the refresh response goes to SupplementProfileCallback; without
     * a refresh token the error is posted through the wrapper, not straight to callback.
     */
    public final void withValidTokenCallback(SupplementCallback callback, Runnable block) {
        UserSession session = loadSession();
        if (TextUtils.isEmpty(session.accessToken)) {
            postErrorResult(callback, "云端登录状态为空，请重新登录云端账号");
            return;
        }
        if (isTokenExpired(session)) {
            MultiCallback wrapper = new MultiCallback(this, 8, block, callback);
            UserSession refreshed = loadSession();
            if (TextUtils.isEmpty(refreshed.refreshToken)) {
                postErrorResult(wrapper, "刷新令牌为空，请重新登录云端账号");
            } else {
                com.google.common.reflect.r_2.N(getProjectId(), getApiKey(), refreshed.refreshToken, new SupplementProfileCallback(this, refreshed, wrapper));
            }
        } else {
            block.run();
        }
    }

    public final void deleteRecordCallback(HabitUtils callTask, int itemId, SupplementCallback callback) {
        if (!ensureLoggedInCallback(callback)) return;
        callTask.createCall().enqueue(new CloudCallback(this, callback, callTask, itemId, 1));
    }

    @Override
    public final void syncSupplementItems(ArrayList items, app.family.CallbackDispatcher2 callback) {
        withValidTokenCallback(callback, new TaskRunnable(this, 19, items, callback));
    }

    @Override
    public final void fetchIntakeSummary(CallbackDispatcher2 callback) {
        fetchSupplementItems(new SupplementForwardCallback(3, this, callback));
    }

}

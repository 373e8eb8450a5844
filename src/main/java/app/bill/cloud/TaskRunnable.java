/*
 * Turns one queued request into work, picking the branch by kind and reading target, value and
 * extra as that branch's receiver, payload and result callback. Most branches build Supabase REST
 * query maps or JSON bodies from a repository's user id and auth headers, then enqueue the call
 * asynchronously. Results reach the caller only through the callback wrapper passed to enqueue,
 * never through run itself. A few branches hand off to repository helpers, launch another app,
 * refresh stock prices with a blocking HTTP call, or save a calendar week. Any kind without its
 * own case falls to the calendar-week branch.
 */
package app.bill.cloud;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.TravelPlanCallback2;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.BillTrackScenarioBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CountedPair;
import com.quasavik.mylibrary.bean.EmotionCommentBean;
import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.bean.GoodsDisposalRecord;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.LinkManageBean;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.MovieCategoryBean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.SupplementNutrientBean;
import com.quasavik.mylibrary.bean.TagBean;
import com.quasavik.mylibrary.bean.WaterGoodsBean;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.network.SupabaseApi;

import app.bill.ui.BillTrackStageDetailFragment;
import app.bill.ui.ScenarioFailureRunnable;
import app.cloud.CategoryResultCallback;
import app.cloud.MovieCloudCallback;
import app.cloud.MovieResultCallback;
import app.cloud.MultiCallback;
import app.cloud.TodoCloudCallback;
import app.cloud2.CloudSyncRepository;
import app.cloud2.NoteCallback;
import app.cloud2.ResultMapper;
import app.data2.AppDataUtils;
import app.data2.OperationCallback;
import app.data2.RoleResponseHandler;
import app.data3.AppDatabaseQueries;
import app.dispatch.ProgressUpdate;
import app.emotion.remote.CloudEmotionRepository;
import app.emotion.remote.EmotionCallback;
import app.emotion.remote.RemoteResultCallback;
import app.disposal.ResultCallback;
import app.habit.task.HabitMonthCallback;
import app.network.SupabaseClients;
import app.search.SearchAppFragment;
import app.storage.SyncCallback;
import app.store.ControllerRegistry;
import app.store.StringUtils;
import app.supplement.SupplementCallback;
import app.supplement.SupplementRecordRequest;
import app.sync.CloudRepository;
import app.sync.dispatch.TagCallback;
import app.sync.dispatch.TodoDayTagListener;
import app.sync3.ApiResponseCallback;
import app.sync3.ResultListener;
import calendar.TodayCalendarFragment;
import cloud.melsatia.CloudCallbackResult;
import cloud.melsatia.CloudRecordCallback;
import cloud.melsatia.CloudResponseHandler;
import linkmanage.QuickStartCallback;
import todo.data.CloudCallback;
import todo.data.DataCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

// Runs one of several cloud sync and UI tasks; kind selects which one.
public final class TaskRunnable implements Runnable {
    /**
     * Branch selector read once in run; values 0 to 28 have their own cases, and every other
     * value, negative ones included, runs the default calendar-week branch.
     */
    public final int kind;
    /**
     * Payload of the chosen branch, such as a bean, id string or id list; each branch casts it, so
     * a value of the wrong type fails with ClassCastException only when run executes.
     */
    public final Object value;
    /**
     * Usually the callback that receives the cloud result; in the stock-price branch it holds the
     * scenario list, and in the default branch it holds the week to save.
     */
    public final Object extra;
    /**
     * Object the branch works on: a cloud repository for the sync cases, or a fragment or callback
     * holder for the UI cases; it is cast the same way as value and extra.
     */
    public final Object target;

    /**
     * Takes the arguments as target, kind, value, extra; the other constructor takes a different
     * order, so callers must match the order of the overload they pick.
     */
    public TaskRunnable(Object target, int kind, Object value, Object extra) {
        this.target = target;
        this.kind = kind;
        this.value = value;
        this.extra = extra;
    }

    /**
     * Overload for String payloads, taking kind first and value last; it fills the same final
     * fields as the other constructor.
     */
    public TaskRunnable(int kind, Object target, Object extra, String value) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.value = value;
    }

    /**
     * Runs on whatever thread executes this Runnable; the kind 28 branch makes a blocking network
     * call, so that kind must not run on the Android main thread, where network I/O throws
     * NetworkOnMainThreadException.
     */
    @Override
    public void run() {
        // Each case casts target, value and extra to the types its kind expects and does not check
        // them first.
        switch (kind) {
            case 0: {
                CloudRepository cloudRepository = (CloudRepository) target;
                String str = (String) value;
                BillPayCallback countCallback = (BillPayCallback) extra;
                // Starts from the repository's base query map and adds a like-style match on the
                // date column built from the given string, so only payments whose date matches
                // that pattern are fetched.
                LinkedHashMap options = StringUtils.newLinkedMap(cloudRepository);
                StringUtils.putWithPrefix("like.", str, options, "date");
                // Newest payments come first.
                options.put("order", "date.desc");
                cloudRepository.fetchBillPayments(options, countCallback);
                break;
            }

            case 1: {
                CloudRepository cloudRepository = (CloudRepository) target;
                BillWalletBean wallet = (BillWalletBean) value;
                BillWalletCallback billWalletCallback = (BillWalletCallback) extra;
                SupabaseApi supabaseApi = SupabaseClients.getApi(cloudRepository.currentAccountToken());
                String userId2 = cloudRepository.getUserId2();
                String authToken = cloudRepository.getAuthHeader();
                // The upsert's conflict columns are user_id and name, so saving a wallet whose
                // name already exists for this user updates that row instead of adding a second
                // one.
                JsonObject requestBody = new JsonObject();
                requestBody.addProperty("user_id", cloudRepository.getUserId());
                requestBody.addProperty("name", wallet.getName());
                requestBody.addProperty("amount", wallet.getAmount());
                requestBody.addProperty("logo", wallet.getLogo());
                requestBody.addProperty("type", wallet.getType());
                requestBody.addProperty("color", wallet.getColor());
                // Code 1 given to the callback wrapper tags this reply as the wallet save.
                supabaseApi
                        .upsertBillWallet(userId2, authToken, "user_id,name", requestBody)
                        .enqueue(new CloudQueryCallback(cloudRepository, billWalletCallback, 1));
                break;
            }

            case 2: {
                CloudRepository cloudRepository = (CloudRepository) target;
                String walletName = (String) value;
                BillWalletCallback billWalletCallback = (BillWalletCallback) extra;
                // The name filter's value is a builder seeded with eq.; putUserIdFilter also
                // receives the map and the user_id key, and the wallet name is appended to the
                // builder it returns.
                HashMap<String, String> cleared = CommonHelper.newHashMap(cloudRepository);
                cleared.put("name", StringUtils.putUserIdFilter(
                        cloudRepository, new StringBuilder("eq."), cleared, "user_id", "eq.")
                        .append(walletName).toString());
                // The same wallet callback type as the save branch is used, tagged with code 2 for
                // the delete.
                SupabaseClients.getApi(cloudRepository.currentAccountToken())
                        .deleteBillWallet(
                                cloudRepository.getUserId2(), cloudRepository.getAuthHeader(), cleared)
                        .enqueue(new CloudQueryCallback(cloudRepository, billWalletCallback, 2));
                break;
            }

            case 3: {
                CloudRepository bloggerRepository = (CloudRepository) target;
                List<String> list = (List<String>) value;
                CloudCallbackResult callback = (CloudCallbackResult) extra;
                // getClass on a null repository throws NullPointerException here, before any
                // request is built.
                bloggerRepository.getClass();
                JsonObject requestBody = new JsonObject();
                // Archiving is a soft update: matching rows get is_archived set to 1 and a fresh
                // update_time, and nothing is deleted.
                requestBody.addProperty("is_archived", 1);
                requestBody.addProperty("update_time", AppUtils.now());
                HashMap map = new HashMap();
                map.put("user_id", "eq." + bloggerRepository.getUserId());
                // Ids are joined into one in-list filter, for example ["7","9"] gives in.(7,9);
                // the list must not be null, or String.join throws before the request is sent.
                map.put("blogger_id", "in.(" + String.join(",", list) + ")");
                bloggerRepository
                        .getApi()
                        .updateBlogger(bloggerRepository.getApiKey(), bloggerRepository.getAuthHeader(), map, requestBody)
                        .enqueue(new CloudResponseHandler(15, bloggerRepository, callback));
                break;
            }

            case 4: {
                CloudRepository cloudRepository = (CloudRepository) target;
                String name = (String) value;
                OperationCallback calendarCallback = (OperationCallback) extra;
                HashMap<String, String> cleared = CommonHelper.newHashMap(cloudRepository);
                // Builds role_name as eq. plus the name on the builder returned by
                // putUserIdFilter, which also receives the map and the user_id key.
                cleared.put("role_name", StringUtils.putUserIdFilter(
                        cloudRepository, new StringBuilder("eq."), cleared, "user_id", "eq.")
                        .append(name).toString());
                // Only the first matching role row is requested.
                cleared.put("limit", "1");
                SupabaseClients.getApi(cloudRepository.currentAccountToken())
                        .getCalendarRole(
                                cloudRepository.getUserId2(), cloudRepository.getAuthHeader(), cleared)
                        .enqueue(new RoleResponseHandler(cloudRepository, calendarCallback, 1));
                break;
            }

            case 5: {
                CloudEmotionRepository cloudEmotionRepository = (CloudEmotionRepository) target;
                EmotionCommentBean bean = (EmotionCommentBean) value;
                EmotionCallback emotionCallback = (EmotionCallback) extra;
                cloudEmotionRepository.getClass();
                JsonObject requestBody = new JsonObject();
                requestBody.addProperty("emotion_id", bean.getEmotionId());
                requestBody.addProperty("user_id", cloudEmotionRepository.getUserId());
                // A missing parent id is sent as 0, so a top-level comment carries 0 rather than
                // null.
                requestBody.addProperty("parent_id", bean.getParentId() == null ? 0 : bean.getParentId());
                // Same rule for the reply target: null becomes 0.
                requestBody.addProperty(
                        "reply_to_comment_id",
                        bean.getReplyToCommentId() == null ? 0 : bean.getReplyToCommentId());
                requestBody.addProperty("content", bean.getContent());
                requestBody.addProperty("image_url", bean.getImageUrl());
                requestBody.addProperty("created_at", bean.getCreatedAt());
                requestBody.addProperty("updated_at", bean.getUpdatedAt());
                // This repository picks its client from getBaseUrl and passes getToken and
                // getAuthHeader as the two header values, unlike the CloudRepository branches.
                SupabaseClients.getApi(cloudEmotionRepository.getBaseUrl())
                        .createEmotionComment(
                                cloudEmotionRepository.getToken(), cloudEmotionRepository.getAuthHeader(), requestBody)
                        .enqueue(new RemoteResultCallback(cloudEmotionRepository, emotionCallback, 6));
                break;
            }

            case 6: {
                CloudEmotionRepository cloudEmotionRepository = (CloudEmotionRepository) target;
                List<String> evaluateIds = (List<String>) value;
                EmotionCallback noteEmotionCallback = (EmotionCallback) extra;
                cloudEmotionRepository.getClass();
                // Null or empty id lists skip the network and report an empty list straight to the
                // callback.
                if (evaluateIds == null || evaluateIds.isEmpty()) {
                    cloudEmotionRepository.notifyResult(noteEmotionCallback, new ArrayList());
                } else {
                    // Limits the query to the last three calendar years, counted back from the
                    // current time on the device.
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.YEAR, -3);
                    // The cutoff is formatted as yyyy-MM-dd in the default locale and sent as a
                    // gte. filter on date, so rows dated on the cutoff day are included.
                    String date =
                            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    linkedHashMap.put("evaluate_id", "in.(" + TextUtils.join(",", evaluateIds) + ")");
                    linkedHashMap.put("date", "gte." + date);
                    linkedHashMap.put("order", "date.desc");
                    // Results are ordered newest date first.
                    cloudEmotionRepository.queryEmotions(linkedHashMap, noteEmotionCallback);
                }
                break;
            }

            case 7: {
                CloudRepository cloudRepository = (CloudRepository) target;
                FamilyMessageBean message = (FamilyMessageBean) value;
                ResultListener callback = (ResultListener) extra;
                SupabaseApi supabaseApi = SupabaseClients.getApi(cloudRepository.currentAccountToken());
                String userId2 = cloudRepository.getUserId2();
                String authToken = cloudRepository.getAuthHeader();
                JsonObject requestBody = new JsonObject();
                // Type, link and replyTo are added only when non-empty (TextUtils.isEmpty treats
                // null and "" alike), so empty values are left out of the body rather than sent as
                // blank strings.
                if (!TextUtils.isEmpty(message.getType())) {
                    requestBody.addProperty("type", message.getType());
                }
                // Content is always included, even when it is empty.
                requestBody.addProperty("content", message.getContent());
                if (!TextUtils.isEmpty(message.getLink())) {
                    requestBody.addProperty("link", message.getLink());
                }
                if (!TextUtils.isEmpty(message.getReplyTo())) {
                    requestBody.addProperty("reply_to", message.getReplyTo());
                }
                // Code 1 tags the create; the delete branch below uses code 3 on the same callback
                // type.
                supabaseApi
                        .createFamilyMessage(userId2, authToken, requestBody)
                        .enqueue(new ApiResponseCallback(1, cloudRepository, callback));
                break;
            }

            case 8: {
                CloudRepository cloudRepository = (CloudRepository) target;
                String id = (String) value;
                ResultListener callback = (ResultListener) extra;
                HashMap<String, String> cleared = CommonHelper.newHashMap(cloudRepository);
                // Deletes by exact id match only.
                cleared.put("id", "eq." + id);
                SupabaseClients.getApi(cloudRepository.currentAccountToken())
                        .deleteFamilyMessage(
                                cloudRepository.getUserId2(), cloudRepository.getAuthHeader(), cleared)
                        .enqueue(new ApiResponseCallback(3, cloudRepository, callback));
                break;
            }

            case 9: {
                CloudRepository cloudRepository = (CloudRepository) target;
                GoodsDisposalRecord disposalRecord = (GoodsDisposalRecord) value;
                ResultCallback handler = (ResultCallback) extra;
                cloudRepository.getClass();
                // A record without an id gets a new random one, the UUID with its dashes removed,
                // which is 32 hex characters; the bean itself is changed, so the caller sees the
                // new id.
                if (TextUtils.isEmpty(disposalRecord.getDisposalId())) {
                    disposalRecord.setDisposalId(UUID.randomUUID().toString().replace("-", ""));
                }
                // Looks up whether this goods item already has a disposal record, limited to one
                // row, before any write.
                Map queueParams = new LinkedHashMap();
                queueParams.put("goods_id", "eq." + disposalRecord.getGoodsId());
                queueParams.put("user_id", "eq." + cloudRepository.getUserId());
                queueParams.put("limit", "1");
                // The record rides along in the callback so that the write can be chosen once the
                // lookup result arrives.
                SupabaseClients.getApi(cloudRepository.currentAccountToken())
                        .getGoodsDisposalRecords(
                                cloudRepository.getUserId2(), cloudRepository.getAuthHeader(), queueParams)
                        .enqueue(new CloudRecordCallback(cloudRepository, 7, handler, disposalRecord));
                break;
            }

            case 10: {
                CloudRepository cloudRepository = (CloudRepository) target;
                HabitV2Bean bean = (HabitV2Bean) value;
                app.habit.task.ResultListener callback = (app.habit.task.ResultListener) extra;
                cloudRepository.getClass();
                // The id must exist before the body is built, because habit_id is part of the
                // upsert conflict key; a generated id is written back into the bean.
                if (TextUtils.isEmpty(bean.getId())) {
                    bean.setId(UUID.randomUUID().toString().replace("-", ""));
                }
                SupabaseApi supabaseApi = SupabaseClients.getApi(cloudRepository.currentAccountToken());
                String userId2 = cloudRepository.getUserId2();
                String authToken = cloudRepository.getAuthHeader();
                JsonObject requestBody = new JsonObject();
                requestBody.addProperty("user_id", cloudRepository.getUserId());
                requestBody.addProperty("habit_id", bean.getId());
                requestBody.addProperty("title", bean.getTitle());
                requestBody.addProperty("description", bean.getDescription());
                requestBody.addProperty("multiple", bean.getMultiple());
                requestBody.addProperty("show_type", bean.getShowType());
                requestBody.addProperty("temp_type", bean.getTempType());
                requestBody.addProperty("temp_value", bean.getTempValue());
                requestBody.addProperty("position", bean.getPosition());
                requestBody.addProperty("color", bean.getColor());
                // The archive flag is stored as 1 or 0, not as a boolean.
                requestBody.addProperty("is_archive", bean.isArchived() ? 1 : 0);
                // Conflict columns user_id and habit_id mean a second save of the same habit
                // updates its row.
                supabaseApi
                        .upsertHabitV2(userId2, authToken, "user_id,habit_id", requestBody)
                        .enqueue(new HabitMonthCallback(cloudRepository, callback, 6));
                break;
            }

            case 11: {
                CloudRepository cloudRepository = (CloudRepository) target;
                HabitMonthBean habitMonthBean = (HabitMonthBean) value;
                app.habit.task.ResultListener callback = (app.habit.task.ResultListener) extra;
                SupabaseApi supabaseApi = SupabaseClients.getApi(cloudRepository.currentAccountToken());
                String userId2 = cloudRepository.getUserId2();
                String authToken = cloudRepository.getAuthHeader();
                JsonObject requestBody = new JsonObject();
                requestBody.addProperty("user_id", cloudRepository.getUserId());
                requestBody.addProperty("habit_id", habitMonthBean.getHabitId());
                requestBody.addProperty("year", habitMonthBean.getYear());
                requestBody.addProperty("month", habitMonthBean.getMonth());
                // The dates are joined into one comma-separated string using each element's
                // toString, for example ["1","5","20"] becomes "1,5,20".
                requestBody.addProperty("date", TextUtils.join(",", habitMonthBean.getDates()));
                // Year and month are in the conflict key, so each habit keeps one row per month,
                // and saving that month again replaces its date list.
                supabaseApi
                        .upsertHabitMonth(userId2, authToken, "user_id,habit_id,year,month", requestBody)
                        .enqueue(new HabitMonthCallback(cloudRepository, callback, 3));
                break;
            }

            case 12: {
                CloudRepository cloudRepository = (CloudRepository) target;
                MovieCategoryBean movieCategoryBean = (MovieCategoryBean) value;
                app.cloud.ResultCallback handler = (app.cloud.ResultCallback) extra;
                // Category rows are upserted on user_id and name, with the JSON built by the
                // repository.
                SupabaseClients.getApi(cloudRepository.currentAccountToken())
                        .upsertMovieCategory(
                                cloudRepository.getUserId2(),
                                cloudRepository.getAuthHeader(),
                                "user_id,name",
                                cloudRepository.buildMovieCategoryJson(movieCategoryBean))
                        .enqueue(new TodoCloudCallback(cloudRepository, handler, 2));
                break;
            }

            case 13: {
                CloudRepository cloudRepository = (CloudRepository) target;
                MovieCategoryBean movieCategoryBean = (MovieCategoryBean) value;
                CategoryResultCallback handler = (CategoryResultCallback) extra;
                // Uses the same JSON builder as the category branch but sends it to the media-type
                // endpoint through a movie-specific callback.
                SupabaseClients.getApi(cloudRepository.currentAccountToken())
                        .upsertMovieMediaType(
                                cloudRepository.getUserId2(),
                                cloudRepository.getAuthHeader(),
                                "user_id,name",
                                cloudRepository.buildMovieCategoryJson(movieCategoryBean))
                        .enqueue(new MovieCloudCallback(cloudRepository, handler, 2));
                break;
            }

            case 14: {
                CloudRepository cloudRepository = (CloudRepository) target;
                MovieBean movieBean = (MovieBean) value;
                MovieResultCallback movieResultCallback = (MovieResultCallback) extra;
                SupabaseApi supabaseApi = SupabaseClients.getApi(cloudRepository.currentAccountToken());
                String userId2 = cloudRepository.getUserId2();
                String authToken = cloudRepository.getAuthHeader();
                JsonObject requestBody = new JsonObject();
                requestBody.addProperty("user_id", cloudRepository.getUserId());
                requestBody.addProperty("movie_id", movieBean.getId());
                requestBody.addProperty("original_title", movieBean.getOriginalTitle());
                requestBody.addProperty("overview", movieBean.getOverview());
                requestBody.addProperty("poster_path", movieBean.getPosterPath());
                requestBody.addProperty("backdrop_path", movieBean.getBackdropPath());
                requestBody.addProperty("release_date", movieBean.getReleaseDate());
                requestBody.addProperty("status", movieBean.getStatus());
                requestBody.addProperty("title", movieBean.getTitle());
                requestBody.addProperty("tag", movieBean.getTag());
                requestBody.addProperty("create_time", movieBean.getCreateTime());
                requestBody.addProperty("last_time", movieBean.getLastTime());
                requestBody.addProperty("progress", movieBean.getProgress());
                requestBody.addProperty("attr", movieBean.getAttr());
                requestBody.addProperty("media_type", movieBean.getMediaType());
                requestBody.addProperty("rating", movieBean.getRating());
                requestBody.addProperty("review", movieBean.getReview());
                // Upserts on user_id and movie_id, so the movie's id identifies its row for this
                // user.
                supabaseApi
                        .upsertMovieV2(userId2, authToken, "user_id,movie_id", requestBody)
                        .enqueue(new app.cloud.CloudResponseCallback(cloudRepository, movieResultCallback, 1));
                break;
            }

            case 15: {
                CloudRepository cloudRepository = (CloudRepository) target;
                List<String> movieIds = (List<String>) value;
                MovieResultCallback callback = (MovieResultCallback) extra;
                // Begins from the repository's user filter; with null or empty movieIds no
                // movie_id filter is added, so every movie that filter matches is fetched.
                LinkedHashMap filterParams = cloudRepository.buildUserFilter();
                if (movieIds != null && !movieIds.isEmpty()) {
                    // Joins ids by hand into an in-list, for example ["a","b"] gives
                    // movie_id=in.(a,b).
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < movieIds.size(); i++) {
                        if (i > 0) {
                            builder.append(",");
                        }
                        builder.append(movieIds.get(i));
                    }
                    filterParams.put("movie_id", "in.(" + builder + ")");
                }
                cloudRepository.fetchMovies(filterParams, callback);
                break;
            }

            case 16: {
                CloudSyncRepository personalNoteRepository2 = (CloudSyncRepository) target;
                List<String> list = (List<String>) value;
                app.cloud2.ResultCallback callback = (app.cloud2.ResultCallback) extra;
                personalNoteRepository2.getClass();
                // Each name becomes one quoted case-insensitive content match inside an or group.
                // For example, ["Ann","Bo"] gives "(content.ilike."*author: Ann*",content.ilike.
                // "*author: Bo*")".
                StringBuilder builder = new StringBuilder("(");
                // The name list must not be null; a null list throws NullPointerException before
                // any request is made.
                for (int i = 0; i < list.size(); i++) {
                    if (i > 0) {
                        builder.append(",");
                    }
                    builder.append("content.ilike.");
                    builder.append(app.cardnote.CardNoteCloudSync.likePattern("author: " + list.get(i)));
                }
                builder.append(")");
                // The OR group sits next to the user filter, so only this user's notes that match
                // at least one author are returned, most recently updated first.
                Map option = personalNoteRepository2.buildUserFilter();
                option.put("or", builder.toString());
                option.put("order", "update_time.desc");
                Call query = SupabaseClients.getApi(personalNoteRepository2.getProjectId())
                        .getPersonalNotes(
                                personalNoteRepository2.getApiKey(),
                                personalNoteRepository2.getBearerToken(),
                                option);
                // enqueueRead is given the call, a mapper for the response rows and a callback
                // that also receives the original name list.
                personalNoteRepository2.enqueueRead(
                        query,
                        new ResultMapper(personalNoteRepository2, 6),
                        new MultiCallback(personalNoteRepository2, 6, list, callback));
                break;
            }

            case 17: {
                CloudSyncRepository cloudSyncRepository = (CloudSyncRepository) target;
                NoteBean noteBean = (NoteBean) value;
                app.cloud2.ResultCallback personalNoteCallback = (app.cloud2.ResultCallback) extra;
                cloudSyncRepository.getClass();
                // One timestamp is taken and shared by the JSON body and the runnable, so both
                // refer to the same update time.
                String now = AppUtils.now();
                // Upserts on user_id and note_id, so saving an existing note id overwrites that
                // row.
                Call insertCall = SupabaseClients.getApi(cloudSyncRepository.getProjectId())
                        .upsertPersonalNotes(
                                cloudSyncRepository.getApiKey(),
                                cloudSyncRepository.getBearerToken(),
                                "user_id,note_id",
                                cloudSyncRepository.noteToJson(noteBean.id, noteBean.title, noteBean.content,
                                        noteBean.categoryId, noteBean.createTime, now));
                ResultMapper noteMapper = new ResultMapper(cloudSyncRepository, 12);
                ControllerRegistry loggedRunnable =
                        new ControllerRegistry(cloudSyncRepository, noteBean, now, personalNoteCallback, 19, 0);
                // The call is enqueued only when ensureLoggedIn returns true; otherwise nothing is
                // sent from here and the runnable is left with ensureLoggedIn.
                if (cloudSyncRepository.ensureLoggedIn(loggedRunnable)) {
                    // The string literal is passed to NoteCallback together with the mapper and
                    // the runnable.
                    insertCall.enqueue(new NoteCallback(cloudSyncRepository, loggedRunnable, "\u4e91\u7aef\u66f4\u65b0\u5931\u8d25: ", noteMapper, 1));
                }
                break;
            }

            case 18: {
                CloudRepository cloudRepository = (CloudRepository) target;
                LinkManageBean linkManageBean = (LinkManageBean) value;
                linkmanage.ResultCallback handler = (linkmanage.ResultCallback) extra;
                // Quick-start entries are upserted on user_id and name.
                SupabaseClients.getApi(cloudRepository.currentAccountToken())
                        .upsertQuickStart(
                                cloudRepository.getUserId2(),
                                cloudRepository.getAuthHeader(),
                                "user_id,name",
                                cloudRepository.buildLinkJson(linkManageBean))
                        .enqueue(new QuickStartCallback(cloudRepository, handler, 2));
                break;
            }

            case 19: {
                CloudSyncRepository cloudSyncRepository = (CloudSyncRepository) target;
                List articles = (List) value;
                SupplementCallback supplementCallback = (SupplementCallback) extra;
                // Hands the whole list to the repository, starting at index 0; the ordering is
                // handled by saveRequirementsInOrder.
                cloudSyncRepository.saveRequirementsInOrder(articles, 0, supplementCallback);
                break;
            }

            case 20: {
                CloudSyncRepository cloudSyncRepository = (CloudSyncRepository) target;
                SupplementNutrientBean model = (SupplementNutrientBean) value;
                SupplementCallback noteFileCallback = (SupplementCallback) extra;
                cloudSyncRepository.getClass();
                // An id of 0 counts as unassigned and is replaced with the repository's next
                // request id before the request object is built.
                if (model.getId() == 0) {
                    model.setId(cloudSyncRepository.nextRequestId());
                }
                SupplementRecordRequest recordRequest =
                        new SupplementRecordRequest(cloudSyncRepository, model, 3);
                // The record request is passed together with the callback to deleteRecordCallback;
                // the request is built with the model after any new id has been set.
                cloudSyncRepository.deleteRecordCallback(recordRequest, 5, noteFileCallback);
                break;
            }

            case 21: {
                CloudRepository cloudRepository = (CloudRepository) target;
                String str = (String) value;
                app.tagsync.ResultCallback handler = (app.tagsync.ResultCallback) extra;
                Map filter = StringUtils.newLinkedMap(cloudRepository);
                filter.put("function", "eq." + str);
                // An empty access token reports an error to the handler and sends no request.
                if (TextUtils.isEmpty(cloudRepository.currentUserInfo().accessToken)) {
                    cloudRepository.dispatchErrorToReceiver(handler, "\u4e91\u7aef\u767b\u5f55\u72b6\u6001\u4e3a\u7a7a\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u4e91\u7aef\u8d26\u53f7");
                } else {
                    // The user_id filter is added only on the logged-in path, after the function
                    // filter.
                    filter.put("user_id", "eq." + cloudRepository.getUserId());
                    SupabaseClients.getApi(cloudRepository.currentAccountToken())
                            .getTag(
                                    cloudRepository.getUserId2(),
                                    cloudRepository.getAuthHeader(),
                                    filter)
                            .enqueue(new app.tagsync.CloudResponseCallback(cloudRepository, handler, 0));
                }
                break;
            }

            case 22: {
                CloudRepository cloudRepository = (CloudRepository) target;
                TagBean tag = (TagBean) value;
                app.tagsync.ResultCallback handler = (app.tagsync.ResultCallback) extra;
                SupabaseApi supabaseApi = SupabaseClients.getApi(cloudRepository.currentAccountToken());
                String userId2 = cloudRepository.getUserId2();
                String authToken = cloudRepository.getAuthHeader();
                JsonObject requestBody = new JsonObject();
                requestBody.addProperty("user_id", cloudRepository.getUserId());
                requestBody.addProperty("function", tag.getFunction());
                requestBody.addProperty("name", tag.getName());
                requestBody.addProperty("attr", tag.getAttr());
                // The conflict key spans user_id, function and name, so the same tag name can
                // exist once under each function.
                supabaseApi.upsertTag(userId2, authToken, "user_id,function,name", requestBody)
                        .enqueue(new app.tagsync.CloudResponseCallback(cloudRepository, handler, 1));
                break;
            }

            case 23: {
                CloudRepository cloudRepository = (CloudRepository) target;
                String name = (String) value;
                DataCallback callback = (DataCallback) extra;
                HashMap<String, String> cleared = CommonHelper.newHashMap(cloudRepository);
                cleared.put("label", "eq." + name);
                cleared.put("user_id", "eq." + cloudRepository.getUserId());
                JsonObject requestBody = new JsonObject();
                requestBody.addProperty("label", "");
                requestBody.addProperty("update_time", AppUtils.now());
                SupabaseClients.getApi(cloudRepository.currentAccountToken())
                        .updateTodo(
                                cloudRepository.getUserId2(),
                                cloudRepository.getAuthHeader(),
                                cleared,
                                requestBody)
                        .enqueue(new CloudCallback(cloudRepository, callback, 0));
                break;
            }

            case 24: {
                CloudRepository cloudRepository = (CloudRepository) target;
                TagCallback tagCallback = (TagCallback) extra;
                String oldName = (String) value;
                // The delete runs only if checkCloudLoginForNote returns true.
                if (cloudRepository.checkCloudLoginForNote(tagCallback)) {
                    HashMap<String, String> cleared = new HashMap<>();
                    // Name filter uses the builder returned by putUserIdFilter, seeded with eq.
                    // and with the old name appended.
                    cleared.put("name", StringUtils.putUserIdFilter(
                            cloudRepository, new StringBuilder("eq."), cleared, "user_id", "eq.")
                            .append(oldName).toString());
                    SupabaseClients.getApi(cloudRepository.currentAccountToken())
                            .deleteTodoDayTag(
                                    cloudRepository.getUserId2(),
                                    cloudRepository.getAuthHeader(),
                                    cleared)
                            .enqueue(new TodoDayTagListener(cloudRepository, tagCallback, 3));
                }
                break;
            }

            case 25: {
                CloudRepository cloudRepository = (CloudRepository) target;
                CountedPair oldTag = (CountedPair) value;
                TagCallback tagCallback = (TagCallback) extra;
                // The tag JSON comes from the repository's category builder and is upserted on
                // user_id and name.
                SupabaseClients.getApi(cloudRepository.currentAccountToken())
                        .upsertTodoDayTag(
                                cloudRepository.getUserId2(),
                                cloudRepository.getAuthHeader(),
                                "user_id,name",
                                cloudRepository.buildCategoryJson(oldTag))
                        .enqueue(new TodoDayTagListener(cloudRepository, tagCallback, 1));
                break;
            }

            case 26: {
                CloudRepository cloudRepository = (CloudRepository) target;
                WaterGoodsBean waterGoodsBean = (WaterGoodsBean) value;
                SyncCallback waterGoodsCallback = (SyncCallback) extra;
                cloudRepository.getClass();
                // A missing id gets a new 32-character random id written back into the bean.
                if (TextUtils.isEmpty(waterGoodsBean.getId())) {
                    waterGoodsBean.setId(UUID.randomUUID().toString().replace("-", ""));
                }
                SupabaseApi supabaseApi = SupabaseClients.getApi(cloudRepository.currentAccountToken());
                String userId2 = cloudRepository.getUserId2();
                String authToken = cloudRepository.getAuthHeader();
                JsonObject requestBody = new JsonObject();
                requestBody.addProperty("user_id", cloudRepository.getUserId());
                requestBody.addProperty("water_goods_id", waterGoodsBean.getId());
                requestBody.addProperty("goods_id", waterGoodsBean.getGoodsId());
                requestBody.addProperty("goods_name", waterGoodsBean.getGoodsName());
                requestBody.addProperty("value", waterGoodsBean.getValue());
                requestBody.addProperty("type", waterGoodsBean.getType());
                // The conflict columns are user_id and goods_id, not water_goods_id, so each goods
                // item has one row per user and a second save for it updates that row.
                supabaseApi.upsertWaterGoods(userId2, authToken, "user_id,goods_id", requestBody)
                        .enqueue(
                                new app.storage.CloudResponseCallback(
                                        cloudRepository, waterGoodsCallback, 0));
                break;
            }

            case 27: {
                TravelPlanCallback2 travelPlanCallback2 = (TravelPlanCallback2) target;
                AppInfo appInfo = (AppInfo) extra;
                String appName = (String) value;
                // The holder's own target field must be a SearchAppFragment, or this cast throws.
                Fragment fragment = (SearchAppFragment) travelPlanCallback2.target;
                // getLaunchIntentForPackage returns null when the package has no launchable
                // activity; in that case nothing is logged and nothing is started.
                Intent launchIntent = fragment.requireContext().getPackageManager().getLaunchIntentForPackage(appInfo.packageName);
                if (launchIntent != null) {
                    // The open is logged before the activity starts, with the package name, label
                    // and the given app name.
                    AppDataUtils.insertAppOpenLog(fragment.requireContext(), appInfo.packageName, appInfo.label, appName);
                    fragment.startActivity(launchIntent);
                }
                break;
            }

            case 28: {
                BillTrackStageDetailFragment fragment = (BillTrackStageDetailFragment) target;
                List<String> list = (List<String>) value;
                List<BillTrackScenarioBean> scenarios = (List<BillTrackScenarioBean>) extra;
                int defaultIndex = BillTrackStageDetailFragment.DEFAULT_INDEX;
                fragment.getClass();
                try {
                    // Symbols are joined with commas onto the quote URL; a null list throws here
                    // and ends up in the outer catch, which reports failure code 1.
                    String joined = String.join(",", list);
                    OkHttpClient.Builder client = new OkHttpClient.Builder();
                    TimeUnit unit = TimeUnit.SECONDS;
                    AppDataUtils.checkNotNullWithMessage(unit, "unit");
                    // Only the connect timeout is set, to 15 seconds; read and write timeouts keep
                    // OkHttp's defaults.
                    client.connectTimeout(15L, unit);
                    OkHttpClient okHttpClient = client.build();
                    Request.Builder request = new Request.Builder();
                    // The quote.url system property, when set, replaces the built-in endpoint
                    // prefix.
                    request.url(System.getProperty("quote.url", "https://qt.gtimg.cn/q=") + joined);
                    // execute blocks until the reply arrives; try-with-resources closes the
                    // response on every path.
                    try (Response response = okHttpClient.newCall(request.build()).execute()) {
                        if (response.isSuccessful() && response.body() != null) {
                            String stringin = response.body().string();
                            // Records are split on semicolons plus any whitespace after them, and
                            // each record's fields on tildes.
                            String[] split = stringin.split(";\\s*");
                            Map<String, Double> map = new HashMap<>();
                            for (String s : split) {
                                String[] pcs = s.split("~");
                                // A record needs at least four fields; field 2 is the symbol and
                                // field 3 the price, for example x~y~ABC~12.5 maps ABC to 12.5.
                                if (pcs.length > 3) {
                                    String symbol = pcs[2];
                                    String priceStr = pcs[3];
                                    // A price that does not parse is dropped, so that symbol is
                                    // treated as having no quote.
                                    try {
                                        double price = Double.parseDouble(priceStr);
                                        map.put(symbol, price);
                                    } catch (NumberFormatException e) {
                                        // ignore
                                    }
                                }
                            }
                            // Counts matched items, including those whose price was already
                            // current, and is shown later on the UI thread.
                            int count = 0;
                            for (BillTrackScenarioBean stage : scenarios) {
                                // Each scenario's data is a JSON array of items; a scenario with
                                // empty data is skipped.
                                if (!TextUtils.isEmpty(stage.getData())) {
                                    try {
                                        JSONArray array = new JSONArray(stage.getData());
                                        boolean modified = false;
                                        for (int j = 0; j < array.length(); j++) {
                                            JSONObject obj = array.getJSONObject(j);
                                            String searchName = obj.optString("search_name", "");
                                            if (!TextUtils.isEmpty(searchName)) {
                                                // Quotes may be keyed without the leading market letters
                                                String fullCode = searchName.replaceFirst("^[a-zA-Z]+", "");
                                                // -1 means no quote was found; a quoted price of 0
                                                // still counts because the test is price >= 0.
                                                double price = -1;
                                                if (map.containsKey(searchName)) {
                                                    price = map.get(searchName);
                                                } else if (map.containsKey(fullCode)) {
                                                    price = map.get(fullCode);
                                                }
                                                if (price >= 0) {
                                                    double current = obj.optDouble("current_price", 0.0);
                                                    // Only a changed price marks the array as modified,
                                                    // so scenarios whose prices are unchanged are not
                                                    // written back.
                                                    if (current != price) {
                                                        obj.put("current_price", price);
                                                        modified = true;
                                                    }
                                                    count++;
                                                }
                                            }
                                        }
                                        if (modified) {
                                            // Writes the whole updated array back under the
                                            // scenario's existing ids and text fields.
                                            AppDatabaseQueries.upsertBillTrackScenario(
                                                fragment.requireContext(),
                                                stage.getId(),
                                                stage.getStageId(),
                                                stage.getName(),
                                                stage.getDescription(),
                                                stage.getAction(),
                                                array.toString()
                                            );
                                        }
                                    } catch (Exception e) {
                                        // A malformed scenario is logged and skipped, and the loop
                                        // goes on to the other scenarios.
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // UI work goes back to the main thread with the match count.
                            fragment.requireActivity().runOnUiThread(new ProgressUpdate(fragment, count, 9));
                        } else {
                            // A non-success status or a missing body reports failure code 0;
                            // exceptions from the request or parsing report code 1 below.
                            fragment.requireActivity().runOnUiThread(new ScenarioFailureRunnable(fragment, 0));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    fragment.requireActivity().runOnUiThread(new ScenarioFailureRunnable(fragment, 1));
                }
                break;
            }

            default:
                TodayCalendarFragment todayCalendarFragment = (TodayCalendarFragment) target;
                CalendarWeekBean calendarWeekBean = (CalendarWeekBean) value;
                CalendarWeekBean calendarWeekBean2 = (CalendarWeekBean) extra;
                // A non-null value means the week already exists, so it is updated with extra
                // passed first; otherwise extra is inserted as a new week.
                if (calendarWeekBean != null) {
                    todayCalendarFragment.taskRepository.updateWeek(calendarWeekBean2, calendarWeekBean, new CardNoteCallbackHub(todayCalendarFragment, 18));
                } else {
                    todayCalendarFragment.taskRepository.insertWeek(calendarWeekBean2, new AdapterItemListener(todayCalendarFragment, 20));
                }
                break;
        }
    }
}

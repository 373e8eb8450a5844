/*
 * Routes the outcome of many Retrofit calls through one Callback class, picking the branch by the
 * integer type given at construction. The owner field holds the object that issued the call, arg
 * holds that caller's result callback, and payload holds the local record, key or name the call
 * concerned. Most types look up one cloud row and pass its id to the result callback, or report a
 * prefixed error through the owner. A few types chain a follow-up request, group shared countdowns
 * by user, or save a downloaded body. The classes of owner, arg and payload must match what the
 * chosen type casts them to, or the callback throws ClassCastException.
 */
package cloud.melsatia;

import android.text.TextUtils;

import app.sync.CloudRepository;

import app.data2.WeekResultCallback;

import app.cloud.CategoryResultCallback;
import app.cloud.MovieResultCallback;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CountdownDayBean;
import com.quasavik.mylibrary.bean.CountdownItem;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.GoodsDisposalRecord;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.bean.WaterTempBean;
import com.quasavik.mylibrary.data.SwitchFunction;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.net.AppUtils;


import app.sync.dispatch.ActionHandler;
import app.sync.dispatch.ActionRunnable;

import app.disposal.CloudResponseCallback;

import app.emotion.remote.CloudEmotionRepository;
import app.emotion.remote.EmotionCallback;

import app.family.CountdownDayFragment;
import app.family.SyncResultCallback;



import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.network.SupabaseClients;

import okhttp3.ResponseBody;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.sync.CloudRepository;
import app.store.StringUtils;

import todo.data.DataCallback;

import app.travel.async.CloudTravelRepository;
import app.travel.async.TravelCallback;

import app.storage.WaterSyncCallback;
import app.storage.WaterTempSyncCallback;

/**
 * Each instance serves a single request: all four fields are fixed in the constructor and only
 * read by the two callback methods. The same type value therefore decides both how the object was
 * built and which branch handles the reply.
 */
public final class CloudRecordCallback implements Callback {
    /**
     * Holds the requester's result callback for most types; for type 0 it is the BloggerBean being
     * deleted, and for type 16 it is the fallback countdown list.
     */
    public final Object arg;
    /**
     * Values 0 to 16 are handled explicitly in both methods; any other value is treated as a file
     * download.
     */
    public final int type;
    /**
     * Per-type context: a CloudCallbackResult for type 0, a bean whose cloud id gets filled in for
     * types 3, 5, 6, 11, 12 and 15, a list of place names for type 13, the current user id for
     * type 16, and a key or name string for several others.
     */
    public final Object payload;
    /**
     * Receives the results and errors; its class depends on type (CloudRepository for most,
     * CloudEmotionRepository for 4, CloudTravelRepository for 13, CountdownDayFragment for 16).
     */
    public final Object owner;

    public CloudRecordCallback(Object owner, int type, Object arg, Object payload) {
        this.type = type;
        this.owner = owner;
        this.arg = arg;
        this.payload = payload;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // Runs only when no HTTP response arrived. Each type adds the throwable's message after a
        // fixed prefix and, for most types, reports it through the same owner method that
        // onResponse uses for an HTTP error. The caller therefore sees one error channel per
        // request.
        switch (this.type) {
            case 0:
                CloudRepository owner = (CloudRepository) this.owner;
                // Type 0 hands the throwable, a prefix builder, the repository and the result
                // holder to StringUtils.reportFailure. It does not call a repository method
                // directly, and it leaves the switch with break.
                StringUtils.reportFailure(t, new StringBuilder("\u4e91\u7aef\u5220\u9664\u5931\u8d25: "), owner, (CloudCallbackResult) this.payload);
                break;
            case 1:
                ((CloudRepository) this.owner).notifyRefreshError((app.data2.OperationCallback) this.arg, "\u4e91\u7aef\u8bb0\u5f55\u67e5\u8be2\u5931\u8d25: " + t.getMessage());
                return;
            case 2:
                ((CloudRepository) this.owner).notifyFailure((WeekResultCallback) this.arg, "\u4e91\u7aef\u8bb0\u5f55\u67e5\u8be2\u5931\u8d25: " + t.getMessage());
                return;
            case 3:
                ((CloudRepository) this.owner).notifyDayError((app.countdown.OperationCallback) this.arg, "\u4e91\u7aef\u8bb0\u5f55\u67e5\u8be2\u5931\u8d25: " + t.getMessage());
                return;
            case 4:
                ((CloudEmotionRepository) this.owner).notifyReadError((EmotionCallback) this.arg, "\u4e91\u7aef\u8bfb\u53d6\u5931\u8d25: " + t.getMessage());
                return;
            case 5:
                ((CloudRepository) this.owner).postValidatedEvent((goods.data.ResultCallback) this.arg, "\u4e91\u7aef\u8bb0\u5f55\u67e5\u8be2\u5931\u8d25: " + t.getMessage());
                return;
            case 6:
                ((CloudRepository) this.owner).postValidatedEvent3((goods.count.ResultCallback) this.arg, "\u4e91\u7aef\u8bb0\u5f55\u67e5\u8be2\u5931\u8d25: " + t.getMessage());
                return;
            case 7:
                ((CloudRepository) this.owner).postMessage((app.disposal.ResultCallback) this.arg, "\u4e91\u7aef\u67e5\u8be2\u5931\u8d25: " + t.getMessage());
                return;
            case 8:
                ((CloudRepository) this.owner).notifyError((CategoryResultCallback) this.arg, "\u4e91\u7aef\u5206\u7c7b\u67e5\u8be2\u5931\u8d25: " + t.getMessage());
                return;
            case 9:
                ((CloudRepository) this.owner).dispatchErrorToCallback((CategoryResultCallback) this.arg, "\u4e91\u7aef\u5206\u7c7b\u67e5\u8be2\u5931\u8d25: " + t.getMessage());
                return;
            case 10:
                ((CloudRepository) this.owner).dispatchErrorToListener((MovieResultCallback) this.arg, "\u4e91\u7aef\u8bb0\u5f55\u67e5\u8be2\u5931\u8d25: " + t.getMessage());
                return;
            case 11:
                ((CloudRepository) this.owner).dispatchErrorToHandler((DataCallback) this.arg, "\u4e91\u7aef\u8bb0\u5f55\u67e5\u8be2\u5931\u8d25: " + t.getMessage());
                return;
            case 12:
                ((CloudRepository) this.owner).dispatchErrorToWatcher((ActionHandler) this.arg, "\u4e91\u7aef\u8bb0\u5f55\u67e5\u8be2\u5931\u8d25: " + t.getMessage());
                return;
            case 13:
                ((CloudTravelRepository) this.owner).notifyLoadError((TravelCallback) this.arg, "\u4e91\u7aef\u8bfb\u53d6\u5931\u8d25: " + t.getMessage());
                return;
            case 14:
                ((CloudRepository) this.owner).postCallbackError((WaterSyncCallback) this.arg, "\u4e91\u7aef\u8bb0\u5f55\u67e5\u8be2\u5931\u8d25: " + t.getMessage());
                return;
            case 15:
                ((CloudRepository) this.owner).postRefreshError((WaterTempSyncCallback) this.arg, "\u4e91\u7aef\u8bb0\u5f55\u67e5\u8be2\u5931\u8d25: " + t.getMessage());
                return;
            case 16:
                CountdownDayFragment countdownDayFragment = (CountdownDayFragment) this.owner;
                // The fragment may have been detached while the request was in flight. When
                // isAdded is false nothing is reported or posted.
                if (countdownDayFragment.isAdded()) {
                    String errorMsg = CountdownDayFragment.buildErrorMessage(countdownDayFragment, call, null, t, "");
                    // The message is posted through the fragment's handler. After that, the list
                    // cached in arg is shown, so the screen still gets its countdowns even when
                    // the request failed.
                    countdownDayFragment.handler.post(new ActionRunnable(countdownDayFragment, errorMsg, 29));
                    List cachedData = (List) this.arg;
                    CountdownDayFragment.postCountdownDays(countdownDayFragment, (String) this.payload, cachedData);
                }
                return;
            default:
                ((CloudRepository) this.owner).notifyCompletion((app.network.ResultCallback) this.arg, "\u4e91\u7aef\u4e0b\u8f7d\u5931\u8d25: " + t.getMessage());
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // This runs for every HTTP status, so each branch checks isSuccessful itself. For list
        // results it also checks that the body is non-null and non-empty before reading element 0.
        // An empty list means no matching cloud row.
        switch (this.type) {
            case 0:
                // Type 0 is a two-step delete. Success is not reported here. Instead, once the
                // first delete succeeds, this user's visit-log rows for the blogger are removed by
                // a second request. The CloudCallbackResult is handed on to a CloudResponseHandler
                // built with 14.
                if (response.isSuccessful()) {
                    CloudRepository owner = (CloudRepository) this.owner;
                    String id = ((BloggerBean) this.arg).getId();
                    CloudCallbackResult success = (CloudCallbackResult) this.payload;
                    HashMap filter = new HashMap();
                    // The map uses PostgREST filter syntax and becomes query parameters. For
                    // example, blogger id 42 gives blogger_id=eq.42, so only this user's logs for
                    // that blogger match.
                    filter.put("user_id", "eq." + owner.getUserId());
                    filter.put("blogger_id", "eq." + id);
                    owner.getApi().deleteBloggerVisitLog(owner.getApiKey(), owner.getAuthHeader(), filter).enqueue(new CloudResponseHandler(14, owner, success));
                } else {
                    ((CloudRepository) this.owner).notifyError((CloudCallbackResult) this.payload, "\u4e91\u7aef\u5220\u9664\u5931\u8d25: " + ((CloudRepository) this.owner).describeHttpError(response));
                }
                return;
            case 1:
                // Types 1, 2, 3, 5, 6, 8, 9, 10, 11, 12, 14 and 15 share one lookup pattern: the
                // id field of the first returned row is taken as the cloud id. If the query
                // matched several rows, the rest are ignored.
                List body = (List) response.body();
                if (!response.isSuccessful() || body == null || body.isEmpty()) {
                    ((CloudRepository) this.owner).notifyRefreshError((app.data2.OperationCallback) this.arg, "\u4e91\u7aef\u8bb0\u5f55\u4e0d\u5b58\u5728: " + ((String) this.payload));
                    return;
                }
                CloudRepository owner2 = (CloudRepository) this.owner;
                String id2 = owner2.getJsonString((JsonObject) body.get(0), "id");
                CloudRepository.deliverRecordCloudId(owner2, (app.data2.OperationCallback) this.arg, id2);
                return;
            case 2:
                // Type 2 names the missing row by the week bean's name from payload rather than by
                // an id.
                List weekBody = (List) response.body();
                if (response.isSuccessful() && weekBody != null && !weekBody.isEmpty()) {
                    CloudRepository owner3 = (CloudRepository) this.owner;
                    CloudRepository.deliverWeekCloudId(owner3, (WeekResultCallback) this.arg, owner3.getJsonString((JsonObject) weekBody.get(0), "id"));
                    return;
                }
                ((CloudRepository) this.owner).notifyFailure((WeekResultCallback) this.arg, "\u4e91\u7aef\u8bb0\u5f55\u4e0d\u5b58\u5728: " + ((CalendarWeekBean) this.payload).getName());
                return;
            case 3:
                List body2 = (List) response.body();
                if (!response.isSuccessful() || body2 == null || body2.isEmpty()) {
                    ((CloudRepository) this.owner).notifyDayError((app.countdown.OperationCallback) this.arg, "\u4e91\u7aef\u8bb0\u5f55\u4e0d\u5b58\u5728: " + ((CountdownDayBean) this.payload).getId());
                    return;
                }
                CloudRepository owner4 = (CloudRepository) this.owner;
                String id3 = owner4.getJsonString((JsonObject) body2.get(0), "id");
                ((CountdownDayBean) this.payload).setCloudId(id3);
                owner4.postCountdownCloudId((app.countdown.OperationCallback) this.arg, id3);
                return;
            case 4:
                if (response.isSuccessful() && response.body() != null) {
                    ((CloudEmotionRepository) this.owner).applyCloudRecords((List) response.body(), (String) this.payload, null, 0, new CardNoteCallbackHub(this, 6));
                    return;
                }
                CloudEmotionRepository owner6 = (CloudEmotionRepository) this.owner;
                owner6.notifyReadError((EmotionCallback) this.arg, "\u4e91\u7aef\u8bfb\u53d6\u5931\u8d25: " + CloudEmotionRepository.errorMessage(owner6, response));
                return;
            case 5:
                List body3 = (List) response.body();
                if (!response.isSuccessful() || body3 == null || body3.isEmpty()) {
                    ((CloudRepository) this.owner).postValidatedEvent((goods.data.ResultCallback) this.arg, "\u4e91\u7aef\u8bb0\u5f55\u4e0d\u5b58\u5728: " + ((GoodsBean) this.payload).getId());
                    return;
                }
                CloudRepository owner7 = (CloudRepository) this.owner;
                String id4 = owner7.getJsonString((JsonObject) body3.get(0), "id");
                ((GoodsBean) this.payload).setCloudId(id4);
                owner7.postGoodsCloudId((goods.data.ResultCallback) this.arg, id4);
                return;
            case 6:
                List countBody = (List) response.body();
                if (!response.isSuccessful() || countBody == null || countBody.isEmpty()) {
                    ((CloudRepository) this.owner).postValidatedEvent3((goods.count.ResultCallback) this.arg, "\u4e91\u7aef\u8bb0\u5f55\u4e0d\u5b58\u5728: " + ((GoodsCountBean) this.payload).getId());
                    return;
                }
                CloudRepository owner8 = (CloudRepository) this.owner;
                String id5 = owner8.getJsonString((JsonObject) countBody.get(0), "id");
                ((GoodsCountBean) this.payload).setCloudId(id5);
                owner8.postGoodsCountCloudId((goods.count.ResultCallback) this.arg, id5);
                return;
            case 7:
                List disposalBody = (List) response.body();
                // Type 7 is an upsert. A failed query or null body is reported; an empty result
                // creates a new disposal row, and a found row is updated by its id. The follow-up
                // CloudResponseCallback is built with 1 after a create and 2 after an update.
                if (!response.isSuccessful() || disposalBody == null) {
                    CloudRepository owner9 = (CloudRepository) this.owner;
                    owner9.postMessage((app.disposal.ResultCallback) this.arg, "\u4e91\u7aef\u67e5\u8be2\u5931\u8d25: " + owner9.describeHttpError(response));
                    return;
                } else if (disposalBody.isEmpty()) {
                    // No cloud record yet: create one
                    CloudRepository owner10 = (CloudRepository) this.owner;
                    GoodsDisposalRecord goodsDisposalRecord = (GoodsDisposalRecord) this.payload;
                    app.disposal.ResultCallback disposalCallback = (app.disposal.ResultCallback) this.arg;
                    // The JSON sent comes from buildDisposalJson on the local record, so create
                    // and update send the same fields.
                    SupabaseClients.getApi(owner10.getAuthHeader2()).createGoodsDisposal(owner10.getUserId2(), owner10.getAuthHeader(), owner10.buildDisposalJson(goodsDisposalRecord)).enqueue(new CloudResponseCallback(owner10, disposalCallback, 1));
                    return;
                } else {
                    CloudRepository owner11 = (CloudRepository) this.owner;
                    String id6 = owner11.getJsonString((JsonObject) disposalBody.get(0), "id");
                    GoodsDisposalRecord goodsDisposalRecord2 = (GoodsDisposalRecord) this.payload;
                    app.disposal.ResultCallback disposalCallback2 = (app.disposal.ResultCallback) this.arg;
                    HashMap idFilter = new HashMap();
                    // Only the first matching row's id goes into the filter, so the update targets
                    // that single row even if the query returned several.
                    idFilter.put("id", "eq." + id6);
                    SupabaseClients.getApi(owner11.getAuthHeader2()).updateGoodsDisposal(owner11.getUserId2(), owner11.getAuthHeader(), idFilter, owner11.buildDisposalJson(goodsDisposalRecord2)).enqueue(new CloudResponseCallback(owner11, disposalCallback2, 2));
                    return;
                }
            case 8:
                List body4 = (List) response.body();
                if (!response.isSuccessful() || body4 == null || body4.isEmpty()) {
                    ((CloudRepository) this.owner).notifyError((CategoryResultCallback) this.arg, "\u4e91\u7aef\u5206\u7c7b\u4e0d\u5b58\u5728: " + ((String) this.payload));
                    return;
                }
                CloudRepository owner12 = (CloudRepository) this.owner;
                owner12.postCategoryCloudId((CategoryResultCallback) this.arg, owner12.getJsonString((JsonObject) body4.get(0), "id"));
                return;
            // Type 9 uses the same lookup as type 8. Errors go through dispatchErrorToCallback
            // instead, and the found id goes through postSerializedResult.
            case 9:
                List body5 = (List) response.body();
                if (!response.isSuccessful() || body5 == null || body5.isEmpty()) {
                    ((CloudRepository) this.owner).dispatchErrorToCallback((CategoryResultCallback) this.arg, "\u4e91\u7aef\u5206\u7c7b\u4e0d\u5b58\u5728: " + ((String) this.payload));
                    return;
                }
                CloudRepository owner13 = (CloudRepository) this.owner;
                CategoryResultCallback callback2 = (CategoryResultCallback) this.arg;
                owner13.postSerializedResult(callback2, owner13.getJsonString((JsonObject) body5.get(0), "id"));
                return;
            case 10:
                List body6 = (List) response.body();
                if (response.isSuccessful() && body6 != null && !body6.isEmpty()) {
                    CloudRepository owner14 = (CloudRepository) this.owner;
                    CloudRepository.deliverMovieCloudId(owner14, (MovieResultCallback) this.arg, owner14.getJsonString((JsonObject) body6.get(0), "id"));
                    return;
                }
                ((CloudRepository) this.owner).dispatchErrorToListener((MovieResultCallback) this.arg, "\u4e91\u7aef\u8bb0\u5f55\u4e0d\u5b58\u5728: " + ((String) this.payload));
                return;
            case 11:
                List body7 = (List) response.body();
                if (!response.isSuccessful() || body7 == null || body7.isEmpty()) {
                    ((CloudRepository) this.owner).dispatchErrorToHandler((DataCallback) this.arg, "\u4e91\u7aef\u8bb0\u5f55\u4e0d\u5b58\u5728: " + ((TodoBean) this.payload).getId());
                    return;
                }
                CloudRepository owner15 = (CloudRepository) this.owner;
                String id9 = owner15.getJsonString((JsonObject) body7.get(0), "id");
                ((TodoBean) this.payload).setCloudId(id9);
                owner15.postTodoCloudId((DataCallback) this.arg, id9);
                return;
            case 12:
                List body8 = (List) response.body();
                if (!response.isSuccessful() || body8 == null || body8.isEmpty()) {
                    ((CloudRepository) this.owner).dispatchErrorToWatcher((ActionHandler) this.arg, "\u4e91\u7aef\u8bb0\u5f55\u4e0d\u5b58\u5728: " + ((TodoDayBean) this.payload).getId());
                    return;
                }
                CloudRepository owner16 = (CloudRepository) this.owner;
                String id10 = owner16.getJsonString((JsonObject) body8.get(0), "id");
                ((TodoDayBean) this.payload).setCloudId(id10);
                owner16.postTodoResult((ActionHandler) this.arg, id10);
                return;
            case 13:
                if (response.isSuccessful() && response.body() != null) {
                    CloudTravelRepository owner17 = (CloudTravelRepository) this.owner;
                    ArrayList plans = new ArrayList();
                    // Keep plans that visit any of the requested places
                    for (JsonObject planObject : (List<JsonObject>) response.body()) {
                        // Each plan's place name is split into distinct entries. The inner loop
                        // breaks on the first match, so a plan listing places P and Q is added
                        // once even when the payload contains both.
                        TravelPlanInfoBean travelPlanInfo = CloudTravelRepository.parseTravelPlanInfo(owner17, planObject);
                        for (String placeName : (List<String>) com.quasavik.mylibrary.utils.AppUtils.splitToDistinctList(travelPlanInfo.getPlaceName())) {
                            if (((List) this.payload).contains(placeName)) {
                                // Only matching plans are reset to unused and collected; the
                                // others are dropped and never reach the callback.
                                travelPlanInfo.setUsed(false);
                                plans.add(travelPlanInfo);
                                break;
                            }
                        }
                    }
                    // When no plan matches, an empty list is still delivered as a success. Only an
                    // HTTP failure or a null body takes the error path.
                    owner17.postResult((TravelCallback) this.arg, plans);
                    return;
                }
                CloudTravelRepository owner18 = (CloudTravelRepository) this.owner;
                owner18.notifyLoadError((TravelCallback) this.arg, "\u4e91\u7aef\u8bfb\u53d6\u5931\u8d25: " + owner18.readErrorBody(response));
                return;
            case 14:
                List body9 = (List) response.body();
                if (!response.isSuccessful() || body9 == null || body9.isEmpty()) {
                    ((CloudRepository) this.owner).postCallbackError((WaterSyncCallback) this.arg, "\u4e91\u7aef\u8bb0\u5f55\u4e0d\u5b58\u5728: " + ((String) this.payload));
                    return;
                }
                CloudRepository owner19 = (CloudRepository) this.owner;
                String id11 = owner19.getJsonString((JsonObject) body9.get(0), "id");
                owner19.postWaterCloudId((WaterSyncCallback) this.arg, id11);
                return;
            case 15:
                List body10 = (List) response.body();
                if (!response.isSuccessful() || body10 == null || body10.isEmpty()) {
                    ((CloudRepository) this.owner).postRefreshError((WaterTempSyncCallback) this.arg, "\u4e91\u7aef\u8bb0\u5f55\u4e0d\u5b58\u5728: " + ((WaterTempBean) this.payload).getId());
                    return;
                }
                CloudRepository owner20 = (CloudRepository) this.owner;
                String id12 = owner20.getJsonString((JsonObject) body10.get(0), "id");
                ((WaterTempBean) this.payload).setCloudId(id12);
                owner20.postWaterTempCloudId((WaterTempSyncCallback) this.arg, id12);
                return;
            case 16:
                final CountdownDayFragment fragment = (CountdownDayFragment) this.owner;
                // As in onFailure, a detached fragment gets nothing, whether the request succeeded
                // or failed.
                if (fragment.isAdded()) {
                    if (response.isSuccessful() && response.body() != null) {
                        final List fallbackData = (List) this.arg;
                        List countdownBody = (List) response.body();
                        String myId = (String) this.payload;
                        // Group the shared countdowns by owner, keeping response order
                        LinkedHashMap linkedHashMap = new LinkedHashMap();
                        for (JsonObject entryObject : (List<JsonObject>) countdownBody) {
                            String userId = CountdownDayFragment.getJsonString(entryObject, "user_id");
                            if (TextUtils.isEmpty(userId)) {
                                // Rows without a user id are grouped under the literal key
                                // unknown. They still show, labelled with the prefix plus unknow,
                                // the first six of its seven characters.
                                userId = "unknown";
                            }
                            // computeIfAbsent creates the user's list the first time the id is
                            // seen and returns the same list afterwards, so each user id maps to
                            // exactly one list.
                            List userBeans = (List) linkedHashMap.computeIfAbsent(userId, new SwitchFunction(8));
                            JsonElement position = entryObject.get("position");
                            // A missing or JSON-null position becomes 0. The countdown_id column
                            // becomes the bean id, and the row's own id becomes its cloud id on
                            // the next line.
                            CountdownDayBean bean = new CountdownDayBean(CountdownDayFragment.getJsonString(entryObject, "countdown_id"), CountdownDayFragment.getJsonString(entryObject, "name"), CountdownDayFragment.getJsonString(entryObject, "date"), position != null && !position.isJsonNull() ? position.getAsInt() : 0);
                            bean.setCloudId(CountdownDayFragment.getJsonString(entryObject, "id"));
                            userBeans.add(bean);
                        }
                        // The list in arg seeds the current user's entries. The final order is
                        // therefore local countdowns, then this user's cloud rows, then other
                        // users' rows. A null arg starts from an empty list.
                        List mine = new ArrayList(fallbackData != null ? fallbackData : new ArrayList());
                        List others = new ArrayList();
                        int shownUsers = 0;
                        for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                            // At most 10 user groups are shown, taken in response order thanks to
                            // the LinkedHashMap. The current user's group counts toward the limit
                            // too, so if it comes eleventh its rows are dropped.
                            if (shownUsers >= 10) {
                                break;
                            }
                            String userKey = (String) entry.getKey();
                            // The current user gets the fixed own label. Anyone else gets a prefix
                            // plus at most six characters of the id: abcdef12 becomes abcdef, and
                            // a three-character id stays whole because of Math.min. An empty myId
                            // makes every group count as another user.
                            String label = (TextUtils.isEmpty(myId) || !myId.equals(userKey)) ? "\u7528\u6237 " + userKey.substring(0, Math.min(6, userKey.length())) : "\u6211";
                            for (CountdownDayBean countdownDayBean : (List<CountdownDayBean>) entry.getValue()) {
                                CountdownItem countdownItem = new CountdownItem(countdownDayBean, userKey, label);
                                if (TextUtils.isEmpty(myId) || !myId.equals(userKey)) {
                                    others.add(countdownItem);
                                } else {
                                    mine.add(countdownItem);
                                }
                            }
                            shownUsers++;
                        }
                        ArrayList combined = new ArrayList(mine);
                        combined.addAll(others);
                        // The merged list, with this user's entries ahead of everyone else's,
                        // replaces what the fragment shows.
                        CountdownDayFragment.postCountdownDays(fragment, myId, combined);
                    } else {
                        String errorText = "";
                        // The error body is read once, since an OkHttp body can be consumed only
                        // once. The text is reused for both the expiry check and the message. If
                        // reading fails, the text stays empty.
                        if (response.errorBody() != null) {
                            try {
                                errorText = response.errorBody().string();
                            } catch (Exception ignored) {
                            }
                        }
                        // Expired session: refresh the token once instead of reporting the error
                        if (response.code() == 401 && (errorText.contains("JWT expired") || errorText.contains("PGRST303"))) {
                            // While refreshingToken is set, a further expired-token response is
                            // dropped silently, with no message and no fallback list.
                            if (!fragment.refreshingToken) {
                                UserSession session = AppPreferences.getCloudSupabaseConfig(fragment.requireContext());
                                // With no stored refresh token, the login is cleared and nothing
                                // else is posted.
                                if (TextUtils.isEmpty(session.refreshToken)) {
                                    fragment.clearLogin();
                                    return;
                                }
                                fragment.refreshingToken = true;
                                // The session's url, apiKey and refreshToken are passed on
                                // together with a SyncResultCallback holding the fragment and the
                                // session. The countdowns are not posted in this path.
                                com.google.common.reflect.r_2.N(session.url, session.apiKey, session.refreshToken, new SyncResultCallback(fragment, session));
                                return;
                            }
                            return;
                        }
                        // Any other failure, including a 401 for a different reason, shows the
                        // message and falls back to the list in arg, just as onFailure does.
                        String errorMessage = CountdownDayFragment.buildErrorMessage(fragment, call, response, null, errorText);
                        fragment.handler.post(new ActionRunnable(fragment, errorMessage, 29));
                        List fallbackData2 = (List) this.arg;
                        CountdownDayFragment.postCountdownDays(fragment, (String) this.payload, fallbackData2);
                    }
                }
                return;
            default:
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // The body is written by cacheCloudFile under the payload string, and the
                        // returned File is delivered. An IOException while writing is reported
                        // with the download-failure prefix instead of escaping the callback.
                        File file = CloudRepository.cacheCloudFile((CloudRepository) this.owner, (ResponseBody) response.body(), (String) this.payload);
                        CloudRepository.deliverDownloadedFile((CloudRepository) this.owner, (app.network.ResultCallback) this.arg, file);
                        return;
                    } catch (IOException ioException) {
                        ((CloudRepository) this.owner).notifyCompletion((app.network.ResultCallback) this.arg, "\u4e91\u7aef\u4e0b\u8f7d\u5931\u8d25: " + ioException.getMessage());
                        return;
                    }
                }
                CloudRepository owner22 = (CloudRepository) this.owner;
                owner22.notifyCompletion((app.network.ResultCallback) this.arg, "\u4e91\u7aef\u4e0b\u8f7d\u5931\u8d25: " + owner22.describeHttpError(response));
                return;
        }
    }
}

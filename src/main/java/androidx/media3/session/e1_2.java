package androidx.media3.session;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import counter.AnimationOptions;
import app.bill.cloud.BillPayCallback;
import app.data2.CloudResponseCallback;
import app.data2.WeekResultCallback;
import app.cloud2.CloudSyncRepository;
import app.cloud2.PersonalNotesRequest;
import app.cloud2.ResultCallback;
import app.cloud2.ResultMapper;
import com.google.gson.JsonObject;
import com.quasavik.mylibrary.pop.SupplementIntakeSharePop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.ObjectStorageClient;
import app.data3.AppDatabaseQueries;
import calendar.DispatchRunnable;
import app.family.FamilySupplementFragment;
import app.network.SupabaseClients;
import app.store.StringUtils;
import app.sync.CloudRepository;
import app.supplement.SupplementCallback;
import app.sync.dispatch.ActionHandler;
import app.travel.async.CloudTravelRepository;
import app.travel.async.TravelCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Response;
import travel.plan.TravelPlanHomeFragment;

public final class e1_2 implements Runnable {
    /**
     * Picks the branch in run: values 2 and 4 through 12 have their own cases, and any other value
     * falls to the default share-popup case.
     */
    public final int a;
    /**
     * Object the branch acts on, such as a repository or fragment; d, e and f hold that kind's
     * other arguments or callback.
     */
    public final Object c;
    public final Object e;
    public final Object d;
    /**
     * The single int argument, whose meaning depends on kind. It can be a result limit (applied
     * only when positive), an item id, a plan day, the number of tasks to wait for, or the current
     * upload position.
     */
    public final int b;
    public final Object f;

    /**
     * Builds kind 9, putting the parent id in d and the place list in e, which is where case 9
     * reads them.
     */
    public e1_2(int index, CloudTravelRepository repository, TravelCallback callback, String parentId, List places) {
        this.a = 9;
        this.c = repository;
        this.e = places;
        this.d = parentId;
        this.b = index;
        this.f = callback;
    }

    @Override
    public final void run() {
        int index = this.b;
        int kind = this.a;
        Object callback = this.f;
        Object value = this.e;
        Object state = this.d;
        Object target = this.c;
        switch (kind) {
            case 2:
                CloudRepository supabaseRepository = (CloudRepository) target;
                String billUserId = (String) state;
                String remarkKeyword = (String) value;
                BillPayCallback billPayCallback = (BillPayCallback) callback;
                // For user u1, keyword rent and index 20, the map gains user_id=eq.u1,
                // remark=like.*rent*, order=date.desc and limit=20. An empty or null keyword adds
                // no remark filter, and an index of 0 or less sends no limit.
                LinkedHashMap<String, String> headers = StringUtils.newQueryMap(supabaseRepository);
                headers.put("user_id", "eq." + billUserId);
                if (!TextUtils.isEmpty(remarkKeyword)) {
                    headers.put("remark", "like.*" + remarkKeyword + "*");
                }
                headers.put("order", "date.desc");
                if (index > 0) {
                    headers.put("limit", String.valueOf(index));
                }
                supabaseRepository.fetchBillPayments(headers, billPayCallback);
                return;
            case 4:
                CloudRepository supabaseRepository2 = (CloudRepository) target;
                String taskUserId = (String) state;
                String taskKeyword = (String) value;
                WeekResultCallback weekResultCallback = (WeekResultCallback) callback;
                // Same filter pattern as the bill query, but it matches task_name and sorts by
                // date, then role name, then task name.
                Map<String, String> headers3 = StringUtils.newQueryMap(supabaseRepository2);
                headers3.put("user_id", "eq." + taskUserId);
                if (!TextUtils.isEmpty(taskKeyword)) {
                    headers3.put("task_name", "like.*" + taskKeyword + "*");
                }
                headers3.put("order", "date.desc,role_name.asc,task_name.asc");
                if (index > 0) {
                    headers3.put("limit", String.valueOf(index));
                }
                // The request is enqueued only when this login check passes; otherwise the job
                // ends here without a network call. CloudResponseCallback mode 3 receives the
                // reply.
                if (supabaseRepository2.checkCloudLoginForRecord(weekResultCallback)) {
                    SupabaseClients.getApi(supabaseRepository2.currentAccountToken()).getCalendarWeek(supabaseRepository2.getUserId2(), supabaseRepository2.getAuthHeader(), headers3).enqueue(new CloudResponseCallback(3, supabaseRepository2, weekResultCallback));
                    return;
                }
                return;
            case 5:
                CloudSyncRepository cloudSyncRepository = (CloudSyncRepository) target;
                String primaryText = (String) state;
                String secondaryText = (String) value;
                ResultCallback resultCallback = (ResultCallback) callback;
                // nextDouble lies in [0,1), so the truncated product stays below Long.MAX_VALUE
                // and the added 1 keeps the id at least 1.
                long[] ids = {(long) (cloudSyncRepository.random.nextDouble() * 9.223372036854776E18d) + 1L};
                String now = AppUtils.now();
                // The request carries the new id, both texts, the int argument and the current
                // time, and it goes to deleteRecord with mode 5 and the callback.
                cloudSyncRepository.deleteRecord(new PersonalNotesRequest(cloudSyncRepository, ids, primaryText, secondaryText, index, now), 5, resultCallback);
                return;
            case 6:
                CloudSyncRepository cloudSyncRepository2 = (CloudSyncRepository) target;
                String startDate = (String) state;
                String endDate = (String) value;
                SupplementCallback supplementCallback = (SupplementCallback) callback;
                // Start S and end E give date=gte.S and and=(date.lte.E 23:59:59), so records
                // later in day E still match.
                LinkedHashMap<String, String> headers4 = cloudSyncRepository2.buildUserFilter();
                headers4.put("item_id", "eq." + index);
                headers4.put("date", "gte." + startDate);
                headers4.put("and", "(date.lte." + endDate + " 23:59:59)");
                headers4.put("order", "date.asc,slot_index.asc");
                // ResultMapper mode 14 converts the response before it reaches the supplement
                // callback.
                cloudSyncRepository2.enqueueReadCallback(SupabaseClients.getApi(cloudSyncRepository2.getProjectId())
                        .getSupplementIntakeLog(cloudSyncRepository2.getApiKey(), cloudSyncRepository2.getBearerToken(), headers4), new ResultMapper(cloudSyncRepository2, 14), supplementCallback);
                return;
            case 7:
                CloudRepository repository = (CloudRepository) target;
                String todoUserId = (String) state;
                String nameKeyword = (String) value;
                ActionHandler actionHandler = (ActionHandler) callback;
                LinkedHashMap<String, String> headers5 = StringUtils.newQueryMap(repository);
                headers5.put("user_id", "eq." + todoUserId);
                if (!TextUtils.isEmpty(nameKeyword)) {
                    headers5.put("name", "like.*" + nameKeyword + "*");
                }
                headers5.put("order", "create_time.desc,priority.asc,position.asc");
                if (index > 0) {
                    headers5.put("limit", String.valueOf(index));
                }
                repository.fetchTodos(headers5, actionHandler);
                return;
            case 8:
                CloudRepository cloudRepository = (CloudRepository) target;
                String planId = (String) state;
                List places = (List) value;
                TravelCallback travelCallback = (TravelCallback) callback;
                // getClass throws NullPointerException if the slot is null, before any work
                // starts.
                cloudRepository.getClass();
                try {
                    // Any exception from the local save is reported through dispatchStatus with
                    // its message, and a successful save posts a null result.
                    AppDatabaseQueries.saveTravelPlanPlaces(index, cloudRepository.context, planId, places);
                    cloudRepository.postResultMainS(travelCallback, null);
                    return;
                } catch (Exception e3) {
                    cloudRepository.dispatchStatus(travelCallback, e3.getMessage());
                    return;
                }
            case 9:
                CloudTravelRepository cloudTravelRepository = (CloudTravelRepository) target;
                List placeList = (List) value;
                String parentId = (String) state;
                TravelCallback travelCallback2 = (TravelCallback) callback;
                cloudTravelRepository.getClass();
                // The six-argument constructor with the int in fourth place puts names in d and
                // parentId in e, which is where case 10 reads them. Passing them in the other
                // order would swap the two strings.
                String names = AppUtils.joinUniqueStrings(placeList);
                // Case 10 calls execute, which blocks, so it runs on this new thread rather than
                // on the caller's.
                new Thread(new e1_2(cloudTravelRepository, names, parentId, index, travelCallback2, 10)).start();
                return;
            case 10:
                CloudTravelRepository cloudTravelRepository2 = (CloudTravelRepository) target;
                String placeNames = (String) state;
                String dayParentId = (String) value;
                TravelCallback travelCallback3 = (TravelCallback) callback;
                cloudTravelRepository2.getClass();
                try {
                    // No place names means the day's entry is removed.
                    if (TextUtils.isEmpty(placeNames)) {
                        Map<String, String> headers6 = new LinkedHashMap<>();
                        headers6.put("parent_id", "eq." + dayParentId);
                        headers6.put("day", "eq." + index);
                        // An IOException or an unsuccessful delete response leads to postError on
                        // this path.
                        Response deleteResponse = cloudTravelRepository2.getApi().deleteTravelPlanDayPlace(cloudTravelRepository2.getApiKey(), cloudTravelRepository2.getAuthHeader(), headers6).execute();
                        if (!deleteResponse.isSuccessful()) {
                            cloudTravelRepository2.postError(travelCallback3, "云端保存失败: " + cloudTravelRepository2.readErrorBody(deleteResponse));
                        } else {
                            cloudTravelRepository2.postResult(travelCallback3, null);
                        }
                    } else {
                        // The id joins parent and day: parent p7 and day 3 give p7_3. It is sent
                        // with the column list user_id,day_place_id to the upsert call.
                        String dayPlaceId = dayParentId + "_" + index;
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("day_place_id", dayPlaceId);
                        jsonObject.addProperty("parent_id", dayParentId);
                        jsonObject.addProperty("day", Integer.valueOf(index));
                        jsonObject.addProperty("place_names", placeNames);
                        // The user id comes from the cloud config stored at run time, not from the
                        // job's slots.
                        jsonObject.addProperty("user_id", AppPreferences.getCloudSupabaseConfig(cloudTravelRepository2.context).userId);
                        Response upsertResponse = cloudTravelRepository2.getApi().upsertTravelPlanDayPlace(cloudTravelRepository2.getApiKey(), cloudTravelRepository2.getAuthHeader(), "user_id,day_place_id", jsonObject).execute();
                        if (!upsertResponse.isSuccessful()) {
                            cloudTravelRepository2.postError(travelCallback3, "云端保存失败: " + cloudTravelRepository2.readErrorBody(upsertResponse));
                        } else {
                            cloudTravelRepository2.postResult(travelCallback3, null);
                        }
                    }
                    return;
                } catch (IOException e4) {
                    cloudTravelRepository2.postError(travelCallback3, "云端保存失败: " + e4.getMessage());
                    return;
                }
            case 11:
                FamilySupplementFragment familySupplementFragment = (FamilySupplementFragment) target;
                // Every finished task runs this case on the shared counter, and index is the
                // total. With index 2, the first call only counts, and the second posts both lists
                // through DispatchRunnable mode 5.
                AtomicInteger length = (AtomicInteger) state;
                List firstResults = (List) value;
                List secondResults = (List) callback;
                familySupplementFragment.getClass();
                // The last finished task hands the results to the main thread.
                if (length.incrementAndGet() == index) {
                    familySupplementFragment.mainHandler.post(new DispatchRunnable(familySupplementFragment, 5, firstResults, secondResults));
                    return;
                }
                return;
            case 12:
                TravelPlanHomeFragment travelPlanHomeFragment = (TravelPlanHomeFragment) target;
                AnimationOptions animationOptions = (AnimationOptions) state;
                List items2 = (List) value;
                ObjectStorageClient oSSVVideoUploader = (ObjectStorageClient) callback;
                int baseFlag = TravelPlanHomeFragment.BASE_FLAG;
                travelPlanHomeFragment.getClass();
                // Each finished upload is counted before processUploads continues at the next
                // position, index + 1.
                animationOptions.updated++;
                travelPlanHomeFragment.processUploads(index + 1, animationOptions, oSSVVideoUploader, items2);
                return;
            default:
                // Same counting join as case 11, but for the share popup. Its context must be an
                // Activity for this cast, and the results run on the UI thread through mode 13.
                View view = (SupplementIntakeSharePop) target;
                AtomicInteger length2 = (AtomicInteger) state;
                List shareFirstResults = (List) value;
                List shareSecondResults = (List) callback;
                view.getClass();
                if (length2.incrementAndGet() == index) {
                    ((Activity) view.getContext()).runOnUiThread(new DispatchRunnable(view, 13, shareFirstResults, shareSecondResults));
                    return;
                }
                return;
        }
    }

    /**
     * Kind 6 constructor: the item id goes in b and the start and end dates in d and e.
     */
    public e1_2(CloudSyncRepository repository, int itemId, String date, String endDate, SupplementCallback callback) {
        this.a = 6;
        this.c = repository;
        this.b = itemId;
        this.d = date;
        this.e = endDate;
        this.f = callback;
    }

    /**
     * The two generic constructors differ only in whether the int comes before or after the third
     * object. Both map target to c, state to d, value to e, index to b and callback to f.
     */
    public e1_2(Object target, Object state, int index, Object value, Object callback, int kind) {
        this.a = kind;
        this.c = target;
        this.d = state;
        this.b = index;
        this.e = value;
        this.f = callback;
    }

    public e1_2(Object target, Object state, Object value, int index, Object callback, int kind) {
        this.a = kind;
        this.c = target;
        this.d = state;
        this.e = value;
        this.b = index;
        this.f = callback;
    }

}

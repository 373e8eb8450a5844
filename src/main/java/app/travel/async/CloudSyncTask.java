/*
 * Runs one remote travel-plan request through the repository's API, chosen by an integer opcode
 * set at construction. Opcodes 0, 1, 2, 3 and 6 build a map of column filters and enqueue an
 * asynchronous call whose reply goes to a CloudCallback. Opcodes 4, 5, 9 and 11 only start a new
 * thread that runs a fresh CloudSyncTask with opcode 7, 8, 10 or 12, so those blocking deletes run
 * off the caller's thread. The blocking branches report to the callback themselves through
 * postResult or postError.
 */
package app.travel.async;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import app.store.StringUtils;
import retrofit2.Response;

/**
 * Runs one cloud travel-plan request, selected by opcode. Some opcodes only
 * start a background thread that runs the blocking variant.
 */
public final class CloudSyncTask implements Runnable {
    /**
     * Selects the branch in run; any value outside 0 to 11, including the 12 that opcode 11 hands
     * on, takes the default branch.
     */
    public final int opcode;
    public final CloudTravelRepository api;
    public final String planId;
    public final TravelCallback callback;

    /**
     * Parameters come in a different order from the fields: callback comes before planId.
     */
    public CloudSyncTask(int opcode, CloudTravelRepository api, TravelCallback callback, String planId) {
        this.opcode = opcode;
        this.api = api;
        this.planId = planId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int opcode = this.opcode;
        CloudTravelRepository api = this.api;
        TravelCallback callback = this.callback;
        String planId = this.planId;
        switch (opcode) {
            case 0:
                LinkedHashMap<String, String> query = new LinkedHashMap<>();
                StringUtils.addEqFilter("eq.", planId, query, "plan_id");
                // The limit entry caps the reply at one row for this plan id.
                query.put("limit", "1");
                // enqueue returns at once; the reply reaches the callback through CloudCallback,
                // which also gets the repository and a number that differs per branch (8, 0, 11,
                // 3, 4).
                api.getApi().getTravelPlan(api.getApiKey(), api.getAuthHeader(), query).enqueue(new CloudCallback(api, callback, 8));
                return;
            case 1:
                Map<String, String> query2 = new LinkedHashMap<>();
                // A planId of abc maps parent_id to eq.abc; the LinkedHashMap keeps entries in the
                // order they were put.
                query2.put("parent_id", "eq." + planId);
                api.getApi().getTravelPlanEvent(api.getApiKey(), api.getAuthHeader(), query2).enqueue(new CloudCallback(api, callback, 0));
                return;
            case 2:
                Map<String, String> query3 = new LinkedHashMap<>();
                query3.put("parent_id", "eq." + planId);
                api.getApi().getTravelPlanInfo(api.getApiKey(), api.getAuthHeader(), query3).enqueue(new CloudCallback(api, callback, 11));
                return;
            case 3:
                Map<String, String> query4 = new LinkedHashMap<>();
                query4.put("event_id", "eq." + planId);
                // Matches remote events by event_id, so planId holds an event id in this branch.
                api.getApi().deleteTravelPlanEvent(api.getApiKey(), api.getAuthHeader(), query4).enqueue(new CloudCallback(api, callback, 3));
                return;
            case 4:
                // Hands off to the blocking opcode 7 on a new thread; run returns without waiting
                // for it.
                new Thread(new CloudSyncTask(7, api, callback, planId)).start();
                return;
            case 5:
                new Thread(new CloudSyncTask(8, api, callback, planId)).start();
                return;
            case 6:
                Map<String, String> query5 = new LinkedHashMap<>();
                query5.put("parent_id", "eq." + planId);
                api.getApi().getTravelPlanDayPlace(api.getApiKey(), api.getAuthHeader(), query5).enqueue(new CloudCallback(api, callback, 4));
                return;
            case 7:
                try {
                    Map<String, String> query6 = new LinkedHashMap<>();
                    query6.put("info_id", "eq." + planId);
                    // The response of this first delete is not inspected; only an IOException from
                    // it skips the info delete and reports failure.
                    api.getApi().deleteTravelPlanEvent(api.getApiKey(), api.getAuthHeader(), query6).execute();
                    Map<String, String> query7 = new LinkedHashMap<>();
                    query7.put("info_id", "eq." + planId);
                    // The branch's outcome is judged by this second response alone; on an HTTP
                    // error its error body is appended to the fixed failure prefix.
                    Response infoResp = api.getApi().deleteTravelPlanInfo(api.getApiKey(), api.getAuthHeader(), query7).execute();
                    if (!infoResp.isSuccessful()) {
                        api.postError(callback, "云端删除失败: " + api.readErrorBody(infoResp));
                    } else {
                        api.postResult(callback, null);
                    }
                    return;
                } catch (IOException e) {
                    api.postError(callback, "云端删除失败: " + e.getMessage());
                    return;
                }
            case 8:
                try {
                    // Children go first: day places, then events, then infos, and the plan row
                    // last, so an IOException from any child delete leaves the remote plan row in
                    // place.
                    api.deletePlanDayPlaces(planId);
                    api.deletePlanEvents(planId);
                    api.deletePlanInfos(planId);
                    Map<String, String> query8 = new LinkedHashMap<>();
                    query8.put("plan_id", "eq." + planId);
                    Response response = api.getApi().deleteTravelPlan(api.getApiKey(), api.getAuthHeader(), query8).execute();
                    if (!response.isSuccessful()) {
                        api.postError(callback, "云端删除失败: " + api.readErrorBody(response));
                    } else {
                        api.postResult(callback, null);
                    }
                    return;
                } catch (IOException e2) {
                    api.postError(callback, "云端删除失败: " + e2.getMessage());
                    return;
                }
            case 9:
                new Thread(new CloudSyncTask(10, api, callback, planId)).start();
                return;
            // Deletes only the plan's day places; its events, infos and plan row stay.
            case 10:
                try {
                    api.deletePlanDayPlaces(planId);
                    api.postResult(callback, null);
                    return;
                } catch (IOException e3) {
                    api.postError(callback, "云端删除失败: " + e3.getMessage());
                    return;
                }
            case 11:
                new Thread(new CloudSyncTask(12, api, callback, planId)).start();
                return;
            // Reached by opcode 12 from case 11 and by any other unlisted value: deletes the
            // plan's events and infos but keeps its day places and plan row.
            default:
                try {
                    api.deletePlanEvents(planId);
                    api.deletePlanInfos(planId);
                    api.postResult(callback, null);
                    return;
                } catch (IOException e5) {
                    api.postError(callback, "云端删除失败: " + e5.getMessage());
                    return;
                }
        }
    }
}

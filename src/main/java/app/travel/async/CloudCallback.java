/*
 * Turns the outcome of each asynchronous Retrofit call to the travel backend into exactly one
 * repository call: postResult with parsed data, or postError with a prefixed message. The kind
 * number, fixed at construction, selects both the failure prefix and how the response body, a list
 * of JSON rows, is read. Cases 0 to 12 are listed and any other kind takes the default branch; the
 * tasks here pass 1, 2, 9, 10, 12 and 13. Parsing and error-body reading are delegated to the
 * repository, so the class keeps no state beyond its three fields.
 */
package app.travel.async;

import com.quasavik.mylibrary.utils.AppUtils;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the raw Callback, so the body arrives as Object and each branch casts it to a List of
 * JsonObject rows; a body of any other shape throws ClassCastException inside onResponse.
 */
public final class CloudCallback implements Callback {
    /**
     * Selects the branch in both methods; no value is rejected, and anything outside 0 to 12
     * behaves like 13.
     */
    public final int kind;
    /**
     * Receives every outcome through postResult or postError and supplies the parsers and
     * readErrorBody.
     */
    public final CloudTravelRepository service;
    /**
     * Passed unchanged to the repository; this class never calls it directly.
     */
    public final TravelCallback listener;

    public CloudCallback(CloudTravelRepository service, TravelCallback listener, int kind) {
        this.kind=kind;
        this.service=service;
        this.listener=listener;
    }

    /**
     * Runs when no HTTP response arrived, so the message comes from the throwable; a null message
     * is concatenated as the text null after the prefix.
     */
    @Override
    public final void onFailure(Call call, Throwable t) {
        // Only the prefix differs by kind: read for 0, 4, 7, 8 and 11; save for 1, 9 and 12;
        // delete for 3; update for 2, 5, 6, 10 and the default.
        switch (kind) {
            case 0:
                // 查询旅行计划事件 失败
                CloudTravelRepository service=this.service;
                TravelCallback listener=this.listener;
                service.postError(listener, "云端读取失败: " + t.getMessage());
                break;
            case 1:
                // 新增旅行计划事件 失败
                CloudTravelRepository service2=this.service;
                TravelCallback listener2=this.listener;
                service2.postError(listener2, "云端保存失败: " + t.getMessage());
                break;
            case 2:
                // 更新旅行计划事件 失败
                CloudTravelRepository service3=this.service;
                TravelCallback listener3=this.listener;
                service3.postError(listener3, "云端更新失败: " + t.getMessage());
                break;
            case 3:
                // 删除 失败
                CloudTravelRepository service4=this.service;
                TravelCallback listener4=this.listener;
                service4.postError(listener4, "云端删除失败: " + t.getMessage());
                break;
            case 4:
                // 查询每日地点 失败
                CloudTravelRepository service5=this.service;
                TravelCallback listener5=this.listener;
                service5.postError(listener5, "云端读取失败: " + t.getMessage());
                break;
            case 5:
                // 更新 失败
                CloudTravelRepository service6=this.service;
                TravelCallback listener6=this.listener;
                service6.postError(listener6, "云端更新失败: " + t.getMessage());
                break;
            case 6:
                // 更新 失败
                CloudTravelRepository service7=this.service;
                TravelCallback listener7=this.listener;
                service7.postError(listener7, "云端更新失败: " + t.getMessage());
                break;
            case 7:
                // 查询旅行计划列表 失败
                CloudTravelRepository service8=this.service;
                TravelCallback listener8=this.listener;
                service8.postError(listener8, "云端读取失败: " + t.getMessage());
                break;
            case 8:
                // 查询旅行计划 失败
                CloudTravelRepository service9=this.service;
                TravelCallback listener9=this.listener;
                service9.postError(listener9, "云端读取失败: " + t.getMessage());
                break;
            case 9:
                // 新增旅行计划 失败
                CloudTravelRepository service10=this.service;
                TravelCallback listener10=this.listener;
                service10.postError(listener10, "云端保存失败: " + t.getMessage());
                break;
            case 10:
                // 更新旅行计划 失败
                CloudTravelRepository service11=this.service;
                TravelCallback listener11=this.listener;
                service11.postError(listener11, "云端更新失败: " + t.getMessage());
                break;
            case 11:
                // 查询信息记录 失败
                CloudTravelRepository service12=this.service;
                TravelCallback listener12=this.listener;
                service12.postError(listener12, "云端读取失败: " + t.getMessage());
                break;
            case 12:
                // 添加信息记录 失败
                CloudTravelRepository service13=this.service;
                TravelCallback listener13=this.listener;
                service13.postError(listener13, "云端保存失败: " + t.getMessage());
                break;
            default:
                // 更新 信息记录 失败
                CloudTravelRepository service14=this.service;
                TravelCallback listener14=this.listener;
                service14.postError(listener14, "云端更新失败: " + t.getMessage());
                break;
        }

    }

    /**
     * Runs once an HTTP response arrived; Retrofit's isSuccessful means a 2xx code, and on failure
     * readErrorBody supplies the text appended to the same prefixes onFailure uses.
     */
    @Override
    public final void onResponse(Call call, Response response) {
        CloudTravelRepository service=this.service;
        TravelCallback listener=this.listener;
        // Four response shapes: list kinds 0, 4, 7 and 11 accept an empty list and post an empty
        // collection; single-row kinds 1, 2, 9, 10, 12 and the default need at least one row and
        // post row 0 parsed; kind 8 posts null for an empty list; status-only kinds 3, 5 and 6
        // ignore the body and post null.
        switch (kind) {
            case 0:
                // 旅行计划事件列表
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList events = new ArrayList<>();
                    // Unchecked cast of the raw body; the posted ArrayList keeps the rows in
                    // response order.
                    for (JsonObject row : (List<JsonObject>) response.body()) {
                        events.add(service.parseTravelEvent(row));
                    }
                    service.postResult(listener, events);
                } else {
                    service.postError(listener, "云端读取失败: " + service.readErrorBody(response));
                }
                break;
            case 1:
                // A 2xx with a null body or an empty list goes to the save-error path with
                // whatever readErrorBody returns; when rows come back, only row 0 is parsed and
                // any others are ignored.
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    service.postResult(listener, service.parseTravelEvent((JsonObject) ((List) response.body()).get(0)));
                } else {
                    service.postError(listener, "云端保存失败: " + service.readErrorBody(response));
                }
                break;
            case 2:
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    service.postResult(listener, service.parseTravelEvent((JsonObject) ((List) response.body()).get(0)));
                } else {
                    service.postError(listener, "云端更新失败: " + service.readErrorBody(response));
                }
                break;
            case 3:
                // Status alone decides here: a 2xx with a null or empty body still posts success
                // with a null result.
                if (!response.isSuccessful()) {
                    service.postError(listener, "云端删除失败: " + service.readErrorBody(response));
                } else {
                    service.postResult(listener, null);
                }
                break;
            case 4:
                // 每天对应的地点列表
                if (response.isSuccessful() && response.body() != null) {
                    HashMap dayPlaces = new HashMap<>();
                    for (JsonObject row : (List<JsonObject>) response.body()) {
                        // A row with no day, or a JSON null there, lands under key 0; rows sharing
                        // a day overwrite each other, so two rows for day 1 leave only the later
                        // one in the map.
                        int day = row.has("day") && !row.get("day").isJsonNull() ? row.get("day").getAsInt() : 0;
                        String placeNames = service.getString(row, "place_names");
                        // Stores what splitToDistinctList returns for the place_names text, keyed
                        // by the boxed Integer day.
                        dayPlaces.put(day, AppUtils.splitToDistinctList(placeNames));
                    }
                    service.postResult(listener, dayPlaces);
                } else {
                    service.postError(listener, "云端读取失败: " + service.readErrorBody(response));
                }
                break;
            // Same status-only handling as kind 3 but with the update prefix; kind 6 is identical.
            case 5:
                if (!response.isSuccessful()) {
                    service.postError(listener, "云端更新失败: " + service.readErrorBody(response));
                } else {
                    service.postResult(listener, null);
                }
                break;
            case 6:
                if (!response.isSuccessful()) {
                    service.postError(listener, "云端更新失败: " + service.readErrorBody(response));
                } else {
                    service.postResult(listener, null);
                }
                break;
            case 7:
                // 旅行计划列表
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList plans = new ArrayList<>();
                    for (JsonObject row : (List<JsonObject>) response.body()) {
                        // parsePlan is static and takes the repository as its first argument,
                        // unlike parseTravelEvent.
                        plans.add(CloudTravelRepository.parsePlan(service, row));
                    }
                    service.postResult(listener, plans);
                } else {
                    service.postError(listener, "云端读取失败: " + service.readErrorBody(response));
                }
                break;
            case 8:
                // 单个旅行计划，没有时回调 null
                if (response.isSuccessful() && response.body() != null) {
                    // Unlike kinds 9 and 10, an empty list here is a valid not-found result and is
                    // posted as null rather than as an error.
                    service.postResult(listener, !((List) response.body()).isEmpty()
                            ? CloudTravelRepository.parsePlan(service, (JsonObject) ((List) response.body()).get(0))
                            : null);
                } else {
                    service.postError(listener, "云端读取失败: " + service.readErrorBody(response));
                }
                break;
            case 9:
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    service.postResult(listener, CloudTravelRepository.parsePlan(service, (JsonObject) ((List) response.body()).get(0)));
                } else {
                    service.postError(listener, "云端保存失败: " + service.readErrorBody(response));
                }
                break;
            case 10:
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    service.postResult(listener, CloudTravelRepository.parsePlan(service, (JsonObject) ((List) response.body()).get(0)));
                } else {
                    service.postError(listener, "云端更新失败: " + service.readErrorBody(response));
                }
                break;
            case 11:
                // 信息记录列表
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList infos = new ArrayList<>();
                    for (JsonObject row : (List<JsonObject>) response.body()) {
                        // Info rows go through the static parsePlanInfo and keep response order.
                        infos.add(CloudTravelRepository.parsePlanInfo(service, row));
                    }
                    service.postResult(listener, infos);
                } else {
                    service.postError(listener, "云端读取失败: " + service.readErrorBody(response));
                }
                break;
            case 12:
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    service.postResult(listener, CloudTravelRepository.parsePlanInfo(service, (JsonObject) ((List) response.body()).get(0)));
                } else {
                    service.postError(listener, "云端保存失败: " + service.readErrorBody(response));
                }
                break;
            // Reached by kind 13 and by any unlisted kind; it parses an info record and reports
            // failures with the update prefix.
            default:
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    service.postResult(listener, CloudTravelRepository.parsePlanInfo(service, (JsonObject) ((List) response.body()).get(0)));
                } else {
                    service.postError(listener, "云端更新失败: " + service.readErrorBody(response));
                }
                break;
        }
    }
}

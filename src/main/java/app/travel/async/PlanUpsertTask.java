/*
 * Sends one travel plan to the cloud as an enqueued Retrofit call and lets CloudCallback report
 * the parsed plan or an error. The mode mapping is the reverse of EventUpsertTask and
 * PlanInfoUpsertTask: here mode 0 upserts, assigning an id first when it is missing, and any other
 * mode updates by plan_id.
 */
package app.travel.async;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.TravelPlanBean;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class PlanUpsertTask implements Runnable {
    public final int mode;
    public final CloudTravelRepository service;
    public final TravelPlanBean plan;
    public final TravelCallback listener;

    public PlanUpsertTask(CloudTravelRepository service, TravelPlanBean plan, TravelCallback listener, int mode) {
        this.mode=mode;
        this.service=service;
        this.plan=plan;
        this.listener=listener;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // 新增或更新旅行计划
                if (TextUtils.isEmpty(plan.getId())) {
                    plan.setId(UUID.randomUUID().toString().replace("-", ""));
                }
                JsonObject object = service.toPlanJson(plan);
                // Kind 9 posts the first returned row as the saved plan; an empty list is reported
                // as a save error.
                service.getApi()
                        .upsertTravelPlan(service.getApiKey(), service.getAuthHeader(), "user_id,plan_id", object)
                        .enqueue(new CloudCallback(service, listener, 9));
                break;
            }
            default: {
                // 更新旅行计划
                JsonObject object = service.toPlanJson(plan);
                Map map = new LinkedHashMap<>();
                // No id is generated on this path, so the plan must already have one.
                map.put("plan_id", "eq." + plan.getId());
                service.getApi()
                        .updateTravelPlan(service.getApiKey(), service.getAuthHeader(), map, object)
                        .enqueue(new CloudCallback(service, listener, 10));
                break;
            }
        }
    }
}

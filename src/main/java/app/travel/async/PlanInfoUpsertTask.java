/*
 * Sends one plan info record to the cloud as an enqueued Retrofit call and leaves the outcome to
 * CloudCallback. Mode 0 updates the record matched by its info_id and reports through kind 13,
 * which CloudCallback handles in its default branch. Any other mode assigns a missing id and
 * upserts with the key pair user_id,info_id, reporting through kind 12. On success, both paths
 * post a parsed info record.
 */
package app.travel.async;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class PlanInfoUpsertTask implements Runnable {
    public final int mode;
    public final CloudTravelRepository service;
    public final TravelPlanInfoBean info;
    public final TravelCallback listener;

    public PlanInfoUpsertTask(CloudTravelRepository service, TravelPlanInfoBean info, TravelCallback listener, int mode) {
        this.mode=mode;
        this.service=service;
        this.info=info;
        this.listener=listener;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        switch (mode) {
            case 0: {
                // 更新信息记录
                JsonObject object = service.toInfoJson(info);
                Map map = new LinkedHashMap<>();
                // Mode 0 never creates an id; a null id is concatenated as eq.null.
                map.put("info_id", "eq." + info.getId());
                service.getApi()
                        .updateTravelPlanInfo(service.getApiKey(), service.getAuthHeader(), map, object)
                        .enqueue(new CloudCallback(service, listener, 13));
                break;
            }
            default: {
                // 新增或更新信息记录
                if (TextUtils.isEmpty(info.getId())) {
                    // The id is the UUID text with its four hyphens removed, so 32 hex characters.
                    info.setId(UUID.randomUUID().toString().replace("-", ""));
                }
                JsonObject object = service.toInfoJson(info);
                service.getApi()
                        .upsertTravelPlanInfo(service.getApiKey(), service.getAuthHeader(), "user_id,info_id", object)
                        .enqueue(new CloudCallback(service, listener, 12));
                break;
            }
        }
    }
}

/*
 * Sends one plan event to the cloud as an enqueued Retrofit call, with CloudCallback reporting the
 * result. Mode 0 updates the stored event matched by its id and needs that id already set. Any
 * other mode gives a missing id a fresh one and upserts with the key pair user_id,event_id. run
 * does no blocking work itself, so it needs no thread of its own.
 */
package app.travel.async;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.TravelEventBean;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class EventUpsertTask implements Runnable {
    public final int mode;
    public final CloudTravelRepository service;
    public final TravelEventBean event;
    public final TravelCallback listener;

    public EventUpsertTask(CloudTravelRepository service, TravelEventBean event, TravelCallback listener, int mode) {
        this.mode=mode;
        this.service=service;
        this.event=event;
        this.listener=listener;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // 更新旅行计划事件
                JsonObject object = service.toEventJson(event);
                Map map = new LinkedHashMap<>();
                // No id is generated on this path; a null id is concatenated as the text eq.null.
                map.put("event_id", "eq." + event.getId());
                service.getApi()
                        .updateTravelPlanEvent(service.getApiKey(), service.getAuthHeader(), map, object)
                        .enqueue(new CloudCallback(service, listener, 2));
                break;
            }
            default: {
                // 新增或更新旅行计划事件
                if (TextUtils.isEmpty(event.getId())) {
                    event.setId(UUID.randomUUID().toString().replace("-", ""));
                }
                JsonObject object = service.toEventJson(event);
                // Kind 1 makes CloudCallback post the first returned row as the saved event, or
                // report a save error.
                service.getApi()
                        .upsertTravelPlanEvent(service.getApiKey(), service.getAuthHeader(), "user_id,event_id", object)
                        .enqueue(new CloudCallback(service, listener, 1));
                break;
            }
        }
    }
}

/*
 * Runnable that saves, updates or deletes one WaterBean in the cloud, depending on the mode. Mode
 * 0 upserts the bean's fields and reports the stored row through a mode-1 CloudWaterCallback. Mode
 * 1 and every other mode need the bean's cloud id. When the bean already has one, it is posted
 * straight to the next step; otherwise store.queryWater looks it up by local id through a mode-0
 * CloudIdCallback, which records the id on the bean and passes it on. That next step is a
 * CloudIdCallback update for mode 1 and a CloudWaterCallback delete for any other mode.
 */
package app.storage;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.utils.network.SupabaseApi;

import app.adapter.CardNoteActionHandler;
import app.network.SupabaseClients;
import app.sync.CloudRepository;

public final class WaterSaveTask implements Runnable {
    public final int mode;
    public final CloudRepository store;
    public final WaterBean water;
    public final WaterSyncCallback callback;

    /**
     * The CardNoteActionHandler is stored as a WaterSyncCallback, so it must implement that
     * interface.
     */
    public WaterSaveTask(CloudRepository store, WaterBean water, CardNoteActionHandler callback, int mode) {
        this.mode = mode;
        this.store = store;
        this.water = water;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        WaterBean water = this.water;
        WaterSyncCallback callback = this.callback;
        CloudRepository store = this.store;
        switch (mode) {
            case 0: {
                SupabaseApi api = SupabaseClients.getApi(store.currentAccountToken());
                String userId = store.getUserId2();
                String authHeader = store.getAuthHeader();
                JsonObject body = new JsonObject();
                body.addProperty("user_id", store.getUserId());
                body.addProperty("water_id", water.getId());
                body.addProperty("name", water.getName());
                body.addProperty("value", water.getValue());
                body.addProperty("create_time", water.getCreateTime());
                body.addProperty("type", water.getType());
                CloudWaterCallback cloudWaterCallback = new CloudWaterCallback(store, callback, 1);
                // The string user_id,water_id names the two body fields that together identify the
                // row for the upsert.
                api.upsertWater(userId, authHeader, "user_id,water_id", body).enqueue(cloudWaterCallback);
                break;
            }
            case 1: {
                CloudIdCallback updateCallback = new CloudIdCallback(store, water, callback, 1);
                // TextUtils.isEmpty treats null and an empty string alike, so either one triggers
                // the lookup.
                if (!TextUtils.isEmpty(water.getCloudId())) {
                    store.postResultMainO(updateCallback, water.getCloudId());
                } else {
                    String id = water.getId();
                    CloudIdCallback cloudIdCallback = new CloudIdCallback(store, water, updateCallback, 0);
                    store.queryWater(cloudIdCallback, id);
                }
                break;
            }
            default: {
                CloudWaterCallback cloudWaterCallback = new CloudWaterCallback(store, callback, 2);
                if (!TextUtils.isEmpty(water.getCloudId())) {
                    store.postResultMainO(cloudWaterCallback, water.getCloudId());
                } else {
                    String id = water.getId();
                    CloudIdCallback cloudIdCallback = new CloudIdCallback(store, water, cloudWaterCallback, 0);
                    store.queryWater(cloudIdCallback, id);
                }
                break;
            }
        }
    }
}

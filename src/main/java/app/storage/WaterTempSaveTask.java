/*
 * Runnable that upserts, updates or removes one WaterTempBean in the cloud, depending on the mode.
 * Mode 0 sends the bean's fields to upsertWaterTemp and lets a mode-1 WaterTempCallback report the
 * stored row. Mode 1 and every other mode first run store.queryWaterTemp for the bean. Mode 1
 * hands the outcome to an app.cloud.MultiCallback that also holds the bean, and the other modes
 * hand it to an app.sync.dispatch.MultiCallback.
 */
package app.storage;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.activity.TravelPlanCallback2;
import com.quasavik.mylibrary.bean.WaterTempBean;
import com.quasavik.mylibrary.utils.network.SupabaseApi;

import app.cloud.MultiCallback;
import app.network.SupabaseClients;
import app.sync.CloudRepository;

public final class WaterTempSaveTask implements Runnable {
    public final int mode;
    public final CloudRepository store;
    public final WaterTempBean water;
    public final WaterTempSyncCallback callback;

    /**
     * The TravelPlanCallback2 is stored as a WaterTempSyncCallback, so it must implement that
     * interface.
     */
    public WaterTempSaveTask(CloudRepository store, WaterTempBean water, TravelPlanCallback2 callback, int mode) {
        this.mode = mode;
        this.store = store;
        this.water = water;
        this.callback = callback;
    }

    @Override
    public final void run() {

        int mode =  this.mode;
        WaterTempBean water = this.water;
        WaterTempSyncCallback callback = this.callback;
        CloudRepository store = this.store;
        switch (mode) {
            case 0: {
                SupabaseApi api = SupabaseClients.getApi(store.currentAccountToken());
                String userId = store.getUserId2();
                String authHeader = store.getAuthHeader();
                JsonObject body = new JsonObject();
                body.addProperty("user_id", store.getUserId());
                body.addProperty("temp_id", water.getId());
                body.addProperty("name", water.getName());
                body.addProperty("value", water.getValue());
                body.addProperty("type", water.getType());
                WaterTempCallback tempCallback = new WaterTempCallback(store, callback, 1);
                // The string user_id,temp_id names the two body fields that together identify the
                // row for the upsert.
                api.upsertWaterTemp(userId, authHeader, "user_id,temp_id", body).enqueue(tempCallback);
                break;
            }
            case 1: {
                MultiCallback multiCallback = new MultiCallback(store, 21, water, callback);
                store.queryWaterTemp(water, multiCallback);
                break;
            }
            default: {
                // Two classes named MultiCallback are used in this method, so this one is written
                // with its full package.
                app.sync.dispatch.MultiCallback cloudCallback = new app.sync.dispatch.MultiCallback(store, callback, 1);
                store.queryWaterTemp(water, cloudCallback);
                break;
            }
        }
    }
}

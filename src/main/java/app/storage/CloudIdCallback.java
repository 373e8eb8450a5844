/*
 * Bridges a cloud-id lookup to the update of one WaterBean. A mode-0 instance stores the looked-up
 * id on the bean and hands it to the callback it wraps. Any other mode uses the id to send the
 * bean's name, value and type to updateWater for the row whose id matches. WaterSaveTask chains
 * them so that a mode-0 instance wraps a mode-1 one, and a lookup result flows straight into the
 * update. Errors in every mode pass unchanged to the wrapped callback through
 * store.postCallbackError.
 */
package app.storage;

import com.google.android.material.internal.b_2;
import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.utils.network.SupabaseApi;

import java.util.HashMap;
import java.util.Map;

import app.network.SupabaseClients;
import app.sync.CloudRepository;

public final class CloudIdCallback implements WaterSyncCallback {
    public final int mode;
    public final CloudRepository store;
    public final WaterBean water;
    public final WaterSyncCallback callback;

    public CloudIdCallback(CloudRepository store, WaterBean water, WaterSyncCallback callback, int mode) {
        this.mode = mode;
        this.store = store;
        this.water = water;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        // Both branches cast the result to String, so a success value that is not a string fails
        // with ClassCastException in any mode.
        switch (this.mode) {
            case 0:
                this.onCloudIdReceived((String) result);
                break;
            default:
                this.onCloudIdReceived((String) result);
                break;
        }
    }

    @Override
    public final void onError3(String error) {
        int mode = this.mode;
        WaterSyncCallback callback = this.callback;
        CloudRepository store = this.store;
        switch (mode) {
            case 0:
                store.postCallbackError(callback, error);
                break;
            default:
                store.postCallbackError(callback, error);
                break;
        }
    }

    public final void onCloudIdReceived(String id) {
        CloudRepository store = this.store;
        WaterBean water = this.water;
        switch (this.mode) {
            case 0: {
                water.setCloudId(id);
                // Setting the cloud id first means a later save of the same bean can skip the
                // lookup in WaterSaveTask.
                store.postResultMainO(callback, id);
            }
            break;
            default: {
                Map<String, String> filters = new HashMap<>();
                filters.put("id", "eq." + id);

                JsonObject jb = new JsonObject();
                jb.addProperty("name", water.getName());
                jb.addProperty("value", water.getValue());
                jb.addProperty("type", water.getType());

                SupabaseApi api = SupabaseClients.getApi(store.currentAccountToken());
                String userId = store.getUserId2();
                String header = store.getAuthHeader();

                api.updateWater(userId, header, filters, jb).enqueue(new b_2(this, 10));
            }
            break;
        }
    }
}

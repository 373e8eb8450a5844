/*
 * Retrofit callback for cloud water-temp requests that reports to a WaterTempSyncCallback through
 * store.postResultMainQ or store.postRefreshError. Mode 0 handles a read and posts every returned
 * row, each parsed with parseWaterTemp. Any other mode handles an add and posts only the first
 * row. Transport failures and unsuccessful replies carry a read or add prefix that matches the
 * mode.
 */
package app.storage;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.sync.CloudRepository;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class WaterTempCallback implements Callback {
    public final int mode;
    public final CloudRepository store;
    public final WaterTempSyncCallback callback;

    public WaterTempCallback(CloudRepository store, WaterTempSyncCallback callback, int mode) {
        this.mode = mode;
        this.store = store;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, Throwable error) {
        int mode = this.mode;
        WaterTempSyncCallback callback = this.callback;
        CloudRepository store = this.store;
        switch (mode) {
            case 0: {
                store.postRefreshError(callback, "云端读取失败: " + error.getMessage());
                break;
            }
            default: {
                store.postRefreshError(callback, "云端添加失败: " + error.getMessage());
                break;
            }
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        int mode = this.mode;
        CloudRepository store = this.store;
        WaterTempSyncCallback callback = this.callback;
        switch (mode) {
            case 0: {
                // A 2xx reply with a null body counts as a read failure. Otherwise rows are parsed
                // in response order, so two rows give a two-element list.
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList list = new ArrayList();

                    for(JsonObject object: (List<JsonObject>)response.body()){
                        list.add(CloudRepository.parseWaterTemp(store, object));
                    }
                    this.store.postResultMainQ(this.callback, list);
                } else {
                    this.store.postRefreshError(this.callback, "云端读取失败: " + this.store.describeHttpError(response));
                }
                break;
            }
            default: {
                // An empty list is also an add failure, so success always delivers one parsed row,
                // the first one when several are returned.
                if (response.isSuccessful() && response.body() != null && !((List<JsonObject>) response.body()).isEmpty()) {
                    store.postResultMainQ(callback, CloudRepository.parseWaterTemp(store, ((List<JsonObject>) response.body()).get(0)));
                } else {
                    store.postRefreshError(callback, "云端添加失败: " + store.describeHttpError(response));
                }
                break;
            }
        }
    }
}

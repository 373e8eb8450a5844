/*
 * Turns cloud water responses and intermediate results into calls on a wrapped WaterSyncCallback,
 * with the mode choosing the operation. As a Retrofit callback, mode 1 handles an add and reports
 * the first returned row, while mode 0 and every other mode parse the whole body into a list. As a
 * WaterSyncCallback, modes 0 and 1 post-process a loaded list, and any other mode takes the result
 * as a cloud id and sends a delete for it. Failures on every path end in store.postCallbackError,
 * prefixed with a read or add message depending on the mode.
 */
package app.storage;

import com.google.android.material.internal.b_2;
import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.network.SupabaseClients;
import app.sync.CloudRepository;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CloudWaterCallback implements Callback, WaterSyncCallback {
    public final int mode;
    public final WaterSyncCallback callback;
    public final CloudRepository store;

    public CloudWaterCallback(CloudRepository store, WaterSyncCallback callback, int mode) {
        this.mode = mode;
        this.store = store;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, Throwable error) {
        int mode = this.mode;
        WaterSyncCallback callback = this.callback;
        CloudRepository store = this.store;
        switch (mode) {
            case 0:
                store.postCallbackError(callback, "云端读取失败: " + error.getMessage());
                break;
            case 1:
                store.postCallbackError(callback, "云端添加失败: " + error.getMessage());
                break;
            default:
                store.postCallbackError(callback, "云端读取失败: " + error.getMessage());
                break;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        int mode = this.mode;
        CloudRepository store = this.store;
        WaterSyncCallback callback = this.callback;
        switch (mode) {
            case 0:
                // A 2xx reply with a null body is treated as a failure. Otherwise each element is
                // cast to JsonObject and parsed, so a body of three rows gives a three-element
                // list in response order.
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList list = new ArrayList();
                    Iterator iterator = ((List) response.body()).iterator();

                    while (iterator.hasNext()) {
                        list.add(CloudRepository.parseWater(store, (JsonObject) iterator.next()));
                    }
                    store.postResultMainO(callback, list);
                } else {
                    store.postCallbackError(callback, "云端读取失败: " + store.describeHttpError(response));
                }
                break;
            case 1:
                // An empty list is reported as an add failure, and only the first row is parsed
                // when several come back.
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    store.postResultMainO(callback, CloudRepository.parseWater(store, (JsonObject) ((List) response.body()).get(0)));
                } else {
                    store.postCallbackError(callback, "云端添加失败: " + store.describeHttpError(response));
                }
                break;
            default:
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList list = new ArrayList();
                    Iterator iterator = ((List) response.body()).iterator();

                    while (iterator.hasNext()) {
                        list.add(CloudRepository.parseWater(store, (JsonObject) iterator.next()));
                    }
                    store.postResultMainO(callback, list);
                } else {
                    store.postCallbackError(callback, "云端读取失败: " + store.describeHttpError(response));
                }
                break;
        }
    }

    @Override
    public void onSuccess(Object result) {
        switch (this.mode) {
            case 0:
                onListLoaded((List) result);
                break;
            case 1:
                onListLoaded((List) result);
                break;
            default:
                // Here the success value is a cloud id, posted by WaterSaveTask's default branch
                // either directly or through a mode-0 CloudIdCallback.
                String cloudId = (String) result;
                Map<String, String> filters = new HashMap<>();
                // The eq. prefix is PostgREST equality syntax, so cloud id abc becomes the filter
                // id=eq.abc and the delete targets that single row.
                filters.put("id", "eq." + cloudId);
                CloudRepository store = this.store;
                SupabaseClients.getApi(store.currentAccountToken()).deleteWater(store.getUserId2(), store.getAuthHeader(), filters).enqueue(new b_2(this, 12));
                break;
        }
    }

    @Override
    public void onError3(String error) {
        int mode = this.mode;
        WaterSyncCallback callback = this.callback;
        CloudRepository store = this.store;
        switch (mode) {
            case 0:
                store.postCallbackError(callback, error);
                break;
            case 1:
                store.postCallbackError(callback, error);
                break;
            default:
                store.postCallbackError(callback, error);
                break;
        }
    }

    /**
     * Reached only from onSuccess in modes 0 and 1; mode 1 falls into the default branch and
     * delegates to AppDataUtils.processWaters.
     */
    public void onListLoaded(List list) {
        switch (this.mode) {
            case 0: {
                // keep only the first record for each name
                LinkedHashMap<String, WaterBean> map = new LinkedHashMap<>();
                // LinkedHashMap keeps first-seen order, so the names tea, milk, tea give two
                // beans, tea then milk, and the earlier tea is the one kept.
                for (WaterBean bean : (List<WaterBean>) list) {
                    if (!map.containsKey(bean.getName())) {
                        map.put(bean.getName(), bean);
                    }
                }
                store.postResultMainO(callback, new ArrayList<>(map.values()));
                break;
            }
            default:
                store.postResultMainO(callback, AppDataUtils.processWaters(list));
                break;
        }
    }
}

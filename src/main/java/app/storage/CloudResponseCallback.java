/*
 * Retrofit callback that turns a cloud response holding a list of JSON objects into either a
 * result or an error for a SyncCallback, posting both through CloudRepository. The mode fixed at
 * construction decides how the body is checked and which error prefix is used: save, update or
 * read. Transport failures reuse the same prefixes, followed by the throwable's message.
 */
package app.storage;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.WaterGoodsBean;

import app.sync.CloudRepository;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CloudResponseCallback implements Callback<List<JsonObject>> {

        public final int mode;  // 0=save, 1=update, other=fetch
        public final CloudRepository cloudSync;
        public final SyncCallback callback;

        public CloudResponseCallback(CloudRepository cloudSync, SyncCallback callback, int mode) {
            this.mode = mode;
            this.cloudSync = cloudSync;
            this.callback = callback;
        }

        @Override
        public final void onResponse(Call<List<JsonObject>> call, Response<List<JsonObject>> response) {
            switch (mode) {
                case 0:
                    // A save needs a non-empty body, and only its first object is parsed and
                    // returned.
                    if (!response.isSuccessful() || response.body() == null || response.body().isEmpty()) {
                        cloudSync.postError(callback, "云端保存失败: " + cloudSync.describeHttpError(response));
                        return;
                    }
                    cloudSync.postResultMainM(callback, CloudRepository.parseWaterGoods(cloudSync, response.body().get(0)));
                    break;

                case 1:
                    // An update only needs a success status; any body is ignored and null is
                    // posted as the result.
                    if (!response.isSuccessful()) {
                        cloudSync.postError(callback, "云端更新失败: " + cloudSync.describeHttpError(response));
                        return;
                    }
                    cloudSync.postResultMainM(callback, null);
                    break;

                default:
                    // A read accepts an empty list, which yields an empty result; each object is
                    // parsed in the order received.
                    if (!response.isSuccessful() || response.body() == null) {
                        cloudSync.postError(callback, "云端读取失败: " + cloudSync.describeHttpError(response));
                        return;
                    }
                    ArrayList<WaterGoodsBean> items = new ArrayList<>();
                    for (JsonObject item : response.body()) {
                        items.add(CloudRepository.parseWaterGoods(cloudSync, item));
                    }
                    cloudSync.postResultMainM(callback, items);
                    break;
            }
        }

        @Override
        public final void onFailure(Call<List<JsonObject>> call, Throwable t) {
            // Uses the same three prefixes as onResponse, followed by the exception message, which
            // may be null.
            switch (mode) {
                case 0:
                    cloudSync.postError(callback, "云端保存失败: " + t.getMessage());
                    break;
                case 1:
                    cloudSync.postError(callback, "云端更新失败: " + t.getMessage());
                    break;
                default:
                    cloudSync.postError(callback, "云端读取失败: " + t.getMessage());
                    break;
            }
        }
    }

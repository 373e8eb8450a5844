/*
 * Retrofit callback that turns a cloud goods-count reply into a ResultCallback outcome posted
 * through the CloudRepository. op selects the request: 0 reads all, 1 adds, 2 updates, and any
 * other value deletes. Success goes to postResultMainZ. Failures go to postValidatedEvent3 with a
 * Chinese prefix naming the failed step (read, add, update or delete), followed by the HTTP error
 * description or the throwable's message.
 */
package goods.count;

import app.sync.CloudRepository;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CloudResponseCallback implements Callback {
    public final int op;
    public final CloudRepository service;
    public final ResultCallback callback;

    public CloudResponseCallback(CloudRepository service, ResultCallback callback, int op) {
        this.op = op;
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call call, Response response) {
        CloudRepository service = this.service;
        ResultCallback callback = this.callback;
        switch (op) {
            case 0 -> {
                // The body is cast to a list of JsonObject and each row is parsed; an empty list
                // is still posted as a successful empty result.
                if (response.isSuccessful() && response.body() != null) {
                    List list = new ArrayList<>();
                    for (JsonObject json : (List<JsonObject>) response.body()) {
                        list.add(CloudRepository.parseGoodsCount(service, json));
                    }
                    service.postResultMainZ(callback, list);
                } else {
                    service.postValidatedEvent3(callback, "云端读取失败: " + service.describeHttpError(response));
                }
            }
            case 1 -> {
                // Only the first returned row is used, and an empty array counts as failure even
                // with a 2xx status.
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    service.postResultMainZ(callback, CloudRepository.parseGoodsCount(service, (JsonObject) ((List) response.body()).get(0)));
                } else {
                    service.postValidatedEvent3(callback, "云端添加失败: " + service.describeHttpError(response));
                }
            }
            case 2 -> {
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    service.postResultMainZ(callback, CloudRepository.parseGoodsCount(service, (JsonObject) ((List) response.body()).get(0)));
                } else {
                    service.postValidatedEvent3(callback, "云端更新失败: " + service.describeHttpError(response));
                }
            }
            default -> {
                // Delete ignores the body: any successful status posts null.
                if (response.isSuccessful()) {
                    service.postResultMainZ(callback, null);
                } else {
                    service.postValidatedEvent3(callback, "云端删除失败: " + service.describeHttpError(response));
                }
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Transport failures reuse the same per-op prefixes, with the throwable's message instead
        // of the HTTP description.
        CloudRepository service = this.service;
        ResultCallback callback = this.callback;
        switch (op) {
            case 0 -> service.postValidatedEvent3(callback, "云端读取失败: " + t.getMessage());
            case 1 -> service.postValidatedEvent3(callback, "云端添加失败: " + t.getMessage());
            case 2 -> service.postValidatedEvent3(callback, "云端更新失败: " + t.getMessage());
            default -> service.postValidatedEvent3(callback, "云端删除失败: " + t.getMessage());
        }
    }
}

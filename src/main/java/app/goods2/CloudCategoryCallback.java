/*
 * Turns the reply to a cloud category request into a callback event, one instance per request,
 * with a mode chosen by the task that sends it: 0 for a read, 1 for an add, 2 for a single delete,
 * and any other value for a clear-all. Transport failures and unsuccessful HTTP responses both end
 * in postValidatedEvent2 with a mode-specific message prefix. Successes go through
 * CloudRepository.postSuccess with the parsed data or null.
 */
package app.goods2;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;

import java.util.ArrayList;
import java.util.List;

import app.sync.CloudRepository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CloudCategoryCallback implements Callback {
    public final CloudRepository repository;
    /**
     * Selects both the parsing and the failure prefix. CloudCategoryQueryTask sends 0 and 3, and
     * CloudCategoryWriteTask sends 1 and 2.
     */
    public final int mode;
    public final ResultCallback callback;

    public CloudCategoryCallback(CloudRepository cloudRepository, ResultCallback resultCallback,
                                 int mode) {
        this.mode = mode;
        this.repository = cloudRepository;
        this.callback = resultCallback;
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable throwable) {
        // Reached when Retrofit reports a network or processing failure instead of a response.
        // Only the throwable's message is passed on, after the mode's prefix.
        switch (this.mode) {
            case 0:
                this.repository.postValidatedEvent2(this.callback, "云端读取失败: " + throwable.getMessage());
                return;
            case 1:
                this.repository.postValidatedEvent2(this.callback, "云端添加失败: " + throwable.getMessage());
                return;
            case 2:
                this.repository.postValidatedEvent2(this.callback, "云端删除失败: " + throwable.getMessage());
                return;
            default:
                this.repository.postValidatedEvent2(this.callback, "云端清空失败: " + throwable.getMessage());
                return;
        }
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call call, Response response) {
        switch (this.mode) {
            case 0:
                // A successful read that returns an empty array still posts success, with an empty
                // list. Each row becomes a bean built from its class and subclass fields, with its
                // id kept as the cloud id.
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList arrayList = new ArrayList();
                    for (JsonObject jsonObject : (List<JsonObject>) response.body()) {
                        GoodsCategoryBean goodsCategoryBean2 = new GoodsCategoryBean(this.repository.getJsonString(jsonObject, "class"), this.repository.getJsonString(jsonObject, "subclass"));
                        goodsCategoryBean2.setCloudId(this.repository.getJsonString(jsonObject, "id"));
                        arrayList.add(goodsCategoryBean2);
                    }
                    CloudRepository.postSuccess(this.repository, this.callback, arrayList);
                    return;
                }
                this.repository.postValidatedEvent2(this.callback, "云端读取失败: " + this.repository.describeHttpError(response));
                return;
            case 1:
                // The add expects the stored row to be echoed back. A successful response whose
                // body is empty is reported as an add failure, and only the first row is read even
                // if more are returned.
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    JsonObject jsonObject2 = (JsonObject) ((List) response.body()).get(0);
                    GoodsCategoryBean goodsCategoryBean3 = new GoodsCategoryBean(this.repository.getJsonString(jsonObject2, "class"), this.repository.getJsonString(jsonObject2, "subclass"));
                    goodsCategoryBean3.setCloudId(this.repository.getJsonString(jsonObject2, "id"));
                    CloudRepository.postSuccess(this.repository, this.callback, goodsCategoryBean3);
                    return;
                } else {
                    this.repository.postValidatedEvent2(this.callback, "云端添加失败: " + this.repository.describeHttpError(response));
                    return;
                }
            case 2:
                // Delete and clear ignore the body entirely and report success with null data on
                // any 2xx status.
                if (response.isSuccessful()) {
                    CloudRepository.postSuccess(this.repository, this.callback, null);
                    return;
                } else {
                    this.repository.postValidatedEvent2(this.callback, "云端删除失败: " + this.repository.describeHttpError(response));
                    return;
                }
            default:
                if (response.isSuccessful()) {
                    CloudRepository.postSuccess(this.repository, this.callback, null);
                    return;
                } else {
                    this.repository.postValidatedEvent2(this.callback, "云端清空失败: " + this.repository.describeHttpError(response));
                    return;
                }
        }
    }
}

/*
 * Handles the Retrofit reply to a movie category request and reports it to a ResultCallback
 * through postSerializedResult and postError. Its four branches match MovieCloudCallback kind for
 * kind; only the listener type and the repository methods used to post differ.
 */
package app.cloud;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.sync.CloudRepository;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TodoCloudCallback implements Callback {
    /**
     * 0 reads a list, 1 checks existence, 2 reads one created row, and any other value checks only
     * the status. The same value picks the error prefix in both callback methods.
     */
    public final int kind;

    public TodoCloudCallback(CloudRepository cloudRepository, ResultCallback resultCallback, int i) {
        this.kind = i;
        this.repository = cloudRepository;
        this.listener = resultCallback;
    }

    public final CloudRepository repository;
    public final ResultCallback listener;

    @Override
    public void onFailure(Call call, Throwable th) {
        int i = this.kind;
        ResultCallback resultCallback = this.listener;
        CloudRepository cloudRepository = this.repository;
        switch (i) {
            case 0:
                cloudRepository.postError(resultCallback, "云端读取失败: " + th.getMessage());
                return;
            case 1:
                cloudRepository.postError(resultCallback, "云端查询失败: " + th.getMessage());
                return;
            case 2:
                cloudRepository.postError(resultCallback, "云端添加失败: " + th.getMessage());
                return;
            default:
                cloudRepository.postError(resultCallback, "云端添加分类失败: " + th.getMessage());
                return;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        int i = this.kind;
        CloudRepository cloudRepository = this.repository;
        ResultCallback resultCallback = this.listener;
        switch (i) {
            case 0:
                // A null body takes the error branch even with a 2xx status, while an empty array
                // gives an empty list.
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList arrayList = new ArrayList();
                    for (JsonObject json : (List<JsonObject>) response.body()) {
                        arrayList.add(cloudRepository.parseMovieCategory(json));
                    }
                    cloudRepository.postSerializedResult(resultCallback, arrayList);
                    return;
                }
                cloudRepository.postError(resultCallback, "云端读取失败: " + cloudRepository.describeHttpError(response));
                return;
            case 1:
                if (response.isSuccessful() && response.body() != null) {
                    // Reports true when the body holds at least one row and false for an empty
                    // array.
                    cloudRepository.postSerializedResult(resultCallback, !((List) response.body()).isEmpty());
                    return;
                }
                cloudRepository.postError(resultCallback, "云端查询失败: " + cloudRepository.describeHttpError(response));
                return;
            case 2:
                // A successful call that returns no rows is still treated as a failed add, because
                // only the first row is parsed into the result.
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    cloudRepository.postSerializedResult(resultCallback, cloudRepository.parseMovieCategory((JsonObject) ((List) response.body()).get(0)));
                    return;
                }
                cloudRepository.postError(resultCallback, "云端添加失败: " + cloudRepository.describeHttpError(response));
                return;
            default:
                // Only the status matters here: the body is not read, and a success carries null.
                if (!response.isSuccessful()) {
                    cloudRepository.postError(resultCallback, "云端添加分类失败: " + cloudRepository.describeHttpError(response));
                    return;
                } else {
                    cloudRepository.postSerializedResult(resultCallback, null);
                    return;
                }
        }
    }
}

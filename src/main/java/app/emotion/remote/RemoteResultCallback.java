/*
 * Turns the Retrofit outcome of one cloud request into a call to the repository's notifyResult or
 * notifyError, with kind choosing how the response is judged and read. Kinds 0 to 4 check only the
 * HTTP status and report null on success. Kinds 5, 7 and 8 read the body as a list of JSON objects
 * and convert every element. Kinds 6, 9, 10 and any other value convert only the first element.
 * Each error text starts with a fixed prefix naming the operation (delete, update, add or read),
 * followed by either the repository's errorMessage for the response or the throwable's message.
 */
package app.emotion.remote;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.CommonTagBean;
import com.quasavik.mylibrary.bean.EmotionBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 远程操作结果回调：成功时返回结果，失败时返回错误
 */
public final class RemoteResultCallback implements Callback {
    /**
     * Selects both the parsing branch and the error prefix. Values above 10 fall into the default
     * branch, which parses a single emotion and reports an update failure.
     */
    public final int kind;
    public final CloudEmotionRepository repository;
    /**
     * Never invoked directly here; it is always handed to the repository's notify methods.
     */
    public final EmotionCallback callback;

    public RemoteResultCallback(CloudEmotionRepository repository, EmotionCallback callback, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // For kinds 0 to 4 the body is ignored. A 2xx status means success with a null result, and
        // any other status becomes an error whose text comes from errorMessage(repository,
        // response).
        switch (kind) {
            case 0:
                if (response.isSuccessful()) repository.notifyResult(callback, null);
                else repository.notifyError(callback, "云端删除失败: " + CloudEmotionRepository.errorMessage(repository, response));
                break;
            case 1:
                if (!response.isSuccessful())repository.notifyError(callback, "云端更新失败: " + CloudEmotionRepository.errorMessage(repository, response));
                else repository.notifyResult(callback, null);
                break;
            case 2:
                if (!response.isSuccessful()) repository.notifyError(callback, "云端添加失败: " + CloudEmotionRepository.errorMessage(repository, response));
                else repository.notifyResult(callback, null);
                break;
            case 3:
                if (!response.isSuccessful()) repository.notifyError(callback, "云端更新失败: " + CloudEmotionRepository.errorMessage(repository, response));
                else repository.notifyResult(callback, null);
                break;
            case 4:
                if (response.isSuccessful()) repository.notifyResult(callback, null);
                else repository.notifyError(callback, "云端删除失败: " + CloudEmotionRepository.errorMessage(repository, response));
                break;
            case 5:
                // A null body counts as a read failure even when the status is successful. An
                // empty list is a success and yields an empty result list.
                if (!response.isSuccessful() || response.body() == null) {
                    repository.notifyError(callback, "云端读取失败: " + CloudEmotionRepository.errorMessage(repository, response));
                } else {
                    List res = new ArrayList<>();
                    // The body is cast unchecked to List<JsonObject>, and each element goes
                    // through parseComment in order, so the result keeps the server's row order.
                    for (JsonObject item : (List<JsonObject>) response.body())
                        res.add(CloudEmotionRepository.parseComment(repository, item));
                    repository.notifyResult(callback, res);
                }
                break;
            case 6:
                // The add response is expected to echo the stored rows. An empty list is treated
                // as failure because there is no row to return; otherwise only the first row is
                // parsed and delivered.
                if (!response.isSuccessful() || response.body() == null || ((List) response.body()).isEmpty()) {
                    repository.notifyError(callback, "云端添加失败: " + CloudEmotionRepository.errorMessage(repository, response));
                } else {
                    repository.notifyResult(callback, CloudEmotionRepository.parseComment(repository, (JsonObject) ((List) response.body()).get(0)));
                }
                break;
            case 7:
                if (!response.isSuccessful() || response.body() == null) {
                    repository.notifyError(callback, "云端读取失败: " + CloudEmotionRepository.errorMessage(repository, response));
                } else {
                    List<EmotionBean> res = new ArrayList<>();
                    for (JsonObject item : (List<JsonObject>) response.body())
                        res.add(repository.parseEmotion(item));
                    repository.notifyResult(callback, res);
                }
                break;
            case 8:
                if (!response.isSuccessful() || response.body() == null) {
                    repository.notifyError(callback, "云端读取失败: " + CloudEmotionRepository.errorMessage(repository, response));
                } else {
                    List<CommonTagBean> res = new ArrayList<>();
                    for (JsonObject item : (List<JsonObject>) response.body())
                        res.add(new CommonTagBean(repository.getStringField(item, "name"), repository.getStringField(item, "description")));
                    repository.notifyResult(callback, res);
                }
                break;
            case 9:
                if (!response.isSuccessful() || response.body() == null) {
                    repository.notifyError(callback, "云端读取失败: " + CloudEmotionRepository.errorMessage(repository, response));
                } else {
                    List<JsonObject> raw = (List<JsonObject>) response.body();
                    // Unlike kinds 6 and 10, an empty list is not an error here: a successful
                    // response of [] yields notifyResult(callback, null).
                    repository.notifyResult(callback, raw.isEmpty() ? null : repository.parseEmotion(raw.get(0)));
                }
                break;
            case 10:
                // Same checks as kind 6, but the first row is parsed as an emotion. A successful
                // status with [] still reports an add failure.
                if (!response.isSuccessful() || response.body() == null || ((List) response.body()).isEmpty()) {
                    repository.notifyError(callback, "云端添加失败: " + CloudEmotionRepository.errorMessage(repository, response));
                } else {
                    repository.notifyResult(callback, repository.parseEmotion((JsonObject) ((List) response.body()).get(0)));
                }
                break;
            default:
                // Catches every kind above 10. A non-empty list is required and its first row is
                // parsed as an emotion; otherwise the update-failure prefix is used.
                if (!response.isSuccessful() || response.body() == null || ((List) response.body()).isEmpty()) {
                    repository.notifyError(callback, "云端更新失败: " + CloudEmotionRepository.errorMessage(repository, response));
                } else {
                    repository.notifyResult(callback, repository.parseEmotion((JsonObject) ((List) response.body()).get(0)));
                }
                break;
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // Transport failures keep the same per-kind prefix as onResponse, with the throwable's
        // message appended instead of the response's error text.
        switch (kind) {
            case 0:
                repository.notifyError(callback, "云端删除失败: " + t.getMessage());
                break;
            case 1:
                repository.notifyError(callback, "云端更新失败: " + t.getMessage());
                break;
            case 2:
                repository.notifyError(callback, "云端添加失败: " + t.getMessage());
                break;
            case 3:
                repository.notifyError(callback, "云端更新失败: " + t.getMessage());
                break;
            case 4:
                repository.notifyError(callback, "云端删除失败: " + t.getMessage());
                break;
            case 5:
                repository.notifyError(callback, "云端读取失败: " + t.getMessage());
                break;
            case 6:
                repository.notifyError(callback, "云端添加失败: " + t.getMessage());
                break;
            case 7:
                repository.notifyError(callback, "云端读取失败: " + t.getMessage());
                break;
            case 8:
                repository.notifyError(callback, "云端读取失败: " + t.getMessage());
                break;
            case 9:
                repository.notifyError(callback, "云端读取失败: " + t.getMessage());
                break;
            case 10:
                repository.notifyError(callback, "云端添加失败: " + t.getMessage());
                break;
            default:
                repository.notifyError(callback, "云端更新失败: " + t.getMessage());
                break;
        }
    }
}

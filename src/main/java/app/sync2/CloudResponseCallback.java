/*
 * Adapts a Retrofit response carrying JSON rows into one ResultCallback outcome, with taskType
 * choosing how the rows are read. Results go out through CloudRepository.postSuccess, and failures
 * through repository.notifyContactError with a per-operation message prefix. onResponse handles
 * HTTP replies, including error statuses, and onFailure handles calls that threw before any reply
 * arrived.
 */
package app.sync2;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.ContactBean;

import java.util.ArrayList;
import java.util.List;

import app.sync.CloudRepository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 通用 Retrofit 响应回调，按 taskType 解析结果并回调。
 */
public final class CloudResponseCallback implements Callback<List<JsonObject>> {

    /** 查询是否存在，回调 Boolean */
    public static final int QUERY_EXISTS = 0;
    /** 添加 */
    public static final int ADD = 1;
    /** 更新 */
    public static final int UPDATE = 2;
    /** 删除 */
    public static final int DELETE = 3;
    /** 读取列表 */
    public static final int READ_LIST = 4;

    public final CloudRepository repository;
    public final ResultCallback callback;
    public final int taskType;

    @Override
    public void onResponse(@NonNull Call<List<JsonObject>> call, @NonNull Response<List<JsonObject>> res) {
        switch (taskType) {
            // Add and update expect the stored row echoed back, so an empty list counts as failure
            // even on a 2xx status; only the first row is parsed.
            case ADD: // 添加，响应有内容即成功
                if (res.isSuccessful() && res.body() != null && !res.body().isEmpty()) {
                    ContactBean saved = CloudRepository.parseContact(repository, res.body().get(0));
                    CloudRepository.postSuccess(repository, callback, saved);
                } else {
                    repository.notifyContactError(callback, "云端添加失败: " + repository.describeHttpError(res));
                }
                break;
            case UPDATE: // 更新，响应有内容即成功
                if (res.isSuccessful() && res.body() != null && !res.body().isEmpty()) {
                    ContactBean updated = CloudRepository.parseContact(repository, res.body().get(0));
                    CloudRepository.postSuccess(repository, callback, updated);
                } else {
                    repository.notifyContactError(callback, "云端更新失败: " + repository.describeHttpError(res));
                }
                break;
            case DELETE: // 删除，请求成功即可
                // Delete needs no body; success posts a null payload.
                if (res.isSuccessful()) {
                    CloudRepository.postSuccess(repository, callback, null);
                } else {
                    repository.notifyContactError(callback, "云端删除失败: " + repository.describeHttpError(res));
                }
                break;
            case READ_LIST: // 读取列表，响应体非空即成功
                // An empty list still succeeds and yields an empty ArrayList; each row becomes a
                // ContactBean through parseContact, in response order.
                if (res.isSuccessful() && res.body() != null) {
                    ArrayList<ContactBean> contacts = new ArrayList<>();
                    for (JsonObject row : res.body()) {
                        contacts.add(CloudRepository.parseContact(repository, row));
                    }

                    CloudRepository.postSuccess(repository, callback, contacts);
                } else {
                    repository.notifyContactError(callback, "云端读取失败: " + repository.describeHttpError(res));
                }
                break;

            // Reached for any taskType outside 0..4; the label's position before QUERY_EXISTS
            // doesn't change which values it matches.
            default: // 读取单条，响应有内容即成功
                if (res.isSuccessful() && res.body() != null && !res.body().isEmpty()) {
                    ContactBean found = CloudRepository.parseContact(repository, res.body().get(0));
                    CloudRepository.postSuccess(repository, callback, found);
                } else {
                    repository.notifyContactError(callback, "云端读取失败: " + repository.describeHttpError(res));
                }
                break;
            case QUERY_EXISTS: // 查询是否存在
                // Posts a Boolean instead of a contact: true when at least one row matched the
                // filters.
                if (res.isSuccessful() && res.body() != null) {
                    boolean exists = !res.body().isEmpty();
                    CloudRepository.postSuccess(repository, callback, exists);
                } else {
                    repository.notifyContactError(callback, "云端查询失败: " + repository.describeHttpError(res));
                }
        }
    }

    @Override
    public void onFailure(@NonNull Call<List<JsonObject>> call, @NonNull Throwable t) {
        // Uses the throwable's message in place of an HTTP description; values outside 0..4 share
        // the read-failure text.
        switch (taskType) {
            case QUERY_EXISTS:
                repository.notifyContactError(callback, "云端查询失败: " + t.getMessage());
                break;
            case ADD:
                repository.notifyContactError(callback, "云端添加失败: " + t.getMessage());
                break;
            case UPDATE:
                repository.notifyContactError(callback, "云端更新失败: " + t.getMessage());
                break;
            case DELETE:
                repository.notifyContactError(callback, "云端删除失败: " + t.getMessage());
                break;
            case READ_LIST:
                repository.notifyContactError(callback, "云端读取失败: " + t.getMessage());
                break;
            default:
                repository.notifyContactError(callback, "云端读取失败: " + t.getMessage());
                break;
        }
    }

    public CloudResponseCallback(CloudRepository repository, ResultCallback callback, int taskType) {

        this.repository = repository;
        this.callback = callback;
        this.taskType = taskType;
    }
}

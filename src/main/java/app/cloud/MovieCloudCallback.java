/*
 * Handles the Retrofit reply to a movie category or media type request and reports it to a
 * CategoryResultCallback through the repository. kind picks both what a successful body becomes
 * and the message prefix. Each kind uses the same prefix in onFailure, which appends the
 * throwable's message, and in onResponse, which appends describeHttpError.
 */
package app.cloud;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.sync.CloudRepository;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MovieCloudCallback implements Callback {
    /**
     * 0 reads a list, 1 checks existence, 2 reads one created row, and any other value checks only
     * the status.
     */
    public final int kind;
    public final CloudRepository presenter;
    public final CategoryResultCallback listener;

    public MovieCloudCallback(CloudRepository presenter, CategoryResultCallback listener, int kind) {
        this.kind = kind;
        this.presenter = presenter;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        int kind = this.kind;
        CategoryResultCallback listener = this.listener;
        CloudRepository presenter = this.presenter;
        switch (kind) {
            case 0:
                presenter.dispatchErrorToCallback(listener, "云端读取失败: " + t.getMessage());
                return;
            case 1:
                presenter.dispatchErrorToCallback(listener, "云端查询失败: " + t.getMessage());
                return;
            case 2:
                presenter.dispatchErrorToCallback(listener, "云端添加失败: " + t.getMessage());
                return;
            default:
                presenter.dispatchErrorToCallback(listener, "云端添加分类失败: " + t.getMessage());
                return;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        int kind = this.kind;
        CloudRepository presenter = this.presenter;
        CategoryResultCallback listener = this.listener;
        switch (kind) {
            case 0:
                // Each JsonObject in the body becomes one parsed category, kept in body order. An
                // empty array yields an empty list, not an error.
                if (response.isSuccessful() && response.body() != null) {
                    List results = new ArrayList();
                    for (JsonObject json : (List<JsonObject>) response.body()) {
                        Object category = presenter.parseMovieCategory(json);
                        results.add(category);
                    }
                    presenter.postCategoryResult(listener, results);
                    return;
                }
                presenter.dispatchErrorToCallback(listener, "云端读取失败: " + presenter.describeHttpError(response));
                return;
            case 1:
                if (response.isSuccessful() && response.body() != null) {
                    // Posts a Boolean that is true when at least one row came back.
                    // FetchRunnable's existence check sets limit 1, so the list it gets here holds
                    // zero or one row.
                    boolean exists = !((List) response.body()).isEmpty();
                    presenter.postCategoryResult(listener, exists);
                    return;
                }
                presenter.dispatchErrorToCallback(listener, "云端查询失败: " + presenter.describeHttpError(response));
                return;
            case 2:
                // A successful status with an empty array still counts as a failed add, because
                // there is no row to parse and return.
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    Object category = presenter.parseMovieCategory((JsonObject) ((List) response.body()).get(0));
                    presenter.postCategoryResult(listener, category);
                    return;
                }
                presenter.dispatchErrorToCallback(listener, "云端添加失败: " + presenter.describeHttpError(response));
                return;
            default:
                // The body is not read here. Any 2xx status is a success with a null result.
                if (!response.isSuccessful()) {
                    presenter.dispatchErrorToCallback(listener, "云端添加分类失败: " + presenter.describeHttpError(response));
                    return;
                } else {
                    presenter.postCategoryResult(listener, null);
                    return;
                }
        }
    }
}

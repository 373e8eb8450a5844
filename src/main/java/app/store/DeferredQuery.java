package app.store;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;

import app.cloud.MovieResultCallback;
import app.sync.CloudRepository;

/**
 * Receives a movie's cloud id (CloudRepository.runAuthorized) and then sets one column of that
 * row; the callback gets null once the write succeeds, as with the local store. kind 0 is that
 * column update; requestCode is the code its caller passes with it.
 */
public final class DeferredQuery implements MovieResultCallback {
    public final CloudRepository repository;
    public final String column;
    public final String value;
    public final MovieResultCallback callback;
    public final int requestCode;
    public final int kind;

    public DeferredQuery(CloudRepository repository, String column, String value, MovieResultCallback callback, int requestCode, int kind) {
        this.repository = repository;
        this.column = column;
        this.value = value;
        this.callback = callback;
        this.requestCode = requestCode;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object cloudId) {
        LinkedHashMap<String, String> query = repository.buildUserFilter();
        query.put("id", "eq." + cloudId);
        JsonObject body = new JsonObject();
        body.addProperty(column, value);
        repository.sendWrite(repository.getApi().updateMovieV2(repository.getApiKey(), repository.getAuthHeader(), query, body),
                callback::onSuccess, callback::onError3, "云端更新失败: ");
    }

    @Override
    public void onError3(String message) {
        repository.dispatchErrorToListener(callback, message);
    }
}

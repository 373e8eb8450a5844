/*
 * Retrofit callback that turns a cloud table response into beans and passes them to a
 * ResultListener through the CloudRepository. kind picks the operation. Kind 0 deserializes every
 * JSON object in the body into a list. Kind 1 and any other value deserialize only the first row.
 * Each kind has its own error message prefix, and both HTTP failures and transport failures go to
 * service.reportError.
 */
package app.work;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.sync.CloudRepository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CloudCallback implements Callback {
    public final CloudRepository service;
    public final ResultListener callback;
    public final ApiErrorListener converter;
    /**
     * 0 means read, 1 means save, and any other value means update. The same value steers both
     * onResponse and onFailure.
     */
    public final int kind;

    public CloudCallback(CloudRepository service, ResultListener callback, ApiErrorListener converter, int kind) {
        this.kind = kind;
        this.service = service;
        this.callback = callback;
        this.converter = converter;
    }

    @Override
    public void onResponse(Call call, Response response) {
        switch (kind) {
            case 0 -> {
                // A successful response with a null body is reported as an error, not as an empty
                // list. An empty JSON array, by contrast, yields an empty result list.
                if (response.isSuccessful() && response.body() != null) {
                    List<Serializable> list = new ArrayList<>();
                    List<JsonObject> data = (List) response.body();
                    for (JsonObject json : data) {
                        // converter must be a TaskDeserializer, or this cast fails. Rows are
                        // converted in body order.
                        Serializable r = ((TaskDeserializer) converter).deserialize(json);
                        list.add(r);
                    }
                    service.postResultMainH(callback, list);
                } else {
                    service.reportError(callback, "云端读取失败: " + service.describeHttpError(response));
                }
            }
            case 1 -> {
                // Save expects the server to return the written row. An empty array counts as a
                // failure even with a 2xx status.
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    JsonObject data = (JsonObject) ((List) response.body()).get(0);
                    Serializable r = ((TaskDeserializer) converter).deserialize(data);
                    service.postResultMainH(callback, r);
                } else {
                    service.reportError(callback, "云端保存失败: " + service.describeHttpError(response));
                }
            }
            default -> {
                // Same handling as save; only the error message prefix differs.
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    JsonObject data = (JsonObject) ((List) response.body()).get(0);
                    Serializable r = ((TaskDeserializer) converter).deserialize(data);
                    service.postResultMainH(callback, r);
                } else {
                    service.reportError(callback, "云端更新失败: " + service.describeHttpError(response));
                }
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        switch (kind) {
            // t.getMessage() may return null, and string concatenation then ends the message with
            // the text null.
            case 0 -> service.reportError(callback, "云端读取失败: " + t.getMessage());
            case 1 -> service.reportError(callback, "云端保存失败: " + t.getMessage());
            default -> service.reportError(callback, "云端更新失败: " + t.getMessage());
        }
    }
}

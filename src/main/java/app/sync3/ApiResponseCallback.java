/*
 * Adapts one Retrofit callback to a ResultListener for four kinds of cloud request, chosen by
 * operation, converting rows with CloudRepository.parseFamilyMessage. Operation 0 parses every
 * JSON row into a list. Operations 1 and 2 parse only the first row. Any other value needs only a
 * successful status and reports null. Every outcome reaches the listener through CloudRepository:
 * successes through postSuccess, and failures through postValidatedEvent. Each failure message is
 * a fixed per-operation prefix followed by the exception message or the describeHttpError text.
 */
package app.sync3;

import app.sync.CloudRepository;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ApiResponseCallback implements Callback {
    /**
     * Values 0, 1 and 2 select the matching cases below; any other value, negatives included,
     * takes the default branch.
     */
    public final int operation;
    public final CloudRepository service;
    public final ResultListener callback;

    public ApiResponseCallback(int operation, CloudRepository service, ResultListener callback) {
        this.operation = operation;
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, Throwable error) {
        int operation = this.operation;
        ResultListener callback = this.callback;
        CloudRepository service = this.service;
        // Each prefix here matches the one used for the same operation in onResponse, so transport
        // errors and HTTP errors read alike.
        switch (operation) {
            case 0:
                service.postValidatedEvent(callback, "\u4e91\u7aef\u8bfb\u53d6\u5931\u8d25: " + error.getMessage());
                return;
            case 1:
                service.postValidatedEvent(callback, "\u53d1\u9001\u5931\u8d25: " + error.getMessage());
                return;
            case 2:
                service.postValidatedEvent(callback, "\u66f4\u65b0\u5931\u8d25: " + error.getMessage());
                return;
            default:
                service.postValidatedEvent(callback, "\u5220\u9664\u5931\u8d25: " + error.getMessage());
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        int operation = this.operation;
        CloudRepository service = this.service;
        ResultListener callback = this.callback;
        switch (operation) {
            case 0:
                // An empty successful list still counts as success and yields an empty list,
                // unlike cases 1 and 2.
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList list = new ArrayList<>();
                    for (JsonObject object : (List<JsonObject>) response.body()) {
                        list.add(CloudRepository.parseFamilyMessage(service, object));
                    }
                    CloudRepository.postSuccess(service, callback, list);
                } else {
                    service.postValidatedEvent(callback, "\u4e91\u7aef\u8bfb\u53d6\u5931\u8d25: " + service.describeHttpError(response));
                }
                return;
            case 1:
                // An empty array counts as failure even with a successful status, because there is
                // no row to return. Rows after the first are ignored.
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    CloudRepository.postSuccess(service, callback, CloudRepository.parseFamilyMessage(service, (JsonObject) ((List) response.body()).get(0)));
                } else {
                    service.postValidatedEvent(callback, "\u53d1\u9001\u5931\u8d25: " + service.describeHttpError(response));
                }
                return;
            case 2:
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    CloudRepository.postSuccess(service, callback, CloudRepository.parseFamilyMessage(service, (JsonObject) ((List) response.body()).get(0)));
                } else {
                    service.postValidatedEvent(callback, "\u66f4\u65b0\u5931\u8d25: " + service.describeHttpError(response));
                }
                return;
            default:
                // The body is not inspected here, so a null body still counts as success.
                if (response.isSuccessful()) {
                    CloudRepository.postSuccess(service, callback, null);
                } else {
                    service.postValidatedEvent(callback, "\u5220\u9664\u5931\u8d25: " + service.describeHttpError(response));
                }
                return;
        }
    }
}

/*
 * Turns Retrofit replies for cloud tag operations into results or error messages for a
 * ResultCallback, with kind choosing the operation. Kind 0 parses every JSON object in the body
 * into a tag and posts the list. Kind 1 posts only the first parsed object. Kind 2 and any other
 * kind post null once the reply is successful. Network failures and unsuccessful replies go to the
 * repository's error dispatch with a message prefix fixed per kind, followed by the throwable's
 * message or the repository's description of the HTTP error.
 */
package app.tagsync;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.sync.CloudRepository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CloudResponseCallback implements Callback {
    /**
     * Any value other than 0, 1 or 2 takes the default branch in both methods.
     */
    public final int kind;
    public final CloudRepository cloudService;
    public final ResultCallback callback;

    public CloudResponseCallback(CloudRepository service, ResultCallback cb, int kind) {
        this.kind = kind;
        this.cloudService = service;
        this.callback = cb;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        switch (kind) {
            case 0:
                cloudService.dispatchErrorToReceiver(callback, "\u4e91\u7aef\u8bfb\u53d6\u5931\u8d25: " + t.getMessage());
                break;
            case 1:
                cloudService.dispatchErrorToReceiver(callback, "\u4e91\u7aef\u6dfb\u52a0\u5931\u8d25: " + t.getMessage());
                break;
            case 2:
                cloudService.dispatchErrorToReceiver(callback, "\u4e91\u7aef\u66f4\u65b0\u5931\u8d25: " + t.getMessage());
                break;
            default:
                cloudService.dispatchErrorToReceiver(callback, "\u4e91\u7aef\u5220\u9664\u5931\u8d25: " + t.getMessage());
                break;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        switch (kind) {
            case 0:
                // A successful reply with a null body is still reported as an error; an empty body
                // posts an empty list.
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList items = new ArrayList();
                    for (JsonObject object : (List<JsonObject>) response.body()) {
                        items.add(CloudRepository.parseTag(cloudService, object));
                    }
                    CloudRepository.postResult(cloudService, callback, items);
                    break;
                }
                cloudService.dispatchErrorToReceiver(callback, "\u4e91\u7aef\u8bfb\u53d6\u5931\u8d25: " + cloudService.describeHttpError(response));
                break;
            case 1:
                // An empty body counts as failure, since there is no first object to parse.
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    CloudRepository.postResult(cloudService, callback, CloudRepository.parseTag(cloudService, (JsonObject) ((List) response.body()).get(0)));
                    break;
                }
                cloudService.dispatchErrorToReceiver(callback, "\u4e91\u7aef\u6dfb\u52a0\u5931\u8d25: " + cloudService.describeHttpError(response));
                break;
            case 2:
                // Only the HTTP status is checked; the body is not read.
                if (response.isSuccessful()) {
                    CloudRepository.postResult(cloudService, callback, null);
                    break;
                }
                cloudService.dispatchErrorToReceiver(callback, "\u4e91\u7aef\u66f4\u65b0\u5931\u8d25: " + cloudService.describeHttpError(response));
                break;
            default:
                if (response.isSuccessful()) {
                    CloudRepository.postResult(cloudService, callback, null);
                    break;
                }
                cloudService.dispatchErrorToReceiver(callback, "\u4e91\u7aef\u5220\u9664\u5931\u8d25: " + cloudService.describeHttpError(response));
                break;
        }
    }
}

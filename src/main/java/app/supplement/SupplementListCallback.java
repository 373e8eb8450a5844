/*
 * Turns a Retrofit response holding a list of JSON rows into a SupplementCallback result, using a
 * ResultMapper to convert each row. Kind 0 posts every row as a list; any other kind posts only
 * the first row. A transport failure, a non-success status or a missing body posts an error made
 * of the tag and the failure's message. All results and errors go through the owner.
 */
package app.supplement;

import app.cloud2.ResultMapper;
import app.cloud2.CloudSyncRepository;
import app.store.StringUtils;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SupplementListCallback implements Callback {
    public final int kind;
    public final CloudSyncRepository owner;
    public final SupplementCallback callback;
    public final String tag;
    /**
     * Held as SupplementMapper but always cast back to ResultMapper when used, and ResultMapper is
     * the only type the constructor accepts.
     */
    public final SupplementMapper mapper;

    public SupplementListCallback(CloudSyncRepository owner, SupplementCallback callback, String tag, ResultMapper mapper, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
        this.tag = tag;
        this.mapper = mapper;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        int kind = this.kind;
        SupplementCallback callback = this.callback;
        CloudSyncRepository owner = this.owner;
        String tag = this.tag;
        switch (kind) {
            case 0:
                owner.postErrorResult(callback, StringUtils.messageBuilder(tag).append(t.getMessage())
                        .toString());
                break;
            default:
                owner.postErrorResult(callback, StringUtils.messageBuilder(tag).append(t.getMessage())
                        .toString());
                break;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        int kind = this.kind;
        String tag = this.tag;
        SupplementMapper mapper = this.mapper;
        CloudSyncRepository owner = this.owner;
        SupplementCallback callback = this.callback;
        switch (kind) {
            case 0: {
                // A successful reply with an empty list posts an empty ArrayList, not an error.
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList results = new ArrayList<>();
                    for (JsonObject data : (List<JsonObject>) response.body()) {
                        // Rows are converted in reply order, so any ordering requested in the
                        // query is kept.
                        results.add(((ResultMapper) mapper).parseSerializable(data));
                    }
                    owner.postItems(callback, results);
                } else {
                    owner.postErrorResult(callback, StringUtils.messageBuilder(tag)
                            .append(owner.extractErrorMessage(response))
                            .toString());
                }
                break;
            }
            default: {
                // An empty list takes the error branch even when the status was successful, so the
                // message then comes from extractErrorMessage on that response.
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    JsonObject data = ((List<JsonObject>) response.body()).get(0);
                    owner.postItems(callback, ((ResultMapper) mapper).parseSerializable(data));
                } else {
                    owner.postErrorResult(callback, StringUtils.messageBuilder(tag).append(owner.extractErrorMessage(response))
                            .toString());
                }
                break;
            }
        }
    }
}

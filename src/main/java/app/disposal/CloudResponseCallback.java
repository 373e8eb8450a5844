/*
 * Turns the outcome of a Retrofit call into exactly one ResultCallback result, with kind selecting
 * the handling. Kind 0 accepts an empty list as "no record". Kinds 1 and 2 need a non-empty list
 * to parse. Any other value, such as the 3 used for deletes, ignores the body and checks only the
 * status. Success paths call postGoodsDisposalRecord with a parsed record or null. Failure paths
 * call postMessage with a prefix fixed per kind, followed by the error text.
 */
package app.disposal;

import com.google.gson.JsonObject;

import java.util.List;

import app.sync.CloudRepository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CloudResponseCallback implements Callback {
    public final ResultCallback callback;
    /**
     * Read by both onFailure and onResponse; every value above 2 falls into the default branches.
     */
    public final int kind;
    public final CloudRepository host;

    public CloudResponseCallback(CloudRepository cloudRepository, ResultCallback resultCallback, int kind) {
        this.kind = kind;
        this.host = cloudRepository;
        this.callback = resultCallback;
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable th) {
        int kind = this.kind;
        ResultCallback resultCallback = this.callback;
        CloudRepository cloudRepository = this.host;
        switch (kind) {
            case 0:
                cloudRepository.postMessage(resultCallback, "\u4e91\u7aef\u8bfb\u53d6\u5931\u8d25: " + th.getMessage());
                return;
            case 1:
                cloudRepository.postMessage(resultCallback, "\u4e91\u7aef\u6dfb\u52a0\u5931\u8d25: " + th.getMessage());
                return;
            case 2:
                cloudRepository.postMessage(resultCallback, "\u4e91\u7aef\u66f4\u65b0\u5931\u8d25: " + th.getMessage());
                return;
            default:
                cloudRepository.postMessage(resultCallback, "\u4e91\u7aef\u5220\u9664\u5931\u8d25: " + th.getMessage());
                return;
        }
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call call, Response response) {
        int kind = this.kind;
        CloudRepository cloudRepository = this.host;
        ResultCallback resultCallback = this.callback;
        switch (kind) {
            case 0:
                // A successful read with a body treats an empty list as "nothing stored" and
                // delivers null rather than an error.
                if (response.isSuccessful() && response.body() != null) {
                    if (((List) response.body()).isEmpty()) {
                        CloudRepository.postGoodsDisposalRecord(cloudRepository, resultCallback, null);
                        return;
                    } else {
                        // Only the first element is parsed; the read request asks for the newest
                        // row with limit 1. The element is cast to JsonObject, so any other
                        // element type throws ClassCastException here.
                        CloudRepository.postGoodsDisposalRecord(cloudRepository, resultCallback, CloudRepository.parseGoodsDisposal(cloudRepository, (JsonObject) ((List) response.body()).get(0)));
                        return;
                    }
                }
                // Reached on a non-2xx status or a null body; the detail text comes from
                // describeHttpError.
                cloudRepository.postMessage(resultCallback, "\u4e91\u7aef\u8bfb\u53d6\u5931\u8d25: " + cloudRepository.describeHttpError(response));
                return;
            case 1:
                // Unlike a read, an empty list counts as failure here, because this branch needs a
                // row to parse and return.
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    CloudRepository.postGoodsDisposalRecord(cloudRepository, resultCallback, CloudRepository.parseGoodsDisposal(cloudRepository, (JsonObject) ((List) response.body()).get(0)));
                    return;
                }
                cloudRepository.postMessage(resultCallback, "\u4e91\u7aef\u6dfb\u52a0\u5931\u8d25: " + cloudRepository.describeHttpError(response));
                return;
            case 2:
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    CloudRepository.postGoodsDisposalRecord(cloudRepository, resultCallback, CloudRepository.parseGoodsDisposal(cloudRepository, (JsonObject) ((List) response.body()).get(0)));
                    return;
                }
                cloudRepository.postMessage(resultCallback, "\u4e91\u7aef\u66f4\u65b0\u5931\u8d25: " + cloudRepository.describeHttpError(response));
                return;
            default:
                // Needs only a 2xx status and never touches the body, then reports null as the
                // result.
                if (response.isSuccessful()) {
                    CloudRepository.postGoodsDisposalRecord(cloudRepository, resultCallback, null);
                    return;
                } else {
                    cloudRepository.postMessage(resultCallback, "\u4e91\u7aef\u5220\u9664\u5931\u8d25: " + cloudRepository.describeHttpError(response));
                    return;
                }
        }
    }
}

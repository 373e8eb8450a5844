/*
 * Turns the Retrofit result of a storage request into a report through CloudRepository, with op
 * choosing the message prefix. Ops 0 and 1 and any other value each have their own prefix.
 * StorageTask uses op 1 for its move request. Success always ends in CloudRepository.postPayload
 * with a null payload. Every failure ends in notifyCompletion with one prefixed message.
 */
package app.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.sync.CloudRepository;

public final class StorageCallback implements Callback {
    public final ResultCallback callback;
    public final CloudRepository repository;
    public final int op;

    public StorageCallback(CloudRepository cloudRepository, ResultCallback resultCallback, int op) {
        this.op = op;
        this.repository = cloudRepository;
        this.callback = resultCallback;
    }

    /**
     * Transport failures such as a lost connection carry the throwable's message after the prefix.
     */
    @Override
    public final void onFailure(Call call, Throwable error) {
        int op = this.op;
        ResultCallback resultCallback = this.callback;
        CloudRepository cloudRepository = this.repository;
        switch (op) {
            case 0:
                cloudRepository.notifyCompletion(resultCallback, "云端删除失败: " + error.getMessage());
                return;
            case 1:
                cloudRepository.notifyCompletion(resultCallback, "云端重命名失败: " + error.getMessage());
                return;
            default:
                cloudRepository.notifyCompletion(resultCallback, "云端上传失败: " + error.getMessage());
                return;
        }
    }

    /**
     * A non-2xx status counts as failure even though the call completed, and describeHttpError
     * supplies the text after the prefix. A successful response's body is never read, so only the
     * status decides the outcome.
     */
    @Override
    public final void onResponse(Call call, Response response) {
        int op = this.op;
        CloudRepository cloudRepository = this.repository;
        ResultCallback resultCallback = this.callback;
        switch (op) {
            case 0:
                if (!response.isSuccessful()) {
                    cloudRepository.notifyCompletion(resultCallback, "云端删除失败: " + cloudRepository.describeHttpError(response));
                    return;
                } else {
                    CloudRepository.postPayload(cloudRepository, resultCallback, null);
                    return;
                }
            case 1:
                if (!response.isSuccessful()) {
                    cloudRepository.notifyCompletion(resultCallback, "云端重命名失败: " + cloudRepository.describeHttpError(response));
                    return;
                } else {
                    CloudRepository.postPayload(cloudRepository, resultCallback, null);
                    return;
                }
            // Any op other than 0 and 1 lands here.
            default:
                if (!response.isSuccessful()) {
                    cloudRepository.notifyCompletion(resultCallback, "云端上传失败: " + cloudRepository.describeHttpError(response));
                    return;
                } else {
                    CloudRepository.postPayload(cloudRepository, resultCallback, null);
                    return;
                }
        }
    }
}

/*
 * Completes one CloudRepository request of type read, save, update or delete, and reports the
 * result to a ResultCallback. Every failure, whether thrown or an HTTP error, goes to notifyError
 * with a prefix that names the operation. A successful read is reduced to the set of distinct days
 * found in the creation times. A successful save, update or delete is reported with a null payload
 * through postCollectionPayload.
 */
package app.sync;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CloudResponseCallback implements Callback {
    /**
     * 0 is a read of creation times, 1 a save, 2 an update, and any other value a delete; it
     * chooses both the failure prefix and how a success is handled.
     */
    public final int type;
    public final CloudRepository syncManager;
    public final ResultCallback callback;

    public CloudResponseCallback(CloudRepository syncManager, ResultCallback resultCallback, int type) {
        this.type = type;
        this.syncManager = syncManager;
        this.callback = resultCallback;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        switch (this.type) {
            case 0:
                // A thrown failure carries the throwable's message; HTTP errors instead go through
                // describeHttpError.
                this.syncManager.notifyError(this.callback, "云端读取失败: " + th.getMessage());
                return;
            case 1:
                this.syncManager.notifyError(this.callback, "云端保存失败: " + th.getMessage());
                return;
            case 2:
                this.syncManager.notifyError(this.callback, "云端更新失败: " + th.getMessage());
                return;
            default:
                this.syncManager.notifyError(this.callback, "云端删除失败: " + th.getMessage());
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (this.type) {
            case 0:
                CloudRepository cloudRepository = this.syncManager;
                ResultCallback resultCallback = this.callback;
                // For a read, a 2xx code with a null body is treated as a failure.
                if (response.isSuccessful() && response.body() != null) {
                    // collects the distinct days (yyyy-MM-dd) that have messages
                    Set<String> dates = new HashSet<>();
                    for (JsonObject element : (List<JsonObject>) response.body()) {
                        String string = cloudRepository.getJsonString(element, "create_time");
                        // Each timestamp of at least ten characters contributes its first ten;
                        // null or shorter values are skipped. Two messages on the same day give
                        // one entry, and the HashSet keeps no order.
                        if (string != null && string.length() >= 10) {
                            dates.add(string.substring(0, 10));
                        }
                    }
                    CloudRepository.postCollectionPayload(cloudRepository, resultCallback, dates);
                    return;
                }
                cloudRepository.notifyError(resultCallback, "云端读取失败: " + cloudRepository.describeHttpError(response));
                return;
            case 1:
                CloudRepository cloudRepository2 = this.syncManager;
                ResultCallback resultCallback2 = this.callback;
                // A save counts as successful on any 2xx code whatever the body holds, and the
                // consumer then receives null.
                if (!response.isSuccessful()) {
                    cloudRepository2.notifyError(resultCallback2, "云端保存失败: " + cloudRepository2.describeHttpError(response));
                    return;
                } else {
                    CloudRepository.postCollectionPayload(cloudRepository2, resultCallback2, null);
                    return;
                }
            case 2:
                CloudRepository cloudRepository3 = this.syncManager;
                ResultCallback resultCallback3 = this.callback;
                if (!response.isSuccessful()) {
                    cloudRepository3.notifyError(resultCallback3, "云端更新失败: " + cloudRepository3.describeHttpError(response));
                    return;
                } else {
                    CloudRepository.postCollectionPayload(cloudRepository3, resultCallback3, null);
                    return;
                }
            default:
                CloudRepository cloudRepository4 = this.syncManager;
                ResultCallback resultCallback4 = this.callback;
                // Delete follows the same rule as save and update: only the status code decides,
                // and success carries null.
                if (response.isSuccessful()) {
                    CloudRepository.postCollectionPayload(cloudRepository4, resultCallback4, null);
                } else {
                    cloudRepository4.notifyError(resultCallback4, "云端删除失败: " + cloudRepository4.describeHttpError(response));
                }
                return;
        }
    }
}

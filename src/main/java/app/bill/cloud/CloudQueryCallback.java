/*
 * Reports the result of a Retrofit call for a bill-wallet cloud operation to a BillWalletCallback
 * through the CloudRepository. It follows the same pattern as the payment callback but has three
 * branches: 0 reads and parses the whole array, 1 saves and parses only the first returned object,
 * and every other code is a delete that delivers null on success. Failures and unsuccessful
 * replies go to notifyTempError with a prefix naming the operation.
 */
package app.bill.cloud;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.sync.CloudRepository;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CloudQueryCallback implements Callback {
    /**
     * Only 0 and 1 are named cases, so every other value, not only 2, is handled as a delete.
     */
    public final int opType;

    public final CloudRepository repository;

    public final BillWalletCallback listener;

    public CloudQueryCallback(CloudRepository repository, BillWalletCallback listener, int opType) {
        this.opType = opType;
        this.repository = repository;
        this.listener = listener;
    }

    @Override
    public final void onFailure(Call call, Throwable e) {
        int opType = this.opType;

        BillWalletCallback listener = this.listener;
        CloudRepository repository = this.repository;
        switch (opType) {
            case 0:
                repository.notifyTempError(listener, "云端读取失败: " + e.getMessage());
                return;
            case 1:
                repository.notifyTempError(listener, "云端保存失败: " + e.getMessage());
                return;
            default:
                repository.notifyTempError(listener, "云端删除失败: " + e.getMessage());
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        int opType = this.opType;

        CloudRepository repository = this.repository;
        BillWalletCallback listener = this.listener;
        switch (opType) {
            case 0:
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList list = new ArrayList();
                    for (JsonObject object : (List<JsonObject>) response.body()) {
                        list.add(CloudRepository.parseBillWallet(repository, object));
                    }
                    CloudRepository.deliverWalletResult(repository, listener, list);
                    return;
                } else {
                    repository.notifyTempError(listener, "云端读取失败: " + repository.describeHttpError(response));
                    return;
                }
            case 1:
                // A save whose reply is an empty array is reported as a save error because there
                // is no object to parse. Elements after the first are ignored.
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    CloudRepository.deliverWalletResult(repository, listener, CloudRepository.parseBillWallet(repository, (JsonObject) ((List) response.body()).get(0)));
                    return;
                } else {
                    repository.notifyTempError(listener, "云端保存失败: " + repository.describeHttpError(response));
                    return;
                }
            default:
                // Delete checks the status only and never reads the body.
                if (response.isSuccessful()) {
                    CloudRepository.deliverWalletResult(repository, listener, null);
                    return;
                } else {
                    repository.notifyTempError(listener, "云端删除失败: " + repository.describeHttpError(response));
                    return;
                }
        }
    }
}

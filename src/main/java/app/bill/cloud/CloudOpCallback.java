/*
 * Turns the outcome of a Retrofit call for one bill-payment cloud operation into a single report
 * to a BillPayCallback, sent through the CloudRepository. The constructor fixes an operation code,
 * and both callback methods switch on it: 0 is add, 1 update, 2 delete, 3 read, and any other code
 * is handled the same way as read. Add and update parse only the first object of the returned JSON
 * array, read parses every object into a list, and delete delivers null. Transport failures and
 * unsuccessful or empty replies go to notifyPaymentError with a message prefix naming the
 * operation.
 */
package app.bill.cloud;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.sync.CloudRepository;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CloudOpCallback implements Callback {
    /**
     * Chosen by the caller. It selects both the parsing path and the error prefix, and every value
     * outside 0 to 2 takes the read handling.
     */
    public final int opType;

    public final CloudRepository repository;

    public final BillPayCallback target;

    public CloudOpCallback(CloudRepository repository, BillPayCallback target, int opType) {
        this.opType = opType;
        this.repository = repository;
        this.target = target;
    }

    /**
     * A transport failure has no HTTP response, so the message is the operation prefix plus the
     * throwable's own message, which is concatenated as "null" when the exception carries none.
     */
    @Override
    public final void onFailure(Call call, Throwable e) {
        int opType = this.opType;

        BillPayCallback target = this.target;
        CloudRepository repository = this.repository;
        switch (opType) {
            case 0:
                repository.notifyPaymentError(target, "云端添加失败: " + e.getMessage());
                return;
            case 1:
                repository.notifyPaymentError(target, "云端更新失败: " + e.getMessage());
                return;
            case 2:
                repository.notifyPaymentError(target, "云端删除失败: " + e.getMessage());
                return;
            case 3:
                repository.notifyPaymentError(target, "云端读取失败: " + e.getMessage());
                return;
            default:
                repository.notifyPaymentError(target, "云端读取失败: " + e.getMessage());
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        int opType = this.opType;
        CloudRepository repository = this.repository;
        BillPayCallback target = this.target;
        switch (opType) {
            case 0:
                // Add needs a successful status, a non-null body and at least one element. An
                // empty array is reported as an error, and only element 0 is parsed even when
                // several come back.
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    CloudRepository.deliverPayResult(repository, target, CloudRepository.parseBillPay(repository, (JsonObject) ((List) response.body()).get(0)));
                    return;
                } else {
                    repository.notifyPaymentError(target, "云端添加失败: " + repository.describeHttpError(response));
                    return;
                }
            case 1:
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    CloudRepository.deliverPayResult(repository, target, CloudRepository.parseBillPay(repository, (JsonObject) ((List) response.body()).get(0)));
                    return;
                } else {
                    repository.notifyPaymentError(target, "云端更新失败: " + repository.describeHttpError(response));
                    return;
                }
            case 2:
                // Delete succeeds on status alone and never reads the body, so a missing body
                // still delivers null as success.
                if (response.isSuccessful()) {
                    CloudRepository.deliverPayResult(repository, target, null);
                    return;
                } else {
                    repository.notifyPaymentError(target, "云端删除失败: " + repository.describeHttpError(response));
                    return;
                }
            case 3:
                // Read accepts an empty array and then delivers an empty list. Elements are parsed
                // in order, so the list keeps the server's ordering.
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList list = new ArrayList();
                    for (JsonObject object : (List<JsonObject>) response.body()) {
                        list.add(CloudRepository.parseBillPay(repository, object));
                    }
                    CloudRepository.deliverPayResult(repository, target, list);
                    return;
                } else {
                    repository.notifyPaymentError(target, "云端读取失败: " + repository.describeHttpError(response));
                    return;
                }
            default:
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList list = new ArrayList();
                    for (JsonObject object : (List<JsonObject>) response.body()) {
                        list.add(CloudRepository.parseBillPay(repository, object));
                    }
                    CloudRepository.deliverPayResult(repository, target, list);
                    return;
                } else {
                    repository.notifyPaymentError(target, "云端读取失败: " + repository.describeHttpError(response));
                    return;
                }
        }
    }
}

/*
 * Reports the outcome of one Retrofit cloud request to a DataCallback, using CloudRepository to
 * dispatch success and error. kind, fixed at construction, picks both the error prefix and how a
 * response body is read. Kind 1 returns a parsed list, kinds 2 and 3 return the first parsed row,
 * and kind 0, kind 4 and any other value return null. Every kind except 1 also schedules a widget
 * refresh on success.
 */
package todo.data;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.widget.WidgetRefreshScheduler;

import java.util.ArrayList;
import java.util.List;

import app.sync.CloudRepository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CloudCallback implements Callback {
    // Selects which cloud request this callback reports on.
    public final int kind;
    public final CloudRepository service;
    public final DataCallback callback;

    public CloudCallback(CloudRepository service, DataCallback callback, int i) {
        this.kind = i;
        this.service = service;
        this.callback = callback;
    }

    /**
     * Network and conversion failures arrive here. The message is the kind's prefix plus the
     * throwable's message, and a throwable with no message appends the text null. Kinds 0 and 3
     * and the default share one prefix.
     */
    @Override
    public final void onFailure(Call call, Throwable th) {
        switch (kind) {
            case 0:
                service.dispatchErrorToHandler(callback, "\u4e91\u7aef\u66f4\u65b0\u5931\u8d25: " + th.getMessage());
                return;
            case 1:
                service.dispatchErrorToHandler(callback, "\u4e91\u7aef\u8bfb\u53d6\u5931\u8d25: " + th.getMessage());
                return;
            case 2:
                service.dispatchErrorToHandler(callback, "\u4e91\u7aef\u6dfb\u52a0\u5931\u8d25: " + th.getMessage());
                return;
            case 3:
                service.dispatchErrorToHandler(callback, "\u4e91\u7aef\u66f4\u65b0\u5931\u8d25: " + th.getMessage());
                return;
            case 4:
                service.dispatchErrorToHandler(callback, "\u4e91\u7aef\u5220\u9664\u5931\u8d25: " + th.getMessage());
                return;
            default:
                service.dispatchErrorToHandler(callback, "\u4e91\u7aef\u66f4\u65b0\u5931\u8d25: " + th.getMessage());
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (kind) {
            case 0:
                // Only the HTTP status is checked; the body is ignored and null is passed on.
                if (response.isSuccessful()) {
                    service.dispatchSuccessToHandler(callback, null);
                    WidgetRefreshScheduler.scheduleRefresh(service.context);
                } else {
                    // A non-2xx reply is reported as the failure prefix followed by
                    // readErrorMessage of the response.
                    service.dispatchErrorToHandler(callback, "\u4e91\u7aef\u66f4\u65b0\u5931\u8d25: " + service.readErrorMessage(response));
                }
                return;
            case 1:
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList list = new ArrayList<>();
                    for (JsonObject object : (List<JsonObject>) response.body()) {
                        list.add(CloudRepository.parseTodo(service, object));
                    }
                    service.dispatchSuccessToHandler(callback, list);
                } else {
                    service.dispatchErrorToHandler(callback, "\u4e91\u7aef\u8bfb\u53d6\u5931\u8d25: " + service.readErrorMessage(response));
                }
                return;
            case 2:
                // Requires at least one returned row, so a 2xx reply with an empty array is
                // reported as an error. Only element 0 is parsed when several rows come back.
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    service.dispatchSuccessToHandler(callback, CloudRepository.parseTodo(service, (JsonObject) ((List) response.body()).get(0)));
                    // The refresh is scheduled after the success dispatch, so the callback is
                    // notified first.
                    WidgetRefreshScheduler.scheduleRefresh(service.context);
                } else {
                    service.dispatchErrorToHandler(callback, "\u4e91\u7aef\u6dfb\u52a0\u5931\u8d25: " + service.readErrorMessage(response));
                }
                return;
            case 3:
                // Same rule as kind 2, with the update prefix.
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    service.dispatchSuccessToHandler(callback, CloudRepository.parseTodo(service, (JsonObject) ((List) response.body()).get(0)));
                    WidgetRefreshScheduler.scheduleRefresh(service.context);
                } else {
                    service.dispatchErrorToHandler(callback, "\u4e91\u7aef\u66f4\u65b0\u5931\u8d25: " + service.readErrorMessage(response));
                }
                return;
            case 4:
                // A successful delete carries no result.
                if (response.isSuccessful()) {
                    service.dispatchSuccessToHandler(callback, null);
                    WidgetRefreshScheduler.scheduleRefresh(service.context);
                } else {
                    service.dispatchErrorToHandler(callback, "\u4e91\u7aef\u5220\u9664\u5931\u8d25: " + service.readErrorMessage(response));
                }
                return;
            default:
                // Any unlisted kind behaves like kind 0.
                if (response.isSuccessful()) {
                    service.dispatchSuccessToHandler(callback, null);
                    WidgetRefreshScheduler.scheduleRefresh(service.context);
                } else {
                    service.dispatchErrorToHandler(callback, "\u4e91\u7aef\u66f4\u65b0\u5931\u8d25: " + service.readErrorMessage(response));
                }
                return;
        }
    }
}

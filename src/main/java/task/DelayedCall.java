package task;

import app.sync.CloudRepository;
import app.sync3.ApiResponseCallback;
import app.sync3.ResultListener;
import app.network.SupabaseClients;

import com.quasavik.mylibrary.activity.CommonHelper;

import java.util.HashMap;

/**
 * The family chat's history request, run once the cloud session is ready: up to limit family
 * messages, oldest first as the chat lists them. kind names the request; the chat makes kind 8.
 */
public final class DelayedCall implements Runnable {
    public final CloudRepository repository;
    public final int limit;
    public final ResultListener callback;
    public final int kind;

    public DelayedCall(CloudRepository repository, int limit, ResultListener callback, int kind) {
        this.repository = repository;
        this.limit = limit;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        HashMap<String, String> query = CommonHelper.newHashMap(repository);
        query.put("order", "created_at.asc");
        query.put("limit", String.valueOf(limit));
        SupabaseClients.getApi(repository.currentAccountToken())
                .getFamilyMessage(repository.getUserId2(), repository.getAuthHeader(), query)
                .enqueue(new ApiResponseCallback(0, repository, callback));
    }
}

package callback;

import java.util.Map;

import app.family.ListLoadListener;
import app.sync.CloudRepository;
import cloud.melsatia.CloudResponseHandler;

/**
 * Kind 2: FamilyBloggerFragment's remote blogger search, run once the account token is fresh: the
 * user's blogger_manager rows whose name contains the listener's search text, as BloggerBeans.
 */
public final class DispatchCallback implements Runnable {
    public final int kind;
    public final CloudRepository repository;
    public final ListLoadListener callback;

    public DispatchCallback(int kind, CloudRepository repository, ListLoadListener callback) {
        this.kind = kind;
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, String> query = repository.buildUserFilter();
        query.put("name", "ilike.*" + callback.userId.trim() + "*");
        repository.getApi().getBlogger(repository.getApiKey(), repository.getAuthHeader(), query)
                .enqueue(new CloudResponseHandler(10, repository, callback));
    }
}

/*
 * Builds query parameters for a contact list sorted by name and passes them with the callback to
 * repository.fetchContacts. A nonzero taskType starts from the repository's query map and adds a
 * user_id equality filter; zero sends only the ordering.
 */
package app.sync2;

import app.store.StringUtils;

import app.sync.CloudRepository;

import java.util.LinkedHashMap;
import java.util.Map;

/** 联系人列表查询任务 */
public final class AccountQueryTask implements Runnable {
    public final CloudRepository repository;
    public final ResultCallback callback;
    public final int taskType;

    @Override
    public void run() {

        if (taskType != 0) {
            Map<String, String> queryParams = StringUtils.newQueryMap(repository);
            queryParams.put("user_id", "eq." + repository.getUserId());
            queryParams.put("order", "name.asc");

            repository.fetchContacts(queryParams, callback);

        } else {
            Map<String, String> queryParams = new LinkedHashMap<>();
            queryParams.put("order", "name.asc");

            repository.fetchContacts(queryParams, callback);
        }
    }

    public AccountQueryTask(CloudRepository repository, ResultCallback callback, int taskType) {

        this.repository = repository;
        this.callback = callback;
        this.taskType = taskType;
    }
}

/*
 * Looks up at most one contact, with taskType choosing the filter. Types 0 and 1 pass the
 * parameters to repository.fetchContactList, while any other value calls getContact directly and
 * lets CloudResponseCallback turn the result into a Boolean existence flag.
 */
package app.sync2;

import app.network.SupabaseClients;

import app.store.StringUtils;

import app.sync.CloudRepository;

import java.util.Map;

/** 联系人查询任务 */
public final class ContactQueryTask implements Runnable {

    public final CloudRepository repository;
    public final ResultCallback callback;
    public final String name;
    public final int taskType;

    @Override
    public void run() {
        switch (taskType) {

            case 0:
                Map<String, String> queryParams = StringUtils.newQueryMap(repository);
                // Both the user_id and cloud_id filters take their value from name, not from
                // repository.getUserId.
                queryParams.put("user_id", "eq." + name);
                queryParams.put("cloud_id", "eq." + name);
                queryParams.put("limit", "1");
                repository.fetchContactList(queryParams, callback);
                break;


            case 1:
                Map<String, String> queryParams2 = StringUtils.newQueryMap(repository);
                queryParams2.put("user_id", "eq." + repository.getUserId());
                queryParams2.put("contact_id", "eq." + name);
                queryParams2.put("limit", "1");
                repository.fetchContactList(queryParams2, callback);
                break;
            default:
                Map<String, String> queryParams3 = StringUtils.newQueryMap(repository);
                queryParams3.put("user_id", "eq." + repository.getUserId());
                queryParams3.put("name", "eq." + name);
                queryParams3.put("limit", "1");
                // Calls the API directly and registers QUERY_EXISTS, so the callback's onSuccess
                // receives a Boolean, not a ContactBean.
                SupabaseClients.getApi(repository.currentAccountToken())
                        .getContact(repository.getUserId2(), repository.getAuthHeader(), queryParams3)
                        .enqueue(
                                new CloudResponseCallback(repository, callback, CloudResponseCallback.QUERY_EXISTS)
                        );
                break;
        }
    }

    public ContactQueryTask(CloudRepository repository, String name, ResultCallback callback, int taskType) {
        this.repository = repository;
        this.name = name;
        this.callback = callback;
        this.taskType = taskType;
    }
}

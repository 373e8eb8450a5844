/*
 * Performs one contact write on the cloud API, chosen by taskType: 0 upserts, 1 deletes, and any
 * other value updates. Each branch takes the API client for the current account token, passes user
 * id and auth header, and hands the reply to a CloudResponseCallback of the matching type.
 */
package app.sync2;

import android.text.TextUtils;

import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.ContactBean;

import app.network.SupabaseClients;

import app.store.StringUtils;

import app.sync.CloudRepository;

import java.util.HashMap;
import java.util.UUID;

/** 联系人写操作任务 */
public final class ContactWriteTask implements Runnable {
    public final CloudRepository repository;
    public final ResultCallback callback;
    public final ContactBean contact;
    public final int taskType;

    @Override
    public void run() {
        switch (taskType) {
            case 0:
                // 生成 ContactId
                if (TextUtils.isEmpty(contact.getId())) {
                    contact.setId(UUID.randomUUID().toString().replace("-", ""));
                }

                // The upsert receives user_id,contact_id, the same two columns that the delete and
                // update branches filter on.
                SupabaseClients.getApi(repository.currentAccountToken())
                        .upsertContact(
                                repository.getUserId2(),
                                repository.getAuthHeader(),
                                "user_id,contact_id",
                                repository.buildContactJson(contact)
                        ).enqueue(new CloudResponseCallback(repository, callback, CloudResponseCallback.ADD));
                break;


            case 1:
                HashMap<String, String> queryParams2 = CommonHelper.newHashMap(repository);
                // putUserIdFilter runs first, receiving the map and the user_id key. The
                // StringBuilder it returns then gets the contact id appended, and the whole string
                // becomes the contact_id filter.
                queryParams2.put("contact_id", StringUtils.putUserIdFilter(repository, new StringBuilder("eq."), queryParams2, "user_id", "eq.").append(contact.getId()).toString());

                SupabaseClients.getApi(repository.currentAccountToken())
                        .deleteContact(
                                repository.getUserId2(),
                                repository.getAuthHeader(),
                                queryParams2
                        ).enqueue((retrofit2.Callback) new CloudResponseCallback(repository, callback, CloudResponseCallback.DELETE));
                break;

            default:
                // Uses the same filter as delete, so the update touches only the row matching this
                // contact's id.
                HashMap<String, String> queryParams = CommonHelper.newHashMap(repository);
                // 构建过滤条件
                queryParams.put("contact_id", StringUtils.putUserIdFilter(repository, new StringBuilder("eq."), queryParams, "user_id", "eq.").append(contact.getId()).toString());

                SupabaseClients.getApi(repository.currentAccountToken())
                        .updateContact(
                                repository.getUserId2(),
                                repository.getAuthHeader(),
                                queryParams,
                                repository.buildContactJson(contact)
                        ).enqueue(new CloudResponseCallback(repository, callback, CloudResponseCallback.UPDATE));
                break;
        }

    }

    public ContactWriteTask(CloudRepository repository, ContactBean contact, ResultCallback callback, int taskType) {
        this.taskType = taskType;
        this.repository = repository;
        this.contact = contact;
        this.callback = callback;
    }
}

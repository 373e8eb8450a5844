/*
 * Saves a supplement item, choosing the path by kind. Kind 0 upserts it keyed on user_id and
 * item_id; any other kind creates it through a SupplementRecordRequest of kind 2. Both paths wrap
 * the caller's callback in a SupplementForwardCallback, so every successful save schedules a
 * widget refresh before the saved item is posted.
 */
package app.supplement;

import app.cloud2.ResultMapper;
import app.cloud2.CloudSyncRepository;
import app.network.SupabaseClients;

import com.quasavik.mylibrary.bean.SupplementItemBean;

public final class SupplementItemSaveTask implements Runnable {
    public final int kind;
    public final CloudSyncRepository owner;
    public final SupplementItemBean item;
    public final SupplementCallback callback;

    public SupplementItemSaveTask(CloudSyncRepository owner, SupplementItemBean item, SupplementCallback callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        SupplementCallback callback = this.callback;
        SupplementItemBean item = this.item;
        CloudSyncRepository owner = this.owner;
        switch (kind) {
            case 0:
                owner.enqueueCall(SupabaseClients.getApi(owner.getProjectId()).upsertSupplementItems
                    (owner.getApiKey(), owner.getBearerToken(), "user_id,item_id", owner.itemToJson(item)), 
                    new ResultMapper(owner, 8), new SupplementForwardCallback(2, owner, callback));
                break;
            default: {
                // An item with id 0 is given one from nextRequestId before the create; a non-zero
                // id is kept.
                if (item.getId() == 0) {
                    item.setId(owner.nextRequestId());
                }
                owner.deleteRecordCallback(new SupplementRecordRequest(owner, item, 2), 5, new SupplementForwardCallback(1, owner, callback));
                break;
            }
        }
    }
}

/*
 * Saves one supplement requirement, choosing the path by kind. Kind 0 upserts it keyed on user_id
 * and requirement_id, using ResultMapper kind 3. Any other kind creates it through a
 * SupplementRecordRequest of kind 1. Unlike item saves, the caller's callback is used directly, so
 * no widget refresh is scheduled.
 */
package app.supplement;

import app.cloud2.ResultMapper;
import app.cloud2.CloudSyncRepository;
import app.network.SupabaseClients;

import com.quasavik.mylibrary.bean.SupplementRequirementBean;

public final class SupplementRequirementSaveTask implements Runnable {
    public final int kind;
    public final CloudSyncRepository owner;
    public final SupplementRequirementBean requirement;
    public final SupplementCallback callback;

    public SupplementRequirementSaveTask(CloudSyncRepository owner, SupplementRequirementBean requirement, SupplementCallback callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.requirement = requirement;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        SupplementCallback callback = this.callback;
        SupplementRequirementBean requirement = this.requirement;
        CloudSyncRepository owner = this.owner;
        switch (kind) {
            case 0:
                owner.enqueueCall(SupabaseClients.getApi(owner.getProjectId()).upsertSupplementRequirements
                    (owner.getApiKey(), owner.getBearerToken(), "user_id,requirement_id", owner.requirementToJson(requirement)),
                        new ResultMapper(owner, 3), callback);
                break;
            default: {
                // A zero id is replaced from nextRequestId before the create, and the request's
                // onRetry may replace it again.
                if (requirement.getId() == 0) {
                    requirement.setId(owner.nextRequestId());
                }
                // The second argument, 5, is the same value the other create paths pass.
                owner.deleteRecordCallback(new SupplementRecordRequest(owner, requirement, 1), 5, callback);
                break;
            }
        }
    }
}

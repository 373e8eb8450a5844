/*
 * Saves one intake log to the cloud, choosing the path by kind. Kind 0 creates the log through a
 * SupplementRecordRequest handed to owner.deleteRecordCallback with argument 5; any other kind
 * upserts it directly. Results reach the callback with no extra processing.
 */
package app.supplement;

import app.cloud2.ResultMapper;
import app.cloud2.CloudSyncRepository;
import app.network.SupabaseClients;

import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;

public final class SupplementIntakeLogSaveTask implements Runnable {
    public final int kind;
    public final CloudSyncRepository owner;
    public final SupplementIntakeLogBean log;
    public final SupplementCallback callback;

    public SupplementIntakeLogSaveTask(CloudSyncRepository owner, SupplementIntakeLogBean log, SupplementCallback callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.log = log;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        SupplementCallback callback = this.callback;
        SupplementIntakeLogBean log = this.log;
        CloudSyncRepository owner = this.owner;
        switch (kind) {
            case 0: {
                // A zero id means none is set yet, so one is drawn from nextRequestId before the
                // create request is built.
                if (log.getId() == 0) {
                    log.setId(owner.nextRequestId());
                }
                owner.deleteRecordCallback(new SupplementRecordRequest(owner, log, 0), 5, callback);
                break;
            }
            default:
                // The upsert names user_id and log_id as its key columns, and ResultMapper kind 16
                // turns the reply into the result.
                owner.enqueueCall(SupabaseClients.getApi(owner.getProjectId()).upsertSupplementIntakeLog
                    (owner.getApiKey(), owner.getBearerToken(), "user_id,log_id", owner.intakeLogToJson(log)), 
                    new ResultMapper(owner, 16), callback);
                break;
        }
    }
}

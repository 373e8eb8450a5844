/*
 * Runs one intake-log request on the cloud API; which request runs depends on the constructor that
 * built the task. Kind 0 reads the logs of one item on one day, sorted by slot. The other kind
 * patches the date of a single log and reports only success or failure, through
 * SupplementEmptyCallback.
 */
package app.supplement;

import app.cloud2.ResultMapper;
import app.cloud2.CloudSyncRepository;
import app.network.SupabaseClients;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;

public final class SupplementIntakeLogTask implements Runnable {
    public final int kind;
    public final CloudSyncRepository owner;
    public final String date;
    public final int itemId;
    public final SupplementCallback callback;

    /**
     * The parameter order (int, String) selects kind 1, the date update; the other constructor,
     * with (String, int), selects kind 0, the read. Swapping the arguments at a call site changes
     * which request runs.
     */
    public SupplementIntakeLogTask(CloudSyncRepository owner, int itemId, String date, SupplementCallback callback) {
        this.kind = 1;
        this.owner = owner;
        this.itemId = itemId;
        this.date = date;
        this.callback = callback;
    }

    public SupplementIntakeLogTask(CloudSyncRepository owner, String date, int itemId, SupplementCallback callback) {
        this.kind = 0;
        this.owner = owner;
        this.date = date;
        this.itemId = itemId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        SupplementCallback callback = this.callback;
        String date = this.date;
        int itemId = this.itemId;
        CloudSyncRepository owner = this.owner;
        switch (kind) {
            case 0: {
                LinkedHashMap<String, String> q = owner.buildUserFilter();
                // The like filter with a trailing * matches every date value that starts with the
                // given string, so a day string D becomes like.D* and also matches longer values
                // beginning with D.
                q.put("date", "like." + date + "*");
                q.put("item_id", "eq." + itemId);
                q.put("order", "slot_index.asc");
                owner.enqueueReadCallback(app.network.SupabaseClients.getApi(owner.getProjectId())
                        .getSupplementIntakeLog(owner.getApiKey(), owner.getBearerToken(), q), new ResultMapper(owner, 13), callback);
                break;
            }
            default: {
                // Here the id is a log id: moves the log to another date.
                Map<String, String> q = owner.buildUserFilter();
                q.put("log_id", "eq." + itemId);
                JsonObject body = new JsonObject();
                body.addProperty("date", date);
                // The call is built before the login check but is enqueued only when
                // ensureLoggedInCallback returns true.
                Call call = SupabaseClients.getApi(owner.getProjectId())
                        .updateSupplementIntakeLog(owner.getApiKey(), owner.getBearerToken(), q, body);
                if (owner.ensureLoggedInCallback(callback)) {
                    call.enqueue(new SupplementEmptyCallback(owner, 1, "云端更新失败: ", callback));
                }
                break;
            }
        }
    }
}

/*
 * Runs one read against the cloud API, chosen by kind, with value as its filter. Kind 0 reads
 * intake logs from a date onward, and kind 1 reads the intake logs of one day. Any other kind
 * looks up the requirement for one nutrient name. Each query starts from the map buildUserFilter
 * returns and adds its own filter and sort order.
 */
package app.supplement;

import app.cloud2.ResultMapper;
import app.cloud2.CloudSyncRepository;
import app.store.StringUtils;

import java.util.LinkedHashMap;

public final class SupplementLookupTask implements Runnable {
    public final int kind;
    public final CloudSyncRepository owner;
    public final String value;
    public final SupplementCallback callback;

    public SupplementLookupTask(CloudSyncRepository owner, int kind, String value, SupplementCallback callback) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        SupplementCallback callback = this.callback;
        String value = this.value;
        CloudSyncRepository owner = this.owner;
        switch (kind) {
            case 0: {
                LinkedHashMap<String, String> q = owner.buildUserFilter();
                StringUtils.putFilter("gte.", value, q, "date");
                // Sorted by date first and by slot second, so the logs of one day stay together in
                // slot order.
                q.put("order", "date.asc,slot_index.asc");
                owner.enqueueReadCallback(app.network.SupabaseClients.getApi(owner.getProjectId())
                        .getSupplementIntakeLog(owner.getApiKey(), owner.getBearerToken(), q), new ResultMapper(owner, 6), callback);
                break;
            }
            case 1: {
                LinkedHashMap<String, String> q = owner.buildUserFilter();
                // like.value* matches every date that begins with value.
                q.put("date", "like." + value + "*");
                q.put("order", "slot_index.asc");
                owner.enqueueReadCallback(app.network.SupabaseClients.getApi(owner.getProjectId())
                        .getSupplementIntakeLog(owner.getApiKey(), owner.getBearerToken(), q), new ResultMapper(owner, 11), callback);
                break;
            }
            default: {
                LinkedHashMap<String, String> q = owner.buildUserFilter();
                StringUtils.putFilter("eq.", value, q, "nutrient_name");
                // Only one row is requested, and SupplementForwardCallback kind 0 unwraps it; a
                // nutrient with no requirement reaches the callback as a null success.
                q.put("limit", "1");
                owner.enqueueReadCallback(app.network.SupabaseClients.getApi(owner.getProjectId())
                        .getSupplementRequirements(owner.getApiKey(), owner.getBearerToken(), q), new ResultMapper(owner, 15), new SupplementForwardCallback(0, owner, callback));
                break;
            }
        }

    }
}

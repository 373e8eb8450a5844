/*
 * Runs one cloud read or delete addressed by a single record id, chosen by kind. Kinds 0 and 1
 * fetch one requirement or one item and unwrap it through SupplementForwardCallback kind 0. Kind 2
 * lists an item's nutrients. Kinds 3 to 5 and any other value delete rows. Every request starts
 * from the map buildUserFilter returns and adds an eq filter on the id column, so a record id of
 * 42 becomes eq.42 on that column.
 */
package app.supplement;

import app.cloud2.ResultMapper;
import app.cloud2.CloudSyncRepository;
import app.dispatch.MultiTaskHandler;
import app.network.SupabaseClients;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SupplementWriteTask implements Runnable {
    public final int kind;
    public final CloudSyncRepository owner;
    /**
     * Its meaning depends on kind: a requirement id for 0 and 3, an item id for 1, 2, 4 and any
     * other value, and a log id for 5.
     */
    public final int recordId;
    public final SupplementCallback callback;

    public SupplementWriteTask(CloudSyncRepository owner, int recordId, SupplementCallback callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.recordId = recordId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        SupplementCallback callback = this.callback;
        int recordId = this.recordId;
        CloudSyncRepository owner = this.owner;
        switch (kind) {
            case 0: {
                LinkedHashMap<String, String> q = owner.buildUserFilter();
                q.put("requirement_id", "eq." + recordId);
                // limit 1 together with the forward callback posts the one row, or null when none
                // matches, instead of a list.
                q.put("limit", "1");
                owner.enqueueReadCallback(app.network.SupabaseClients.getApi(owner.getProjectId())
                        .getSupplementRequirements(owner.getApiKey(), owner.getBearerToken(), q), new ResultMapper(owner, 2), new SupplementForwardCallback(0, owner, callback));
                break;
            }
            case 1: {
                LinkedHashMap<String, String> q = owner.buildUserFilter();
                q.put("item_id", "eq." + recordId);
                q.put("limit", "1");
                owner.enqueueReadCallback(app.network.SupabaseClients.getApi(owner.getProjectId())
                        .getSupplementItems(owner.getApiKey(), owner.getBearerToken(), q), new ResultMapper(owner, 0), new SupplementForwardCallback(0, owner, callback));
                break;
            }
            case 2: {
                Map<String, String> q = owner.buildUserFilter();
                q.put("item_id", "eq." + recordId);
                owner.enqueueReadCallback(SupabaseClients.getApi(owner.getProjectId())
                        .getSupplementNutrients(owner.getApiKey(), owner.getBearerToken(), q), new ResultMapper(owner, 4), callback);
                break;
            }
            case 3: {
                Map<String, String> q = owner.buildUserFilter();
                q.put("requirement_id", "eq." + recordId);
                owner.enqueueDelete(SupabaseClients.getApi(owner.getProjectId())
                        .deleteSupplementRequirements(owner.getApiKey(), owner.getBearerToken(), q), callback);
                break;
            }
            case 4: {
                // Nutrients go first; the handler continues once they are deleted.
                Map<String, String> q = owner.buildUserFilter();
                q.put("item_id", "eq." + recordId);
                owner.enqueueDelete(SupabaseClients.getApi(owner.getProjectId())
                        .deleteSupplementNutrients(owner.getApiKey(), owner.getBearerToken(), q), new MultiTaskHandler(owner, recordId, callback, 25));
                break;
            }
            case 5: {
                Map<String, String> q = owner.buildUserFilter();
                q.put("log_id", "eq." + recordId);
                // Filters on log_id, so only intake log rows with that log id are deleted.
                owner.enqueueDelete(SupabaseClients.getApi(owner.getProjectId())
                        .deleteSupplementIntakeLog(owner.getApiKey(), owner.getBearerToken(), q), callback);
                break;
            }
            default: {
                Map<String, String> q = owner.buildUserFilter();
                q.put("item_id", "eq." + recordId);
                // Deletes only the item's nutrients and reports straight to the callback, unlike
                // kind 4, which hands off to MultiTaskHandler.
                owner.enqueueDelete(SupabaseClients.getApi(owner.getProjectId())
                        .deleteSupplementNutrients(owner.getApiKey(), owner.getBearerToken(), q), callback);
                break;
            }
        }
    }
}

/*
 * Runs one list query against the cloud API, chosen by kind. Kind 0 reads supplement items, kind 1
 * nutrients and kind 2 requirements; any other kind reads items shared by other users. The first
 * three start from buildUserFilter and differ only in endpoint, sort order and ResultMapper kind;
 * the last builds its own filter map instead. Rows reach the callback with no extra processing.
 */
package app.supplement;

import android.text.TextUtils;

import app.cloud2.ResultMapper;
import app.cloud2.CloudSyncRepository;
import app.network.SupabaseClients;

import com.quasavik.mylibrary.utils.AppPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SupplementQueryTask implements Runnable {
    public final int kind;
    public final CloudSyncRepository owner;
    public final SupplementCallback callback;

    public SupplementQueryTask(int kind, CloudSyncRepository owner, SupplementCallback callback) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        SupplementCallback callback = this.callback;
        CloudSyncRepository owner = this.owner;
        switch (kind) {
            case 0: {
                LinkedHashMap<String, String> extraFilters = owner.buildUserFilter();
                extraFilters.put("order", "item_id.asc");
                owner.enqueueReadCallback(app.network.SupabaseClients.getApi(owner.getProjectId())
                        .getSupplementItems(owner.getApiKey(), owner.getBearerToken(), extraFilters), new ResultMapper(owner, 1), callback);
                break;
            }
            case 1: {
                // No order is requested for nutrients, so they arrive in whatever order the server
                // returns.
                owner.enqueueReadCallback(SupabaseClients.getApi(owner.getProjectId()).getSupplementNutrients(
                        owner.getApiKey(), owner.getBearerToken(), owner.buildUserFilter()), new ResultMapper(owner, 9), callback);
                break;
            }
            case 2: {
                LinkedHashMap<String, String> extraFilters = owner.buildUserFilter();
                // Requirements sort by sort_order, with requirement_id breaking ties.
                extraFilters.put("order", "sort_order.asc,requirement_id.asc");
                owner.enqueueReadCallback(app.network.SupabaseClients.getApi(owner.getProjectId())
                        .getSupplementRequirements(owner.getApiKey(), owner.getBearerToken(), extraFilters), new ResultMapper(owner, 7), callback);
                break;
            }
            default: {
                // Items of other users; own items are left out unless the setting includes them.
                Map<String, String> queryMap = new LinkedHashMap<>();
                queryMap.put("order", "item_id.asc");
                if (!AppPreferences.isIncludeOwnItems(owner.appContext)) {
                    // With no user id the neq filter is skipped and the query returns all items,
                    // including the user's own; with user id U it adds user_id=neq.U.
                    if (!TextUtils.isEmpty(owner.getUserId())) {
                        queryMap.put("user_id", "neq." + owner.getUserId());
                    }
                }
                owner.enqueueReadCallback(SupabaseClients.getApi(owner.getProjectId())
                        .getSupplementItems(owner.getApiKey(), owner.getBearerToken(), queryMap), new ResultMapper(owner, 12), callback);
                break;
            }
        }
    }
}

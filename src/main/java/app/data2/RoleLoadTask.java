/*
 * Runnable that fetches calendar roles from the cloud, ordered by role name. Mode 0 adds a user_id
 * filter for the signed-in user; any other mode sends no user filter. Both paths first pass the
 * callback to ensureSignedIn and send nothing when it returns false. The reply goes to a
 * RoleResponseHandler in mode 2, which parses every row into a role list.
 */
package app.data2;

import java.util.LinkedHashMap;
import java.util.Map;

import app.network.SupabaseClients;
import app.sync.CloudRepository;

public final class RoleLoadTask implements Runnable {
    public final int mode;

    public final CloudRepository service;

    public final OperationCallback callback;

    public RoleLoadTask(CloudRepository service, OperationCallback callback, int mode) {
        this.mode = mode;
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // Only the signed-in user's roles
                Map<String, String> params = new LinkedHashMap<>();
                // The LinkedHashMap keeps the query parameters in insertion order.
                params.put("order", "role_name.asc");
                if (this.service.ensureSignedIn(this.callback)) {
                    // currentUserId is read only after the sign-in check has passed.
                    params.put("user_id", "eq." + this.service.currentUserId());
                    SupabaseClients.getApi(this.service.currentAccountToken()).getCalendarRole(this.service.getUserId2(), this.service.getAuthHeader(), params).enqueue(new RoleResponseHandler(this.service, this.callback, 2));
                }
                return;
            }
            default: {
                Map<String, String> params = new LinkedHashMap<>();
                params.put("order", "role_name.asc");
                if (this.service.ensureSignedIn(this.callback)) {
                    // Same request as mode 0 but without the user_id filter, so the rows returned
                    // depend only on what the server allows.
                    SupabaseClients.getApi(this.service.currentAccountToken()).getCalendarRole(this.service.getUserId2(), this.service.getAuthHeader(), params).enqueue(new RoleResponseHandler(this.service, this.callback, 2));
                }
                return;
            }
        }
    }
}

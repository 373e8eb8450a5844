/*
 * Runnable that writes roles to the cloud. Mode 0 upserts the current user's role name, color and
 * autonomous flag, passing the column pair user_id,role_name along with the body, and reads the
 * reply with a RoleResponseHandler in mode 3. Any other mode deletes in two steps. It looks the
 * role up by name with a limit of one and sends the reply through a CloudRecordCallback to a
 * mode-1 handler, whose onSuccess receives the role id and sends the delete.
 */
package app.data2;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.utils.network.SupabaseApi;

import java.util.HashMap;

import cloud.melsatia.CloudRecordCallback;
import app.network.SupabaseClients;
import app.store.StringUtils;
import app.sync.CloudRepository;

public final class RoleUpsertTask implements Runnable {
    public final int mode;

    public final CloudRepository service;

    public final CalendarRoleBean role;

    public final OperationCallback callback;

    public RoleUpsertTask(CloudRepository service, CalendarRoleBean role, OperationCallback callback, int mode) {
        this.mode = mode;
        this.service = service;
        this.role = role;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                SupabaseApi api = SupabaseClients.getApi(this.service.currentAccountToken());
                String clientId = this.service.getUserId2();
                String authHeader = this.service.getAuthHeader();
                JsonObject body = new JsonObject();
                body.addProperty("user_id", this.service.currentUserId());
                body.addProperty("role_name", this.role.getName());
                body.addProperty("color", this.role.getColor());
                // The flag is sent as the integer 1 or 0, not as a JSON boolean.
                body.addProperty("autonomous_behavior", Integer.valueOf(this.role.isAutonomousBehavior() ? 1 : 0));
                api.upsertCalendarRole(clientId, authHeader, "user_id,role_name", body).enqueue(new RoleResponseHandler(this.service, this.callback, 3));
                return;
            }
            default: {
                // Look up the role by name; the handler then deletes it by id
                String name = this.role.getName();
                // The handler is built in mode 1 so that its onSuccess takes the delete-by-id
                // branch.
                RoleResponseHandler handler = new RoleResponseHandler(this.service, this.callback, 1);
                // The same handler is the sign-in failure callback, and its onError3 routes to
                // notifyRefreshError.
                if (this.service.ensureSignedIn(handler)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("role_name",
                            StringUtils.appendUserIdFilter(this.service, new StringBuilder("eq."), params, "user_id", "eq.").append(name).toString());
                    // Only one match is fetched, so if several rows share the name, one run
                    // deletes at most one of them.
                    params.put("limit", "1");
                    SupabaseClients.getApi(this.service.currentAccountToken()).getCalendarRole(this.service.getUserId2(), this.service.getAuthHeader(), params).enqueue(new CloudRecordCallback(this.service, 1, handler, name));
                }
                return;
            }
        }
    }
}

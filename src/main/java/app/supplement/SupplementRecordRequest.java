/*
 * Describes how to create one record on the cloud API for the request flow of HabitUtils.
 * createCall builds the insert call, parseResponse turns the returned row back into a bean, and
 * onRetry gives the payload a fresh id. The record type follows kind, so the payload must be the
 * bean class for that kind or the casts throw ClassCastException. Intake logs, requirements and
 * items are serialized through the owner's converters; nutrients are written field by field here.
 */
package app.supplement;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;
import com.quasavik.mylibrary.bean.SupplementItemBean;
import com.quasavik.mylibrary.bean.SupplementNutrientBean;
import com.quasavik.mylibrary.bean.SupplementRequirementBean;
import com.quasavik.mylibrary.utils.network.SupabaseApi;

import app.cloud2.CloudSyncRepository;
import app.disposal.HabitUtils;
import app.network.SupabaseClients;

import java.io.Serializable;

import retrofit2.Call;

/** Creates one record; kind 0 intake log, 1 requirement, 2 item, other nutrient. */
public final class SupplementRecordRequest extends HabitUtils {
    public final int kind;
    public final CloudSyncRepository owner;
    /**
     * The bean being created; onRetry sets its id on this same object, so the caller's reference
     * sees the new id.
     */
    public final Serializable payload;

    public SupplementRecordRequest(CloudSyncRepository owner, Serializable payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * onStart does nothing for any kind.
     */
    @Override
    public final void onStart() {}

    @Override
    public final void onRetry() {
        int kind = this.kind;
        CloudSyncRepository owner = this.owner;
        Serializable payload = this.payload;
        switch (kind) {
            // Each retry draws a new id from nextRequestId and overwrites the previous one,
            // whatever it was.
            case 0: ((SupplementIntakeLogBean) payload).setId(owner.nextRequestId()); break;
            case 1: ((SupplementRequirementBean) payload).setId(owner.nextRequestId()); break;
            case 2: ((SupplementItemBean) payload).setId(owner.nextRequestId()); break;
            default: ((SupplementNutrientBean) payload).setId(owner.nextRequestId()); break;
        }
    }

    @Override
    public final Call createCall() {
        int kind = this.kind;
        Serializable payload = this.payload;
        CloudSyncRepository owner = this.owner;
        switch (kind) {
            case 0:
                return SupabaseClients.getApi(owner.getProjectId()).createSupplementIntakeLog
                    (owner.getApiKey(), owner.getBearerToken(), owner.intakeLogToJson((SupplementIntakeLogBean) payload));
            case 1:
                return SupabaseClients.getApi(owner.getProjectId()).createSupplementRequirements
                        (owner.getApiKey(), owner.getBearerToken(), owner.requirementToJson((SupplementRequirementBean) payload));
            case 2:
                return SupabaseClients.getApi(owner.getProjectId()).createSupplementItems
                    (owner.getApiKey(), owner.getBearerToken(), owner.itemToJson((SupplementItemBean) payload));
            default: {
                SupabaseApi svc = SupabaseClients.getApi(owner.getProjectId());
                JsonObject body = new JsonObject();
                // The nutrient body carries user_id from the owner plus the nutrient's own id,
                // item id, name, amount and unit; item_id is read from getSupplementId.
                body.addProperty("user_id", owner.getUserId());
                body.addProperty("nutrient_id", ((SupplementNutrientBean) payload).getId());
                body.addProperty("item_id", ((SupplementNutrientBean) payload).getSupplementId());
                body.addProperty("nutrient_name", ((SupplementNutrientBean) payload).getNutrientName());
                body.addProperty("amount", ((SupplementNutrientBean) payload).getAmount());
                body.addProperty("unit", ((SupplementNutrientBean) payload).getUnit());
                return svc.createSupplementNutrients(owner.getApiKey(), owner.getBearerToken(), body);
            }
        }
    }

    @Override
    public final Serializable parseResponse(JsonObject data) {
        int kind = this.kind;
        CloudSyncRepository owner = this.owner;
        switch (kind) {
            // The parser chosen matches the kind used in createCall, so the returned row is read
            // as the same record type.
            case 0: return owner.parseIntakeLog(data);
            case 1: return owner.parseRequirement(data);
            case 2: return owner.parseItem(data);
            default: return owner.parseNutrient(data);
        }
    }
}

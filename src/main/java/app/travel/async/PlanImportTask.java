/*
 * Imports a plan and its contents into the cloud as one blocking sequence. Mode 0 starts a thread
 * running a mode 1 copy. Mode 1 upserts the plan with a synchronous execute, then saves names and
 * values under the plan's id, then writes each day's place text. Each step runs only if the one
 * before it succeeded, and on success the listener receives the plan itself.
 */
package app.travel.async;

import android.text.TextUtils;

import com.quasavik.mylibrary.bean.TravelPlanBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import retrofit2.Response;

public final class PlanImportTask implements Runnable {
    public final int mode;
    public final CloudTravelRepository service;
    public final TravelPlanBean plan;
    public final TravelCallback listener;
    public final List names;
    public final List values;
    /**
     * Maps day numbers to place text; null skips the place step.
     */
    public final HashMap placeNames;

    public PlanImportTask(CloudTravelRepository service, TravelPlanBean plan, TravelCallback listener, List names, List values, HashMap placeNames,int mode) {
        this.mode=mode;
        this.service=service;
        this.plan=plan;
        this.listener=listener;
        this.names=names;
        this.values=values;
        this.placeNames=placeNames;
    }

    @Override
    public final void run() {
        switch (mode){
            case 0:
                // 在后台线程中执行导入
                new Thread(new PlanImportTask(service, plan, listener, names, values, placeNames, 1)).start();
                break;

            default:
                try {
                    // The id is fixed before anything is sent, because saveAllToCloud and
                    // saveDayPlace both key on plan.getId().
                    if (TextUtils.isEmpty(plan.getId())) {
                        plan.setId(UUID.randomUUID().toString().replace("-", ""));
                    }

                    Response response = this.service.getApi()
                            .upsertTravelPlan(this.service.getApiKey(), this.service.getAuthHeader(),
                                    "user_id,plan_id", this.service.toPlanJson(plan))
                            .execute();
                    if (!response.isSuccessful()) {
                        this.service.postError(listener, "云端导入失败: " + this.service.readErrorBody(response));
                        return;
                    }

                    // The first argument here is the plan id; a non-null return is posted
                    // unchanged, without the import prefix.
                    String error = this.service.saveAllToCloud(plan.getId(), names, values);
                    if (error != null) {
                        this.service.postError(listener, error);
                        return;
                    }

                    HashMap placeNames = this.placeNames;
                    if (placeNames != null) {
                        for (Map.Entry entry : (Set<Map.Entry>) placeNames.entrySet()) {
                            // Entries with a null key, or with a null or empty value, are skipped;
                            // the cast to Integer requires Integer keys.
                            if (entry.getKey() != null && !TextUtils.isEmpty((CharSequence)entry.getValue())) {
                                this.service.saveDayPlace((Integer)entry.getKey(), plan.getId(), (String)entry.getValue());
                            }
                        }
                    }

                    // The posted plan is the same object the caller passed, now carrying any
                    // generated id.
                    this.service.postResult(listener, plan);
                } catch (IOException e) {
                    // An IOException at any step posts the import prefix; writes made by earlier
                    // steps stay in the cloud.
                    this.service.postError(this.listener, "云端导入失败: " + e.getMessage());
                }
                break;
        }
    }
}

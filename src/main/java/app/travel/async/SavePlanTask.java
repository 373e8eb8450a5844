/*
 * Saves one travel plan to the local travel_plan table: opcode 0 inserts, first giving the bean a
 * generated id when it has none, and any other opcode updates the row whose id matches. Every
 * branch uses a fresh database helper closed in finally, posts the plan itself on success, and
 * passes the exception message to dispatchStatus on failure.
 */
package app.travel.async;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.UUID;

import app.sync.CloudRepository;

public final class SavePlanTask implements Runnable {
    public final int opcode;
    public final CloudRepository repository;
    public final TravelPlanBean plan;
    public final TravelCallback callback;

    public SavePlanTask(CloudRepository repository, TravelPlanBean plan, TravelCallback callback, int opcode) {
        this.opcode = opcode;
        this.repository = repository;
        this.plan = plan;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int opcode = this.opcode;
        CloudRepository repository = this.repository;
        TravelCallback callback = this.callback;
        TravelPlanBean plan = this.plan;
        switch (opcode) {
            case 0:
                AppDatabaseHelper helper = new AppDatabaseHelper(repository.context);
                SQLiteDatabase db = helper.getWritableDatabase();
                try {
                    if (TextUtils.isEmpty(plan.getId())) {
                        // The 32-character hex id, a UUID without its four hyphens, is set on the
                        // caller's bean, so the posted plan carries the id used as the row key.
                        plan.setId(UUID.randomUUID().toString().replace("-", ""));
                    }
                    ContentValues cv = CloudRepository.travelPlanValues(plan);
                    cv.put("id", plan.getId());
                    // A rejected insert returns -1 rather than throwing, so the plan is still
                    // posted in that case.
                    db.insert("travel_plan", null, cv);
                    repository.postResultMainS(callback, plan);
                    return;
                } catch (Exception ex) {
                    repository.dispatchStatus(callback, ex.getMessage());
                    return;
                } finally {
                    helper.close();
                }
            default:
                AppDatabaseHelper helper2 = new AppDatabaseHelper(repository.context);
                SQLiteDatabase db2 = helper2.getWritableDatabase();
                try {
                    // Only the row with the bean's current id changes; an unknown id matches no
                    // row yet still posts success.
                    db2.update("travel_plan", CloudRepository.travelPlanValues(plan), "id = ?", new String[]{plan.getId()});
                    repository.postResultMainS(callback, plan);
                    return;
                } catch (Exception ex2) {
                    repository.dispatchStatus(callback, ex2.getMessage());
                    return;
                } finally {
                    helper2.close();
                }
        }
    }
}

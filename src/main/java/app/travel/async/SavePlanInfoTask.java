/*
 * Writes one plan-info bean to the local travel_plan_info table; unlike the event and plan save
 * tasks, opcode 0 updates the row with the bean's id and any other opcode inserts. Each branch
 * opens and closes its own database helper, posts the bean through postResultMainS on success, and
 * sends the exception message to dispatchStatus on failure.
 */
package app.travel.async;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.UUID;

import app.sync.CloudRepository;

public final class SavePlanInfoTask implements Runnable {
    public final int opcode;
    public final CloudRepository repository;
    public final TravelPlanInfoBean info;
    public final TravelCallback callback;

    public SavePlanInfoTask(CloudRepository repository, TravelPlanInfoBean info, TravelCallback callback, int opcode) {
        this.opcode = opcode;
        this.repository = repository;
        this.info = info;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int opcode = this.opcode;
        CloudRepository repository = this.repository;
        TravelCallback callback = this.callback;
        TravelPlanInfoBean info = this.info;
        switch (opcode) {
            case 0:
                AppDatabaseHelper helper = new AppDatabaseHelper(repository.context);
                // The database is opened outside the try, so a failure to open it is not routed to
                // dispatchStatus.
                SQLiteDatabase db = helper.getWritableDatabase();
                try {
                    ContentValues cv = CloudRepository.travelPlanInfoValues(info);
                    // Zero matched rows still posts success; the id is used as given and never
                    // generated on this path.
                    db.update("travel_plan_info", cv, "id = ?", new String[]{info.getId()});
                    repository.postResultMainS(callback, info);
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
                    if (TextUtils.isEmpty(info.getId())) {
                        // A missing id becomes 32 hex characters, the UUID's 36 minus its 4
                        // hyphens, and is kept on the caller's bean.
                        info.setId(UUID.randomUUID().toString().replace("-", ""));
                    }
                    ContentValues cv2 = CloudRepository.travelPlanInfoValues(info);
                    cv2.put("id", info.getId());
                    // insert signals a rejected row with -1 rather than an exception, and the bean
                    // is posted regardless.
                    db2.insert("travel_plan_info", null, cv2);
                    repository.postResultMainS(callback, info);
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

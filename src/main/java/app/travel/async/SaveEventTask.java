/*
 * Writes one travel event to the local travel_plan_event table: opcode 0 inserts it and any other
 * opcode updates the row with the same id. Each branch opens its own database helper, closes it in
 * finally, and reports the bean itself through postResultMainS or the exception message through
 * dispatchStatus. No transaction wraps either branch; each makes a single write.
 */
package app.travel.async;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.UUID;

import app.sync.CloudRepository;

public final class SaveEventTask implements Runnable {
    public final int opcode;
    public final CloudRepository repository;
    public final TravelEventBean event;
    public final TravelCallback callback;

    /**
     * The opcode is the last parameter here, unlike in ReplaceEventsTask.
     */
    public SaveEventTask(CloudRepository repository, TravelEventBean event, TravelCallback callback, int opcode) {
        this.opcode = opcode;
        this.repository = repository;
        this.event = event;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int opcode = this.opcode;
        CloudRepository repository = this.repository;
        TravelCallback callback = this.callback;
        TravelEventBean event = this.event;
        switch (opcode) {
            case 0:
                AppDatabaseHelper helper = new AppDatabaseHelper(repository.context);
                SQLiteDatabase db = helper.getWritableDatabase();
                try {
                    if (TextUtils.isEmpty(event.getId())) {
                        // An id is generated only when missing, as 32 hex characters from a UUID
                        // without hyphens, and stays on the caller's bean so the posted result
                        // carries it.
                        event.setId(UUID.randomUUID().toString().replace("-", ""));
                    }
                    ContentValues cv = CloudRepository.travelEventValues(event);
                    cv.put("id", event.getId());
                    // SQLiteDatabase.insert returns -1 rather than throwing when the row cannot be
                    // inserted, and the bean is posted either way.
                    db.insert("travel_plan_event", null, cv);
                    repository.postResultMainS(callback, event);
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
                    // Matches by the bean's existing id; no id is generated on this path, and zero
                    // matched rows still count as success.
                    db2.update("travel_plan_event", CloudRepository.travelEventValues(event), "id = ?", new String[]{event.getId()});
                    repository.postResultMainS(callback, event);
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

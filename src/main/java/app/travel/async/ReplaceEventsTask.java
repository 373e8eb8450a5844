/*
 * Rewrites or queries a parent's travel events on the calling thread, chosen by opcode. Opcode 0
 * replaces the local travel_plan_event rows of one parent inside a single transaction; any other
 * opcode runs a places-based plan query. Both branches report through the repository:
 * postResultMainS on success, and dispatchStatus with the exception message on failure.
 */
package app.travel.async;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import app.localdata.LocalDataUtils;
import app.sync.CloudRepository;

public final class ReplaceEventsTask implements Runnable {
    public final int opcode;
    public final CloudRepository repository;
    public final String parentId;
    /**
     * Raw list: opcode 0 casts each element to TravelEventBean, while the default branch passes
     * the list on whole.
     */
    public final List events;
    public final TravelCallback callback;

    public ReplaceEventsTask(int opcode, CloudRepository repository, TravelCallback callback, String parentId, List events) {
        this.opcode = opcode;
        this.repository = repository;
        this.parentId = parentId;
        this.events = events;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int opcode = this.opcode;
        CloudRepository repository = this.repository;
        TravelCallback callback = this.callback;
        List events = this.events;
        String parentId = this.parentId;
        switch (opcode) {
            case 0:
                AppDatabaseHelper helper = new AppDatabaseHelper(repository.context);
                // The database is opened before the try, so a failure here escapes run instead of
                // reaching dispatchStatus.
                SQLiteDatabase db = helper.getWritableDatabase();
                db.beginTransaction();
                try {
                    // Replace all events of the parent with the given list.
                    db.delete("travel_plan_event", "parent_id = ?", new String[]{parentId});
                    // An empty list leaves the parent with no events at all, since the delete
                    // above still runs.
                    Iterator it = events.iterator();
                    while (it.hasNext()) {
                        TravelEventBean item = (TravelEventBean) it.next();
                        if (TextUtils.isEmpty(item.getId())) {
                            // A random UUID string has 36 characters; dropping its four hyphens
                            // leaves a 32-character hex id, which is written back into the
                            // caller's bean.
                            item.setId(UUID.randomUUID().toString().replace("-", ""));
                        }
                        ContentValues cv = CloudRepository.travelEventValues(item);
                        cv.put("id", item.getId());
                        // Every row is forced onto this parent, replacing any parent_id the built
                        // values carried.
                        cv.put("parent_id", parentId);
                        db.insert("travel_plan_event", null, cv);
                    }
                    db.setTransactionSuccessful();
                    repository.postResultMainS(callback, null);
                    return;
                } catch (Exception ex) {
                    // A bad element, such as one causing a ClassCastException, lands here before
                    // setTransactionSuccessful, so endTransaction rolls back the delete as well.
                    repository.dispatchStatus(callback, ex.getMessage());
                    return;
                } finally {
                    db.endTransaction();
                    helper.close();
                }
            default:
                try {
                    repository.postResultMainS(callback, LocalDataUtils.queryTravelPlansByPlaces(repository.context, parentId, events));
                    return;
                } catch (Exception ex2) {
                    repository.dispatchStatus(callback, ex2.getMessage());
                    return;
                }
        }
    }
}

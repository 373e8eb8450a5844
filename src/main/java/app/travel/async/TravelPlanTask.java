/*
 * Reads or deletes local travel-plan rows on the calling thread and reports through the
 * repository: postResultMainS with the result, or with null after a delete, and dispatchStatus
 * with the exception message on failure. Reads delegate to query helpers, while deletes open an
 * AppDatabaseHelper. Multi-table deletes wrap their statements in one transaction, so a thrown
 * exception undoes all of them. Several branches cover the same rows that CloudSyncTask deletes
 * remotely.
 */
package app.travel.async;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;

import app.data2.AppDataUtils;
import app.data3.AppDatabaseQueries;
import app.localdata.LocalDataUtils;
import app.sync.CloudRepository;
import kotlin.reflect.w_2;

/**
 * Runs one local travel-plan query or delete, selected by opcode.
 */
public final class TravelPlanTask implements Runnable {
    /**
     * Values 0 to 7 each pick their own branch; every other value takes the default branch.
     */
    public final int opcode;
    public final CloudRepository repository;
    public final String planId;
    public final TravelCallback callback;

    /**
     * Parameter order differs from the fields: callback comes before planId, as in CloudSyncTask.
     */
    public TravelPlanTask(int opcode, CloudRepository repository, TravelCallback callback, String planId) {
        this.opcode = opcode;
        this.repository = repository;
        this.planId = planId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int opcode = this.opcode;
        CloudRepository repository = this.repository;
        TravelCallback callback = this.callback;
        String planId = this.planId;
        switch (opcode) {
            case 0:
                try {
                    // Loads every plan and scans linearly; TextUtils.equals is null-safe, so a
                    // null planId matches a plan whose id is null, and no match posts null.
                    ArrayList<TravelPlanBean> all = AppDataUtils.queryAllTravelPlans(repository.context);
                    TravelPlanBean target = null;
                    for (TravelPlanBean item : all) {
                        if (TextUtils.equals(item.getId(), planId)) {
                            target = item;
                            break;
                        }
                    }
                    repository.postResultMainS(callback, target);
                    return;
                } catch (Exception ex) {
                    repository.dispatchStatus(callback, ex.getMessage());
                    return;
                }
            case 1:
                try {
                    repository.postResultMainS(callback, LocalDataUtils.queryTravelPlans(repository.context, planId));
                    return;
                } catch (Exception ex2) {
                    repository.dispatchStatus(callback, ex2.getMessage());
                    return;
                }
            case 2:
                try {
                    repository.postResultMainS(callback, w_2.getTravelEventsByParent(repository.context, planId));
                    return;
                } catch (Exception ex3) {
                    repository.dispatchStatus(callback, ex3.getMessage());
                    return;
                }
            case 3:
                AppDatabaseHelper helper = new AppDatabaseHelper(repository.context);
                // getWritableDatabase is called before the try here and in branch 4, branch 5 and
                // the default, so a failure to open the database propagates out of run instead of
                // reaching dispatchStatus.
                SQLiteDatabase db = helper.getWritableDatabase();
                db.beginTransaction();
                try {
                    // planId is an info id in this branch: the info row is matched by id and its
                    // events by info_id, and the shared transaction deletes both or neither.
                    db.delete("travel_plan_info", "id = ?", new String[]{planId});
                    db.delete("travel_plan_event", "info_id = ?", new String[]{planId});
                    db.setTransactionSuccessful();
                    repository.postResultMainS(callback, null);
                    return;
                } catch (Exception ex4) {
                    repository.dispatchStatus(callback, ex4.getMessage());
                    return;
                } finally {
                    db.endTransaction();
                    helper.close();
                }
            case 4:
                AppDatabaseHelper helper2 = new AppDatabaseHelper(repository.context);
                SQLiteDatabase db2 = helper2.getWritableDatabase();
                try {
                    // A single-event delete runs without a transaction; planId is the event's own
                    // id here.
                    db2.delete("travel_plan_event", "id = ?", new String[]{planId});
                    repository.postResultMainS(callback, null);
                    return;
                } catch (Exception ex5) {
                    repository.dispatchStatus(callback, ex5.getMessage());
                    return;
                } finally {
                    helper2.close();
                }
            case 5:
                AppDatabaseHelper helper3 = new AppDatabaseHelper(repository.context);
                SQLiteDatabase db3 = helper3.getWritableDatabase();
                db3.beginTransaction();
                // Removes the plan's infos, events and day places by parent_id, then the plan row
                // itself; any failure rolls all four back. These are the same four kinds of rows
                // that CloudSyncTask's opcode 8 deletes remotely.
                try {
                    db3.delete("travel_plan_info", "parent_id = ?", new String[]{planId});
                    db3.delete("travel_plan_event", "parent_id = ?", new String[]{planId});
                    db3.delete("travel_plan_day_place", "parent_id = ?", new String[]{planId});
                    db3.delete("travel_plan", "id = ?", new String[]{planId});
                    db3.setTransactionSuccessful();
                    repository.postResultMainS(callback, null);
                    return;
                } catch (Exception ex6) {
                    repository.dispatchStatus(callback, ex6.getMessage());
                    return;
                } finally {
                    db3.endTransaction();
                    helper3.close();
                }
            case 6:
                try {
                    repository.postResultMainS(callback, AppDatabaseQueries.queryTravelPlanPlacesByDay(repository.context, planId));
                    return;
                } catch (Exception ex7) {
                    repository.dispatchStatus(callback, ex7.getMessage());
                    return;
                }
            case 7:
                try {
                    // A null context or planId skips the delete but still posts a successful null
                    // result.
                    if (!(repository.context == null || planId == null)) {
                        AppDatabaseHelper helper4 = new AppDatabaseHelper(repository.context);
                        // The inner try only guarantees close; an exception from the delete
                        // reaches the outer catch after the helper is closed.
                        try {
                            helper4.getWritableDatabase().delete("travel_plan_day_place", "parent_id = ?", new String[]{planId});
                        } finally {
                            helper4.close();
                        }
                    }
                    repository.postResultMainS(callback, null);
                    return;
                } catch (Exception ex8) {
                    repository.dispatchStatus(callback, ex8.getMessage());
                    return;
                }
            // Removes a plan's events and infos by parent_id in one transaction, leaving its day
            // places and plan row in place.
            default:
                AppDatabaseHelper helper5 = new AppDatabaseHelper(repository.context);
                SQLiteDatabase db4 = helper5.getWritableDatabase();
                db4.beginTransaction();
                try {
                    db4.delete("travel_plan_event", "parent_id = ?", new String[]{planId});
                    db4.delete("travel_plan_info", "parent_id = ?", new String[]{planId});
                    db4.setTransactionSuccessful();
                    repository.postResultMainS(callback, null);
                    return;
                } catch (Exception ex9) {
                    repository.dispatchStatus(callback, ex9.getMessage());
                    return;
                } finally {
                    db4.endTransaction();
                    helper5.close();
                }
        }
    }
}

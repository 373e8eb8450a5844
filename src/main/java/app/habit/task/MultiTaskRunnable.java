/*
 * Runs one of three unrelated jobs chosen by type, casting target and listener to the types that
 * job needs. Type 0 looks up one habit-month row by habit, year and month. Type 1 deletes
 * supplement intake logs matching a date prefix, item and slot. Any other value swaps two days of
 * a travel plan in the local SQLite database. The two int fields carry year and month for type 0,
 * item id and slot index for type 1, and the two day numbers otherwise.
 */
package app.habit.task;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.cloud2.CloudSyncRepository;

import app.supplement.SupplementCallback;

import app.travel.async.TravelCallback;

import java.util.Map;

import travel.plan.CallbackAdapter;

import app.network.SupabaseClients;

import app.store.StringUtils;

import app.sync.CloudRepository;

public final class MultiTaskRunnable implements Runnable {
    public final int type;
    /**
     * Typed as Object so the field can hold either a CloudRepository or a CloudSyncRepository. If
     * type and target do not match, run fails with a ClassCastException.
     */
    public final Object target;
    public final String parentId;
    public final int firstDay;
    public final int secondDay;
    public final Object listener;

    public MultiTaskRunnable(CloudRepository cloudRepository, int sourceDay, int targetDay, String eventId, CallbackAdapter callbackAdapter) {
        // This constructor always selects the travel-day swap, since 2 falls through to the
        // default branch.
        this.type = 2;
        this.target = cloudRepository;
        this.firstDay = sourceDay;
        this.secondDay = targetDay;
        this.parentId = eventId;
        this.listener = callbackAdapter;
    }

    public MultiTaskRunnable(Object target, String parentId, int firstDay, int secondDay, Object listener, int type) {
        this.type = type;
        this.target = target;
        this.parentId = parentId;
        this.firstDay = firstDay;
        this.secondDay = secondDay;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                CloudRepository repository = (CloudRepository) target;
                ResultListener callback = (ResultListener) listener;
                Map<String, String> filter = StringUtils.newQueryMap(repository);
                filter.put("user_id", "eq." + repository.getUserId());
                filter.put("habit_id", "eq." + parentId);
                filter.put("year", "eq." + firstDay);
                filter.put("month", "eq." + secondDay);
                filter.put("limit", "1");
                // Kind 9 posts null when no row matches, rather than an error.
                SupabaseClients.getApi(repository.currentAccountToken()).getHabitMonth(repository.getApiKey(), repository.getAuthHeader(), filter).enqueue(new HabitMonthCallback(repository, callback, 9));
                return;
            }
            case 1: {
                CloudSyncRepository syncRepository = (CloudSyncRepository) target;
                SupplementCallback supplementCallback = (SupplementCallback) listener;
                Map<String, String> filter = syncRepository.buildUserFilter();
                // The like filter with a trailing * matches any date that starts with parentId, so
                // a shorter prefix covers more rows.
                filter.put("date", "like." + parentId + "*");
                filter.put("item_id", "eq." + firstDay);
                filter.put("slot_index", "eq." + secondDay);
                syncRepository.enqueueDelete(SupabaseClients.getApi(syncRepository.getProjectId()).deleteSupplementIntakeLog(syncRepository.getApiKey(), syncRepository.getBearerToken(), filter), supplementCallback);
                return;
            }
            default: {
                CloudRepository repository = (CloudRepository) target;
                TravelCallback callback = (TravelCallback) listener;
                // The helper and the transaction opened here are always ended and closed in
                // finally, whether the swap succeeds or throws.
                SQLiteOpenHelper helper = new AppDatabaseHelper(repository.context);
                SQLiteDatabase db = helper.getWritableDatabase();
                db.beginTransaction();
                try {
                    // Swap the two days' events through a temporary day value that cannot collide
                    int tempDay = -Math.max(firstDay, secondDay) - 1000;
                    ContentValues values = new ContentValues();
                    values.put("day", Integer.valueOf(tempDay));
                    // With days 2 and 5, tempDay is -1005. Day-2 events move to -1005, then day-5
                    // events move to 2, then the -1005 events move to 5. Updating directly from 2
                    // to 5 first would merge both sets.
                    db.update("travel_plan_event", values, "parent_id = ? AND day = ?", new String[]{parentId, String.valueOf(firstDay)});
                    values = new ContentValues();
                    values.put("day", Integer.valueOf(firstDay));
                    db.update("travel_plan_event", values, "parent_id = ? AND day = ?", new String[]{parentId, String.valueOf(secondDay)});
                    values = new ContentValues();
                    values.put("day", Integer.valueOf(secondDay));
                    db.update("travel_plan_event", values, "parent_id = ? AND day = ?", new String[]{parentId, String.valueOf(tempDay)});
                    // Place names are read after the event swap, keyed by the original day
                    // numbers. The rows for both days are then deleted and rewritten crosswise, so
                    // each day's place text follows its events.
                    String firstText = CloudRepository.queryPlaceNames(db, parentId, firstDay);
                    String secondText = CloudRepository.queryPlaceNames(db, parentId, secondDay);
                    db.delete("travel_plan_day_place", "parent_id = ? AND day IN (?, ?)", new String[]{parentId, String.valueOf(firstDay), String.valueOf(secondDay)});
                    CloudRepository.insertTravelPlanDayPlace(db, parentId, secondDay, firstText);
                    CloudRepository.insertTravelPlanDayPlace(db, parentId, firstDay, secondText);
                    // This is marked only after every write. If anything throws earlier,
                    // endTransaction rolls all the changes back.
                    db.setTransactionSuccessful();
                    repository.postResultOnMain(callback, null);
                } catch (Exception e) {
                    // Any exception's message, which may be null, is passed to dispatchStatus
                    // instead of a result.
                    repository.dispatchStatus(callback, e.getMessage());
                } finally {
                    db.endTransaction();
                    helper.close();
                }
                return;
            }
        }
    }
}

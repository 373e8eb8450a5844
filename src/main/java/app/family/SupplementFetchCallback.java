/*
 * Converts a Retrofit response holding a list of JSON rows into supplement beans and appends them
 * to a caller-owned list, then runs a completion action. Mode 0 reads supplement items, with name,
 * brand, schedule, doses and owner id, into SupplementItemBean. Any other mode reads intake log
 * rows into SupplementIntakeLogBean. Failure, an error status and success all end by running
 * finishAction once, so whatever waits on it continues even when nothing was added. When skipSelf
 * is false, rows whose user_id matches the fragment's userId are left out.
 */
package app.family;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;
import com.quasavik.mylibrary.bean.SupplementItemBean;

import java.util.List;

import androidx.media3.session.e1_2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SupplementFetchCallback implements Callback {
    public final int mode;
    public final FamilySupplementFragment repo;
    public final boolean skipSelf;
    /**
     * Shared with the caller. Beans are only appended and the list is never cleared here, so
     * earlier contents stay.
     */
    public final List output;
    /**
     * Declared as a Runnable but assigned from an e1_2 argument, so e1_2 must be a Runnable.
     */
    public final Runnable finishAction;

    public SupplementFetchCallback(FamilySupplementFragment repo, boolean skipSelf, List output, e1_2 finishAction, int mode) {
        this.mode = mode;
        this.repo = repo;
        this.skipSelf = skipSelf;
        this.output = output;
        this.finishAction = finishAction;
    }

    @Override
    public final void onFailure(Call call, Throwable error) {
        int mode = this.mode;
        Runnable finishAction = this.finishAction;
        // Both modes behave the same on failure: no beans are added and only finishAction runs.
        switch (mode) {
            case 0:
                finishAction.run();
                return;
            default:
                finishAction.run();
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        int mode = this.mode;
        Runnable finishAction = this.finishAction;
        List output = this.output;
        boolean skipSelf = this.skipSelf;
        FamilySupplementFragment repo = this.repo;
        switch (mode) {
            case 0:
                // A failed status or a null body skips parsing, but finishAction below still runs.
                if (response.isSuccessful() && response.body() != null) {
                    for (JsonObject object : (List<JsonObject>) response.body()) {
                        int zero = FamilySupplementFragment.ZERO_INT;
                        repo.getClass();
                        SupplementItemBean bean = new SupplementItemBean();
                        bean.setId(FamilySupplementFragment.getInt(object, "item_id"));
                        bean.setName(FamilySupplementFragment.getString(object, "name"));
                        bean.setBrand(FamilySupplementFragment.getString(object, "brand"));
                        bean.setUnit(FamilySupplementFragment.getString(object, "unit"));
                        bean.setScheduleType(FamilySupplementFragment.getString(object, "schedule_type"));
                        bean.setScheduleValue(FamilySupplementFragment.getString(object, "schedule_value"));
                        bean.setFrequency(FamilySupplementFragment.getInt(object, "frequency"));
                        bean.setTimeSlots(FamilySupplementFragment.getString(object, "time_slots"));
                        // Doses are read as doubles, ids and frequency as ints, and the rest as
                        // strings, all through the fragment's static getters.
                        bean.setMyDailyDose(FamilySupplementFragment.getDouble(object, "my_daily_dose"));
                        bean.setSuggestedDailyDose(FamilySupplementFragment.getDouble(object, "suggested_daily_dose"));
                        bean.setNotes(FamilySupplementFragment.getString(object, "notes"));
                        bean.setUserId(FamilySupplementFragment.getString(object, "user_id"));
                        // The check reads repo.userId when the response arrives, not a copy taken
                        // at construction. So a change to the fragment's userId in between affects
                        // which rows are kept. For example, userId "a" drops rows with user_id
                        // "a".
                        if (!skipSelf && !TextUtils.isEmpty(repo.userId) && repo.userId.equals(bean.getUserId())) {
                            continue;
                        }
                        output.add(bean);
                    }
                }
                finishAction.run();
                return;
            default:
                if (response.isSuccessful() && response.body() != null) {
                    for (JsonObject object : (List<JsonObject>) response.body()) {
                        int zero = FamilySupplementFragment.ZERO_INT;
                        repo.getClass();
                        SupplementIntakeLogBean bean = new SupplementIntakeLogBean();
                        // Log rows are keyed by log_id. Here item_id links the log to its
                        // supplement rather than serving as the bean's own id.
                        bean.setId(FamilySupplementFragment.getInt(object, "log_id"));
                        bean.setSupplementId(FamilySupplementFragment.getInt(object, "item_id"));
                        bean.setDate(FamilySupplementFragment.getString(object, "date"));
                        bean.setActualDose(FamilySupplementFragment.getDouble(object, "actual_dose"));
                        bean.setSlotIndex(FamilySupplementFragment.getInt(object, "slot_index"));
                        bean.setNotes(FamilySupplementFragment.getString(object, "notes"));
                        // Log beans hold no user id, so the owner check reads user_id directly
                        // from the JSON row.
                        if (!skipSelf && !TextUtils.isEmpty(repo.userId) && repo.userId.equals(FamilySupplementFragment.getString(object, "user_id"))) {
                            continue;
                        }
                        output.add(bean);
                    }
                }
                finishAction.run();
                return;
        }
    }
}

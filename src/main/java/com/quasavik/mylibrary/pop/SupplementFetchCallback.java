/*
 * Retrofit callback that turns a JSON array from a supplement share request into beans and appends
 * them to a list supplied by the caller. The type fixed at construction picks the parser: type 0
 * builds SupplementItemBean entries and any other type builds SupplementIntakeLogBean entries.
 * Rows that belong to the popup's current user are dropped unless includeOwn is set. onComplete
 * runs at the end on success, on an error status and on a network failure, so the caller learns
 * the request finished even when nothing was added.
 */
package com.quasavik.mylibrary.pop;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;
import com.quasavik.mylibrary.bean.SupplementItemBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SupplementFetchCallback implements Callback {
    public final int type;
    public final SupplementIntakeSharePop pop;
    public final boolean includeOwn;
    /**
     * The list is owned by the caller and is only appended to here; it is never cleared, so
     * earlier entries stay.
     */
    public final List result;
    public final Runnable onComplete;

    public SupplementFetchCallback(SupplementIntakeSharePop supplementIntakeSharePop, boolean includeOwn, List list,
                                   androidx.media3.session.e1_2 onComplete, int type) {
        this.type = type;
        this.pop = supplementIntakeSharePop;
        this.includeOwn = includeOwn;
        this.result = list;
        this.onComplete = onComplete;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        switch (this.type) {
            case 0:
                // On failure nothing is added, but onComplete still runs so the caller is not left
                // waiting.
                this.onComplete.run();
                return;
            default:
                this.onComplete.run();
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        Runnable onComplete = this.onComplete;
        List result = this.result;
        boolean includeOwn = this.includeOwn;
        SupplementIntakeSharePop pop = this.pop;
        switch (this.type) {
            case 0:
                // An unsuccessful status or an empty body skips parsing but still reaches
                // onComplete.
                if (response.isSuccessful() && response.body() != null) {
                    // The body must be a list of JsonObject; any other shape makes this cast fail.
                    for (JsonObject object : (List<JsonObject>) response.body()) {
                        SupplementItemBean bean = new SupplementItemBean();
                        // Each field is read by its JSON key through the popup's static getInt,
                        // getString and getDouble helpers.
                        bean.setId(SupplementIntakeSharePop.getInt(object, "item_id"));
                        bean.setName(SupplementIntakeSharePop.getString(object, "name"));
                        bean.setBrand(SupplementIntakeSharePop.getString(object, "brand"));
                        bean.setUnit(SupplementIntakeSharePop.getString(object, "unit"));
                        bean.setScheduleType(SupplementIntakeSharePop.getString(object, "schedule_type"));
                        bean.setScheduleValue(SupplementIntakeSharePop.getString(object, "schedule_value"));
                        bean.setFrequency(SupplementIntakeSharePop.getInt(object, "frequency"));
                        bean.setTimeSlots(SupplementIntakeSharePop.getString(object, "time_slots"));
                        bean.setMyDailyDose(SupplementIntakeSharePop.getDouble(object, "my_daily_dose"));
                        bean.setSuggestedDailyDose(SupplementIntakeSharePop.getDouble(object, "suggested_daily_dose"));
                        bean.setNotes(SupplementIntakeSharePop.getString(object, "notes"));
                        bean.setUserId(SupplementIntakeSharePop.getString(object, "user_id"));
                        // Entries of the current user are skipped unless includeOwn is set
                        if (!includeOwn && !TextUtils.isEmpty(pop.userId) && pop.userId.equals(bean.getUserId())) {
                            continue;
                        }
                        // For example, with includeOwn false and pop.userId "u1", rows with
                        // user_id "u1" and "u2" leave only the "u2" bean; an empty pop.userId
                        // filters nothing.
                        result.add(bean);
                    }
                }
                onComplete.run();
                return;
            default:
                if (response.isSuccessful() && response.body() != null) {
                    for (JsonObject object : (List<JsonObject>) response.body()) {
                        SupplementIntakeLogBean bean = new SupplementIntakeLogBean();
                        bean.setId(SupplementIntakeSharePop.getInt(object, "log_id"));
                        bean.setSupplementId(SupplementIntakeSharePop.getInt(object, "item_id"));
                        bean.setDate(SupplementIntakeSharePop.getString(object, "date"));
                        bean.setActualDose(SupplementIntakeSharePop.getDouble(object, "actual_dose"));
                        bean.setSlotIndex(SupplementIntakeSharePop.getInt(object, "slot_index"));
                        bean.setNotes(SupplementIntakeSharePop.getString(object, "notes"));
                        // The log bean is not given a user id here, so the owner check reads
                        // user_id straight from the JSON object.
                        if (!includeOwn && !TextUtils.isEmpty(pop.userId)
                                && pop.userId.equals(SupplementIntakeSharePop.getString(object, "user_id"))) {
                            continue;
                        }
                        result.add(bean);
                    }
                }
                onComplete.run();
                return;
        }
    }
}

/*
 * Retrofit callback that fills a SupplementIntakeDetailPop from a JSON array response and then
 * runs a follow-up runnable. Mode 0 turns each object into a SupplementItemBean appended to the
 * popup's allItems; any other mode turns each into a SupplementIntakeLogBean appended to
 * intakeLogs. The runnable runs after every outcome, whether success, unsuccessful status, null
 * body or network failure, so whatever waits on it proceeds even when nothing was added.
 */
package com.quasavik.mylibrary.pop;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;
import com.quasavik.mylibrary.bean.SupplementItemBean;

import java.util.ArrayList;
import java.util.List;

import app.task3.DelayedWeekShift;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SupplementResponseCallback implements Callback {
    public final int mode;
    public final Runnable callback;
    public final SupplementIntakeDetailPop pop;

    /**
     * A DelayedWeekShift is accepted but kept only as a Runnable, which is the only way it is
     * used.
     */
    public SupplementResponseCallback(SupplementIntakeDetailPop supplementIntakeDetailPop, DelayedWeekShift runnable, int i) {
        this.mode = i;
        this.pop = supplementIntakeDetailPop;
        this.callback = runnable;
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        // Network failures add nothing; both modes only run the callback.
        switch (this.mode) {
            case 0:
                this.callback.run();
                return;
            default:
                this.callback.run();
                return;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
            int i = this.mode;
            Runnable runnable = this.callback;
            SupplementIntakeDetailPop supplementIntakeDetailPop = this.pop;
    switch (i) {
        case 0:
            // A non-successful response or a null body skips parsing but still reaches the
            // runnable below.
            if (response.isSuccessful() && response.body() != null) {
                // Items are appended, not replaced, so a second response on the same popup keeps
                // the earlier entries; the body is cast to a list of JsonObject.
                for (JsonObject jsonObject : (List<JsonObject>) response.body()) {
                    ArrayList arrayList = supplementIntakeDetailPop.allItems;
                    SupplementItemBean supplementItemBean = new SupplementItemBean();
                    // Each field is read by key through the popup's getJsonInt, getJsonString and
                    // getJsonDouble helpers; here item_id becomes the bean's own id.
                    supplementItemBean.setId(SupplementIntakeDetailPop.getJsonInt(jsonObject, "item_id"));
                    supplementItemBean.setName(SupplementIntakeDetailPop.getJsonString(jsonObject, "name"));
                    supplementItemBean.setBrand(SupplementIntakeDetailPop.getJsonString(jsonObject, "brand"));
                    supplementItemBean.setUnit(SupplementIntakeDetailPop.getJsonString(jsonObject, "unit"));
                    supplementItemBean.setScheduleType(SupplementIntakeDetailPop.getJsonString(jsonObject, "schedule_type"));
                    supplementItemBean.setScheduleValue(SupplementIntakeDetailPop.getJsonString(jsonObject, "schedule_value"));
                    supplementItemBean.setFrequency(SupplementIntakeDetailPop.getJsonInt(jsonObject, "frequency"));
                    supplementItemBean.setTimeSlots(SupplementIntakeDetailPop.getJsonString(jsonObject, "time_slots"));
                    supplementItemBean.setMyDailyDose(SupplementIntakeDetailPop.getJsonDouble(jsonObject, "my_daily_dose"));
                    supplementItemBean.setSuggestedDailyDose(SupplementIntakeDetailPop.getJsonDouble(jsonObject, "suggested_daily_dose"));
                    supplementItemBean.setNotes(SupplementIntakeDetailPop.getJsonString(jsonObject, "notes"));
                    supplementItemBean.setUserId(SupplementIntakeDetailPop.getJsonString(jsonObject, "user_id"));
                    arrayList.add(supplementItemBean);
                }
            }
            // This runs only after the whole array has been added, so the follow-up sees the
            // complete list.
            runnable.run();
            return;
        default:
            if (response.isSuccessful() && response.body() != null) {
                for (JsonObject jsonObject2 : (List<JsonObject>) response.body()) {
                    ArrayList arrayList2 = supplementIntakeDetailPop.intakeLogs;
                    SupplementIntakeLogBean supplementIntakeLogBean = new SupplementIntakeLogBean();
                    supplementIntakeLogBean.setId(SupplementIntakeDetailPop.getJsonInt(jsonObject2, "log_id"));
                    // In logs, item_id links the entry to its supplement, while log_id is the
                    // log's own id.
                    supplementIntakeLogBean.setSupplementId(SupplementIntakeDetailPop.getJsonInt(jsonObject2, "item_id"));
                    supplementIntakeLogBean.setDate(SupplementIntakeDetailPop.getJsonString(jsonObject2, "date"));
                    supplementIntakeLogBean.setActualDose(SupplementIntakeDetailPop.getJsonDouble(jsonObject2, "actual_dose"));
                    supplementIntakeLogBean.setSlotIndex(SupplementIntakeDetailPop.getJsonInt(jsonObject2, "slot_index"));
                    supplementIntakeLogBean.setNotes(SupplementIntakeDetailPop.getJsonString(jsonObject2, "notes"));
                    arrayList2.add(supplementIntakeLogBean);
                }
            }
            runnable.run();
            return;
    }
    }
}

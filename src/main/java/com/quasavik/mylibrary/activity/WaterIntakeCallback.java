/*
 * Result callback for the family message screen that serves both a water-record query and a week
 * query. onSuccess casts the result to a List and hands it to handleWaterRecords, while both error
 * callbacks clear the activity's requestPending flag and show the message in a toast. It reads and
 * writes the activity's selfAccount, presenter and requestPending fields, so the activity must be
 * set up before a query reports back.
 */
package com.quasavik.mylibrary.activity;

import android.net.Uri;

import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.QueryListener;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.data2.WeekResultCallback;

/**
 * Mode 0 shares the day's water total as a family message. Other modes pass the week's schedules,
 * with the date, to RecordingController kind 6, which colours them with the roles from the backup
 * store and sends them as a family message.
 */
public final class WaterIntakeCallback implements QueryListener, WeekResultCallback {
    public final FamilyMessageActivity activity;
    public final String date;
    public final int mode;

    public WaterIntakeCallback(FamilyMessageActivity familyMessageActivity, String str, int i) {
        this.mode = i;
        this.activity = familyMessageActivity;
        this.date = str;
    }

    public final void handleWaterRecords(List list) {
        int i = this.mode;
        String str = this.date;
        FamilyMessageActivity familyMessageActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = 0;
                // A null or empty result sends nothing, so requestPending is cleared here because
                // no send follows.
                if (list == null || list.isEmpty()) {
                    familyMessageActivity.requestPending = false;
                    AppDataUtils.showLongToast(familyMessageActivity.getApplicationContext(), "今日暂无饮水记录");
                    return;
                }
                Iterator it = list.iterator();
                // Null records are skipped while summing; for example, 250, null and 300 give a
                // total of 550 ml.
                while (it.hasNext()) {
                    WaterBean waterBean = (WaterBean) it.next();
                    if (waterBean != null) {
                        i2 += waterBean.getValue();
                    }
                }
                int waterTarget = AppPreferences.getWaterTarget(familyMessageActivity.getApplicationContext());
                int i3 = FamilyMessageActivity.NO_VALUE;
                FamilyMessageBean familyMessageBean = new FamilyMessageBean();
                // The id is a random UUID with its hyphens removed, which leaves 32 hex
                // characters.
                familyMessageBean.setId(UUID.randomUUID().toString().replace("-", ""));
                familyMessageBean.setType("text");
                JSONObject jSONObject = new JSONObject();
                if (str == null) {
                    str = "";
                }
                // If a put fails, that field is left out and the message is still sent with
                // whatever the JSON holds.
                try {
                    jSONObject.put("date", str);
                    jSONObject.put("totalMl", i2);
                    jSONObject.put("targetMl", waterTarget);
                } catch (JSONException unused) {
                }
                familyMessageBean.setContent(jSONObject.toString());
                Uri.Builder appendQueryParameter = new Uri.Builder().scheme("mylibrary").authority("share_water_intake").appendQueryParameter("date", date == null ? "" : date);
                appendQueryParameter.appendQueryParameter("totalMl", String.valueOf(i2));
                appendQueryParameter.appendQueryParameter("targetMl", String.valueOf(waterTarget));
                familyMessageBean.setLink(appendQueryParameter.build().toString());
                familyMessageBean.setUserId(familyMessageActivity.selfAccount);
                // The item type is resolved from selfAccount, which is also the sender id, and a
                // FamilyMessageActivityHandler of kind 1 is passed to sendMessage as its callback.
                familyMessageBean.resolveItemType(familyMessageActivity.selfAccount);
                familyMessageActivity.presenter.sendMessage(familyMessageBean, new FamilyMessageActivityHandler(familyMessageActivity, 1));
                return;
            default:
                int i4 = FamilyMessageActivity.NO_VALUE;
                app.data2.AppDataUtils.createBackupStore(familyMessageActivity.getApplicationContext()).getAllRoles(new RecordingController(familyMessageActivity, 6, list, str));
                return;
        }
    }

    @Override
    public final void onError(String str) {
        int i = this.mode;
        FamilyMessageActivity familyMessageActivity = this.activity;
        switch (i) {
            case 0:
                familyMessageActivity.requestPending = false;
                AppDataUtils.showLongToast(familyMessageActivity.getApplicationContext(), str);
                return;
            default:
                familyMessageActivity.requestPending = false;
                AppDataUtils.showLongToast(familyMessageActivity.getApplicationContext(), str);
                return;
        }
    }

    /**
     * Errors from the week query take the same path as query errors.
     */
    @Override
    public final void onError3(String message) {
        onError(message);
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.mode) {
            case 0:
                handleWaterRecords((List) obj);
                return;
            default:
                handleWaterRecords((List) obj);
                return;
        }
    }
}

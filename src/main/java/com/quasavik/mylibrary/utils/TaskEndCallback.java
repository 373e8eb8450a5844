/*
 * Completion callback for ending a timed calendar task. It stores the outcome in slot 0 of a
 * shared result array and then releases a latch, so a waiting thread can read the outcome. On
 * success it first clears the saved timing data and builds a JSON payload and a readable summary
 * from the task's role, name, start time and duration.
 */
package com.quasavik.mylibrary.utils;

import android.content.Context;

import com.quasavik.mylibrary.activity.CommonHelper;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public final class TaskEndCallback implements CompletionListener {
    public final Context context;
    public final String role;
    public final String name;
    public final String startTime;
    public final double durationHour;
    public final ActionResult[] results;
    public final CountDownLatch latch;
    public final String taskId;

    public TaskEndCallback(Context context, String role, String name, String startTime, double durationHour, ActionResult[] results, CountDownLatch latch, String taskId) {
        this.context = context;
        this.role = role;
        this.name = name;
        this.startTime = startTime;
        this.durationHour = durationHour;
        this.results = results;
        this.latch = latch;
        this.taskId = taskId;
    }

    @Override
    public final void onError(String err) {
        // The error text becomes the failure message, under the same calendar_week_end action that
        // a success uses.
        results[0] = ActionResult.createFailure("calendar", "calendar_week_end", taskId, err);
        latch.countDown();
    }

    @Override
    public final void onComplete() {
        // 清空计时数据
        AppPreferences.saveCalendarTimeData(context, "");

        // The payload keys match the task fields: role, name, start_time and duration_hour.
        JSONObject payload = new JSONObject();
        UriCommandHandlers.putJson(payload, "role", role);
        UriCommandHandlers.putJson(payload, "name", name);
        UriCommandHandlers.putJson(payload, "start_time", startTime);
        UriCommandHandlers.putJson(payload, "duration_hour", durationHour);

        StringBuilder summary = new StringBuilder("已结束任务：");
        CommonHelper.appendAll(summary, name, "（", role, "），时长 ");
        // The duration is appended with StringBuilder.append(double), so 2 hours is shown as
        // "2.0".
        results[0] = ActionResult.createSuccess("calendar", "calendar_week_end", taskId, summary.append(durationHour).append(" 小时").toString(), "", payload);
        // The latch is counted down only after results[0] is set, so the waiting thread always
        // finds a result.
        latch.countDown();
    }
}

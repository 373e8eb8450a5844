/*
 * Writes one calendar week task to Supabase. Kind 0 sends the bean as a JSON body to the upsert
 * endpoint and reports the stored row through CloudResponseCallback. Any other kind checks login,
 * then looks up an existing row with the same task name, role and date, and hands the result and
 * the bean to CloudRecordCallback.
 */
package app.data2;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.utils.network.SupabaseApi;

import java.util.HashMap;

import app.adapter.CallbackDispatcher;
import app.network.SupabaseClients;
import app.store.StringUtils;
import app.sync.CloudRepository;
import cloud.melsatia.CloudRecordCallback;

/**
 * 日程周任务的云端写入（按 {@link #kind} 区分）。
 * <ul>
 *   <li>0：上报，以 user_id,task_name,role_name,date 为冲突键 upsert</li>
 *   <li>其余：先按 user_id、task_name、role_name、date 查询是否已存在</li>
 * </ul>
 */
public final class CalendarWeekUpsertTask implements Runnable {

    public final int kind;
    public final CloudRepository presenter;
    public final CalendarWeekBean bean;
    public final WeekResultCallback callback;

    public CalendarWeekUpsertTask(CloudRepository presenter, CalendarWeekBean bean, WeekResultCallback cb, int kind) {
        this.presenter = presenter; this.kind = kind; this.bean = bean; this.callback = cb;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                SupabaseApi api = SupabaseClients.getApi(presenter.currentAccountToken());
                String userId2 = presenter.getUserId2();
                String authHeader = presenter.getAuthHeader();
                JsonObject body = new JsonObject();
                body.addProperty("user_id", presenter.getUserId());
                body.addProperty("task_name", bean.getName());
                body.addProperty("role_name", bean.getRole());
                body.addProperty("description", bean.getDescription());
                body.addProperty("hour", bean.getHour());
                // finish is sent as 1 or 0, not as a JSON boolean.
                body.addProperty("finish", bean.isFinish() ? 1 : 0);
                body.addProperty("date", bean.getDate());
                body.addProperty("position", bean.positionsToString());
                api.upsertCalendarWeek(
                        userId2,
                        authHeader,
                        "user_id,task_name,role_name,date",
                        body)
                        .enqueue(new CloudResponseCallback(4, presenter, callback));
                break;
            }
            default: {
                // The caller's callback is wrapped here, and both the login check and
                // CloudRecordCallback report to the wrapper.
                CallbackDispatcher d = new CallbackDispatcher(presenter, callback, 23);
                if (!presenter.checkCloudLoginForRecord(d)) break;

                HashMap<String, String> q = new HashMap<>();
                q.put("task_name",
                        StringUtils.putUserFilter(presenter, new StringBuilder("eq."), q, "user_id", "eq.")
                                .append(bean.getName()).toString());
                q.put("role_name", "eq." + bean.getRole());
                q.put("date", "eq." + bean.getDate());
                // One row is enough to tell whether the task already exists.
                q.put("limit", "1");

                SupabaseApi api = SupabaseClients.getApi(presenter.currentAccountToken());
                api.getCalendarWeek(presenter.getUserId2(), presenter.getAuthHeader(), q)
                        .enqueue(new CloudRecordCallback(presenter, 2, d, bean));
                break;
            }
        }
    }
}

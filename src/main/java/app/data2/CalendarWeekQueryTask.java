/*
 * Builds and sends Supabase requests for calendar week tasks, choosing the request by kind. Kinds
 * 0 and 2 only build a query map and leave the fetch to CloudRepository.fetchCalendarWeek. Kind 1
 * and the delete branch first check cloud login, then call SupabaseApi directly and deliver the
 * reply through a CloudResponseCallback. Every branch passes the callback along unchanged.
 */
package app.data2;

import com.quasavik.mylibrary.activity.CallbackDispatcher7;
import com.quasavik.mylibrary.utils.network.SupabaseApi;

import app.store.StringUtils;
import app.network.SupabaseClients;
import app.sync.CloudRepository;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 日程周任务的云端查询与删除（按 {@link #kind} 区分）。
 * <ul>
 *   <li>0：按日期查询，交给 presenter.fetchCalendarWeek</li>
 *   <li>1：按日期查询，直接请求云端</li>
 *   <li>2：按任务名模糊查询，按日期倒序，最多 100 条</li>
 *   <li>其余：删除指定角色的任务</li>
 * </ul>
 */
public final class CalendarWeekQueryTask implements Runnable {

    public final int kind;
    public final CloudRepository presenter;
    public final WeekResultCallback callback;
    // 0/1: 日期 / 2: 任务名关键字 / 其余: 角色名
    public final String roleName;

    public CalendarWeekQueryTask(CloudRepository presenter, CallbackDispatcher7 callback, String roleName) {
        // This constructor always selects the delete branch, because kind 3 matches no explicit
        // case.
        this.presenter = presenter; this.kind = 3; this.callback = callback; this.roleName = roleName;
    }
    public CalendarWeekQueryTask(CloudRepository presenter, String roleName, WeekResultCallback cb, int kind) {
        this.presenter = presenter; this.kind = kind; this.callback = cb; this.roleName = roleName;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                LinkedHashMap<String, String> q = StringUtils.createQuery(presenter);
                StringUtils.putPrefixed("eq.", roleName, q, "date");
                // Rows come back sorted by role name, then by task name, both ascending.
                q.put("order", "role_name.asc,task_name.asc");
                presenter.fetchCalendarWeek(q, callback);
                break;
            }
            case 1: {
                LinkedHashMap<String, String> q = StringUtils.createQuery(presenter);
                StringUtils.putPrefixed("eq.", roleName, q, "date");
                q.put("order", "role_name.asc,task_name.asc");
                // If the login check fails, nothing is sent and run ends.
                if (!presenter.checkCloudLoginForRecord(callback)) break;
                SupabaseApi api = SupabaseClients.getApi(presenter.currentAccountToken());
                api.getCalendarWeek(presenter.getUserId2(), presenter.getAuthHeader(), q)
                        .enqueue(new CloudResponseCallback(3, presenter, callback));
                break;
            }
            case 2: {
                LinkedHashMap<String, String> q = StringUtils.createQuery(presenter);
                // A PostgREST like pattern with * wildcards on both sides, so the keyword "run"
                // matches any task name containing run.
                q.put("task_name", "like.*" + roleName + "*");
                q.put("order", "date.desc");
                q.put("limit", "100");
                presenter.fetchCalendarWeek(q, callback);
                break;
            }
            default: {
                if (!presenter.checkCloudLoginForRecord(callback)) break;
                HashMap<String, String> q = new HashMap<>();
                // putUserFilter also receives q and the user_id key. The builder it returns, with
                // the role name appended, becomes the role_name filter.
                q.put("role_name",
                        StringUtils.putUserFilter(presenter, new StringBuilder("eq."), q, "user_id", "eq.")
                                .append(roleName).toString());
                SupabaseApi api = SupabaseClients.getApi(presenter.currentAccountToken());
                api.deleteCalendarWeek(presenter.getUserId2(), presenter.getAuthHeader(), q)
                        .enqueue(new CloudResponseCallback(0, presenter, callback));
                break;
            }
        }
    }
}

/*
 * Turns Retrofit replies for calendar week requests into calls on CloudRepository, choosing the
 * message and the parsing by mode. Failures report a fixed Chinese prefix plus the throwable's
 * message or the HTTP error's description through notifyFailure. Successes go through
 * CloudRepository.postResult. The modes that change data also schedule a widget refresh; the two
 * read modes do not.
 */
package app.data2;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.widget.WidgetRefreshScheduler;

import java.util.ArrayList;
import java.util.List;

import app.sync.CloudRepository;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 日程周任务的云端响应回调，按 {@link #mode} 区分：
 * <ul>
 *   <li>0：按角色删除
 *   <li>1：删除
 *   <li>2：读取单条（无结果时回调 null）
 *   <li>3：读取列表
 *   <li>其余：添加 / 上报
 * </ul>
 */
public final class CloudResponseCallback implements Callback {

    public final int mode;
    public final CloudRepository p;
    public final WeekResultCallback cb;

    public CloudResponseCallback(int mode, CloudRepository p, WeekResultCallback cb) {
        this.mode = mode; this.p = p; this.cb = cb;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        switch (mode) {
            case 0:
                p.notifyFailure(cb, "云端按角色删除任务失败: " + t.getMessage());
                break;
            case 1:
                p.notifyFailure(cb, "云端删除失败: " + t.getMessage());
                break;
            // Modes 2 and 3 share the same read-failure text.
            case 2:
                p.notifyFailure(cb, "云端读取失败: " + t.getMessage());
                break;
            case 3:
                p.notifyFailure(cb, "云端读取失败: " + t.getMessage());
                break;
            default:
                p.notifyFailure(cb, "云端添加失败: " + t.getMessage());
                break;
        }
    }

    @Override
    public final void onResponse(Call call, Response r) {
        switch (mode) {
            case 0:
                // The response body is not read in this mode.
                if (r.isSuccessful()) {
                    // A successful delete carries a null result; the widget refresh follows so
                    // widgets reflect the removal.
                    CloudRepository.postResult(p, cb, null);
                    WidgetRefreshScheduler.scheduleRefresh(p.context);
                } else {
                    p.notifyFailure(cb, "云端按角色删除任务失败: " + p.describeHttpError(r));
                }
                break;
            case 1:
                if (r.isSuccessful()) {
                    CloudRepository.postResult(p, cb, null);
                    WidgetRefreshScheduler.scheduleRefresh(p.context);
                } else {
                    p.notifyFailure(cb, "云端删除失败: " + p.describeHttpError(r));
                }
                break;
            case 2:
                // Any unsuccessful, bodiless or empty reply counts as no record and posts null
                // rather than an error. The caller therefore cannot tell an HTTP failure from a
                // missing row.
                if (r.isSuccessful() && r.body() != null && !((List) r.body()).isEmpty()) {
                    CloudRepository.postResult(p, cb,
                            CloudRepository.parseCalendarWeek(p, (JsonObject) ((List) r.body()).get(0)));
                } else {
                    CloudRepository.postResult(p, cb, null);
                }
                break;
            case 3:
                if (r.isSuccessful() && r.body() != null) {
                    List<CalendarWeekBean> result = new ArrayList<>();
                    // The body is cast to a list of JsonObject. A successful empty array posts an
                    // empty list rather than failing.
                    for (JsonObject jo : (List<JsonObject>) r.body()) result.add(CloudRepository.parseCalendarWeek(p, jo));
                    CloudRepository.postResult(p, cb, result);
                } else {
                    p.notifyFailure(cb, "云端读取失败: " + p.describeHttpError(r));
                }
                break;
            default:
                // Only the first row of the returned array is parsed. A successful reply with an
                // empty array is reported as a failure here.
                if (r.isSuccessful() && r.body() != null && !((List) r.body()).isEmpty()) {
                    CloudRepository.postResult(p, cb,
                            CloudRepository.parseCalendarWeek(p, (JsonObject) ((List) r.body()).get(0)));
                    WidgetRefreshScheduler.scheduleRefresh(p.context);
                } else {
                    p.notifyFailure(cb, "云端添加失败: " + p.describeHttpError(r));
                }
                break;
        }
    }
}

/*
 * Retrofit callback shared by the countdown cloud calls, where taskType chooses how the response
 * is read: 0 is read, 1 is add, 2 is update and any other value is delete, as the error prefixes
 * show. Successes return through presenter.postResultMainU, and failures go through notifyDayError
 * with a prefixed message. Successful add, update and delete calls also schedule a widget refresh,
 * but a read does not.
 */
package app.countdown;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.CountdownDayBean;
import com.quasavik.mylibrary.widget.WidgetRefreshScheduler;

import java.util.ArrayList;
import java.util.List;

import app.sync.CloudRepository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 倒数日模块的云端操作回调类（增删改查通用）
 */
public final class CloudOperationCallback implements Callback {
    public final CloudRepository presenter;
    public final OperationCallback callback;
    /**
     * Selects the operation; every value above 2 falls into the delete branch.
     */
    public final int taskType;

    public CloudOperationCallback(final CloudRepository presenter, final OperationCallback callback, final int taskType) {
        this.taskType = taskType;
        this.presenter = presenter;
        this.callback = callback;
    }

    /**
     * Transport failures use the same prefix as HTTP errors for the same task, with the
     * throwable's message appended.
     */
    @Override
    public final void onFailure(Call call, Throwable t) {
        switch (taskType) {
            case 0:
                presenter.notifyDayError(callback, "云端读取失败: " + t.getMessage());
                break;
            case 1:
                presenter.notifyDayError(callback, "云端添加失败: " + t.getMessage());
                break;
            case 2:
                presenter.notifyDayError(callback, "云端更新失败: " + t.getMessage());
                break;
            default:
                presenter.notifyDayError(callback, "云端删除失败: " + t.getMessage());
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (taskType) {
            case 0:
                final CloudRepository p1 = presenter;
                // A read needs a successful status and a non-null body; an empty list still counts
                // as success and posts an empty list. The body is cast to a List of JsonObject, so
                // any other shape throws.
                if (!response.isSuccessful() || response.body() == null) {
                    presenter.notifyDayError(callback, "云端读取失败: " + p1.describeHttpError(response));
                    break;
                }
                ArrayList days = new ArrayList();
                for (Object obj : (List) response.body()) {
                    days.add(CloudRepository.parseCountdownDay(p1, (JsonObject) obj));
                }
                p1.postResultMainU(callback, days);
                break;
            case 1:
                final CloudRepository p2 = presenter;
                // Add and update require a non-empty array and use only its first element as the
                // stored row; an empty array counts as failure.
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    CountdownDayBean added = CloudRepository.parseCountdownDay(p2, (JsonObject) ((List) response.body()).get(0));
                    p2.postResultMainU(callback, added);
                    WidgetRefreshScheduler.scheduleRefresh(p2.context);
                    break;
                }
                presenter.notifyDayError(callback, "云端添加失败: " + p2.describeHttpError(response));
                break;
            case 2:
                final CloudRepository p3 = presenter;
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    CountdownDayBean updated = CloudRepository.parseCountdownDay(p3, (JsonObject) ((List) response.body()).get(0));
                    p3.postResultMainU(callback, updated);
                    WidgetRefreshScheduler.scheduleRefresh(p3.context);
                    break;
                }
                presenter.notifyDayError(callback, "云端更新失败: " + p3.describeHttpError(response));
                break;
            default:
                final CloudRepository p4 = presenter;
                // Delete checks only the status, so it needs no body and posts null as the result.
                if (response.isSuccessful()) {
                    p4.postResultMainU(callback, null);
                    WidgetRefreshScheduler.scheduleRefresh(p4.context);
                } else {
                    presenter.notifyDayError(callback, "云端删除失败: " + p4.describeHttpError(response));
                }
        }
    }
}

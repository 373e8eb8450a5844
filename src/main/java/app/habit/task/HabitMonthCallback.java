/*
 * Handles the Retrofit reply for cloud habit and habit-month requests, where the integer type
 * chosen by the caller decides how the body is parsed and which error prefix is used. Every
 * failure, whether a transport error or a non-2xx or empty reply, is reported through
 * CloudRepository.postError with a prefixed message. Successes are parsed with
 * CloudRepository.parseHabitMonth or parseHabitV2 and reported through
 * CloudRepository.postSuccess. The save and delete kinds (3, 6 and 7) also call
 * WidgetRefreshScheduler.scheduleRefresh after posting success. HabitMonthQueryRunnable,
 * HabitRequestRunnable and MultiTaskRunnable pass types 0, 1, 5, 7 and 9.
 */
package app.habit.task;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.widget.WidgetRefreshScheduler;

import java.util.ArrayList;
import java.util.List;

import app.sync.CloudRepository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class HabitMonthCallback implements Callback {
    /**
     * Request kind, judged by parsing and error prefixes: 0, 1, 2, 8 and any unknown value parse a
     * list of habit months; 3 a saved month; 4 a habit list; 5 one habit; 6 a saved habit; 7 a
     * delete; 9 at most one month.
     */
    public final int type;
    /**
     * Provides the parsers, error formatting, result posting and the Android context used for the
     * widget refresh.
     */
    public final CloudRepository host;
    public final ResultListener callback;

    public HabitMonthCallback(CloudRepository host, ResultListener callback, int type) {
        this.type = type;
        this.host = host;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, Throwable throwable) {
        // Called when no HTTP response arrived, so only throwable.getMessage() is available. Kind
        // 3 uses the month-save prefix, 4 and 5 the habit-read prefix, 6 the habit-save prefix, 7
        // the delete prefix, and every other value the month-read prefix.
        switch (type) {
            case 0:
                host.postError(callback, "云端读取习惯月份失败: " + throwable.getMessage());
                return;
            case 1:
                host.postError(callback, "云端读取习惯月份失败: " + throwable.getMessage());
                return;
            case 2:
                host.postError(callback, "云端读取习惯月份失败: " + throwable.getMessage());
                return;
            case 3:
                host.postError(callback, "云端保存习惯月份失败: " + throwable.getMessage());
                return;
            case 4:
                host.postError(callback, "云端读取习惯失败: " + throwable.getMessage());
                return;
            case 5:
                host.postError(callback, "云端读取习惯失败: " + throwable.getMessage());
                return;
            case 6:
                host.postError(callback, "云端保存习惯失败: " + throwable.getMessage());
                return;
            case 7:
                host.postError(callback, "云端删除习惯失败: " + throwable.getMessage());
                return;
            case 8:
                host.postError(callback, "云端读取习惯月份失败: " + throwable.getMessage());
                return;
            case 9:
                host.postError(callback, "云端读取习惯月份失败: " + throwable.getMessage());
                return;
            default:
                host.postError(callback, "云端读取习惯月份失败: " + throwable.getMessage());
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // A reply counts as success only when Retrofit reports a 2xx status and, for every kind
        // except 7, the body is non-null. Otherwise describeHttpError turns the response into the
        // text after the prefix.
        CloudRepository target = host;
        switch (type) {
            case 0:
                if (response.isSuccessful() && response.body() != null) {
                    List<HabitMonthBean> beans = new ArrayList<>();
                    // The body is cast to a list of JsonObject rows and each row is parsed in
                    // order. An empty list therefore posts an empty list, not an error.
                    for (JsonObject json : (List<JsonObject>) response.body()) {
                        beans.add(CloudRepository.parseHabitMonth(target, json));
                    }
                    CloudRepository.postSuccess(target, callback, beans);
                } else {
                    target.postError(callback, "云端读取习惯月份失败: " + target.describeHttpError(response));
                }
                return;
            case 1:
                if (response.isSuccessful() && response.body() != null) {
                    List<HabitMonthBean> beans = new ArrayList<>();
                    for (JsonObject json : (List<JsonObject>) response.body()) {
                        beans.add(CloudRepository.parseHabitMonth(target, json));
                    }
                    CloudRepository.postSuccess(target, callback, beans);
                } else {
                    target.postError(callback, "云端读取习惯月份失败: " + target.describeHttpError(response));
                }
                return;
            case 2:
                if (response.isSuccessful() && response.body() != null) {
                    List<HabitMonthBean> beans = new ArrayList<>();
                    for (JsonObject json : (List<JsonObject>) response.body()) {
                        beans.add(CloudRepository.parseHabitMonth(target, json));
                    }
                    CloudRepository.postSuccess(target, callback, beans);
                } else {
                    target.postError(callback, "云端读取习惯月份失败: " + target.describeHttpError(response));
                }
                return;
            case 3:
                // Only the first row of the reply is parsed. An empty list goes to the error
                // branch, and in that case no widget refresh is scheduled.
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    CloudRepository.postSuccess(target, callback, CloudRepository.parseHabitMonth(target, (JsonObject) ((List) response.body()).get(0)));
                    // The refresh is scheduled after success is posted and only when a row came
                    // back.
                    WidgetRefreshScheduler.scheduleRefresh(target.context);
                } else {
                    target.postError(callback, "云端保存习惯月份失败: " + target.describeHttpError(response));
                }
                return;
            case 4:
                if (response.isSuccessful() && response.body() != null) {
                    List<Object> beans = new ArrayList<>();
                    // Same list handling as kinds 0 to 2, but each row goes through parseHabitV2
                    // instead of parseHabitMonth.
                    for (JsonObject json : (List<JsonObject>) response.body()) {
                        beans.add(CloudRepository.parseHabitV2(target, json));
                    }
                    CloudRepository.postSuccess(target, callback, beans);
                } else {
                    target.postError(callback, "云端读取习惯失败: " + target.describeHttpError(response));
                }
                return;
            case 5:
                // For a single-habit lookup, an empty list is reported as an error, not as a null
                // result.
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    CloudRepository.postSuccess(target, callback, CloudRepository.parseHabitV2(target, (JsonObject) ((List) response.body()).get(0)));
                } else {
                    target.postError(callback, "云端读取习惯失败: " + target.describeHttpError(response));
                }
                return;
            case 6:
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    CloudRepository.postSuccess(target, callback, CloudRepository.parseHabitV2(target, (JsonObject) ((List) response.body()).get(0)));
                    WidgetRefreshScheduler.scheduleRefresh(target.context);
                } else {
                    target.postError(callback, "云端保存习惯失败: " + target.describeHttpError(response));
                }
                return;
            case 7:
                // The delete kind checks only the status. The body is ignored and success carries
                // null.
                if (response.isSuccessful()) {
                    CloudRepository.postSuccess(target, callback, null);
                    WidgetRefreshScheduler.scheduleRefresh(target.context);
                } else {
                    target.postError(callback, "云端删除习惯失败: " + target.describeHttpError(response));
                }
                return;
            case 8:
                if (response.isSuccessful() && response.body() != null) {
                    List<HabitMonthBean> beans = new ArrayList<>();
                    for (JsonObject json : (List<JsonObject>) response.body()) {
                        beans.add(CloudRepository.parseHabitMonth(target, json));
                    }
                    CloudRepository.postSuccess(target, callback, beans);
                } else {
                    target.postError(callback, "云端读取习惯月份失败: " + target.describeHttpError(response));
                }
                return;
            case 9:
                if (response.isSuccessful() && response.body() != null) {
                    // Unlike kind 5, an empty list is a normal outcome here: success is posted
                    // with null, so the listener must handle a missing month. For example, a reply
                    // of [] gives onSuccess(null), while [row] gives the parsed row.
                    CloudRepository.postSuccess(target, callback, ((List) response.body()).isEmpty() ? null : CloudRepository.parseHabitMonth(target, (JsonObject) ((List) response.body()).get(0)));
                } else {
                    target.postError(callback, "云端读取习惯月份失败: " + target.describeHttpError(response));
                }
                return;
            default:
                // Unknown kinds are handled exactly like kind 0.
                if (response.isSuccessful() && response.body() != null) {
                    List<HabitMonthBean> beans = new ArrayList<>();
                    for (JsonObject json : (List<JsonObject>) response.body()) {
                        beans.add(CloudRepository.parseHabitMonth(target, json));
                    }
                    CloudRepository.postSuccess(target, callback, beans);
                } else {
                    target.postError(callback, "云端读取习惯月份失败: " + target.describeHttpError(response));
                }
                return;
        }
    }
}

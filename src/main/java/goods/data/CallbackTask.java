/*
 * Runs one of several deferred actions chosen by kind, casting the two constructor objects to the
 * types that kind expects. Most kinds forward fatPercent to a callback held in presenter: they
 * call its success method with the object, or its error method with the object as a String. Kinds
 * 4, 9, 10, 13 and 26 instead treat presenter as a CloudRepository and fatPercent as a callback.
 * They build query parameters and enqueue a Supabase API request, and the response goes to a
 * kind-numbered callback object. All of them except kind 9 first check the stored access token and
 * report a login message when it is empty.
 */
package goods.data;

import android.text.TextUtils;

import app.cloud.CategoryResultCallback;
import app.cloud.MovieCloudCallback;
import app.cloud.MovieResultCallback;
import app.cloud.TodoCloudCallback;
import app.habit.task.HabitMonthCallback;
import app.habit.task.ResultListener;
import app.network.SupabaseClients;
import app.store.StringUtils;
import app.supplement.SupplementCallback;
import app.sync.CloudRepository;
import app.sync.dispatch.ActionHandler;
import com.quasavik.mylibrary.utils.AppPreferences;
import goods.count.CloudResponseCallback;
import com.quasavik.mylibrary.data.ResultCallback2;
import todo.data.DataCallback;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CallbackTask implements Runnable {
    /**
     * Selects the branch in run; values without a case, such as 2, 3, 7 and 24, fall through to
     * the ActionHandler error branch.
     */
    public final int kind;
    /**
     * The callback for forwarding kinds, or the CloudRepository for request kinds.
     */
    public final Object presenter;
    /**
     * The payload for forwarding kinds (a result, or an error message String), or the callback for
     * request kinds.
     */
    public final Object fatPercent;

    /**
     * Nothing is checked here; a kind paired with objects of the wrong type throws
     * ClassCastException only when run executes.
     */
    public CallbackTask(Object presenter, Object fatPercent, int kind) {
        this.kind = kind;
        this.presenter = presenter;
        this.fatPercent = fatPercent;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kinds 0 and 1 report to this package's ResultCallback; later pairs do the same for
            // other callback types, and which number of a pair is success varies, for example 5 is
            // error and 6 is success.
            case 0:
                ((ResultCallback) presenter).onSuccess(fatPercent);
                break;
            case 1:
                ((ResultCallback) presenter).onError3((String) fatPercent);
                break;
            case 4:
                // Goods count request ordered by create_time ascending; the response goes to
                // CloudResponseCallback kind 0.
                CloudRepository presenter2 = (CloudRepository) presenter;
                goods.count.ResultCallback callback = (goods.count.ResultCallback) fatPercent;
                Map<String, String> params = new LinkedHashMap<>();
                params.put("order", "create_time.asc");
                // An empty or null access token skips the request and reports a re-login message
                // through the repository instead.
                if (TextUtils.isEmpty(presenter2.currentUserInfo().accessToken)) {
                    presenter2.postValidatedEvent3(callback, "云端登录状态为空，请重新登录云端账号");
                } else {
                    SupabaseClients.getApi(presenter2.currentAccountToken())
                            .getGoodsCount(presenter2.getUserId2(), presenter2.getAuthHeader(), params)
                            .enqueue(new CloudResponseCallback(presenter2, callback, 0));
                }
                break;
            case 5:
                ((ResultCallback2) presenter).onError3((String) fatPercent);
                break;
            case 6:
                ((ResultCallback2) presenter).onSuccess(fatPercent);
                break;
            case 9:
                // Habit request with no token check: it filters to the current user, orders by
                // position ascending, and the response is handled by HabitMonthCallback kind 4.
                CloudRepository presenter3 = (CloudRepository) presenter;
                ResultListener callback2 = (ResultListener) fatPercent;
                Map<String, String> filter = StringUtils.buildFilter(presenter3);
                // The eq. prefix and the column.direction order values follow the PostgREST query
                // syntax that Supabase REST requests use.
                filter.put("user_id", "eq." + presenter3.getUserId());
                filter.put("order", "position.asc");
                SupabaseClients.getApi(presenter3.currentAccountToken())
                        .getHabitV2(presenter3.getUserId2(), presenter3.getAuthHeader(), filter)
                        .enqueue(new HabitMonthCallback(presenter3, callback2, 4));
                break;
            case 10:
                CloudRepository presenter4 = (CloudRepository) presenter;
                app.cloud.ResultCallback callback3 = (app.cloud.ResultCallback) fatPercent;
                Map<String, String> params2 = presenter4.buildUserFilter();
                params2.put("order", "name.asc");
                if (TextUtils.isEmpty(presenter4.currentUserInfo().accessToken)) {
                    presenter4.postError(callback3, "云端登录状态为空，请重新登录云端账号");
                } else {
                    SupabaseClients.getApi(presenter4.currentAccountToken())
                            .getMovieCategory(presenter4.getUserId2(), presenter4.getAuthHeader(), params2)
                            .enqueue(new TodoCloudCallback(presenter4, callback3, 0));
                }
                break;
            case 11:
                ((app.cloud.ResultCallback) presenter).onError3((String) fatPercent);
                break;
            case 12:
                ((app.cloud.ResultCallback) presenter).onSuccess(fatPercent);
                break;
            case 13:
                // Same shape as kind 10, but for media types, with dispatchErrorToCallback and
                // MovieCloudCallback.
                CloudRepository presenter5 = (CloudRepository) presenter;
                CategoryResultCallback callback4 = (CategoryResultCallback) fatPercent;
                Map<String, String> params3 = presenter5.buildUserFilter();
                params3.put("order", "name.asc");
                if (TextUtils.isEmpty(presenter5.currentUserInfo().accessToken)) {
                    presenter5.dispatchErrorToCallback(callback4, "云端登录状态为空，请重新登录云端账号");
                } else {
                    SupabaseClients.getApi(presenter5.currentAccountToken())
                            .getMovieMediaType(presenter5.getUserId2(), presenter5.getAuthHeader(), params3)
                            .enqueue(new MovieCloudCallback(presenter5, callback4, 0));
                }
                break;
            case 14:
                ((CategoryResultCallback) presenter).onError3((String) fatPercent);
                break;
            case 15:
                ((CategoryResultCallback) presenter).onSuccess(fatPercent);
                break;
            case 16:
                ((MovieResultCallback) presenter).onError3((String) fatPercent);
                break;
            case 17:
                ((MovieResultCallback) presenter).onSuccess(fatPercent);
                break;
            case 18:
                ((app.cloud2.ResultCallback) presenter).onSuccess(fatPercent);
                break;
            case 19:
                ((app.cloud2.ResultCallback) presenter).onError((String) fatPercent);
                break;
            case 20:
                ((linkmanage.ResultCallback) presenter).onError((String) fatPercent);
                break;
            case 21:
                ((linkmanage.ResultCallback) presenter).onSuccess(fatPercent);
                break;
            case 22:
                ((SupplementCallback) presenter).onSuccess(fatPercent);
                break;
            case 23:
                ((SupplementCallback) presenter).onError((String) fatPercent);
                break;
            case 26:
                CloudRepository presenter6 = (CloudRepository) presenter;
                DataCallback callback5 = (DataCallback) fatPercent;
                Map<String, String> filter2 = StringUtils.buildFilter(presenter6);
                // An order preference of 1 sorts by priority, then newest creation; any other
                // value sorts by priority, then latest update.
                int orderBy = AppPreferences.getOrderBy(presenter6.context);
                filter2.put("order", orderBy == 1 ? "priority.desc,create_time.desc" : "priority.desc,update_time.desc");
                if (TextUtils.isEmpty(presenter6.currentUserInfo().accessToken)) {
                    presenter6.dispatchErrorToHandler(callback5, "云端登录状态为空，请重新登录云端账号");
                } else {
                    // The user filter is added only when a token is present, after the order
                    // entry.
                    filter2.put("user_id", "eq." + presenter6.getUserId());
                    SupabaseClients.getApi(presenter6.currentAccountToken())
                            .getTodo(presenter6.getUserId2(), presenter6.getAuthHeader(), filter2)
                            .enqueue(new todo.data.CloudCallback(presenter6, callback5, 1));
                }
                break;
            case 27:
                ((DataCallback) presenter).onError3((String) fatPercent);
                break;
            case 28:
                ((DataCallback) presenter).onSuccess(fatPercent);
                break;
            // Every kind without its own case arrives here, including 2, 3, 7, 8 and 24, so
            // presenter must be an ActionHandler and fatPercent a String or null.
            default:
                ((ActionHandler) presenter).onError3((String) fatPercent);
                break;
        }
    }
}

package com.quasavik.mylibrary.data;

import android.content.Context;
import android.text.TextUtils;

import app.family.FamilyHomeFragment;
import app.family.FamilyTodoDayFragment;
import app.family.HabitCalendarFragment;
import app.family.ListCallback;
import app.family.TokenRefreshCallback;
import app.network.SupabaseClients;
import app.sync.CloudRepository;
import app.work.ResultListener;
import cloud.melsatia.BloggerMutationCallback;
import cloud.melsatia.CloudCallbackResult;
import cloud.melsatia.CloudSyncCallback;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.network.SupabaseApi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用作 Retrofit 的 Callback 的回调适配类：按 mode 处理网络回调结果并转交给实际的回调对象。
 */
public final class ApiCallback implements Callback {
    /**
     * Cast per mode to a DataCallback, an int[] counter, a listener or a request key string.
     */
    public final Object target;
    /**
     * Cast per mode to a Context, a bean list, a repository, a fragment, or an object whose target
     * field holds the callback.
     */
    public final Object payload;
    public final int mode;
    public ApiCallback(DataCallback dataCallback, Object listData, int requestType) {
        mode = requestType;
        target = dataCallback;
        payload = listData;
    }

    /**
     * Stores the same three fields as the other constructor but accepts any target, which the
     * int[] counter and string key modes need.
     */
    public ApiCallback(Object listData, Object targetData, int requestType) {
        mode = requestType;
        payload = listData;
        target = targetData;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (mode) {
            case 0:
                // A failed status or an empty body ends here, with readErrorBody giving the
                // message.
                if (!response.isSuccessful() || response.body() == null) {
                    GoodsCountRepository.postError((DataCallback) target,
                            GoodsCountRepository.readErrorBody(response));
                    break;
                }
                ArrayList<GoodsCountBean> data = new ArrayList<>();
                for (JsonObject item : (List<JsonObject>) response.body()) {
                    String id = GoodsCountRepository.getJsonString(item, "count_id");
                    String parentId = GoodsCountRepository.getJsonString(item, "parent_id");
                    JsonElement countEl = item.get("count");
                    // A missing or JSON-null count becomes 0.
                    double count = (countEl != null && !countEl.isJsonNull())
                            ? countEl.getAsDouble() : 0;
                    String createTime = GoodsCountRepository.getJsonString(item, "create_time");
                    String expirationTime = GoodsCountRepository.getJsonString(item, "expiration_time");
                    String remark = GoodsCountRepository.getJsonString(item, "remark");
                    GoodsCountBean bean = new GoodsCountBean(id, parentId, count, createTime, expirationTime, remark);
                    bean.setCloudId(GoodsCountRepository.getJsonString(item, "id"));
                    bean.setUserId(GoodsCountRepository.getJsonString(item, "user_id"));
                    data.add(bean);
                }
                // No rows means an empty list is reported at once and no goods query is made.
                if (data.isEmpty()) {
                    ((DataCallback) target).onSuccess(new ArrayList<>());
                    break;
                }
                Context ctx = (Context) payload;
                DataCallback callback = (DataCallback) target;
                // The stored session supplies the base url, api key and bearer token for the goods
                // query.
                UserSession session = AppPreferences.getCloudSupabaseConfig(ctx);
                ArrayList<String> parentIds = new ArrayList<>();
                for (GoodsCountBean matchCountBean : data) {
                    String pid = matchCountBean.getParentId();
                    // Collects distinct non-empty parent ids in first-seen order; for example,
                    // parents g1, g1, null, g2 give [g1, g2].
                    if (!TextUtils.isEmpty(pid) && !parentIds.contains(pid)) parentIds.add(pid);
                }
                // If no bean has a parent id, the beans are returned without names, covers or
                // classes.
                if (parentIds.isEmpty()) { callback.onSuccess(data); break; }
                LinkedHashMap<String, String> goodsParams = new LinkedHashMap<>();
                goodsParams.put("order", "name.asc");
                // One id goes to CommonHelper.appendAndPut with an eq. prefix. Several ids use the
                // in.(...) form, so [g1, g2] gives in.(g1,g2).
                if (parentIds.size() == 1) {
                    CommonHelper.appendAndPut(new StringBuilder("eq."), parentIds.get(0), goodsParams, "goods_id");
                } else {
                    goodsParams.put("goods_id", "in.(" + TextUtils.join(",", parentIds) + ")");
                }
                SupabaseApi goodsApi = SupabaseClients.getApi(session.url);
                // Chains to mode 1, with the same callback as target and the parsed beans as
                // payload. The caller's result arrives only from that later response.
                goodsApi.getGoods(session.apiKey, "Bearer " + session.accessToken, goodsParams).enqueue(new ApiCallback(callback, data, 1));
                break;
            case 1:
                if (!response.isSuccessful() || response.body() == null) {
                    GoodsCountRepository.postError((DataCallback) target,
                            GoodsCountRepository.readErrorBody(response));
                    break;
                }
                // Maps goods_id to display info; if a goods_id repeats, the last row wins.
                HashMap<String, BeanMatchFilter> filterMap = new HashMap<>();
                for (JsonObject g : (List<JsonObject>) response.body()) {
                    String goodsParentId = GoodsCountRepository.getJsonString(g, "goods_id");
                    String goodsName = GoodsCountRepository.getJsonString(g, "name");
                    String cover = GoodsCountRepository.getJsonString(g, "cover");
                    String classType = GoodsCountRepository.getJsonString(g, "class");
                    filterMap.put(goodsParentId, new BeanMatchFilter(goodsName, cover, classType));
                }
                ArrayList<GoodsCountBean> rows = new ArrayList<>();
                for (GoodsCountBean bean : (List<GoodsCountBean>) payload) {
                    // Beans whose parent has no goods row are dropped, so the result can be
                    // shorter than the payload. Order follows the payload.
                    BeanMatchFilter info = filterMap.get(bean.getParentId());
                    if (info != null) {
                        // Builds a new bean instead of changing the old one, then copies the cloud
                        // id and user id across.
                        GoodsCountBean joined = new GoodsCountBean(
                                bean.getId(), bean.getParentId(), bean.getCount(),
                                bean.getCreateTime(), bean.getExpirationTime(), bean.getRemark(),
                                info.name, info.cover, info.category);
                        joined.setCloudId(bean.getCloudId());
                        joined.setUserId(bean.getUserId());
                        rows.add(joined);
                    }
                }
                ((DataCallback) target).onSuccess(rows);
                break;
            case 2: {
                // 计数归零表示并发的请求都已结束，再继续后续流程
                if (--((int[]) this.target)[0] <= 0) {
                    // HTTP errors also reach this decrement, so success is posted with null even
                    // when some requests failed. Every call that leaves the counter at or below
                    // zero posts.
                    BloggerMutationCallback r = (BloggerMutationCallback) ((com.google.android.material.internal.b_2) payload).target;
                    CloudRepository.postSuccess(r.repository, r.callback, null);
                }
                break;
            }
            case 3: {
                // 计数归零表示并发的请求都已结束，再继续后续流程
                if (--((int[]) this.target)[0] <= 0) {
                    // Same counter rule as mode 2, but the repository and result come straight
                    // from the CloudSyncCallback.
                    CloudSyncCallback r = (CloudSyncCallback) payload;
                    CloudRepository.postSuccess((CloudRepository) r.client, (CloudCallbackResult) r.result, null);
                }
                break;
            }
            case 4: {
                CloudRepository repo = (CloudRepository) payload;
                // Any successful status counts as a completed delete without reading the body.
                // Otherwise the message adds describeHttpError's text.
                if (response.isSuccessful()) repo.postResultMainH((ResultListener) target, null);
                else repo.reportError((ResultListener) target, "云端删除失败: " + repo.describeHttpError(response));
                break;
            }
            case 5:
                // Once the fragment is no longer added, the response is dropped, so nothing
                // reaches a detached screen.
                if (!((HabitCalendarFragment) payload).isAdded()) break;
                // A failed status and an empty body both report the same fixed error text.
                if (response.isSuccessful() && response.body() != null) {
                    List<JsonObject> list;
                    list = (List<JsonObject>) response.body();
                    ArrayList<HabitMonthBean> months = new ArrayList<>();
                    for (JsonObject o : list) {
                        String habitId = HabitCalendarFragment.getStringOrEmpty(o, "habit_id");
                        int year = HabitCalendarFragment.getIntOrZero(o, "year");
                        int month = HabitCalendarFragment.getIntOrZero(o, "month");
                        String date = HabitCalendarFragment.getStringOrEmpty(o, "date");
                        months.add(new HabitMonthBean(habitId, year, month, date));
                    }
                    ((app.habit.task.ResultListener) target).onSuccess(months);
                } else ((app.habit.task.ResultListener) target).onError3("云端读取习惯月份失败");
                break;
            case 6: {
                // Unlike mode 5, there is no isAdded check. An HTTP error or empty body gives an
                // empty list instead of an error.
                ArrayList<HabitMonthBean> monthBeans = new ArrayList<>();
                if (response.isSuccessful() && response.body() != null) {
                    for (JsonObject m : (List<JsonObject>) response.body()) {
                        FamilyHomeFragment fc = (FamilyHomeFragment) payload;
                        String habitId = fc.optStringValue(m, "habit_id");
                        int y = fc.optIntValue(m, "year");
                        int mo = fc.optIntValue(m, "month");
                        String date = fc.optStringValue(m, "date");
                        monthBeans.add(new HabitMonthBean(habitId, y, mo, date));
                    }
                }
                ((ListCallback) target).onListLoaded(monthBeans);
                break;
            }
            default:
                FamilyTodoDayFragment f = (FamilyTodoDayFragment) payload;
                if (!f.isAdded()) {
                    break;
                }
                if (!response.isSuccessful() || response.body() == null) {
                    // HTTP 错误分支：从错误体里取原因并弹出提示。
                    String errorBody = "";
                    // If reading the error body throws, it stays empty, which also rules out the
                    // token-expiry branch below.
                    if (response.errorBody() != null) {
                        try {
                            errorBody = response.errorBody().string();
                        } catch (Exception ignored) {
                        }
                    }
                    // 令牌过期：有刷新令牌时刷新，否则按会话失效处理
                    if (response.code() == 401 && (errorBody.contains("JWT expired")
                            || errorBody.contains("PGRST303"))) {
                        // In this mode target is the request's key string, handed to
                        // TokenRefreshCallback with the fragment and config.
                        String requestKey = (String) this.target;
                        // refreshingToken is set before the refresh starts. Another expired
                        // response arriving meanwhile then just breaks out without starting a
                        // second refresh.
                        if (!f.refreshingToken) {
                            UserSession config = AppPreferences.getCloudSupabaseConfig(f.requireContext());
                            if (TextUtils.isEmpty(config.refreshToken)) {
                                f.handleSessionExpired();
                            } else {
                                f.refreshingToken = true;
                                String refreshToken = config.refreshToken;
                                TokenRefreshCallback listener = new TokenRefreshCallback(f, config, requestKey);
                                com.google.common.reflect.r_2.N(config.url, config.apiKey, refreshToken, listener);
                            }
                        }
                        // The expired-token path never shows the generic error report.
                        break;
                    }
                    f.showMessage(
                            FamilyTodoDayFragment.buildErrorReport(f, call, response, null, errorBody));
                    break;
                }
                // pendingRows is replaced rather than appended to before loadTodoList runs.
                f.pendingRows.clear();
                f.pendingRows.addAll((Collection) response.body());
                f.loadTodoList();
                break;
        }
    }

    /**
     * Network failures follow the onResponse modes. 0 and 1 pass the throwable's message, and 2
     * and 3 still count down. 5 reports only while the fragment is added, 6 delivers an empty
     * list, and the default shows a report built from the throwable with an empty body.
     */
    @Override
    public final void onFailure(Call call, Throwable t) {
        switch (mode) {
            case 0:
                GoodsCountRepository.postError((DataCallback) target, t.getMessage());
                break;
            case 1:
                GoodsCountRepository.postError((DataCallback) target, t.getMessage());
                break;
            case 2: {
                // 计数归零表示并发的请求都已结束，再继续后续流程
                if (--((int[]) this.target)[0] <= 0) {
                    BloggerMutationCallback r = (BloggerMutationCallback) ((com.google.android.material.internal.b_2) payload).target;
                    CloudRepository.postSuccess(r.repository, r.callback, null);
                }
                break;
            }
            case 3:
                // 计数归零表示并发的请求都已结束，再继续后续流程
                if (--((int[]) this.target)[0] <= 0) {
                    CloudSyncCallback r = (CloudSyncCallback) payload;
                    CloudRepository.postSuccess((CloudRepository) r.client, (CloudCallbackResult) r.result, null);
                }
                break;
            case 4:
                ((CloudRepository) payload).reportError((ResultListener) target, "云端删除失败: " + t.getMessage());
                break;
            case 5:
                if (((HabitCalendarFragment) payload).isAdded()) {
                    ((app.habit.task.ResultListener) target).onError3(t.getMessage());
                }
                break;
            case 6:
                ((ListCallback) target).onListLoaded(new ArrayList<>());
                break;
            default:
                FamilyTodoDayFragment f = (FamilyTodoDayFragment) payload;
                if (!f.isAdded()) break;
                f.showMessage(
                        FamilyTodoDayFragment.buildErrorReport(f, call, null, t, ""));
                break;
        }
    }
}

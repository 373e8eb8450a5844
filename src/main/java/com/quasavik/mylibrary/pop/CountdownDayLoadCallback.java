/*
 * Feeds the countdown-day selection popup from two sources: a local load that arrives through
 * onSuccess or onError3, and a cloud request that arrives through Retrofit's onResponse or
 * onFailure. Each path ends in pop.showDays, with an empty list on failure, except the
 * expired-token path, which starts a refresh or clears the cloud account instead. Local days are
 * all labelled as the current user's, and cloud rows are grouped by user_id with the current
 * user's items placed first. onItemClick passes the chosen day to the popup's listener and closes
 * the popup.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.data.AppDataUtils;

// 类摘要：承接 CountdownDaySelectPop 的加载和点击回调，把本机与云端的倒数日归组后交给弹窗展示。
public final class CountdownDayLoadCallback implements com.chad.library.adapter.base.listener.OnItemClickListener, app.countdown.OperationCallback, retrofit2.Callback {
    /**
     * Shared by every callback path, which read and write its loaded flag, userId, adapter and
     * listener.
     */
    public final CountdownDaySelectPop pop;

    public CountdownDayLoadCallback(CountdownDaySelectPop pop) {
        this.pop = pop;
    }

    @Override
    public void onSuccess(Object result) {
        // Unchecked cast, so the result must be a list of CountdownDayBean. A null list gives an
        // empty display list, and null entries are skipped instead of failing.
        java.util.List<com.quasavik.mylibrary.bean.CountdownDayBean> source = (java.util.List<com.quasavik.mylibrary.bean.CountdownDayBean>) result;

        java.util.List<com.quasavik.mylibrary.bean.CountdownItem> flattenList = new java.util.ArrayList<>();
        if (source != null) {
            for (com.quasavik.mylibrary.bean.CountdownDayBean day : source) {
                if (day != null) {
                    // Local days get an empty user id and the "我" label, which is the same label
                    // the cloud path gives the current user.
                    flattenList.add(new com.quasavik.mylibrary.bean.CountdownItem(day, "", "我"));
                }
            }
        }
        int defaultValue = CountdownDaySelectPop.NONE;
        pop.showDays(flattenList);
    }

    @Override
    public void onResponse(retrofit2.Call call, retrofit2.Response response) {
        // A non-2xx status or an empty body counts as failure. The error body is then read once to
        // check for an expired token.
        if (!response.isSuccessful() || response.body() == null) {
            int defaultValue = CountdownDaySelectPop.NONE;
            boolean isTokenExpired = false;

            String errorStr = "";
            okhttp3.ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                // A failed read is swallowed, so errorStr stays empty and the response falls
                // through to the generic failure toast.
                try {
                    errorStr = response.errorBody().string();
                } catch (Exception ignore) {
                }
            }
            // Only a 401 whose body contains either expiry marker counts as an expired token.
            // Other 401s take the generic failure path.
            if (response.code() == 401) {
                if (errorStr.contains("JWT expired") || errorStr.contains("PGRST303")) {
                    isTokenExpired = true;
                }
            }

            if (isTokenExpired) {
                // 令牌过期时先尝试刷新，没有刷新令牌则清除云端账号
                if (!pop.loaded) {
                    com.quasavik.mylibrary.bean.UserSession extended = com.quasavik.mylibrary.utils.AppPreferences.getCloudSupabaseConfig(pop.getContext().getApplicationContext());
                    if (!android.text.TextUtils.isEmpty(extended.refreshToken)) {
                        // Set before the request is sent, so a later expired response cannot start
                        // a second refresh.
                        pop.loaded = true;
                        com.google.common.reflect.r_2 request = pop.valueHolder;
                        String refreshToken = extended.refreshToken;
                        com.quasavik.mylibrary.pop.CountdownDaySelectCallback refreshCallback = new com.quasavik.mylibrary.pop.CountdownDaySelectCallback(pop, extended);
                        request.getClass();
                        com.google.common.reflect.r_2.N(extended.url, extended.apiKey, refreshToken, refreshCallback);
                    } else {
                        pop.clearCloudAccount();
                    }
                }
                return;
            }

            // Any other failure shows a toast and an empty list.
            AppDataUtils.showLongToast(pop.getContext(), "云端读取失败");
            pop.showDays(new java.util.ArrayList<>());
            return;
        }
        java.util.List<com.google.gson.JsonObject> body = (java.util.List<com.google.gson.JsonObject>) response.body();
        // Holds pop.userId. It is compared with each row's user_id to pick out the current user's
        // group.
        String currentToken = pop.userId;
        // A LinkedHashMap keeps groups in the order of their first row. That order sets how other
        // users are listed and which ten groups survive the cap below.
        java.util.Map<String, java.util.List<com.quasavik.mylibrary.bean.CountdownDayBean>> groupedDays = new java.util.LinkedHashMap<>();

        java.util.Iterator<com.google.gson.JsonObject> iterator = body.iterator();
        // 按 user_id 归组云端返回的倒数日
        while (iterator.hasNext()) {
            com.google.gson.JsonObject item = iterator.next();
            String userId = com.quasavik.mylibrary.pop.CountdownDaySelectPop.getString(item, "user_id");
            // Rows without a user_id are pooled together under "unknown".
            if (android.text.TextUtils.isEmpty(userId)) {
                userId = "unknown";
            }
            java.util.List<com.quasavik.mylibrary.bean.CountdownDayBean> userDays = groupedDays.computeIfAbsent(userId, k -> new java.util.ArrayList<>());
            // A missing or JSON-null position becomes 0, and the row's id field is stored
            // separately as the cloud id.
            com.quasavik.mylibrary.bean.CountdownDayBean day = new com.quasavik.mylibrary.bean.CountdownDayBean(
                    com.quasavik.mylibrary.pop.CountdownDaySelectPop.getString(item, "countdown_id"),
                    com.quasavik.mylibrary.pop.CountdownDaySelectPop.getString(item, "name"),
                    com.quasavik.mylibrary.pop.CountdownDaySelectPop.getString(item, "date"),

                    (item.get("position") != null && !item.get("position").isJsonNull()) ? item.get("position").getAsInt() : 0);

            day.setCloudId(com.quasavik.mylibrary.pop.CountdownDaySelectPop.getString(item, "id"));
            userDays.add(day);
        }

        java.util.List<com.quasavik.mylibrary.bean.CountdownItem> mySection = new java.util.ArrayList<>();
        java.util.List<com.quasavik.mylibrary.bean.CountdownItem> othersSection = new java.util.ArrayList<>();

        // The cap counts groups, not items. With 12 users, the rows of the 11th and 12th users in
        // arrival order are dropped, even if the current user is one of them.
        int userCount = 0;
        int maxGroups = 10;
        // 最多展示 maxGroups 个用户，当前用户的条目排在最前面
        for (java.util.Map.Entry<String, java.util.List<com.quasavik.mylibrary.bean.CountdownDayBean>> entry : groupedDays.entrySet()) {
            if (userCount >= maxGroups) {
                break;
            }

            String userId = entry.getKey();
            boolean isMe = !android.text.TextUtils.isEmpty(currentToken) && currentToken.equals(userId);
            // Other users are labelled with at most six characters of their id: "abcdef123" gives
            // "用户 abcdef", and "ab" gives "用户 ab".
            String userName = isMe ? "我" : "用户 " + userId.substring(0, Math.min(6, userId.length()));

            for (com.quasavik.mylibrary.bean.CountdownDayBean day : entry.getValue()) {
                com.quasavik.mylibrary.bean.CountdownItem item = new com.quasavik.mylibrary.bean.CountdownItem(day, userId, userName);
                // The same test as isMe. mySection is emitted ahead of othersSection, whatever the
                // group order was.
                if (!android.text.TextUtils.isEmpty(currentToken) && currentToken.equals(userId)) {
                    mySection.add(item);
                } else {
                    othersSection.add(item);
                }
            }
            userCount++;
        }

        // The current user's items come first, then everyone else's in group order.
        java.util.List<com.quasavik.mylibrary.bean.CountdownItem> flattenList = new java.util.ArrayList<>(mySection);
        flattenList.addAll(othersSection);

        pop.showDays(flattenList);
    }

    @Override
    public void onFailure(retrofit2.Call call, Throwable t) {
        // A network or conversion failure shows a toast with the throwable's message, then an
        // empty list.
        AppDataUtils.showLongToast(pop.getContext(), "云端读取失败: " + t.getMessage());
        int defaultValue = CountdownDaySelectPop.NONE;
        pop.showDays(new java.util.ArrayList<>());
    }

    @Override
    public void onError3(String msg) {
        // A failed local load shows the given message and an empty list.
        AppDataUtils.showLongToast(pop.getContext(), msg);
        int defaultValue = CountdownDaySelectPop.NONE;
        pop.showDays(new java.util.ArrayList<>());
    }

    @Override
    // 用户点击列表项后把选中的倒数日回传给宿主页面，然后关闭弹窗
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, android.view.View view, int position) {
        // The position indexes the popup's own adapter data, not the adapter argument. The popup
        // closes even when the item, its day or the listener is null.
        com.quasavik.mylibrary.bean.CountdownItem item = (com.quasavik.mylibrary.bean.CountdownItem) pop.dayAdapter.getData().get(position);
        if (item != null && item.day != null && pop.listener != null) {
            pop.listener.onDaySelected(item.day);
        }
        pop.dismiss();
    }
}

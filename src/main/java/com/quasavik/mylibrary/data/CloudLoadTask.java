package com.quasavik.mylibrary.data;

import android.content.Context;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.util.LinkedHashMap;

import app.network.SupabaseClients;

/**
 * Loads the user's goods counts from the cloud (GoodsCountRepository.refreshCloudData): the
 * goods_count rows, oldest first, then (ApiCallback mode 0, then 1) their goods' names and covers.
 * autoRefreshContent is how the caller asked for the load.
 */
public final class CloudLoadTask implements Runnable {
    public final Context context;
    public final boolean autoRefreshContent;
    public final DataCallback callback;

    public CloudLoadTask(Context context, boolean autoRefreshContent, DataCallback callback) {
        this.context = context;
        this.autoRefreshContent = autoRefreshContent;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The session is read now, so a token refreshed just before is used.
        UserSession session = AppPreferences.getCloudSupabaseConfig(context);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("order", "create_time.asc");
        SupabaseClients.getApi(session.url).getGoodsCount(session.apiKey, "Bearer " + session.accessToken, params)
                .enqueue(new ApiCallback(callback, context, 0));
    }
}

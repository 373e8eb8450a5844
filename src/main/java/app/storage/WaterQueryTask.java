/*
 * Runnable that builds a PostgREST-style filter map for the current user and starts a cloud water
 * query, with the mode choosing the filters and the route. Modes 0 and 1 match create_time against
 * a prefix in ascending order. Mode 0 goes through store.fetchWaterRecords with the caller's
 * callback, while mode 1 checks cloud login and then calls getWater directly. Any other mode
 * filters by a name substring, newest first, and wraps the callback in a mode-0
 * CloudWaterCallback.
 */
package app.storage;

import android.text.TextUtils;

import com.quasavik.mylibrary.utils.network.SupabaseApi;

import java.util.Map;

import app.network.SupabaseClients;
import app.store.StringUtils;
import app.sync.CloudRepository;

public final class WaterQueryTask implements Runnable {
    public final int mode;
    public final CloudRepository store;
    public final String keyword;
    public final WaterSyncCallback callback;

    public WaterQueryTask(int mode, CloudRepository store, WaterSyncCallback callback, String keyword) {
        this.mode = mode;
        this.store = store;
        this.keyword = keyword;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        WaterSyncCallback callback = this.callback;
        String keyword = this.keyword;
        CloudRepository store = this.store;
        switch (mode) {
            case 0: {
                Map<String, String> map = store.buildUserFilter();
                // The trailing * makes a prefix match, so the keyword abc becomes like.abc* and
                // matches every create_time starting with abc.
                map.put("create_time", "like." + keyword + "*");
                map.put("order", "create_time.asc");
                store.fetchWaterRecords(map, callback);
                break;
            }
            case 1: {
                Map<String, String> map = StringUtils.userFilter(store);
                map.put("create_time", "like." + keyword + "*");
                map.put("order", "create_time.asc");
                // The filters are built before the login check, but no request is sent when the
                // check fails.
                if (!store.checkCloudLoginForGoods(callback)) return;

                SupabaseApi api = SupabaseClients.getApi(store.currentAccountToken());
                String userId = store.getUserId2();
                String authHeader = store.getAuthHeader();

                api.getWater(userId, authHeader, map).enqueue(new CloudWaterCallback(store, callback, 0));
                break;
            }
            default: {
                Map<String, String> map = store.buildUserFilter();
                // A null or empty keyword adds no name filter, so all of the user's records come
                // back.
                if (!TextUtils.isEmpty(keyword)) {
                    map.put("name", "like.*" + keyword + "*");
                }
                map.put("order", "create_time.desc");
                store.fetchWaterRecords(map, new CloudWaterCallback(store, callback, 0));
                break;
            }
        }
    }
}

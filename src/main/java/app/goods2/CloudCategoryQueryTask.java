/*
 * Runs a category read or a clear-all against the cloud API, enqueuing the request asynchronously
 * and leaving the reply to CloudCategoryCallback. Mode 0 reads. Any other mode deletes and hands
 * the callback mode 3, so failures carry the clear prefix.
 */
package app.goods2;

import android.text.TextUtils;

import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.activity.CommonHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.network.SupabaseClients;
import app.sync.CloudRepository;

public final class CloudCategoryQueryTask implements Runnable {
    public final int mode;
    public final ResultCallback callback;
    public final CloudRepository repository;

    public CloudCategoryQueryTask(CloudRepository cloudRepository, AdapterItemListener resultCallback,
                                  int mode) {
        this.mode = mode;
        this.repository = cloudRepository;
        this.callback = resultCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                CloudRepository cloudRepository = this.repository;
                ResultCallback resultCallback = this.callback;
                Map<String, String> map = new LinkedHashMap();
                // Asks the server to return rows sorted ascending by the class column, in the
                // PostgREST order syntax that Supabase uses.
                map.put("order", "class.asc");
                // A null or empty user id stops the read before any request is made, and the
                // callback gets a message asking the user to log in again.
                if (TextUtils.isEmpty(cloudRepository.currentUserInfo().userId)) {
                    cloudRepository.postValidatedEvent2(resultCallback, "云端登录状态为空，请重新登录云端账号");
                    return;
                } else {
                    SupabaseClients.getApi(cloudRepository.currentAccountToken())
                            .getGoodsCategory(cloudRepository.getUserId2(), cloudRepository.getAuthHeader(), map)
                            .enqueue(new CloudCategoryCallback(cloudRepository, resultCallback, 0));
                    return;
                }
            default:
                CloudRepository cloudRepository2 = this.repository;
                // The delete filter holds only what CommonHelper.newHashMap builds from the
                // repository, with no class or subclass entries. That is what separates this clear
                // from the single delete in CloudCategoryWriteTask.
                HashMap newHashMap = CommonHelper.newHashMap(cloudRepository2);
                SupabaseClients.getApi(cloudRepository2.currentAccountToken())
                        .deleteGoodsCategory(cloudRepository2.getUserId2(), cloudRepository2.getAuthHeader(),
                                newHashMap)
                        .enqueue(new CloudCategoryCallback(cloudRepository2, this.callback, 3));
                return;
        }
    }
}

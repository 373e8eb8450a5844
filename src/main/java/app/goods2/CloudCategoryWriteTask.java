/*
 * Sends a single category add or delete to the cloud API, building the request from the bean's
 * class and subclass, and hands the asynchronous reply to CloudCategoryCallback. Mode 0 upserts
 * and pairs with callback mode 1. Any other mode deletes and pairs with callback mode 2.
 */
package app.goods2;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.utils.network.SupabaseApi;

import java.util.HashMap;

import app.network.SupabaseClients;
import app.sync.CloudRepository;

public final class CloudCategoryWriteTask implements Runnable {
    public final ResultCallback callback;
    public final CloudRepository repository;
    public final int mode;
    public final GoodsCategoryBean bean;

    public CloudCategoryWriteTask(CloudRepository cloudRepository, GoodsCategoryBean goodsCategoryBean,
                                  AdapterItemListener adapterItemListener, int mode) {
        this.mode = mode;
        this.repository = cloudRepository;
        this.bean = goodsCategoryBean;
        this.callback = adapterItemListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                CloudRepository cloudRepository = this.repository;
                GoodsCategoryBean goodsCategoryBean = this.bean;
                ResultCallback resultCallback = this.callback;
                SupabaseApi api = SupabaseClients.getApi(cloudRepository.currentAccountToken());
                String userId2 = cloudRepository.getUserId2();
                String authHeader = cloudRepository.getAuthHeader();
                JsonObject jsonObject = new JsonObject();
                // The body carries the owner id from getUserId, while the call's first argument
                // comes from getUserId2; these are two separate repository values.
                jsonObject.addProperty("user_id", cloudRepository.getUserId());
                jsonObject.addProperty("class", goodsCategoryBean.getMyClass());
                jsonObject.addProperty("subclass", goodsCategoryBean.getSubclass());
                // The string "class,subclass" travels with the body. The callback expects the
                // stored row back and keeps its id as the cloud id.
                api.upsertGoodsCategory(userId2, authHeader, "class,subclass", jsonObject).enqueue(new CloudCategoryCallback(cloudRepository, resultCallback, 1));
                return;
            default:
                CloudRepository cloudRepository2 = this.repository;
                GoodsCategoryBean goodsCategoryBean2 = this.bean;
                ResultCallback resultCallback2 = this.callback;
                HashMap newHashMap = CommonHelper.newHashMap(cloudRepository2);
                // Filters use PostgREST equality syntax, so class "Food" and subclass "Fruit"
                // become class=eq.Food and subclass=eq.Fruit. This narrows the delete to that pair
                // on top of the base entries from newHashMap.
                newHashMap.put("class", "eq." + goodsCategoryBean2.getMyClass());
                newHashMap.put("subclass", "eq." + goodsCategoryBean2.getSubclass());
                SupabaseClients.getApi(cloudRepository2.currentAccountToken())
                        .deleteGoodsCategory(cloudRepository2.getUserId2(), cloudRepository2.getAuthHeader(),
                                newHashMap)
                        .enqueue(new CloudCategoryCallback(cloudRepository2, resultCallback2, 2));
                return;
        }
    }
}

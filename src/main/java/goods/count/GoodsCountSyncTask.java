/*
 * Runnable that performs one cloud step for a goods-count bean, chosen by op. Ops 0 and 1 both
 * query the bean's goods count and differ only in the follow-up callback that receives the reply.
 * Any other op upserts the bean directly.
 */
package goods.count;

import app.adapter.CallbackDispatcher;
import app.adapter.MultiCallback;
import app.network.SupabaseClients;
import app.sync.CloudRepository;
import com.quasavik.mylibrary.activity.TravelPlanCallback2;
import com.quasavik.mylibrary.bean.GoodsCountBean;

public final class GoodsCountSyncTask implements Runnable {
    public final int op;
    public final CloudRepository api;
    public final GoodsCountBean bean;
    public final ResultCallback callback;

    public GoodsCountSyncTask(CloudRepository api, GoodsCountBean bean,
                              TravelPlanCallback2 callback, int op) {
        this.op = op;
        this.api = api;
        this.bean = bean;
        this.callback = callback;
    }

    @Override
    public void run() {
        CloudRepository api = this.api;
        GoodsCountBean bean = this.bean;
        ResultCallback callback = this.callback;
        switch (op) {
            case 0 -> api.queryGoodsCount(bean, new MultiCallback(api, 27, bean, callback));
            case 1 -> api.queryGoodsCount(bean, new CallbackDispatcher(api, callback, 26));
            // The upsert reply is read by CloudResponseCallback as op 1, so it succeeds with the
            // first returned row and its errors carry the add-failure prefix.
            default -> SupabaseClients.getApi(api.currentAccountToken())
                    .upsertGoodsCount(api.getUserId2(), api.getAuthHeader(), "count_id", api.buildGoodsCountJson(bean))
                    .enqueue(new CloudResponseCallback(api, callback, 1));
        }
    }
}

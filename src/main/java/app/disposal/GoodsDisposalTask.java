/*
 * Sends one cloud request for a goods item's disposal record, using the repository's account
 * token, user ids and auth header. Kind 0 fetches the newest record for the goods id and current
 * user. Any other kind deletes all of that user's records for the goods id. The reply goes to a
 * CloudResponseCallback with kind 0 or 3, which passes a record, null or an error message to the
 * stored callback.
 */
package app.disposal;

import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.activity.CommonHelper;

import app.store.StringUtils;
import app.network.SupabaseClients;
import app.sync.CloudRepository;

import java.util.HashMap;
import java.util.Map;

public final class GoodsDisposalTask implements Runnable {
    public final ResultCallback callback;
    public final String goodsId;
    public final int kind;
    public final CloudRepository host;

    /**
     * The listener is kept as a ResultCallback, which compiles only because AdapterItemListener is
     * a subtype of it.
     */
    public GoodsDisposalTask(CloudRepository cloudRepository, String goodsId, AdapterItemListener adapterItemListener, int kind) {
        this.kind = kind;
        this.host = cloudRepository;
        this.goodsId = goodsId;
        this.callback = adapterItemListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        ResultCallback callback = this.callback;
        String goodsId = this.goodsId;
        CloudRepository host = this.host;
        switch (kind) {
            case 0:
                Map params = StringUtils.newQueryMap(host);
                // Filters on this goods id and the current user, ordered by id descending with
                // limit 1, so at most the newest row comes back.
                params.put("goods_id", "eq." + goodsId);
                params.put("user_id", "eq." + host.getUserId());
                params.put("order", "id.desc");
                params.put("limit", "1");
                SupabaseClients.getApi(host.currentAccountToken()).getGoodsDisposalRecords(host.getUserId2(), host.getAuthHeader(), params).enqueue(new CloudResponseCallback(host, callback, 0));
                return;
            default:
                HashMap hashMap = CommonHelper.newHashMap(host);
                hashMap.put("goods_id", "eq." + goodsId);
                hashMap.put("user_id", "eq." + host.getUserId());
                // Uses response kind 3, which lands in the default branches: any 2xx status
                // reports null, anything else reports a message.
                SupabaseClients.getApi(host.currentAccountToken()).deleteGoodsDisposal(host.getUserId2(), host.getAuthHeader(), hashMap).enqueue(new CloudResponseCallback(host, callback, 3));
                return;
        }
    }
}

/*
 * Runs one goods cloud operation, chosen by kind, against a CloudRepository. Kinds 0 and 1 start
 * with fetchGoods and hand its result to CallbackDispatcher kind 25 or MultiCallback kind 24. Any
 * other kind upserts the goods directly.
 */
package goods.data;

import com.quasavik.mylibrary.bean.GoodsBean;

import app.adapter.CallbackDispatcher;
import app.adapter.CardNoteActionHandler;
import app.adapter.MultiCallback;
import app.network.SupabaseClients;
import app.sync.CloudRepository;

/**
 * 商品的云端任务，按 kind 选择要执行的操作
 */
public final class GoodsSyncTask implements Runnable {
    public final CloudRepository presenter;
    public final GoodsBean item;
    public final ResultCallback callback;
    public final int kind;

    public GoodsSyncTask(CloudRepository presenter, GoodsBean item, CardNoteActionHandler callback, int kind) {
        this.kind = kind;
        this.presenter = presenter;
        this.item = item;
        this.callback = callback;
    }


    @Override
    public void run() {
        switch (kind) {
            case 0:
                GoodsBean goods = item;
                CloudRepository presenter = this.presenter;
                ResultCallback callback = this.callback;
                presenter.fetchGoods(goods, new CallbackDispatcher(presenter, callback, 25));
                break;
            case 1:
                GoodsBean goods2 = item;
                CloudRepository presenter2 = this.presenter;
                ResultCallback callback2 = this.callback;
                // Unlike kind 0, the follow-up callback here also keeps the goods item.
                presenter2.fetchGoods(goods2, new MultiCallback(presenter2, 24, goods2, callback2));
                break;
            default:
                GoodsBean goods3 = item;
                CloudRepository presenter3 = this.presenter;
                ResultCallback callback3 = this.callback;
                // Upsert keyed on goods_id, sending buildGoodsJson of the item; CloudCallback kind
                // 1 reports the outcome with the add messages.
                SupabaseClients.getApi(presenter3.currentAccountToken())
                        .upsertGoods(
                                presenter3.getUserId2(),
                                presenter3.getAuthHeader(),
                                "goods_id",
                                presenter3.buildGoodsJson(goods3)
                        )
                        .enqueue(new CloudCallback(presenter3, callback3, 1));
                break;
        }
    }
}

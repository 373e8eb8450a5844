package goods.count;

import com.quasavik.mylibrary.activity.TravelPlanCallback2;
import com.quasavik.mylibrary.bean.GoodsCountBean;

/**
 * Storage contract for goods counts: read all, insert, delete and update. Each reports its outcome
 * through a callback rather than a return value.
 */
public interface GoodsCountStore {
    //查询所有商品
    void queryAll(ResultCallback callback);
    //添加商品
    void insert3(GoodsCountBean bean, TravelPlanCallback2 callback);
    //删除商品
    void delete3(GoodsCountBean bean, TravelPlanCallback2 callback);
    //更新商品
    void update3(GoodsCountBean bean, TravelPlanCallback2 callback);
}

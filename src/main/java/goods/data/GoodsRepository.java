/*
 * Goods storage operations, each reporting its outcome through a callback rather than through a
 * return value.
 */
package goods.data;

import com.quasavik.mylibrary.bean.GoodsBean;

import app.adapter.CardNoteActionHandler;

public interface GoodsRepository {
    void deleteGoods(GoodsBean goods, CardNoteActionHandler callback);
    void updateGoods(GoodsBean goods, CardNoteActionHandler callback);
    void insertGoods(GoodsBean goods, CardNoteActionHandler callback);
    void queryGoods(ResultCallback callback);
}

/*
 * Declares the goods operations: loading every item, saving one, and removing one by both its
 * local id and its cloud id, each reporting through a CardNoteCallbackHub.
 */
package app.storage;

import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.bean.WaterGoodsBean;

/**
 * 商品管理接口 - 负责 Goods 相关操作
 */
public interface GoodsOperations {

    void loadAllGoods(CardNoteCallbackHub callback);

    void saveGoods(WaterGoodsBean goods, CardNoteCallbackHub callback);

    void removeGoods(String id, String cloudId, CardNoteCallbackHub callback);
}

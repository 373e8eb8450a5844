/*
 * Gives the count list popup's change listener its own type and adds no behaviour of its own;
 * everything comes from GoodsListAction.
 */
package callback;

import com.quasavik.mylibrary.activity.GoodsListAction;
import com.quasavik.mylibrary.activity.GoodsListActivity;
import com.quasavik.mylibrary.bean.GoodsBean;

import java.util.ArrayList;

/** GoodsListActivity's count list popup change listener (GoodsListAction kind 10). */
public final class CountListResult extends GoodsListAction {
    /**
     * All five arguments pass unchanged to GoodsListAction, kind included.
     */
    public CountListResult(GoodsListActivity activity, GoodsBean bean, int position, ArrayList list, int kind) {
        super(activity, bean, position, list, kind);
    }
}

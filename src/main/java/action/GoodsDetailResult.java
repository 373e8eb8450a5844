package action;

import com.quasavik.mylibrary.activity.GoodsListAction;
import com.quasavik.mylibrary.activity.GoodsListActivity;
import com.quasavik.mylibrary.bean.GoodsBean;

/** GoodsListActivity's detail popup listener (GoodsListAction kind 12) for the goods at position. */
public final class GoodsDetailResult extends GoodsListAction {
    public GoodsDetailResult(GoodsListActivity activity, int position, GoodsBean bean, int kind) {
        super(activity, position, bean, kind);
    }
}

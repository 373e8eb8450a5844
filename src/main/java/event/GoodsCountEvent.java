package event;

import com.quasavik.mylibrary.bean.GoodsBean;

/** EventBus event: the count of the goods at position in the goods list changed. */
public final class GoodsCountEvent {
    public final GoodsBean goods;
    public final int position;

    public GoodsCountEvent(GoodsBean goods, int position) {
        this.goods = goods;
        this.position = position;
    }
}

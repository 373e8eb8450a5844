package popclick;

import com.quasavik.mylibrary.activity.GoodsListAction;
import com.quasavik.mylibrary.pop.GoodsCountListPop;

/** A GoodsCountListPop's clicks, as GoodsListAction handles them by kind (0 close, 1 add, 7 record buttons, 14 record tap). */
public final class PopChildClick extends GoodsListAction {
    public PopChildClick(GoodsCountListPop pop, int kind) {
        super(pop, kind);
    }
}

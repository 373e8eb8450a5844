package popclick;

import com.quasavik.mylibrary.pop.GoodsDetailPop;
import com.quasavik.mylibrary.pop.GoodsDetailPopHandler;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The goods detail popup's buttons, by kind, as GoodsDetailPopHandler handles them: 0 close,
 * 1 edit, 2 delete, 3 early warning, 4 cover, 5 analysis, 6 bills, 7 favourite, 8 instructions,
 * 9 buy.
 */
public final class DetailPopClick implements Consumer<Object> {
    private static final int[] HANDLER_KINDS = {1, 6, 10, 16, 12, 13, 14, 15, 9, 2};
    public final GoodsDetailPop pop;
    public final int kind;

    public DetailPopClick(GoodsDetailPop pop, int kind) {
        this.pop = pop;
        this.kind = kind;
    }

    @Override
    public void accept(Object o) throws Throwable {
        new GoodsDetailPopHandler(pop, HANDLER_KINDS[kind]).accept(o);
    }
}

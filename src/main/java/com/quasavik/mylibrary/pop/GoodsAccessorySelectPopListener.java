/*
 * Handles the two buttons of a GoodsAccessorySelectPop. Kind 0 closes this pop and the
 * GoodsDetailPop reached through its accessoryAdapter, then reports that detail pop's goods and
 * accessory to its goodsChangeListener. Any other kind closes this pop and asks for confirmation
 * before unlinking the named goods.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.bean.GoodsBean;

import function.ObjectConsumer;
import kotlin.Unit;

/**
 * Click callbacks of {@link GoodsAccessorySelectPop}, dispatched by {@code kind}.
 */
public final class GoodsAccessorySelectPopListener implements ObjectConsumer {
    public final int kind;
    public final GoodsAccessorySelectPop pop;

    public GoodsAccessorySelectPopListener(GoodsAccessorySelectPop pop, int kind) {
        this.kind = kind;
        this.pop = pop;
    }

    @Override
    public final void accept(Object o) {
        int kind = this.kind;
        GoodsAccessorySelectPop pop = this.pop;
        switch (kind) {
            case 0:
                {
                    Unit unit = (Unit) o;
                    int value = GoodsAccessorySelectPop.DEFAULT_VALUE;
                    // Both pops are dismissed before the change listener runs, so the listener is
                    // called with them already closed.
                    pop.dismiss(true);
                    GoodsDetailPop detailPop = pop.accessoryAdapter.pop;
                    detailPop.dismiss(true);
                                        detailPop.goodsChangeListener.onGoodsChanged(detailPop.goods, detailPop.accessory);
                    return;
                }
            default:
                {
                    Unit unit = (Unit) o;
                    int value = GoodsAccessorySelectPop.DEFAULT_VALUE;
                    pop.dismiss(true);
                    GoodsDetailListener callback = pop.accessoryAdapter;
                    GoodsDetailPop detailPop;
                    // The prompt names the goods from the detail pop's goodsBean; on OK, a
                    // PopCallback of kind 3 built on the same accessoryAdapter handles the result.
                    OkOrCancelPop confirmPop = new OkOrCancelPop((detailPop = callback.pop).getContext(),
                            "是否取消与「" + detailPop.goodsBean.getName() + "」关联？");
                    confirmPop.setOkCallback(new PopCallback(callback, 3));
                    confirmPop.showPopupWindow();
                    return;
                }
        }
    }
}

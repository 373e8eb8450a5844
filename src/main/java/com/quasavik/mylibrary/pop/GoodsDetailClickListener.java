/*
 * Routes taps in the goods detail popup by kind. Kind 0 opens a count-add popup whose callback is
 * a GoodsDetailPopHandler bound to this popup with code 20. Kind 1 and every other kind call
 * onActionClick on the popup.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

/**
 * Handles taps for goods detail controls.
 */
public final class GoodsDetailClickListener implements View.OnClickListener {
  public final int kind;

  public final GoodsDetailPop pop;

  public GoodsDetailClickListener(GoodsDetailPop goodsDetailPop, int i) {
    this.kind = i;
    this.pop = goodsDetailPop;
  }

  @Override
  public final void onClick(View view) {
    GoodsDetailPop goodsDetailPop = this.pop;
    switch (this.kind) {
      case 0:
        int i = GoodsDetailPop.DEFAULT_VALUE;
        GoodsCountAddPop goodsCountAddPop = new GoodsCountAddPop(goodsDetailPop.getContext());
        // The callback is assigned before showPopupWindow, so the handler is in place for any
        // result the count popup reports.
        goodsCountAddPop.callback = new GoodsDetailPopHandler(goodsDetailPop, 20);
        goodsCountAddPop.showPopupWindow();
        break;
      case 1:
        int i2 = GoodsDetailPop.DEFAULT_VALUE;
        goodsDetailPop.onActionClick();
        return;
      default:
        int i3 = GoodsDetailPop.DEFAULT_VALUE;
        goodsDetailPop.onActionClick();
        return;
    }
  }
}

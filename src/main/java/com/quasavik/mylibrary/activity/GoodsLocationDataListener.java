/*
 * Handles the goods location screen: action 0 closes it, and any other action opens a popup
 * listing the goods locations queried from local data.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.pop.GoodsLocationChoosePop;

public final class GoodsLocationDataListener implements function.ObjectConsumer {
    public final int action;
    public final GoodsLocationDataActivity activity;

    public GoodsLocationDataListener(GoodsLocationDataActivity goodsLocationDataActivity, int action) {
        this.action = action;
        this.activity = goodsLocationDataActivity;
    }

    @Override
    public final void accept(Object obj) {
        int action = this.action;
        final GoodsLocationDataActivity goodsLocationDataActivity = this.activity;
        switch (action) {
            case 0:
                ((kotlin.Unit) obj).getClass();
                int backCode = GoodsLocationDataActivity.DEFAULT_CODE;
                goodsLocationDataActivity.finish();
                return;
            default:
                ((kotlin.Unit) obj).getClass();
                int chooseCode = GoodsLocationDataActivity.DEFAULT_CODE;
                // The locations are queried fresh on every click, and a location picked in the
                // popup goes to an AdapterClickListener on the activity with code 28.
                GoodsLocationChoosePop goodsLocationChoosePop = new GoodsLocationChoosePop(goodsLocationDataActivity.getApplicationContext(), app.localdata.LocalDataUtils.queryGoodsLocations(goodsLocationDataActivity.getApplicationContext()), new AdapterClickListener(goodsLocationDataActivity, 28));
                goodsLocationChoosePop.showPopupWindow();
                return;
        }
    }
}

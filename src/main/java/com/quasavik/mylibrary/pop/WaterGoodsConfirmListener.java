/*
 * Handles the buttons of a water goods confirm popup by tag. Tag 0 closes the popup. Any other tag
 * deducts the chosen count of goods for the fragment behind the popup's confirm listener, then
 * closes the popup. Progress is shown before the database work starts.
 */
package com.quasavik.mylibrary.pop;

import android.database.sqlite.SQLiteDatabase;

import com.quasavik.mylibrary.bean.WaterGoodsBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import app.sync.dispatch.MultiCallback;
import app.water.WaterFragment;

public final class WaterGoodsConfirmListener implements function.ObjectConsumer {

    public final int tag;
    public final WaterGoodsConfirmPop pop;

    public WaterGoodsConfirmListener(WaterGoodsConfirmPop pop, int tag) {
        this.tag = tag;
        this.pop = pop;
    }

    @Override
    public final void accept(Object obj) {
        switch (tag) {
            case 0:
                pop.dismiss();
                return;
            default: {
                MultiCallback callback = pop.confirmListener;
                if (callback != null) {
                    int amount = pop.count;
                    // The popup's deducted flag is passed on inverted, as notConsumed.
                    boolean consumed = pop.deducted;
                    WaterFragment fragment = (WaterFragment) callback.owner;
                    // Skips showing progress when it is already visible, so a second indicator is
                    // not stacked.
                    if (!fragment.isProgressShowing()) {
                        fragment.showProgress();
                    }
                    WaterGoodsBean goods = (WaterGoodsBean) callback.payload;
                    boolean notConsumed = !consumed;
                    // Passes the helper, with its open database, to the deduct listener or to
                    // finishDeduct. It is not closed in this method.
                    AppDatabaseHelper helper = new AppDatabaseHelper(fragment.requireContext());
                    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                    // Only a positive count goes through the consume call. Zero or a negative
                    // count goes straight to finishDeduct with true.
                    if (amount > 0) {
                        org.slf4j.helpers.g_2.consumeGoodsCount(fragment.requireContext(), writableDatabase, goods.getGoodsId(), amount,
                                new androidx.media3.session.WaterGoodsDeductListener(fragment, goods, amount, notConsumed, helper));
                    } else {
                        fragment.finishDeduct(goods, amount, notConsumed, helper, true);
                    }
                }
                // Runs even when there is no confirm listener, so this button always closes the
                // popup.
                pop.dismiss();
                return;
            }
        }
    }
}

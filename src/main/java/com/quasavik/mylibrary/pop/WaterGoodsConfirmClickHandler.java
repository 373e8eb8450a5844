/*
 * Handles three controls of a WaterGoodsConfirmPop. Mode 0 flips the deducted flag, mode 1
 * decreases count, and any other mode increases it. A change is followed by updateViews on the
 * same two TextViews and ImageView, so the display matches the new state.
 */
package com.quasavik.mylibrary.pop;

import android.widget.ImageView;
import android.widget.TextView;

import function.ObjectConsumer;

public final class WaterGoodsConfirmClickHandler implements ObjectConsumer {
    public final int mode;
    public final WaterGoodsConfirmPop confirmPop;
    public final TextView firstView;
    public final TextView secondView;
    public final ImageView imageView;

    public WaterGoodsConfirmClickHandler(WaterGoodsConfirmPop waterGoodsConfirmPop, TextView textView, TextView textView2, ImageView imageView, int i) {
        this.mode = i;
        this.confirmPop = waterGoodsConfirmPop;
        this.firstView = textView;
        this.secondView = textView2;
        this.imageView = imageView;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.mode;
        ImageView imageView = this.imageView;
        TextView textView = this.secondView;
        TextView textView2 = this.firstView;
        WaterGoodsConfirmPop waterGoodsConfirmPop = this.confirmPop;
        switch (i) {
            case 0:
                kotlin.Unit event = (kotlin.Unit) obj;
                waterGoodsConfirmPop.deducted = !waterGoodsConfirmPop.deducted;
                waterGoodsConfirmPop.updateViews(textView2, textView, imageView);
                return;
            case 1:
                kotlin.Unit event2 = (kotlin.Unit) obj;
                int i2 = waterGoodsConfirmPop.count;
                // In this handler count does not drop below 1. At 1 a decrement click is ignored
                // and the views are not refreshed, so 3 becomes 2, then 1, then stays 1.
                if (i2 > 1) {
                    waterGoodsConfirmPop.count = i2 - 1;
                    waterGoodsConfirmPop.updateViews(textView2, textView, imageView);
                    return;
                }
                return;
            default:
                kotlin.Unit event3 = (kotlin.Unit) obj;
                // Increment has no upper bound in this handler.
                waterGoodsConfirmPop.count++;
                waterGoodsConfirmPop.updateViews(textView2, textView, imageView);
                return;
        }
    }
}

/*
 * Click handler shared by two buttons of a food type popup, with the button chosen by the action
 * code given at construction. Code 0 dismisses the popup. Any other code calls showNext() on the
 * popup and leaves it open.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

public final class FoodTypePopClickListener implements View.OnClickListener {
    // Selects which of the popup's handlers onClick() runs.
    public final int action;
    public final FoodTypePop foodTypePop;

    public FoodTypePopClickListener(FoodTypePop foodTypePop, int i) {
        this.action = i;
        this.foodTypePop = foodTypePop;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        FoodTypePop foodTypePop = this.foodTypePop;
        switch (i) {
            case 0:
                int i2 = FoodTypePop.DEFAULT_VALUE;
                foodTypePop.dismiss(true);
                return;
            default:
                int i3 = FoodTypePop.DEFAULT_VALUE;
                foodTypePop.showNext();
                return;
        }
    }
}

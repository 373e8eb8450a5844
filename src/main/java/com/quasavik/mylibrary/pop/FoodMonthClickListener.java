/*
 * Dismisses the food month popup with dismiss(true) on a tap; kind 0 and every other kind run the
 * same call, so the kind value does not change the result.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

import razerdp.basepopup.BasePopupWindow;

/**
 * Handles taps for food month controls.
 */
public final class FoodMonthClickListener implements View.OnClickListener {
  public final int kind;

  public final FoodMonthPop pop;

  public FoodMonthClickListener(FoodMonthPop foodMonthPop, int i) {
    this.kind = i;
    this.pop = foodMonthPop;
  }

  @Override
  public final void onClick(View view) {
    // The popup is held as a BasePopupWindow and cast back to FoodMonthPop in each branch.
    BasePopupWindow basePopupWindow = this.pop;
    switch (this.kind) {
      case 0:
        int i2 = FoodMonthPop.DEFAULT_VALUE;
        ((FoodMonthPop) basePopupWindow).dismiss(true);
        break;
      default:
        int i4 = FoodMonthPop.DEFAULT_VALUE;
        ((FoodMonthPop) basePopupWindow).dismiss(true);
        break;
    }
  }
}

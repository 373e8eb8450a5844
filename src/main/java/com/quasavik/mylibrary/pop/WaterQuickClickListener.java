/*
 * Handles two buttons of the water quick action popup. Type 0 closes the popup and starts
 * HealthActivity through startFromDrink with the popup's activity; any other type only closes it.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

import com.quasavik.mylibrary.activity.HealthActivity;

public final class WaterQuickClickListener implements View.OnClickListener {
    public final int type;
    public final WaterQuickActionPop pop;

    public WaterQuickClickListener(WaterQuickActionPop waterQuickActionPop, int i10) {
        this.type = i10;
        this.pop = waterQuickActionPop;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                int defaultType = WaterQuickActionPop.DEFAULT_TYPE;
                // The popup closes first, and its activity is read afterwards to start
                // HealthActivity.
                this.pop.dismiss();
                WaterQuickActionPop waterQuickActionPop = this.pop;
                HealthActivity.startFromDrink(waterQuickActionPop.getActivity());
                return;
            default:
                int defaultType2 = WaterQuickActionPop.DEFAULT_TYPE;
                this.pop.dismiss();
                return;
        }
    }
}

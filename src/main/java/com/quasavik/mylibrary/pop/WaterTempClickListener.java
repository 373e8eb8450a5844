package com.quasavik.mylibrary.pop;

import android.view.View;

import app.dispatch.UiHelper;

/**
 * A preset (kind 0) or recent-amount (kind 1) button of WaterTempDetailPop: both make value the
 * amount that the next save records and show it on the label.
 */
public final class WaterTempClickListener implements View.OnClickListener {
    public final WaterTempDetailPop pop;
    public final int value;
    public final int kind;

    public WaterTempClickListener(WaterTempDetailPop pop, int value, int kind) {
        this.pop = pop;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        pop.currentValue = value;
        UiHelper.setIntPrefixText(value, " ml", pop.tvMl);
        pop.tvMl.setVisibility(View.VISIBLE);
    }
}

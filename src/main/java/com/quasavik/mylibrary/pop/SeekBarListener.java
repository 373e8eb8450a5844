/*
 * Tracks the water amount slider in the popup, storing each new amount and showing it in the ml
 * label.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;
import android.widget.SeekBar;

import app.dispatch.UiHelper;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final WaterTempDetailPop pop;

    public SeekBarListener(WaterTempDetailPop waterTempDetailPop) {
        this.pop = waterTempDetailPop;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 每档 50 ml，从 50 ml 起
        int amount = (progress * 50) + 50;
        WaterTempDetailPop waterTempDetailPop = this.pop;
        waterTempDetailPop.currentValue = amount;
        UiHelper.setIntPrefixText(amount, " ml", waterTempDetailPop.tvMl);
        waterTempDetailPop.tvMl.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}

/*
 * Applies a preset amount from a button to the water detail popup and saves it at once.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

// 预设按钮
public final class PresetClickListener implements View.OnClickListener {
    public final int mode;
    public final WaterTempDetailPop pop;
    public final int value;

    public PresetClickListener(WaterTempDetailPop waterTempDetailPop, int value, int mode) {
        this.mode = mode;
        this.pop = waterTempDetailPop;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        // Both modes behave the same. The value is stored in currentValue first, so it is already
        // set when saveRecord runs.
        switch (this.mode) {
            case 0: {
                WaterTempDetailPop waterTempDetailPop = this.pop;
                waterTempDetailPop.currentValue = this.value;
                waterTempDetailPop.saveRecord();
                return;
            }
            default: {
                WaterTempDetailPop waterTempDetailPop = this.pop;
                waterTempDetailPop.currentValue = this.value;
                waterTempDetailPop.saveRecord();
                return;
            }
        }
    }
}

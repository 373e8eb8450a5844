/*
 * Keeps a percentage label and its dependent result in step with a slider. Kind 0 writes to
 * BillPlanActivity through updateResult, and every other kind writes to BillSettingMainActivity
 * through updateSavingsResult. The float value is truncated to an int first, so 42.7 shows as "42
 * %" and 42 is passed on. The flag telling whether the user moved the slider is ignored.
 */
package com.quasavik.mylibrary.activity;

import android.widget.TextView;

import com.google.android.material.slider.Slider;

public final class SliderPercentListener implements Slider.OnChangeListener {

    public final int kind;
    public final androidx.appcompat.app.AppCompatActivity host;

    public SliderPercentListener(androidx.appcompat.app.AppCompatActivity activity, int i) {
        this.kind = i;
        this.host = activity;
    }

    @Override
    public final void onValueChange(Slider obj, float value, boolean z) {
        int i = this.kind;
        switch (i) {
            case 0:
                Slider slider = obj;
                // Both kinds forward here, and updatePercentLabel branches on kind again to pick
                // the host activity.
                updatePercentLabel(value);
                return;
            default:
                Slider slider2 = obj;
                updatePercentLabel(value);
                return;
        }
    }

    public final void updatePercentLabel(float value) {
        int i = this.kind;
        androidx.appcompat.app.AppCompatActivity host = this.host;
        switch (i) {
            case 0:
                // Casting to int drops the fraction, rounding positive values down.
                int planPercent = (int) value;
                ((TextView) ((BillPlanActivity) host).binding.extra).setText(planPercent + " %");
                ((BillPlanActivity) host).updateResult(planPercent);
                return;
            default:
                int savingsPercent = (int) value;
                ((BillSettingMainActivity) host).binding.textFive.setText(savingsPercent + " %");
                ((BillSettingMainActivity) host).updateSavingsResult(savingsPercent);
                return;
        }
    }
}

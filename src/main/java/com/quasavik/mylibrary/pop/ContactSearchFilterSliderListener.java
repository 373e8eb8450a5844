/*
 * Copies the two thumb values of a RangeSlider into one pair of fields on the
 * ContactSearchFilterPop's filter, then has the pop rebind a label. Kind 0 writes offsetX and
 * blurRadius, kind 1 writes offsetY and alpha, and any other kind writes skew and opacity.
 */
package com.quasavik.mylibrary.pop;

import android.widget.TextView;

public final class ContactSearchFilterSliderListener implements com.google.android.material.slider.RangeSlider.OnChangeListener {

    public final int kind;
    public final ContactSearchFilterPop pop;
    public final TextView label;

    public ContactSearchFilterSliderListener(ContactSearchFilterPop pop, TextView label, int kind){
        this.kind = kind;
        this.pop = pop;
        this.label = label;
    }

    /** The slider's two thumbs become this kind's field pair, and the label shows them. */
    @Override
    public final void onValueChange(com.google.android.material.slider.RangeSlider slider, float value, boolean fromUser) {
        // Both thumbs are read from the slider, because value holds only the thumb that moved.
        // Rounding turns a thumb at 2.6 into 3.
        int min = Math.round(slider.getValues().get(0));
        int max = Math.round(slider.getValues().get(1));
        switch (kind) {
            case 0:
                pop.filter.offsetX = min;
                pop.filter.blurRadius = max;
                // The bind call runs after both fields are written, so the label shows the new
                // pair.
                pop.bindImportanceRange(label);
                break;
            case 1:
                pop.filter.offsetY = min;
                pop.filter.alpha = max;
                pop.bindIntimacyRange(label);
                break;
            default:
                pop.filter.skew = min;
                pop.filter.opacity = max;
                pop.bindFavorabilityRange(label);
                break;
        }
    }
}

/*
 * Restores the contact search filter popup to its defaults when reset is triggered. The popup's
 * TransformParams is reset field by field and the three range sliders go back to their full spans.
 * The popup then redraws the related labels and sort option styles. The views are captured at
 * construction, so the reset acts on the exact widgets the popup built.
 */
package com.quasavik.mylibrary.pop;

import android.widget.TextView;

import com.google.android.material.slider.RangeSlider;
import com.quasavik.mylibrary.bean.TransformParams;

import function.ObjectConsumer;

public final class ContactSearchFilterResetConsumer implements ObjectConsumer {

    public final ContactSearchFilterPop filterPop;
    public final RangeSlider scoreSlider;
    public final RangeSlider priceSlider;
    public final RangeSlider sizeSlider;
    public final TextView scoreLabel;
    public final TextView priceLabel;
    public final TextView sizeLabel;
    public final TextView scoreMinLabel;
    public final TextView scoreMaxLabel;
    public final TextView priceMaxLabel;
    public final TextView sizeMaxLabel;

    public ContactSearchFilterResetConsumer(ContactSearchFilterPop filterPop, RangeSlider scoreSlider, RangeSlider priceSlider, RangeSlider sizeSlider, TextView scoreLabel, TextView priceLabel, TextView sizeLabel, TextView scoreMinLabel, TextView scoreMaxLabel, TextView priceMaxLabel, TextView sizeMaxLabel) {
        this.filterPop = filterPop;
        this.scoreSlider = scoreSlider;
        this.priceSlider = priceSlider;
        this.sizeSlider = sizeSlider;
        this.scoreLabel = scoreLabel;
        this.priceLabel = priceLabel;
        this.sizeLabel = sizeLabel;
        this.scoreMinLabel = scoreMinLabel;
        this.scoreMaxLabel = scoreMaxLabel;
        this.priceMaxLabel = priceMaxLabel;
        this.sizeMaxLabel = sizeMaxLabel;
    }

    @Override
    public void accept(Object o) {
        final ContactSearchFilterPop that = filterPop;
        // The popup's own filter object is changed in place, so anything holding the same
        // reference sees the defaults.
        TransformParams param = that.filter;
        param.rotation = 0;
        param.scale = 1;
        param.offsetX = 0;
        param.blurRadius = 10;
        param.offsetY = 0;
        param.alpha = 100;
        param.skew = 0;
        param.opacity = 100;
        // setValues takes one value per thumb, so each two-element array moves both thumbs to the
        // ends. The values must lie within each slider's configured range.
        Float[] scoreRange = {0.0F, 10.0F};
        scoreSlider.setValues(scoreRange);
        Float[] priceRange = {0.0F, 100.0F};
        priceSlider.setValues(priceRange);
        Float[] sizeRange = {0.0F, 100.0F};
        sizeSlider.setValues(sizeRange);
        // The labels are rebound only after all three sliders hold their new values.
        that.bindImportanceRange(scoreLabel);
        that.bindIntimacyRange(priceLabel);
        that.bindFavorabilityRange(sizeLabel);
        that.styleSortOptions(scoreMinLabel, scoreMaxLabel, priceMaxLabel, sizeMaxLabel);
    }
}

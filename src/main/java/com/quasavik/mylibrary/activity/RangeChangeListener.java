/*
 * Keeps AltitudeMapActivity's map and label in step with the range slider. Each change writes both
 * rounded thumb values to the map's altitude bounds, redraws the map and rewrites the range text.
 */
package com.quasavik.mylibrary.activity;

import android.widget.TextView;

import com.google.android.material.slider.RangeSlider;
import com.quasavik.mylibrary.widget.AltitudeMapView;

/** AltitudeMapActivity's altitude range: the map shows the regions between the two thumbs, the label says which. */
public final class RangeChangeListener implements RangeSlider.OnChangeListener {
    public final AltitudeMapActivity activity;

    public RangeChangeListener(AltitudeMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(RangeSlider slider, float value, boolean fromUser) {
        // Both thumbs are read from the slider, because value only carries the thumb that moved.
        // Rounding turns 120.6 into 121.
        int min = Math.round(slider.getValues().get(0));
        int max = Math.round(slider.getValues().get(1));
        AltitudeMapView map = activity.binding.mapView;
        map.minAlt = min;
        map.maxAlt = max;
        // The bounds are plain fields, so the map only redraws with them after invalidate().
        map.invalidate();
        activity.binding.tvRange.setText(min + " m - " + max + " m");
    }
}

// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry; a renderer):
// told when the user picks a value of a chart, or taps beside all values.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}

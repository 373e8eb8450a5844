// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry; a renderer):
// the entries of a bar series.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    private String[] mStackLabels = new String[0];

    public void setStackLabels(String[] labels) {
        mStackLabels = labels;
    }
}

/*
 * Formats chart axis values as labels by truncating the value to an int index into the label list,
 * so 2.7 reads index 2. When there are more than 5 entries, indexes missing from the visible list
 * get an empty string.
 */
package com.quasavik.mylibrary.activity;

import java.util.ArrayList;
import java.util.List;

public final class IndexedAxisLabelFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {
    public final int count;
    public final List labels;
    public final List visibleIndexes;

    public IndexedAxisLabelFormatter(int i, ArrayList arrayList, ArrayList arrayList2) {
        this.count = i;
        this.labels = arrayList;
        this.visibleIndexes = arrayList2;
    }

    @Override // formatter.AxisValueFormatter
    public final String getFormattedValue(float f) {
        int i = (int) f;
        int i2 = this.count;
        List list = this.labels;
        // Up to 5 entries every label is shown, otherwise only the listed indexes
        if (i2 <= 5) return (String) list.get(i);
        return this.visibleIndexes.contains(Integer.valueOf(i)) ? (String) list.get(i) : "";
    }
}

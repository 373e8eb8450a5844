/*
 * Turns a chart axis value into a text label by truncating it to an int and indexing the label
 * list, and returns an empty string when the index falls outside the list. Both action codes take
 * the same path. For example, 2.7 shows the label at index 2, and -0.5 truncates toward zero to
 * index 0.
 */
package com.quasavik.mylibrary.activity;

import com.github.mikephil.charting.formatter.ValueFormatter;
import java.util.ArrayList;
import java.util.List;

public final class AxisLabelFormatter extends ValueFormatter {
    public final int action;
    public final List labels;

    public AxisLabelFormatter(ArrayList arrayList, int i) {
        this.action = i;
        this.labels = arrayList;
    }

    @Override // chart.AxisValueFormatter
    public final String getFormattedValue(float f) {
        List list = this.labels;
        switch (this.action) {
            case 0:
                int i = (int) f;
                return (i < 0 || i >= list.size()) ? "" : (String) list.get(i);
            default:
                int index = (int) f;
                return (index < 0 || index >= list.size()) ? "" : (String) list.get(index);
        }
    }
}

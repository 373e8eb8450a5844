package com.quasavik.mylibrary.activity;

import java.util.Arrays;
import java.util.List;

/**
 * The no-arg form uses mode 1 and fixed Monday-first labels through getAxisLabel(). The list form uses mode 0
 * and the given labels through getFormattedValue(). The variant argument is ignored.
 */
public final class WeekdayAxisFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {

    public final List<String> labels;
    public int mode;

    public WeekdayAxisFormatter(int variant) {
        this();
    }

    public WeekdayAxisFormatter(List<String> labels, int variant) {
        this(labels);
    }

    public WeekdayAxisFormatter(){
        this.mode=1;
        this.labels = Arrays.asList("周一", "周二", "周三", "周四", "周五", "周六", "周日");
    }

    public WeekdayAxisFormatter(List<String> labels){
        this.mode=0;
        this.labels = labels;
    }

    @Override
    public final String getAxisLabel(float value, com.github.mikephil.charting.components.AxisBase axis) {
        if (mode==1) {
            // Rounds to the nearest index: 2.4 gives labels[2] and 2.6 gives labels[3].
            // Out-of-range values give "".
            int index = Math.round(value);
            if (index >= 0 && index < labels.size()) {
                return labels.get(index);
            }
            return "";
        }
        return getFormattedValue(value);
    }

    @Override
    public final String getFormattedValue(float value) {
        if (mode==0) {
            int index = Math.round(value);
            if (index >= 0 && index < labels.size()) {
                return labels.get(index);
            }
            return "";
        }
        // In mode 1, getFormattedValue() returns the raw number, e.g. 3 becomes "3.0".
        return String.valueOf(value);
    }
}

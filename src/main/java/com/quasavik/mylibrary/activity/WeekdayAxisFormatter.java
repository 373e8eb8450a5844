package com.quasavik.mylibrary.activity;

import java.util.Arrays;
import java.util.List;

/**
 * The no-arg form uses mode 1 and fixed Monday-first labels through a(). The list form uses mode 0
 * and the given labels through b(). The variant argument is ignored.
 */
public final class WeekdayAxisFormatter extends e5.c_2 {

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
    public final String a(float value) {
        if (mode==1) {
            // Rounds to the nearest index: 2.4 gives labels[2] and 2.6 gives labels[3].
            // Out-of-range values give "".
            int index = Math.round(value);
            if (index >= 0 && index < labels.size()) {
                return labels.get(index);
            }
            return "";
        }
        return b(value);
    }

    @Override
    public final String b(float value) {
        if (mode==0) {
            int index = Math.round(value);
            if (index >= 0 && index < labels.size()) {
                return labels.get(index);
            }
            return "";
        }
        // In mode 1, b() returns the raw number, e.g. 3 becomes "3.0".
        return String.valueOf(value);
    }
}

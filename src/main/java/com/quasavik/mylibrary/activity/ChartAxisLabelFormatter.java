/*
 * Turns chart axis values into label strings for MPAndroidChart, with `type` choosing the lookup
 * mode. Most modes treat `data` as a List of strings and map the float to an index into it. Some
 * modes truncate the float and others round it, and an index out of range yields "". Type 1
 * instead reads a TaggedCallback whose payload is a String[] of names and whose target is a
 * double[] of amounts.
 */
package com.quasavik.mylibrary.activity;

import com.github.mikephil.charting.formatter.ValueFormatter;

import com.quasavik.mylibrary.fragment.health.TaggedCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class ChartAxisLabelFormatter extends ValueFormatter {
    public final int type;
    public Object values;
    public final Object data;

    public ChartAxisLabelFormatter(Object values, Object data, int type) {
        this.type = type;
        this.values = values;
        this.data = data;
    }

    /**
     * This constructor fixes the mode at 10 and leaves `values` null.
     */
    public ChartAxisLabelFormatter(ArrayList arrayList) {
        this.type = 10;
        this.data = arrayList;
    }

    @Override // chart.AxisValueFormatter
    public final String getAxisLabel(float value, com.github.mikephil.charting.components.AxisBase axis) {
        String str = "";
        // Only type 3 gets its own axis-label handling. Every other type delegates to
        // getFormattedValue.
        switch (this.type) {
            case 3:
                int round = Math.round(value);
                if (!((List) this.data).isEmpty()) {
                    // An index past the end is clamped to the last label: with 5 labels, 7.4
                    // rounds to 7 and becomes 4. Negative results are not clamped and yield "".
                    if (round >= ((List) this.data).size()) {
                        round = ((List) this.data).size() - 1;
                    }
                    if (round >= 0 && round < ((List) this.data).size()) {
                        str = (String) ((List) this.data).get(round);
                    }
                }
                return str;
            default:
                return getFormattedValue(value);
        }
    }

    @Override // chart.AxisValueFormatter
    public final String getFormattedValue(float value) {
        int type = this.type;
        String str = "";
        Object source = this.data;
        switch (type) {
            case 0: {
                // Truncation moves toward zero, so 2.9 gives index 2 and -0.5 gives index 0, the
                // first label.
                int index = (int) value;
                if (index >= 0 && index < ((List) source).size()) {
                    str = (String) ((List) source).get(index);
                }
                break;
            }
            case 1: {
                int index = (int) value;
                // Only the names array is bounds-checked. The amounts array must be at least as
                // long.
                if (index >= 0 && index < ((String[]) ((TaggedCallback) source).payload).length) {
                    TaggedCallback callback = (TaggedCallback) source;
                    Object amounts = callback.target;
                    // Amounts are formatted in three ranges. Magnitudes below 1e-6 show "--", and
                    // magnitudes of 10000 or more drop decimals (12345.6 gives "12346").
                    // Everything else keeps two decimals with no forced leading zero, so 0.5 gives
                    // ".50".
                    String format = Math.abs(((double[]) amounts)[index]) < 1.0E-6d ? "--" : Math.abs(((double[]) amounts)[index]) >= 10000.0d ? new DecimalFormat("#0").format(((double[]) amounts)[index]) : new DecimalFormat("#.00").format(((double[]) amounts)[index]);
                    StringBuilder append = new StringBuilder().append(format).append("\n");
                    append.append(((String[]) callback.payload)[index]);
                    str = append.toString();
                }
                break;
            }
            case 2: {
                int index = (int) value;
                if (index >= 0 && index < ((List) source).size()) {
                    str = (String) ((List) source).get(index);
                }
                break;
            }
            // The float is printed raw, so 2.0 gives "2.0". Type 3 arrives here only through
            // direct getFormattedValue calls, because getAxisLabel handles it separately.
            case 3:
            default:
                return String.valueOf(value);
            case 4: {
                int index = (int) value;
                if (index >= 0 && index < ((List) source).size()) {
                    str = (String) ((List) source).get(index);
                }
                break;
            }
            case 5: {
                int index = (int) value;
                if (index >= 0 && index < ((List) source).size()) {
                    str = (String) ((List) source).get(index);
                }
                break;
            }
            case 6: {
                int round = Math.round(value);
                if (round >= 0 && round < ((List) source).size()) {
                    String label = (String) ((List) source).get(round);
                    // Labels of 10 or more characters lose their first five, so "abcde12345" shows
                    // as "12345". Shorter labels are shown whole.
                    str = label.length() >= 10 ? label.substring(5) : label;
                }
                break;
            }
            case 7: {
                int round = Math.round(value);
                if (round >= 0 && round < ((List) source).size()) {
                    str = (String) ((List) source).get(round);
                }
                break;
            }
            case 8: {
                int round = Math.round(value);
                if (round >= 0 && round < ((List) source).size()) {
                    str = (String) ((List) source).get(round);
                }
                break;
            }
            case 9: {
                int round = Math.round(value);
                if (round >= 0 && round < ((List) source).size()) {
                    String label = (String) ((List) source).get(round);
                    str = label.length() >= 10 ? label.substring(5) : label;
                }
                break;
            }
            case 10: {
                int round = Math.round(value);
                // A label is shown only when rounding and truncation agree. With 2.3, both give 2
                // and label 2 is shown. With 2.6, round gives 3 and the cast gives 2, so the
                // result is "".
                if (round >= 0 && round < ((List) source).size() && round == ((int) value)) {
                    str = (String) ((List) source).get(round);
                }
                break;
            }
            case 11: {
                int index = (int) value;
                if (index >= 0 && index < ((List) source).size()) {
                    str = (String) ((List) source).get(index);
                }
                break;
            }
        }
        // Modes that break out of the switch return "" unless their bounds check found a label.
        return str;
    }
}

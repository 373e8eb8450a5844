/*
 * Turns chart values into label text for MPAndroidChart axes and entries, one format per mode. The
 * value field holds the owning fragment or popup whose number format is used in modes 3 and 7, so
 * its runtime type must match the mode. getAxisLabel differs only in mode 5, where it rounds to a
 * month label; every other mode reuses getFormattedValue.
 */
package com.quasavik.mylibrary.activity;

import app.reflection.MonthBillFragment;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.quasavik.mylibrary.pop.BillTrackFavoriteAnalysisPop;
import com.quasavik.mylibrary.pop.BillTrackModuleAnalysisPop;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class BillInvestPercentFormatter extends ValueFormatter {
    public final int mode; public final Object value;
    public BillInvestPercentFormatter(Object value, int mode) { this.mode=mode; this.value=value; }
    @Override public String getAxisLabel(float value, com.github.mikephil.charting.components.AxisBase axis) {
        switch (mode) {
            // Rounds to the nearest index, so 2.6 becomes 3 and is labeled 4 with the month
            // suffix; indices outside 0 to 11 give an empty label.
            case 5: int idx = Math.round(value);
                return (idx < 0 || idx >= 12) ? "" : (idx + 1) + "\u6708";
            default: return getFormattedValue(value);
        }
    }
    @Override public String getFormattedValue(float input) {
        switch (mode) {
            case 0: return String.valueOf((int) input);
            case 1: return input != 0 ? String.valueOf((int) input) : "";
            // Truncates instead of rounding, so 2.9 becomes index 2 and is labeled 3 with the
            // suffix.
            case 2: int monthIndex = (int) input;
                return monthIndex >= 0 && monthIndex < 12 ? (monthIndex + 1) + "\u6708" : "";
            // Values within 1e-6 of zero print nothing, which leaves near-zero slices unlabeled.
            case 3: return Math.abs(input) < 1e-06 ? "" : ((MonthBillFragment) value).percentFormat.format(input) + "%";
            case 4: return input != 0 ? String.valueOf((int) input) : "";
            case 6: return String.format("%.2f%%", input);
            case 7: return ((BillTrackFavoriteAnalysisPop) value).rateFormat.format(input);
            case 8: { BillTrackModuleAnalysisPop pop = (BillTrackModuleAnalysisPop) value;
                int DEFAULT_VALUE = BillTrackModuleAnalysisPop.defaultValue;
                // Keeps at most four decimals and drops trailing zeros, so 1.23456 gives 1.2346
                // and 2.5 gives 2.5. new BigDecimal(float) starts from the exact binary value.
                return new BigDecimal(input).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString(); }
            // Uses one decimal with half-up rounding plus a percent sign, so 12.34 gives 12.3%.
            case 9: return new BigDecimal(input).setScale(1, RoundingMode.HALF_UP).toPlainString() + "%";
            default: return String.valueOf(input);
        }
    }
}

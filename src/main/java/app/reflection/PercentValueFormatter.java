/*
 * Formats pie chart slice labels by each slice's share of a fixed total that is given when the
 * formatter is constructed.
 */
package app.reflection;

import com.github.mikephil.charting.data.PieEntry;

import java.util.Locale;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class PercentValueFormatter extends ValueFormatter {
    public final float total;

    public PercentValueFormatter(float f) {
        this.total = f;
    }

    // Large slices show label and percent, medium ones only the label, small ones nothing.
    @Override
    public final String getPieLabel(float f, PieEntry pieEntry) {
        float total = this.total;
        // A non-positive total or a null entry yields no label, which also avoids dividing by
        // zero.
        if (total <= 0.0f || pieEntry == null) {
            return "";
        }
        float f3 = pieEntry.getValue() / total;
        String str = pieEntry.getLabel();
        // For example, a value of 30 out of 100 gives 0.3 and prints the label with 30%, a value
        // of 15 gives only the label, and 5 gives nothing.
        if (f3 >= 0.2f) {
            return String.format(Locale.getDefault(), "%s\n%.0f%%", str, Float.valueOf(f3 * 100.0f));
        }
        return f3 >= 0.1f ? str : "";
    }
}

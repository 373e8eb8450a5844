package app.schedule;

import java.util.Locale;

/**
 * WeekHourScatterFragment's hour axis: a value of 0 .. 24 as the hour "HH:00".
 */
public final class HourAxisFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {
    @Override
    public String getAxisLabel(float value, com.github.mikephil.charting.components.AxisBase axis) {
        return String.format(Locale.getDefault(), "%02d:00", (int) value);
    }
}

package androidx.constraintlayout.core.widgets.analyzer;

import com.quasavik.mylibrary.widget.LabelEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The month summary that the calendar widgets draw (MonthSummaryLoader fills it): a year, b month,
 * c days in the month, d the weekday offset of its first day, e today's day, f the number of
 * today's items; g holds per day the sources that have items (1 calendar, 2 day to-dos, 4 to-dos,
 * 8 habits, 16 and 32 the others), h per day the items, each a widget LabelEntry whose code is its
 * source. Both are indexed by the day of the month.
 */
public final class MonthSummary {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
    public int f;
    public final int[] g = new int[32];
    public final List<List<LabelEntry>> h = new ArrayList<>();

    public MonthSummary() {
        for (int i = 0; i < g.length; i++) h.add(new ArrayList<>());
    }

    /** Adds an item of source flag on day (1 to 31). */
    public void b(int day, int flag, String label) {
        if (day < 1 || day >= g.length) return;
        g[day] |= flag;
        h.get(day).add(new LabelEntry(flag, label));
    }
}

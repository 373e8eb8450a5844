package app.adapter;

import java.util.ArrayList;

/**
 * A day cell of the clean timeline's month grid: its date (yyyy-MM-dd), day of month, whether it
 * lies in the shown month and whether it is the focused day, with one colour per dot to draw.
 */
public final class CleanDayItem {
    public final String date;
    public final int day;
    public final boolean inMonth;
    public final boolean selected;
    public final ArrayList<String> dotColors = new ArrayList<>();

    public CleanDayItem(String date, int day, boolean inMonth, boolean selected) {
        this.date = date;
        this.day = day;
        this.inMonth = inMonth;
        this.selected = selected;
    }
}

package calendar;

import com.quasavik.mylibrary.bean.CalendarWeekBean;

/**
 * One scheduled block of a day: the week's name and role colour, its start hour and length in
 * hours, and which position of which week it came from.
 */
public final class PositionEntry {
    public final String name;
    public final int color;
    public final float start;
    public final float duration;
    public final CalendarWeekBean bean;
    public final int index;

    public PositionEntry(String name, int color, float start, float duration, CalendarWeekBean bean, int index) {
        this.name = name;
        this.color = color;
        this.start = start;
        this.duration = duration;
        this.bean = bean;
        this.index = index;
    }
}

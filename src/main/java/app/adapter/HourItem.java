package app.adapter;

/**
 * One hour of the calendar's day timeline: whether tasks fall in it, whether it holds a break
 * (drawn as a large dot), the dot colour, the colours of the lines to its left and right, and
 * whether it is the current hour. date is the day the hour belongs to, when the builder sets it.
 */
public final class HourItem {
    public final int hour;
    public final boolean hasData;
    public final boolean large;
    public final String dotColor;
    public final String leftColor;
    public final String rightColor;
    public final boolean current;
    public String date;

    public HourItem(int hour, boolean hasData, boolean large, String dotColor, String leftColor,
            String rightColor, boolean current) {
        this.hour = hour;
        this.hasData = hasData;
        this.large = large;
        this.dotColor = dotColor;
        this.leftColor = leftColor;
        this.rightColor = rightColor;
        this.current = current;
    }
}

package app.adapter;

/**
 * A task shown in the AI calendar card, with the texts it shows and the keys it is sorted by:
 * weekday, then start hour, then length. Tasks without a time use the largest keys.
 */
public final class CalendarItem {
    public final String task;
    public final String time;
    public final int weekday;
    public final double startHour;
    public final double hourLength;

    public CalendarItem(String task, String time, int weekday, double startHour, double hourLength) {
        this.task = task;
        this.time = time;
        this.weekday = weekday;
        this.startHour = startHour;
        this.hourLength = hourLength;
    }
}

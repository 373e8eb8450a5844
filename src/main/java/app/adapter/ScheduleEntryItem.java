package app.adapter;

/**
 * A schedule record of the overview list: event name, duration text and its day and time range.
 */
public final class ScheduleEntryItem {
    public final String subName;
    public final String duration;
    public final String dateTime;

    public ScheduleEntryItem(String subName, String duration, String dateTime) {
        this.subName = subName;
        this.duration = duration;
        this.dateTime = dateTime;
    }
}

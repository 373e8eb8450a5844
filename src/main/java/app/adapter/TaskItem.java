package app.adapter;

/**
 * A task of the day schedule popup: name, colour, duration text and start and end times; the
 * schedule sorts them as DurationItems (app.family.SortComparator mode 24).
 */
public final class TaskItem extends DurationItem {
    public final int color;
    public final String startTime;
    public final String endTime;

    public TaskItem(String name, int color, String duration, String startTime, String endTime) {
        super(name, duration);
        this.color = color;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}

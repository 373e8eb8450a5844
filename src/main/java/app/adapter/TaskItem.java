package app.adapter;

/**
 * A task of the day schedule popup: name, colour, duration text and start and end times.
 */
public final class TaskItem {
    public final String name;
    public final int color;
    public final String duration;
    public final String startTime;
    public final String endTime;

    public TaskItem(String name, int color, String duration, String startTime, String endTime) {
        this.name = name;
        this.color = color;
        this.duration = duration;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}

package app.adapter;

/**
 * One schedule entry of a family member's day (FamilyScheduleFragment2's schedule view,
 * MultiTypeItemAdapter type 17): its name, the role's colour (hex without "#"), and its hours as
 * decimals (9.5 is 09:30).
 */
public final class ScheduleTimeItem {
    public final String title;
    public final String color;
    public final double startTime;
    public final double endTime;

    public ScheduleTimeItem(String title, String color, double startTime, double endTime) {
        this.title = title;
        this.color = color;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}

package app.schedule;

/**
 * One point of WeekHourScatterFragment's chart: x the week day (0 Monday .. 6 Sunday, spread a
 * little when points share a day), y the start hour (0 .. 24), and the point's colour.
 */
public final class ScatterPoint {
    public final float x;
    public final float y;
    public final int color;

    public ScatterPoint(float x, float y, int color) {
        this.x = x;
        this.y = y;
        this.color = color;
    }
}

/*
 * Pairs a label and key with a double array one slot longer than the given size.
 */
package calendar;

public final class TimeSlotBuffer {
    public TimeSlotBuffer(String str, String str2, int i) {
        this.label = str;
        this.key = str2;
        this.values = new double[i + 1];
    }

    public final double[] values;
    public final String label;
    public final String key;
}

/*
 * Mutable pair of a float reading and its timestamp; the no-argument constructor leaves both at
 * zero.
 */
package app.adapter;

public final class TimedValue {
    public float value;//数据
    public long timestamp;//数据的时间戳

    public TimedValue(float value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }

    public TimedValue() {}
}

/*
 * An immutable wrapper for one long timestamp, set at construction.
 */
package model;

public final class TimestampHolder {
    public final long timestamp;

    public TimestampHolder(long timestamp) {
        this.timestamp = timestamp;
    }
}

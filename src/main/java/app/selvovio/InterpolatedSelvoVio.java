/*
 * Answers seek and position-to-time queries from two parallel long arrays by linear interpolation
 * between neighbouring entries, and every query goes through the static interpolate. Seek lookups
 * clamp the time to the range 0 to the duration, convert it with usToMs, search the positions
 * array and read timesUs. Position lookups reverse the roles of the two arrays. The bitrate and
 * first time are fixed values.
 */
package app.selvovio;

import android.util.Pair;

import app.task3.CalendarAdapterData;
import extractor.SeekPoint;
import extractor.SeekPointPair;

public final class InterpolatedSelvoVio implements SelvoVio {
    public final long durationUs;
    public final long[] positions;
    public final long[] timesUs;

    public InterpolatedSelvoVio(long durationUs, long[] timesUs, long[] positions) {
        this.timesUs = timesUs;
        this.positions = positions;
        // When durationUs is Long.MIN_VALUE + 1, the duration comes from the last positions entry
        // passed through msToUs; an empty array would then throw.
        this.durationUs = durationUs == -9223372036854775807L ? CalendarAdapterData.msToUs(positions[positions.length - 1]) : durationUs;
    }

    /**
     * Takes the index binarySearchFloor gives for value. At the last index, the stored key and
     * value are returned unchanged. Otherwise value is paired with lowerValue plus the key
     * fraction times the value span, truncated by the long cast. Keys 0 and 1000 with values 0 and
     * 500 give (400, 200) for value 400, and equal neighbouring keys give a fraction of 0.
     */
    public static Pair interpolate(long value, long[] keys, long[] values) {
        int index = CalendarAdapterData.binarySearchFloor(keys, value, true);
        long lowerKey = keys[index];
        long lowerValue = values[index];
        int next = index + 1;
        if (next == keys.length) {
            return Pair.create(Long.valueOf(lowerKey), Long.valueOf(lowerValue));
        }
        long upperKey = keys[next];
        long upperValue = values[next];
        return Pair.create(Long.valueOf(value), Long.valueOf(((long) ((upperKey == lowerKey ? 0.0d : ((double) value - lowerKey) / (upperKey - lowerKey)) * (upperValue - lowerValue))) + lowerValue));
    }

    @Override // app.selvovio.SelvoVio
    public final int getBitrate() {
        return -2147483647;
    }

    @Override // app.selvovio.SelvoVio
    public final long getDurationUs() {
        return this.durationUs;
    }

    @Override // app.selvovio.SelvoVio
    public final long getFirstTimeUs() {
        return -1L;
    }

    @Override // app.selvovio.SelvoVio
    public final SeekPointPair getSeekPoints(long timeUs) {
        long[] positions = this.positions;
        Pair pair = interpolate(CalendarAdapterData.usToMs(CalendarAdapterData.clamp(timeUs, 0L, this.durationUs)), positions, this.timesUs);
        SeekPoint seekPoint = new SeekPoint(CalendarAdapterData.msToUs(((Long) pair.first).longValue()), ((Long) pair.second).longValue());
        // Both ends of the pair are the same interpolated point.
        return new SeekPointPair(seekPoint, seekPoint);
    }

    @Override // app.selvovio.SelvoVio
    public final long getTimeUsForPosition(long position) {
        // Searches timesUs with the position and passes the interpolated positions entry through
        // msToUs.
        return CalendarAdapterData.msToUs(((Long) interpolate(position, this.timesUs, this.positions).second).longValue());
    }

    @Override // app.selvovio.SelvoVio
    public final boolean isSeekable() {
        return true;
    }
}

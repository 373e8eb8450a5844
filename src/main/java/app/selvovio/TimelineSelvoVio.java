/*
 * Seek map backed by two ActionHandler lists, timesUs and positions, which start with one pair
 * (time 0, first position) and are read together by index. getSeekPoints returns the pair at the
 * found index and, unless the time matches exactly or the entry is the last, the following pair as
 * well. getTimeUsForPosition maps a position back to the time at its index without interpolation.
 * The bitrate is worked out once, in the constructor.
 */
package app.selvovio;

import java.math.RoundingMode;

import app.dispatch2.ActionHandler;
import app.task3.CalendarAdapterData;
import extractor.SeekPoint;
import extractor.SeekPointPair;

public final class TimelineSelvoVio implements SelvoVio {
    public final int bitrate;
    public long durationUs;
    public final ActionHandler positions;
    public final long startTimeUs;
    public final ActionHandler timesUs;

    public TimelineSelvoVio(long durationUs, long firstPosition, long startTimeUs) {
        this.durationUs = durationUs;
        this.startTimeUs = startTimeUs;
        this.timesUs = new ActionHandler(1);
        this.positions = new ActionHandler(1);
        // Seeding one pair makes sure that index lookups and the length - 1 reads below always
        // find an entry.
        this.timesUs.addLong(0L);
        this.positions.addLong(firstPosition);
        int i = -2147483647;
        // When durationUs is Long.MIN_VALUE + 1, the bitrate is left at Integer.MIN_VALUE + 1 and
        // no scaling is done.
        if (durationUs == -9223372036854775807L) {
            this.bitrate = -2147483647;
            return;
        }
        long scaleLargeTimestamp = CalendarAdapterData.scaleLargeTimestamp(firstPosition - startTimeUs, 8L, durationUs, RoundingMode.HALF_UP);
        // Only a result from 1 to Integer.MAX_VALUE is used as the bitrate; zero, negative or
        // larger values keep the Integer.MIN_VALUE + 1 fallback.
        if (scaleLargeTimestamp > 0 && scaleLargeTimestamp <= 2147483647L) {
            i = (int) scaleLargeTimestamp;
        }
        this.bitrate = i;
    }

    // True when the time lies less than 100 ms after the last indexed time.
    public final boolean isNearLastTime(long timeUs) {
        ActionHandler timesUs = this.timesUs;
        // Times earlier than the last entry give negative differences and so also count as near.
        return timeUs - timesUs.getLongAt(timesUs.length - 1) < 100000;
    }

    @Override // app.selvovio.SelvoVio
    public final int getBitrate() {
        return this.bitrate;
    }

    @Override // app.selvovio.SelvoVio
    public final long getDurationUs() {
        return this.durationUs;
    }

    @Override // app.selvovio.SelvoVio
    public final long getFirstTimeUs() {
        return this.startTimeUs;
    }

    @Override // app.selvovio.SelvoVio
    public final SeekPointPair getSeekPoints(long timeUs) {
        ActionHandler actionHandler = this.timesUs;
        int index = CalendarAdapterData.findFloorIndex(actionHandler, timeUs);
        long longAt = actionHandler.getLongAt(index);
        ActionHandler actionHandler2 = this.positions;
        SeekPoint seekPoint = new SeekPoint(longAt, actionHandler2.getLongAt(index));
        // An exact match or the last entry yields one point used for both ends; otherwise the next
        // entry forms the upper end.
        if (longAt == timeUs || index == actionHandler.length - 1) {
            return new SeekPointPair(seekPoint, seekPoint);
        }
        int i = index + 1;
        return new SeekPointPair(seekPoint, new SeekPoint(actionHandler.getLongAt(i), actionHandler2.getLongAt(i)));
    }

    @Override // app.selvovio.SelvoVio
    public final long getTimeUsForPosition(long position) {
        ActionHandler actionHandler = this.positions;
        // Returns the stored time at the index found in positions, without interpolating between
        // neighbours.
        return this.timesUs.getLongAt(CalendarAdapterData.findFloorIndex(actionHandler, position));
    }

    @Override // app.selvovio.SelvoVio
    public final boolean isSeekable() {
        return true;
    }
}

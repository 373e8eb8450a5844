/*
 * For any kind other than 0, adds a load's byte count and duration to running totals kept per key
 * in a TimelineCallback receiver. The key comes from the receiver's keyFormatter applied to the
 * owner's format and descriptor, and nothing is added while the descriptor is null. Kind 0 only
 * casts the argument to Receiver.
 */
package app.callbacks;

import java.util.HashMap;

import androidx.media3.common.i1_2;
import app.task2.TrackDescriptor;
import app.task3.ConsumerAction;

public final class TrafficCountCallback implements ConsumerAction {

    public final int kind;
    public final CallbackOwner source;
    public final int bytes;
    public final long durationUs;

    /**
     * bytesLoaded and duration are kept; mediaStartTimeUs is not stored.
     */
    public TrafficCountCallback(CallbackOwner owner, int bytesLoaded, long duration, long mediaStartTimeUs,
                                int kind) {
        this.kind = kind;
        this.source = owner;
        this.bytes = bytesLoaded;
        this.durationUs = duration;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ((Receiver) obj).getClass();
                break;
            // Every kind except 0 runs the accumulation, and it requires a TimelineCallback
            // receiver.
            default:
                TimelineCallback callback = (TimelineCallback) ((Receiver) obj);
                callback.getClass();
                CallbackOwner owner = this.source;
                TrackDescriptor descriptor = owner.descriptor;
                // Without a descriptor there is no key, so this load is not counted.
                if (descriptor != null) {
                    i1_2 format = owner.format;
                    String key = callback.keyFormatter.formatKey(format, descriptor);
                    HashMap durations = callback.durationMap;
                    Long duration = (Long) durations.get(key);
                    HashMap byteCounts = callback.bytesMap;
                    Long byteCount = (Long) byteCounts.get(key);
                    // A missing key counts as 0, so the first call stores durationUs itself; a
                    // later call with 200 on a stored 500 leaves 700.
                    durations.put(key, (duration == null ? 0L : duration.longValue()) + this.durationUs);
                    // The int byte count is widened to long before the sum, so the total can grow
                    // past the int range.
                    byteCounts.put(key, (byteCount != null ? byteCount.longValue() : 0L) + this.bytes);
                }
                break;
        }
    }
}

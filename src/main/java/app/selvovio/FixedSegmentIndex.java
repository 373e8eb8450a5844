/*
 * Adapts the extractor's SegmentIndex to SelvoVio, keeping the bitrate and duration passed in and
 * mapping positions to times through the inherited firstOffset and timeScale.
 */
package app.selvovio;

import extractor.SegmentIndex;

public final class FixedSegmentIndex extends SegmentIndex implements SelvoVio {
    public final int bitrate;
    public final long durationUs;

    public FixedSegmentIndex(int bitrate, int frameSize, long durationUs, long offset, boolean seekable) {
        super(bitrate, frameSize, durationUs, offset, seekable);
        this.bitrate = bitrate;
        this.durationUs = durationUs == -1 ? -1L : durationUs;
    }

    @Override // app.selvovio.SelvoVio
    public final int getBitrate() {
        return this.bitrate;
    }

    @Override // app.selvovio.SelvoVio
    public final long getFirstTimeUs() {
        return this.durationUs;
    }

    @Override // app.selvovio.SelvoVio
    public final long getTimeUsForPosition(long position) {
        // Positions before firstOffset clamp to 0; 1,000 past it with timeScale 8,000 gives 1,000
        // × 8,000,000 / 8,000 = 1,000,000.
        return Math.max(0L, position - firstOffset) * 8000000 / timeScale;
    }
}

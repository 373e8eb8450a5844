// Stand-in for AndroidX Media3 (androidx.media3, not served by Maven Central; a player is a device:
// not rebuilt): the playback speed.
package androidx.media3.common;

public final class PlaybackParameters {
    public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f);

    public final float speed;
    public final float pitch;

    public PlaybackParameters(float speed) {
        this(speed, 1f);
    }

    public PlaybackParameters(float speed, float pitch) {
        if (speed <= 0f || pitch <= 0f) throw new IllegalArgumentException("speed and pitch must be positive");
        this.speed = speed;
        this.pitch = pitch;
    }
}

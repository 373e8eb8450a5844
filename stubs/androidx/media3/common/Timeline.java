// Stand-in for AndroidX Media3 (androidx.media3, not served by Maven Central; a player is a device:
// not rebuilt): the windows (items) a player can play.
package androidx.media3.common;

public abstract class Timeline {
    public abstract int getWindowCount();
}

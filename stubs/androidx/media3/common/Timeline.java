// Stand-in for AndroidX Media3 (androidx.media3, not served by Maven Central; a player is a device:
// not rebuilt): the windows (items) a player can play.
package androidx.media3.common;

import java.util.ArrayList;
import java.util.List;

public abstract class Timeline {
    /** One playable item of a timeline. */
    public static final class Window {
        public MediaItem mediaItem;
    }

    public abstract int getWindowCount();

    public abstract Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs);

    public final Window getWindow(int windowIndex, Window window) {
        return getWindow(windowIndex, window, 0L);
    }

    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }

    /** A timeline of the given items, one window each. */
    public static Timeline of(List<MediaItem> items) {
        List<MediaItem> copy = new ArrayList<>(items);
        return new Timeline() {
            @Override
            public int getWindowCount() {
                return copy.size();
            }

            @Override
            public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
                window.mediaItem = copy.get(windowIndex);
                return window;
            }
        };
    }
}

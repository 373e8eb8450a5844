/*
 * Keeps a static map of navigation view id names with null values, and lazily reads the system
 * status bar height in pixels, caching it.
 */
package app.keyboard;

import android.content.res.Resources;

import java.util.HashMap;

public abstract class StatusBarUtils {
    public static final HashMap navigationViewIds;
    public static int statusBarHeight = 0;

    static {
        final HashMap ids = new HashMap();
        ids.put("navigationbarbackground", null);
        ids.put("immersion_navigation_bar_view", null);
        navigationViewIds = ids;
    }

    public static int getStatusBarHeight() {
        // Zero means not yet read or not available, so a missing resource is looked up again on
        // each call.
        if (statusBarHeight == 0) {
            final Resources res = Resources.getSystem();
            final int androidStatusBarHeightId = res.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = androidStatusBarHeightId > 0 ? res.getDimensionPixelSize(androidStatusBarHeightId) : 0;
        }
        return statusBarHeight;

    }
}

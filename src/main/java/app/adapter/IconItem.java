/*
 * Immutable list entry pairing text with an optional icon, given as a resource id or a Drawable,
 * plus a gravity value.
 */
package app.adapter;

import android.graphics.drawable.Drawable;

public final class IconItem {
    public final int iconRes;
    public final Drawable icon;
    public final String text;
    public final int gravity;

    public IconItem(int iconRes, String text) {
        this(iconRes, null, text, 0);
    }

    /**
     * Text only: icon resource 0 and no drawable.
     */
    public IconItem(String text) {
        this(0, null, text, 0);
    }

    public IconItem(int iconRes, Drawable icon, String text, int gravity) {
        this.iconRes = iconRes;
        this.icon = icon;
        this.text = text;
        this.gravity = gravity;
    }
}

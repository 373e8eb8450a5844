/*
 * Immutable holder of a navigation entry's id, title and icon, each assigned once in the
 * constructor.
 */
package app.adapter;

import android.graphics.drawable.Drawable;

public final class NavItem {
    public final String id;
    public final String title;
    public final Drawable icon;

    public NavItem(String id, String title, Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }
}

/*
 * Holds a title, subtitle and icon drawable together in final fields set once by the constructor.
 */
package app.adapter;

import android.graphics.drawable.Drawable;

public final class TitledDrawable {
    public final String title;
    public final String subtitle;
    public final Drawable icon;

    public TitledDrawable(String title, String subtitle, Drawable icon) {
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
    }
}

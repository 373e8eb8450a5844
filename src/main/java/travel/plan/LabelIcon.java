package travel.plan;

import android.graphics.drawable.Drawable;

/**
 * Holder for a label/icon pair.
 */
public final class LabelIcon {
    /**
     * Mutable pair, and both fields stay null until assigned.
     */
    public String label;

    public Drawable icon;
}

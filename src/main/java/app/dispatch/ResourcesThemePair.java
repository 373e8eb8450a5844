/*
 * Pairs a Resources with an optional Theme as a value key: two pairs are equal when their
 * resources are equal and their themes are equal or both null.
 */
package app.dispatch;

import android.content.res.Resources;

import androidx.core.util.ObjectsCompat;

public final class ResourcesThemePair {
    public final Resources resources;
    public final Resources.Theme theme;

    public ResourcesThemePair(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    /**
     * Requires exactly the same class and a non-null resources in this instance; theme may be null
     * on either side.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ResourcesThemePair.class != obj.getClass()) {
            return false;
        }
        ResourcesThemePair resourcesThemePair2 = (ResourcesThemePair) obj;
        return this.resources.equals(resourcesThemePair2.resources) && ObjectsCompat.equals(this.theme, resourcesThemePair2.theme);
    }

    /**
     * The hash comes from the same two fields that equals compares, so equal pairs hash alike.
     */
    @Override
    public final int hashCode() {
        return ObjectsCompat.hash(this.resources, this.theme);
    }
}

/*
 * Wraps a context in a ThemeContextWrapper that carries the materialThemeOverlay style resolved
 * from the attributes and default style. Any android:theme or app theme set in the same attributes
 * is then reapplied on top of the overlay.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.quasavik.mylibrary.R;

import app.store.ThemeContextWrapper;

public abstract class ThemeOverlays {
    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    public static final int[] overlayAttrs = new int[]{R.attr.materialThemeOverlay};

    public static Context wrap(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        TypedArray array = context.obtainStyledAttributes(set, overlayAttrs, defStyleAttr, defStyleRes);
        int resourceId = array.getResourceId(0, 0);
        array.recycle();
        boolean alreadyWrapped = context instanceof ThemeContextWrapper &&
                ((ThemeContextWrapper) context).themeResId == resourceId;
        // Without an overlay, or when the context is already a wrapper for this overlay, the
        // context is returned unchanged, so repeated calls do not stack wrappers.
        if (resourceId == 0 || alreadyWrapped) {
            return context;
        }
        ThemeContextWrapper wrapper = new ThemeContextWrapper(context, resourceId);

        // The theme attributes are read from the original context without the default style, so
        // only explicitly set themes count.
        TypedArray array1 = context.obtainStyledAttributes(set, themeAttrs);
        int resourceId1 = array1.getResourceId(0, 0);
        int resourceId2 = array1.getResourceId(1, 0);
        array1.recycle();

        // android:theme takes precedence over the app theme attribute; applying it with force set
        // to true lets it override the overlay's values.
        int themeId = resourceId1 != 0 ? resourceId1 : resourceId2;
        if (themeId != 0) {
            wrapper.getTheme().applyStyle(themeId, true);
        }
        return wrapper;
    }
}

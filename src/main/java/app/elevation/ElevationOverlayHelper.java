/*
 * Captures an enabled flag, three color values obtained for theme attributes, and the display
 * density at construction, then tints colors by elevation. The tint strength grows logarithmically
 * with elevation measured against density, and an optional accent layer is laid over the tinted
 * result.
 */
package app.elevation;

import android.content.Context;
import android.graphics.Color;

import com.quasavik.mylibrary.R;

import org.slf4j.helpers.g_2;

import app.data3.AppDatabaseQueries;
import graphics.ColorBlendUtils;

public final class ElevationOverlayHelper {
    /**
     * Rounds to 5. It is used as the alpha given to the accent color in compositeOverlay, not as
     * an elevation.
     */
    public static final int DEFAULT_ELEVATION = (int) Math.round(5.1000000000000005);
    public final float density;
    public final int elevationColor;
    public final boolean elevationOverlayEnabled;
    public final int primarySurfaceColor;
    public final int surfaceColor;

    public ElevationOverlayHelper(Context context) {
        this.elevationOverlayEnabled = AppDatabaseQueries.resolveThemeBoolean(context, R.attr.elevationOverlayEnabled, false);
        this.elevationColor = g_2.t(context, R.attr.elevationOverlayColor, 0);
        this.surfaceColor = g_2.t(context, R.attr.elevationOverlayAccentColor, 0);
        this.primarySurfaceColor = g_2.t(context, R.attr.colorSurface, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public final int compositeOverlay(float elevation, int color) {
        float overlayAlpha;
        float density = this.density;
        if (density <= 0.0f || elevation <= 0.0f) {
            overlayAlpha = 0.0f;
        } else {
            // Elevation is divided by density first. For example, elevation 8 at density 2 gives
            // log1p(4)≈1.609; times 4.5 plus 2 is 9.24, so the alpha is 0.0924. The 1.0 cap is
            // reached only at enormous elevations.
            overlayAlpha = Math.min((((float) Math.log1p(elevation / density)) * 4.5f + 2.0f) / 100.0f, 1.0f);
        }
        // The input's alpha is saved here, the blend starts from the color with 255 passed to
        // withAlpha, and the saved alpha is handed back to withAlpha at the end, so the caller's
        // transparency carries through.
        int alpha = Color.alpha(color);
        int composited = g_2.S(ColorBlendUtils.withAlpha(color, 255), overlayAlpha, this.elevationColor);
        // The accent layer is skipped when no tint applies, which happens at zero or negative
        // elevation or density, or when the accent value came back as 0.
        if (overlayAlpha > 0.0f && this.surfaceColor != 0) {
            composited = ColorBlendUtils.compositeColors(ColorBlendUtils.withAlpha(this.surfaceColor, DEFAULT_ELEVATION), composited);
        }
        return ColorBlendUtils.withAlpha(composited, alpha);
    }
}

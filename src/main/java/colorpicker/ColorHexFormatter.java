/*
 * Formats a colour int's alpha, red, green and blue channels as two uppercase hex digits each, so
 * 0xFF3366CC gives FF3366CC.
 */
package colorpicker;

import android.graphics.Color;

import java.util.Locale;

public final class ColorHexFormatter {
    public ColorHexFormatter(int colorInt) {
        String.format(Locale.getDefault(), "%02X%02X%02X%02X", Color.alpha(colorInt), Color.red(colorInt), Color.green(colorInt), Color.blue(colorInt));
        Color.alpha(colorInt);
        Color.red(colorInt);
        Color.green(colorInt);
        Color.blue(colorInt);
    }

}

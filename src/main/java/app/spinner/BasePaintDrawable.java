/*
 * Base drawable owning one anti-aliased fill Paint for subclasses to draw with; alpha, color and
 * color filter calls all go straight to that paint.
 */
package app.spinner;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public abstract class BasePaintDrawable extends Drawable {
    public final Paint paint;

    public BasePaintDrawable() {
        Paint paint = new Paint();
        this.paint = paint;
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(-5592406);
    }

    @Override
    public final int getOpacity() {
        // Reports the same fixed opacity constant whatever the alpha or color.
        return -3;
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    public final void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}

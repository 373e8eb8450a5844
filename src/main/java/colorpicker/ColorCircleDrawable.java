/*
 * Draws a hue wheel into the drawable's bounds: a sweep gradient runs through the hues around the
 * centre, and a radial white-to-clear gradient is painted on top of it. Both shaders are rebuilt
 * on every draw from the current bounds, so the wheel follows size changes. Alpha and colour
 * filter are applied only to the hue paint.
 */
package colorpicker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;

public final class ColorCircleDrawable extends BitmapDrawable {
    public final Paint huePaint;
    public final Paint highlightPaint;

    @Override
    public int getOpacity() {
        return -1;
    }

    @Override
    public void draw(Canvas canvas) {

        int width = this.getBounds().width();
        int height = this.getBounds().height();
        float centerX = (float) width * 0.5F;
        float centerY = (float) height * 0.5F;
        // The circle fits the smaller side and is centred, so bounds of 200x100 give a radius of
        // 50 at (100, 50).
        float radius = (float) Math.min(width, height) * 0.5F;
        // Stops are spaced about a sixth apart, and red sits at both ends so the wheel closes
        // without a visible seam.
        SweepGradient hueShader = new SweepGradient(centerX, centerY,
                new int[]{
                        Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED
                },
                new float[]{0.0F, 0.166F, 0.333F, 0.499F, 0.666F, 0.833F, 0.999F});
        Paint huePaint = this.huePaint;

        huePaint.setShader(hueShader);

        // As ARGB ints, -1 is 0xFFFFFFFF, opaque white, and 16777215 is 0x00FFFFFF, the same white
        // with zero alpha, so the centre is whitened and the rim shows pure hue.
        RadialGradient highlightShader = new RadialGradient(centerX, centerY, radius,
                -1, 16777215, Shader.TileMode.CLAMP);
        Paint highlightPaint = this.highlightPaint;

        highlightPaint.setShader(highlightShader);
        canvas.drawCircle(centerX, centerY, radius, huePaint);
        canvas.drawCircle(centerX, centerY, radius, highlightPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.huePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.huePaint.setColorFilter(colorFilter);
    }

    public ColorCircleDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the circle edges.
        this.huePaint = new Paint(1);
        this.highlightPaint = new Paint(1);
    }

}

/*
 * Draws a horizontal and a vertical line through the view's centre across its full size. The
 * constructor never sets paint, so callers must assign it before drawing.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public final class CrossHairView extends View {
    public Paint paint;

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Integer division puts the centre on the lower pixel, e.g. height 101 draws at 50.
        canvas.drawLine(0, h / 2, w, h / 2, paint);
        canvas.drawLine(w / 2, 0, w / 2, h, paint);
    }

    public CrossHairView(Context context) {
        super(context);
    }
}

/*
 * Draws one horizontal dashed line across the vertical middle of the view, using a paint set up
 * once in the constructor.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

import com.quasavik.mylibrary.R;

public final class DashedLineView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DashedLineView(Context context) {
        super(context);
        // Draws in a software layer so the dash path effect is applied when the line is rendered.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        paint.setColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_title_4));
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        // Dash and gap are both 8 dp; at density 2.0 that is 16 px on and 16 px off, with a 4 px
        // stroke.
        float dashLen = 8 * context.getResources().getDisplayMetrics().density;
        paint.setPathEffect(new DashPathEffect(new float[]{dashLen, dashLen}, 0));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        canvas.drawLine(0, y, getWidth(), y, paint);
    }
}

/*
 * Draws a red dashed arc from the bottom-left to the bottom-right of the view, with a solid red
 * dot at each end. The end points are moved in by the dot radius so both dots stay fully inside
 * the bounds.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.quasavik.mylibrary.R;

import app.net.AppUtils;

import androidx.core.content.ContextCompat;

public class ArcDashLineView extends View {
    public final Paint linePaint;
    public final Paint dotPaint;
    public final Path path;
    public final float dotRadius;

    public ArcDashLineView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs, 0);

        int redColor = ContextCompat.getColor(ctx, R.color.color_red);
        dotRadius = AppUtils.dpToPx(ctx, 3f);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(AppUtils.dpToPx(ctx, 1.5f));
        linePaint.setColor(redColor);
        // 4dp dashes with 4dp gaps, starting at phase 0.
        linePaint.setPathEffect(new DashPathEffect(new float[]{AppUtils.dpToPx(ctx, 4), AppUtils.dpToPx(ctx, 4)}, 0));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(redColor);
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float startX = dotRadius;
        float startY = getHeight() - dotRadius;
        float endX = getWidth() - dotRadius;
        float endY = getHeight() - dotRadius;
        // The control point sits 0.8 of the height above the ends, and a quadratic curve reaches
        // half that at its middle, so the arc peaks 0.4 of the height above the ends. Example:
        // height 100 and radius 3 put the ends at y 97, the control at y 17 and the peak at y 57.
        float arcPeak = getHeight() * 0.4f;

        path.reset();
        path.moveTo(startX, startY);
        path.quadTo(getWidth() / 2f, startY - arcPeak * 2, endX, endY);
        canvas.drawPath(path, linePaint);

        // 两端小圆点
        canvas.drawCircle(startX, startY, dotRadius, dotPaint);
        canvas.drawCircle(endX, endY, dotRadius, dotPaint);
    }
}

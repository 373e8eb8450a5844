/*
 * Draws concentric progress rings, one for each ArcItem in arcs. Index 0 is the innermost ring,
 * and each later ring sits one stroke width further out. Each ring starts at twelve o'clock and
 * sweeps clockwise by its progress fraction. onMeasure makes the view a square just large enough
 * for the outermost ring, or 0x0 when the list is empty.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class MultiCircleProgressView extends View {

    public final ArrayList<ArcItem> arcs = new ArrayList<>();
    public final float strokeWidth;

    public MultiCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = context.getResources().getDisplayMetrics().density;
        strokeWidth = 6 * dp;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (arcs.isEmpty()) return;

        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        for (int i = arcs.size() - 1; i >= 0; i--) {
            ArcItem item = arcs.get(i);

            // ⭐ 同心圆，第一个在最内，后面往外
            float baseRadius = 27 * getContext().getResources().getDisplayMetrics().density;
            // At density 1 the stroke is 6 px, so ring 0 has radius 27+3 = 30 px and ring 2 has 42
            // px. The radius is the stroke's centre line, so neighbouring rings touch edge to
            // edge.
            float radius = baseRadius + strokeWidth / 2 + i * strokeWidth;

            RectF rect = new RectF(
                    cx - radius,
                    cy - radius,
                    cx + radius,
                    cy + radius
            );

            // A progress of 0.25 sweeps 90 degrees; zero or a negative value draws nothing.
            float sweep = 360f * item.progress;
            if (sweep > 0) {
                canvas.drawArc(rect, -90, sweep, false, item.paint);
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (arcs.isEmpty()) {
            setMeasuredDimension(0, 0);
            return;
        }

        float baseRadius = 27 * getContext().getResources().getDisplayMetrics().density;

        // 最外圈半径再加半个描边宽度
        float maxRadius = baseRadius + strokeWidth / 2 + (arcs.size() - 1) * strokeWidth + strokeWidth / 2;

        int size = (int) Math.ceil(maxRadius * 2);

        setMeasuredDimension(size, size);
    }
}

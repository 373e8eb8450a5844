/*
 * Draws one full-height line at half the shape's width, e.g. at x=4.5 for width 9, with the
 * caller's paint.
 */
package app.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

/**
 * 在水平居中位置绘制一条竖直分割线
 */
public final class DividerLineShape extends Shape {
    @Override
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawLine(getWidth() / 2F, 0, getWidth() / 2F, getHeight(), paint);
    }
}

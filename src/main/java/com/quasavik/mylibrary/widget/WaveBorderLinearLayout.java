/*
 * Paints a white shape behind the LinearLayout's children whose top and bottom edges are zigzags
 * of teeth about 80px wide and 40px deep. setWillNotDraw(false) is needed because layouts skip
 * onDraw by default.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class WaveBorderLinearLayout extends LinearLayout {

    public final Paint outerPaint, innerPaint, fillPaint;

    public final Path wavePath;

    public WaveBorderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        outerPaint = new Paint();
        outerPaint.setColor(Color.TRANSPARENT);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeWidth(5);

        innerPaint = new Paint();
        innerPaint.setColor(Color.TRANSPARENT);
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setStrokeWidth(10);

        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);

        wavePath = new Path();

        setWillNotDraw(false);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0) {
            return;
        }
        int pixel = 80;
        // At least one wave, so layouts narrower than one wave do not divide by zero.
        int lovesAmount = Math.max(1, width / pixel);

        // Example: a width of 500 gives 6 teeth of 83px each.
        int singleWidth = width / lovesAmount;

        // Zigzag edge along the top, then back along the bottom.
        wavePath.reset();
        wavePath.moveTo(0, 0);
        // Each tooth goes down 40px at its middle and back up to the top edge.
        for (int i = 0; i <= width; i += singleWidth) {
            wavePath.lineTo(i + singleWidth / 2, pixel / 2);
            wavePath.lineTo(i + singleWidth, 0);
        }
        wavePath.lineTo(width, height);
        // The bottom edge mirrors the top, running right to left with teeth pointing 40px up.
        for (int i = width; i >= 0; i -= singleWidth) {
            wavePath.lineTo(i - singleWidth / 2, height - pixel / 2);
            wavePath.lineTo(i - singleWidth, height);
        }
        wavePath.lineTo(0, height);
        wavePath.close();

        canvas.drawPath(wavePath, fillPaint);
        canvas.drawPath(wavePath, outerPaint);
        canvas.drawLine(0, 0, 0, height, innerPaint);
        canvas.drawLine(width, 0, width, height, innerPaint);
    }
}

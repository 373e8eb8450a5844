/*
 * Custom view that, while running is true, draws a progress arc from the top of the view and the
 * elapsed time as minutes:seconds at its centre; while running is false onDraw draws nothing. The
 * arc bounds come from onSizeChanged, so a running draw needs a size change to have happened
 * first. onDetachedFromWindow cancels the animator and removes any pending finish task from the
 * handler.
 */
package com.quasavik.mylibrary.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;

import java.util.Locale;

public final class CircularTimerView extends View {
    public static final int DEFAULT_STATE = 0;
    public RectF arcBounds;
    public Paint arcPaint;
    public long elapsedMillis;
    public Handler handler;
    public boolean running;
    public float sweepAngle;
    public Paint textPaint;
    public ValueAnimator animator;
    public ViewTaskRunner finishTask;

    public CircularTimerView(Context context) {
        super(context);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        if (this.finishTask != null) {
            this.handler.removeCallbacks(this.finishTask);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.running) {
            // Start angle -90 puts the arc's start at twelve o'clock, sweepAngle extends it
            // clockwise, and false draws an open arc with no lines to the centre.
            canvas.drawArc(this.arcBounds, -90.0f, this.sweepAngle, false, this.arcPaint);
            // Example: elapsedMillis 125000 is 125 seconds, giving 125 / 60 = 2 minutes and 125 %
            // 60 = 5 seconds, shown as 2:05.
            canvas.drawText(String.format(Locale.getDefault(), "%d:%02d", new Object[]{Integer.valueOf(((int) (this.elapsedMillis / 1000)) / 60), Integer.valueOf(((int) (this.elapsedMillis / 1000)) % 60)}), ((float) getWidth()) / 2.0f, ((float) getHeight()) / 2.0f, this.textPaint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insets the arc 20 px from every edge; a 200x200 view gets bounds from 20 to 180 on both
        // axes.
        this.arcBounds = new RectF(20.0f, 20.0f, ((float) w) - 20.0f, ((float) h) - 20.0f);
    }


    public void setOnTimerFinishedListener(WidgetDataMarker listener) {
    }
}

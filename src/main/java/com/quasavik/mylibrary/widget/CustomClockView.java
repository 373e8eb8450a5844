/*
 * Draws time ranges as coloured arcs on a clock ring: in 24-hour mode one ring covers hours 0 to
 * 24, otherwise an inner ring shows hours 0 to 12 and an outer ring hours 12 to 24. A filled
 * centre circle in centerColor sits inside the rings. setDataList loads ClockSegment values (start
 * and sweep in hours) and, in 12-hour mode, splits any that cross noon. onDraw sizes the stroke
 * from the view and hands each ring to drawSegments, which also adds round caps at unjoined ends.
 * A press posts longPressRunnable after 500 ms, and moving more than 10 px or lifting cancels it.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quasavik.mylibrary.activity.ProportionFieldGetter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CustomClockView extends View {


    public CustomClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    public static final int DEFAULT_START_INDEX = 0;
    public boolean is24Hour = false;
    public int centerColor = 0;
    /**
     * Divisor of the smaller view side that gives the stroke width; it must not be 0, since onDraw
     * divides by it.
     */
    public int strokeWidthRatio = 16;
    public final ViewTaskRunner longPressRunnable = new ViewTaskRunner(this, 3);

    public Handler handler;
    /**
     * Recomputed in every onDraw before drawSegments runs, because drawSegments sizes its end caps
     * from it.
     */
    public int strokeWidth;
    public float touchDownX, touchDownY;
    public ArrayList segments = new ArrayList<>(); // 可变列表

    /**
     * Maps hours to angles on the range [start, end): hour start is at 12 o'clock (-90 degrees)
     * and each hour takes 360 / (end - start) degrees, which is 30 on a 12-hour ring or 15 on the
     * 24-hour ring. Segments whose start lies outside the range are skipped, but a kept segment is
     * drawn for its full sweep.
     */
    public final void drawSegments(Canvas canvas, Paint paint, int centerX, int centerY, int radius, int start, int end) {
        // The list is sorted in place on every call, and the join checks below compare each
        // segment only with its neighbours in this sorted order.
        segments.sort(Comparator.comparingDouble(new ProportionFieldGetter(26)));
        Paint capPaint = new Paint();
        capPaint.setAntiAlias(true);

        for (int i = 0; i < segments.size(); i++) {
            ClockSegment seg = (ClockSegment) segments.get(i);
            if (seg.start < start || seg.start >= end) continue;

            int color = seg.color;
            paint.setColor(color);
            capPaint.setColor(color);

            // Example: on the 12 to 24 ring, a segment starting at 15 with sweep 2 gets startAngle
            // -90 + 3 * 30 = 0 (3 o'clock) and sweepAngle 60.
            float startAngle = -90 + (seg.start - start) * (360f / (end - start));
            float sweepAngle = seg.sweep * (360f / (end - start));

            RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            Path path = new Path();
            path.addArc(oval, startAngle, sweepAngle);
            canvas.drawPath(path, paint);

            boolean prevConnected = false;
            boolean nextConnected = false;

            if (i > 0) {
                ClockSegment prev = (ClockSegment) segments.get(i - 1);
                // Ends count as joined only on exact float equality, and a joined side gets no
                // cap. The neighbour may lie on the other ring, so a segment split at noon gets no
                // cap at 12 on either ring.
                if ((prev.start + prev.sweep) == seg.start) {
                    prevConnected = true;
                }
            }

            if (i < segments.size() - 1) {
                ClockSegment next = (ClockSegment) segments.get(i + 1);
                if ((seg.start + seg.sweep) == next.start) {
                    nextConnected = true;
                }
            }

            float startRad = (float) Math.toRadians(startAngle);
            float endRad = (float) Math.toRadians(startAngle + sweepAngle);

            float cx1 = centerX + radius * (float) Math.cos(startRad);
            float cy1 = centerY + radius * (float) Math.sin(startRad);
            float cx2 = centerX + radius * (float) Math.cos(endRad);
            float cy2 = centerY + radius * (float) Math.sin(endRad);

            if (!prevConnected) {
                // Caps are filled circles of half the stroke width, centred on the arc's end
                // point, giving a rounded end.
                canvas.drawCircle(cx1, cy1, (strokeWidth / 2f), capPaint);
            }
            if (!nextConnected) {
                canvas.drawCircle(cx2, cy2, (strokeWidth / 2f), capPaint);
            }
        }
    }

    /**
     * Also empties segments and resets centerColor. onTouchEvent recreates only the handler after
     * detach has nulled it.
     */
    public final void initHandler() {
        segments = new ArrayList<>();
        centerColor = Color.TRANSPARENT;
        // Looper.prepare runs only when the calling thread has no looper; the handler always uses
        // the main looper.
        if (Looper.myLooper() == null) {
            Looper.prepare(); // 确保 Looper 存在
        }
        handler = new Handler(Looper.getMainLooper());
    }


    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeCallbacks(longPressRunnable);
            // 防止内存泄漏
            handler = null;
        }
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int width = getWidth();
        int height = getHeight();
        int size = Math.min(width, height);
        // Example: a 480 px view with ratio 16 gives a 30 px stroke and radius 240. In 12-hour
        // mode the rings are centred at 195 and 225 px, and the centre circle fills radius 180, up
        // to the inner ring's edge; in 24-hour mode it fills 210.
        strokeWidth = size / strokeWidthRatio;
        int radius = size / 2;

        Paint centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(centerColor);
        // 中心圆（半径比刻度小一点）
        int innerRadius = radius - (is24Hour ? strokeWidth : strokeWidth * 2);
        int centerX = width / 2;
        int centerY = height / 2;
        canvas.drawCircle(centerX, centerY, innerRadius, centerPaint);


        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        if (is24Hour) {
            // 中心画一圈 24 小时
            drawSegments(canvas, paint, centerX, centerY, radius - strokeWidth / 2, DEFAULT_START_INDEX, DEFAULT_START_INDEX + 24);
        } else {
            // AM
            drawSegments(canvas, paint, centerX, centerY, radius - strokeWidth * 3 / 2, DEFAULT_START_INDEX, DEFAULT_START_INDEX + 12);
            // PM
            drawSegments(canvas, paint, centerX, centerY, radius - strokeWidth / 2, DEFAULT_START_INDEX + 12, DEFAULT_START_INDEX + 24);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以宽度为边长，强制正方形
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // The height comes from the width alone, so the height measure spec is ignored.
        setMeasuredDimension(size, size);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event == null) return super.onTouchEvent(event);
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                if (handler != null) {
                    handler.removeCallbacks(longPressRunnable);
                    // Any pending long-press is removed before a new one is posted, so only the
                    // latest press can fire.
                    handler.postDelayed(longPressRunnable, 500);
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - touchDownX);
                float dy = Math.abs(event.getY() - touchDownY);
                // Moving more than 10 px on either axis since the press cancels the pending
                // long-press.
                if (dx > 10 || dy > 10) {
                    if (handler != null) {
                        handler.removeCallbacks(longPressRunnable);
                    }
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (handler != null) {
                    handler.removeCallbacks(longPressRunnable);
                }
                return true;
        }

        return super.onTouchEvent(event);
    }

    public void set24HourFormat(boolean is24Hour) {
        this.is24Hour = is24Hour;
        invalidate();
    }


    public void setCenterColor(int centerColor) {
        this.centerColor = centerColor;
        invalidate();
    }

    public void setStrokeWidthRatio(int ratio) {
        this.strokeWidthRatio = ratio;
        invalidate();
    }

    public void setDataList(List<ClockSegment> list) {
        List<ClockSegment> processed = new ArrayList<>();
        for (ClockSegment seg : list) {
            // Only segments crossing hour 12 in 12-hour mode are split: start 10 with sweep 4
            // becomes (10, 2) and (12, 2), one on each ring. The check reads is24Hour at call
            // time, so set24HourFormat has to come before setDataList for the split to match the
            // mode.
            if (!is24Hour && seg.start < 12 && seg.start + seg.sweep > 12) {
                float cut = 12f - seg.start;
                processed.add(new ClockSegment(seg.start, cut, seg.color, seg.label));
                processed.add(new ClockSegment(12f, seg.sweep - cut, seg.color, seg.label));
            } else {
                processed.add(seg);
            }
        }
        this.segments = new ArrayList<>(processed);
        invalidate();
    }
}

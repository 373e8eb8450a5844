/*
 * Draws a countdown-style dial: the hour count as large text near the centre, and four concentric
 * scales that turn with the current minutes and seconds. The rotation keeps the current value at
 * the right-hand (3 o'clock) position, where the minute value is repeated inside a rounded box.
 * The three setters split a total of minutes or seconds into the hours, minutes and seconds fields
 * and ask for a redraw. onDraw builds its paints once on the first pass, then hands each ring to
 * drawScale with its own radius and paint. scheduleTick posts tickRunnable on the handler after
 * one second, and stopTickAnimation or detaching removes it again.
 */
package com.quasavik.mylibrary.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.quasavik.mylibrary.R;
import app.net.AppUtils;

public class ClockView extends View {


    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public Paint countPaint, hourPaint, minutePaint, tickPaint;
    public int viewWidth, viewHeight;
    /**
     * Set in the first onDraw as half the smaller side minus radiusMargin; for a 600 x 600 view
     * that is 250 px, and every ring radius is taken from it.
     */
    public int radius; // 外圈半径
    public boolean initialized = false;
    public final int radiusMargin = 50; // ✅ 可调整半径边距

    /**
     * Spacing unit between rings; onDraw subtracts multiples of it and of innerRingStep from
     * radius to place each ring.
     */
    public final int ringStep = 20; // 每圈之间的间隔
    // 你可自由替换成不同刻度
    public final int[] outerLabels = {45, 40, 35, 30, 25, 20, 15, 10, 5, 0, 55, 50};
    /**
     * Holds the same values as outerLabels but is a separate array; drawScale tells the two apart
     * by reference, so only this exact array escapes the hiding of labels near the current minute.
     */
    public final int[] innerLabels = {45, 40, 35, 30, 25, 20, 15, 10, 5, 0, 55, 50};
    public final int innerRingStep = 50; // ✅ 内圈间隔


    public int hours = 0, minutes = 0, seconds = 0;

    public final Handler handler = new Handler();
    /**
     * Guards scheduleTick so repeated calls post tickRunnable only once until the flag is cleared
     * again.
     */
    public boolean tickScheduled = false;

    public final ViewTaskRunner tickRunnable = new ViewTaskRunner(this, 2);

    public boolean countdownActive = false;

    /**
     * Posts tickRunnable after 1000 ms unless tickScheduled says one is already queued.
     */
    public final void scheduleTick() {
        if (!tickScheduled) {
            tickScheduled = true;
            handler.postDelayed(tickRunnable, 1000);
        }
    }

    /** Stops the ticking: clears the flag and drops the pending tick. */
    public final void stopTickAnimation() {
        tickScheduled = false;
        handler.removeCallbacks(tickRunnable);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null && tickRunnable != null) {
            handler.removeCallbacks(tickRunnable);
            // Clearing the flag lets scheduleTick post again if the view is attached later.
            tickScheduled = false;
            // 移除回调
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    public final void onDraw(Canvas canvas) {
        // The view size and all paints are captured only on this first draw; later draws reuse
        // them.
        if (!initialized) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            radius = Math.min(viewWidth, viewHeight) / 2 - radiusMargin; // ✅ 外圈半径

            // 初始化Paint后再绘制
            countPaint = new Paint();
            countPaint.setColor(getContext().getColor(R.color.white));
            float countTextSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    26,
                    getResources().getDisplayMetrics());
            countPaint.setTextSize(countTextSize); // 字体大小可自定义
            countPaint.setAntiAlias(true);


            hourPaint = new Paint();
            hourPaint.setColor(getContext().getColor(R.color.color_title_2));
            float hourTextSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    16,
                    getResources().getDisplayMetrics());
            hourPaint.setTextSize(hourTextSize); // 字体大小可自定义
            hourPaint.setAntiAlias(true);


            minutePaint = new Paint();
            minutePaint.setColor(getContext().getColor(R.color.color_title_3));
            float minuteTextSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    14,
                    getResources().getDisplayMetrics());
            minutePaint.setTextSize(minuteTextSize); // 字体大小可自定义
            minutePaint.setAntiAlias(true);


            tickPaint = new Paint();
            tickPaint.setColor(getContext().getColor(R.color.color_title_2));
            tickPaint.setStyle(Paint.Style.STROKE);
            tickPaint.setStrokeWidth(5);
            tickPaint.setAntiAlias(true);

            initialized = true;
        }


        canvas.drawColor(Color.TRANSPARENT);
        String hoursText = String.valueOf(hours);
        Rect textBounds = new Rect();
        countPaint.getTextBounds(hoursText, 0, hoursText.length(), textBounds);

        // The hour count is drawn 25 dp right of and 8 dp below the centre, so it sits off the
        // exact middle rather than centred on it.
        float hourX = (viewWidth / 2) + AppUtils.dpToPx(getContext(), 25);
        float hourY = (viewHeight / 2) + AppUtils.dpToPx(getContext(), 8);
        canvas.drawText(hoursText, hourX, hourY, countPaint);


        // 分钟标签（圈1）
        drawScale(canvas, outerLabels, minutes, radius - 3 * ringStep - 3 * innerRingStep, false, hourPaint);

        // 分钟刻度线（圈2）
        drawScale(canvas, null, minutes, radius - 2 * ringStep - 2 * innerRingStep, true, hourPaint);

        // ✅ 内圈标签（圈3）
        drawScale(canvas, innerLabels, seconds, radius - ringStep - innerRingStep - 20, false, minutePaint);

        // 秒钟刻度线
        drawScale(canvas, null, seconds, radius - 20, true, minutePaint);


        // ✅ 当前分钟显示在框内
        String midText = String.valueOf(minutes);
        // Measured while hourPaint still has its 16 sp size, so the box is sized for that text
        // even though the number is drawn at 18 sp further down.
        hourPaint.getTextBounds(midText, 0, midText.length(), textBounds);

        // Uses the same radius as the labelled minute ring, so the box lands at angle 0, where
        // drawScale would put the current minute's label and instead hides it.
        float centerX = (viewWidth / 2) + radius - 3 * ringStep - 3 * innerRingStep;
        float centerY = (viewHeight / 2) + (textBounds.height() / 2);

        // 框的宽度
        float box_x = radius - ringStep - innerRingStep - AppUtils.dpToPx(getContext(), 80);
        // The box is twice the text height tall, measured down from box_top, which is one text
        // height above the baseline.
        float box_h = textBounds.height() * 2F;

        float box_left = centerX - textBounds.width() / 2;
        float box_top = centerY - textBounds.height();

        Paint borderPaint = new Paint();
        borderPaint.setColor(getContext().getColor(R.color.white)); // ✅ 框线颜色，可换为其他
        borderPaint.setStyle(Paint.Style.STROKE); // ✅ 只画边框
        borderPaint.setStrokeWidth(5); // ✅ 线宽
        borderPaint.setAntiAlias(true); // ✅ 抗锯齿

        canvas.drawRoundRect(
                box_left - AppUtils.dpToPx(getContext(), 18),
                box_top - AppUtils.dpToPx(getContext(), 13),
                box_left + box_x + AppUtils.dpToPx(getContext(), 2),
                box_top + box_h,
                20f, 20f,
                borderPaint
        );


        float customTextSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                18,
                getResources().getDisplayMetrics());
        // hourPaint is shared with drawScale, so it is enlarged and turned blue only for this one
        // number and then set back to 16 sp and title_2; without the reset the next frame's minute
        // labels would use the enlarged blue paint.
        hourPaint.setTextSize(customTextSize);
        hourPaint.setColor(getContext().getColor(R.color.color_blue));
        canvas.drawText(midText, centerX - AppUtils.dpToPx(getContext(), 10), centerY, hourPaint);
        float textSizeInSp = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                16,
                getResources().getDisplayMetrics());
        hourPaint.setTextSize(textSizeInSp);
        hourPaint.setColor(getContext().getColor(R.color.color_title_2));
    }

    /**
     * Places 60 positions, 6 degrees apart, on a circle of radius r around the view centre. Each
     * fifth position takes a label from labels[i / 5], so 12 entries are needed. When labels is
     * null and showTick is true, the positions get tick marks instead. The whole scale is turned
     * by currentValue * 6 degrees.
     */
    public final void drawScale(Canvas canvas, @Nullable int[] labels, float currentValue, int r, boolean showTick, Paint paint) {
        // Starting at pi/2 (straight down on a canvas, whose y grows downwards) plus 6 degrees per
        // unit puts label L of the given arrays at 6 * (currentValue - L) degrees. With minutes =
        // 10, label 10 is at 0 degrees (right), label 5 is 30 degrees below it and label 15 is 30
        // degrees above it.
        double rotation = currentValue * (Math.PI / 30);
        double baseAngle = Math.PI / 2 + rotation;

        for (int i = 0; i < 60; i++) {
            double angle = baseAngle + Math.toRadians(i * 6);

            // The inner end of a short tick sits 10 px inside r; labels are centred on the outer
            // point (endX, endY).
            int startX = (int) (viewWidth / 2 + Math.cos(angle) * (r - 10));
            int startY = (int) (viewHeight / 2 + Math.sin(angle) * (r - 10));
            int endX = (int) (viewWidth / 2 + Math.cos(angle) * r);
            int endY = (int) (viewHeight / 2 + Math.sin(angle) * r);

            if (labels != null && i % 5 == 0) {
                int label = labels[i / 5];
                String labelStr = String.valueOf(label);

                // Reference comparison: only the innerLabels array itself takes this branch, and
                // it draws every label.
                if (labels == innerLabels) {
                    Rect bounds = new Rect();
                    paint.getTextBounds(labelStr, 0, labelStr.length(), bounds);
                    canvas.drawText(labelStr, endX - bounds.width() / 2, endY + bounds.height() / 2, paint);
                } else {
                    // ✅ 隐藏当前分钟前后2范围内的刻度
                    if ((Math.min(Math.abs(label - minutes), 60 - Math.abs(label - minutes)) > 2 && label != minutes) || (minutes == 0 && label == 55)) {
                        // Reached only when the label is more than 2 steps from the minutes field
                        // around the 60-minute face; the check reads minutes, not currentValue.
                        // With minutes = 58, label 0 has distance min(58, 2) = 2 and is hidden,
                        // while label 55 (distance 3) is shown.
                        Rect bounds = new Rect();
                        paint.getTextBounds(labelStr, 0, labelStr.length(), bounds);
                        canvas.drawText(labelStr, endX - bounds.width() / 2, endY + bounds.height() / 2, paint);
                    }
                }
            } else if (showTick) {
                float drawStartX, drawStartY;
                // Every fifth tick is a long mark from r - 20 to r in title_3; the others run from
                // r - 10 to r in title_4, and tickPaint's colour is set again for each tick.
                if (i % 5 == 0) {
                    // ✅ 刻度线：从内部 r-20 开始画
                    drawStartX = (int) (viewWidth / 2 + Math.cos(angle) * (r - 20));
                    drawStartY = (int) (viewHeight / 2 + Math.sin(angle) * (r - 20));
                    // 大刻度线

                    tickPaint.setColor(getContext().getColor(R.color.color_title_3));
                } else {
                    drawStartX = startX;

                    drawStartY = startY;


                    tickPaint.setColor(getContext().getColor(R.color.color_title_4));
                }
                canvas.drawLine(drawStartX, drawStartY, endX, endY, tickPaint);
            }

        }
    }

    public void setStartMinute(int startMinute) {
        if (startMinute < 0) return; // 忽略无效时间

        // Hours wrap at 24: 1505 minutes gives hours 1 (25 % 24) and minutes 25.
        hours = (startMinute / 60) % 24;
        minutes = startMinute % 60;
        seconds = 0;

        invalidate();
    }

    public void setCountdownMinute(int countdownMinutes) {
        // Zero is rejected here although setStartMinute accepts it; only the two countdown setters
        // set countdownActive.
        if (countdownMinutes <= 0) return;
        countdownActive = true;

        hours = (countdownMinutes / 60) % 24;
        minutes = countdownMinutes % 60;
        seconds = 0;

        invalidate();
    }

    public void setCountdownSeconds(int countdownSeconds) {
        if (countdownSeconds <= 0) return;
        countdownActive = true;

        // Example: 3725 seconds gives hours 1, minutes 2 and seconds 5, and seconds then turns the
        // inner scales.
        hours = (countdownSeconds / 3600) % 24;
        minutes = (countdownSeconds % 3600) / 60;
        seconds = countdownSeconds % 60;

        invalidate();
    }


}

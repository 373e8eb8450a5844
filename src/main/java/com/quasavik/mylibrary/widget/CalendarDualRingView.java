/*
 * Draws a round twelve-hour dial with a faint full-circle track, coloured arcs for timed segments
 * in the shown half of the day, a live arc from a start hour up to the current time, hour ticks
 * with numbers, a hand for the current time and a centre label. buildSegments turns parallel
 * colour, start and duration lists into ArcSegment entries appended to a given list. displayHalf
 * decides whether onDraw reads amSegments or pmSegments and which twelve hours the live arc
 * covers. Each onDraw first copies centerText, centerIndex, tintColor and tintAlpha into the
 * fields it draws from.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ProportionFieldGetter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import androidx.core.content.ContextCompat;

public class CalendarDualRingView
extends View
{
    public static final int DISPLAY_HALF_AM = 0;
    public static final int DEFAULT_VALUE = 0;

    /**
     * 0 picks amSegments with hour offset 0; any other value picks pmSegments with offset 12.
     */
    public int displayHalf = 0;

    public final Paint arcPaint = new Paint(1);
    public final Paint trackPaint = new Paint(1);
    public final Paint hourTickPaint = new Paint(1);
    public final Paint handPaint = new Paint(1);
    public final Paint numberPaint = new Paint(1);
    public final TextPaint textPaint = new TextPaint(1);
    public final RectF arcRect = new RectF();
    public final ArrayList pmSegments = new ArrayList();
    public final ArrayList amSegments = new ArrayList();
    /**
     * Posted 60 seconds after attach and removed on detach, so it never fires against a detached
     * view.
     */
    public final ViewTaskRunner ticker = new ViewTaskRunner(this, 0);

    /**
     * One stroke width for the track and all arcs; onDraw also insets the radius by half of it so
     * the stroke stays inside the view.
     */
    public final float ringWidth = dpToPx(12.0f);
    /**
     * onDraw takes this value off a sweep angle in degrees to leave a gap after a segment.
     */
    public final float arcGap = dpToPx(4.0f);
    public int textColor;
    /**
     * Twelve hours span 360 degrees, so each hour is 30 degrees; for example a 3-hour segment
     * sweeps 90 degrees.
     */
    public final float halfCycleHours = 12.0f;
    public String text;
    /**
     * Hour of day (0 to 24, not offset by the half) where the live arc starts; null, like a null
     * currentColor, suppresses the live arc.
     */
    public Float startValue;
    public Integer currentColor;
    // The label, its colour, the running task's colour and start hour as CalendarPagerAdapter sets
    // them: onDraw takes them over into text, textColor, currentColor and startValue.
    public String centerText;
    public int centerIndex;
    public Integer tintColor;
    public Float tintAlpha;

    public CalendarDualRingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Paint.Style style = Paint.Style.STROKE;
        this.arcPaint.setStyle(style);
        Paint.Cap round = Paint.Cap.ROUND;
        this.arcPaint.setStrokeCap(round);

        int resolve = ContextCompat.getColor(getContext(), R.color.color_bg_2);
        this.trackPaint.setStyle(style);
        this.trackPaint.setColor(resolve);
        // Alpha 120 of 255 dims the track so the coloured arcs stand out over it.
        this.trackPaint.setAlpha(120);
        this.trackPaint.setStrokeCap(round);

        this.hourTickPaint.setStyle(style);
        this.hourTickPaint.setStrokeCap(round);
        this.hourTickPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_title_3));

        this.handPaint.setStyle(style);
        this.handPaint.setStrokeCap(round);
        this.handPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_title_2));

        this.numberPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_title_3));
        this.numberPaint.setTextAlign(Paint.Align.CENTER);
        this.numberPaint.setTextSize(14.0f * getResources().getDisplayMetrics().scaledDensity);

        this.textColor = ContextCompat.getColor(getContext(), R.color.color_title_3);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTextSize(15.0f * getResources().getDisplayMetrics().scaledDensity);

        // Field 11 is Calendar.HOUR_OF_DAY, so the dial opens on the morning half before noon and
        // on the afternoon half from noon on.
        this.displayHalf = Calendar.getInstance().get(11) < 12 ? 0 : 1;
    }

    public final float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * Does nothing if any list is null and only walks the shortest of the three; for example 3
     * colours and 2 starts give at most 2 segments. Entries with a null start or duration, or a
     * duration of zero or less, are skipped, and a null colour becomes gray. The target list is
     * appended to and never cleared.
     */
    public static void buildSegments(ArrayList segments, ArrayList colors, ArrayList starts, ArrayList durations) {
        if (colors != null && starts != null && durations != null) {
            int count = Math.min(colors.size(), Math.min(starts.size(), durations.size()));
            for (int i = 0; i < count; ++i) {
                Float start = (Float)starts.get(i);
                Float duration = (Float)durations.get(i);
                if (start != null && duration != null && !(duration <= 0.0f)) {
                    int color = colors.get(i) == null ? Color.GRAY : ((Integer)colors.get(i));
                    segments.add(new ArcSegment(start, duration, color));
                }
            }
        }
    }

    /**
     * Angles are in degrees from the 3 o'clock direction, turning clockwise because screen y grows
     * downward. Style is set back to STROKE afterwards because the same paint goes on drawing
     * arcs.
     */
    public static void drawAngleDot(Canvas canvas, Paint paint, float centerX, float centerY, float radius, float angle, float dotRadius) {
        double radians = Math.toRadians(angle);
        float cos = centerX + ((float) Math.cos(radians) * radius);
        float sin = centerY + (radius * ((float) Math.sin(radians)));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cos, sin, dotRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
    }

    public int getDisplayHalf() {
        return this.displayHalf;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(this.ticker, 60000L);
    }

    @Override
    public final void onDetachedFromWindow() {
        removeCallbacks(this.ticker);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The label is only taken over when centerText is set, but the tint fields are copied
        // every time, so a null tintColor removes the live arc on the next draw.
        if (centerText != null) {
            text = centerText;
            textColor = centerIndex;
        }
        currentColor = tintColor;
        startValue = tintAlpha;
        float width = getWidth() / 2.0f;
        float height = getHeight() / 2.0f;
        // Radius of the stroke's centre line; for a 300 px square with a 36 px ring it is 150 - 18
        // = 132 px. Too small a view draws nothing at all.
        float min = Math.min(width, height) - (this.ringWidth / 2.0f);
        if (min <= 0.0f) {
            return;
        }

        this.arcPaint.setStrokeWidth(this.ringWidth);
        this.trackPaint.setStrokeWidth(this.ringWidth);
        this.arcRect.set(width - min, height - min, width + min, height + min);

        // -90 degrees is 12 o'clock, the origin for every arc below.
        canvas.drawArc(this.arcRect, -90.0f, 360.0f, false, this.trackPaint);

        Calendar calendar = Calendar.getInstance();
        float hourPlusMinute = calendar.get(Calendar.HOUR_OF_DAY);
        // Fractional hour of day; 14:45 gives 14.75.
        float currentTime = (calendar.get(Calendar.MINUTE) / 60.0f) + hourPlusMinute;

        int displayHalf = this.displayHalf;
        ArrayList arcSegments = this.pmSegments;
        if (displayHalf == 0) {
            arcSegments = this.amSegments;
        }

        if (!arcSegments.isEmpty()) {
            ArrayList visibleSegments = new ArrayList();
            Iterator iterator = arcSegments.iterator();
            while (iterator.hasNext()) {
                ArcSegment arcSegment = (ArcSegment) iterator.next();
                if (arcSegment.duration <= 0.0f) continue;
                float start = arcSegment.start;
                // Clips each segment to the 0 to 12 hour dial; start -1 with duration 3 becomes
                // start 0 and length 2, and start 11 with duration 3 becomes start 11 and length
                // 1.
                float max = Math.max(0.0f, start);
                float length = Math.min(this.halfCycleHours, start + arcSegment.duration) - max;
                if (length > 0.0f) {
                    visibleSegments.add(new ArcSegment(max, length, arcSegment.color));
                }
            }
            if (!visibleSegments.isEmpty()) {
                // The neighbour checks below compare consecutive entries, so the list is ordered
                // first.
                Collections.sort(visibleSegments, Comparator.comparingDouble(new ProportionFieldGetter(25)));
                float radius = this.arcRect.width() / 2.0f;
                float centerX = this.arcRect.centerX();
                float centerY = this.arcRect.centerY();
                float dotRadius = this.arcPaint.getStrokeWidth() / 2.0f;
                // Flat ends keep touching arcs seamless; free ends get dots in place of round
                // caps, and ROUND is restored after the loop.
                this.arcPaint.setStrokeCap(Paint.Cap.BUTT);

                for (int i = 0; i < visibleSegments.size(); ++i) {
                    ArcSegment segment = (ArcSegment) visibleSegments.get(i);
                    ArcSegment previous = i > 0 ? (ArcSegment) visibleSegments.get(i - 1) : null;
                    // A 0.001-hour tolerance absorbs float error when one segment ends where the
                    // next starts.
                    boolean mergedWithPrevious = previous != null && Math.abs((previous.start + previous.duration) - segment.start) < 0.001f;
                    boolean mergedWithNext = i < visibleSegments.size() - 1 && Math.abs((segment.start + segment.duration) - ((ArcSegment) visibleSegments.get(i + 1)).start) < 0.001f;
                    // A segment ending where the live arc begins joins it without a gap
                    if (!mergedWithNext && this.currentColor != null && this.startValue != null) {
                        float half = this.displayHalf == 0 ? 0.0f : 12.0f;
                        float clampedStart = Math.max(this.startValue.floatValue(), half);
                        // The live arc only counts when it has positive length in this half and
                        // starts exactly where this segment ends.
                        mergedWithNext = !(Math.min(currentTime, this.halfCycleHours + half) <= clampedStart)
                                && Math.abs((segment.start + segment.duration) - (clampedStart - half)) < 0.001f;
                    }
                    // Start 3 gives 0 degrees (3 o'clock) and a duration of 1.5 gives a sweep of
                    // 45 degrees.
                    float startAngle = (360.0f * (segment.start / this.halfCycleHours)) - 90.0f;
                    float fullSweep = 360.0f * (segment.duration / this.halfCycleHours);
                    boolean isLastVisibleSegment = i == visibleSegments.size() - 1;
                    // A segment that touches nothing after it and is not the last loses
                    // min(arcGap, 60% of its sweep); with a 5-degree sweep and arcGap 10.5 the
                    // trim is 3, leaving 2, so short segments stay visible.
                    float sweepAngle = Math.max(0.0f, fullSweep - ((mergedWithNext || isLastVisibleSegment) ? 0.0f : Math.min(this.arcGap, 0.6f * fullSweep)));
                    if (sweepAngle <= 0.0f) continue;
                    this.arcPaint.setColor(segment.color);
                    canvas.drawArc(this.arcRect, startAngle, sweepAngle, false, this.arcPaint);
                    // Dots only go on free ends, so joined arcs meet without a bump.
                    if (!mergedWithPrevious) {
                        drawAngleDot(canvas, this.arcPaint, centerX, centerY, radius, startAngle, dotRadius);
                    }
                    if (!mergedWithNext) {
                        drawAngleDot(canvas, this.arcPaint, centerX, centerY, radius, startAngle + sweepAngle, dotRadius);
                    }
                }
                this.arcPaint.setStrokeCap(Paint.Cap.ROUND);
            }
        }

        // Live arc: with displayHalf 1, start 13.5 and time 15.0, arcStart is 13.5 and arcEnd 15.
        // That gives startOffset 1.5, a sweep of 45 and a start angle of -45. Before the start
        // hour, or on the morning half after noon where arcEnd is capped at 12, arcEnd <= arcStart
        // and nothing is drawn.
        if (this.currentColor != null && this.startValue != null) {
            float halfOffset = this.displayHalf == 0 ? 0.0f : 12.0f;
            float arcStart = Math.max(this.startValue.floatValue(), halfOffset);
            float arcEnd = Math.min(currentTime, this.halfCycleHours + halfOffset);
            if (!(arcEnd <= arcStart)) {
                float startOffset = arcStart - halfOffset;
                float sweep = (360.0f * ((arcEnd - arcStart) / this.halfCycleHours));
                float startAngle = (360.0f * (startOffset / this.halfCycleHours)) - 90.0f;

                this.arcPaint.setColor(this.currentColor.intValue());
                this.arcPaint.setStrokeCap(Paint.Cap.BUTT);
                canvas.drawArc(this.arcRect, startAngle, sweep, false, this.arcPaint);
                this.arcPaint.setStrokeCap(Paint.Cap.ROUND);

                float radius = this.arcRect.width() / 2.0f;
                float dotRadius = this.ringWidth / 2.0f;
                ArrayList arrayList = this.displayHalf == 0 ? this.amSegments : this.pmSegments;
                // No start dot when a segment already ends where the live arc begins
                boolean skipStartDot = false;
                // Searches the unsorted list, clipping each entry to the dial the same way as
                // before, for a segment whose end meets startOffset.
                Iterator iterator = arrayList.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        ArcSegment segment = (ArcSegment) iterator.next();
                        float segmentStart = Math.max(0.0f, segment.start);
                        float segmentEnd = Math.min(this.halfCycleHours, segment.start + segment.duration);
                        if (segmentEnd > segmentStart && Math.abs(segmentEnd - startOffset) < 0.001f) {
                            skipStartDot = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (!skipStartDot) {
                    drawAngleDot(canvas, this.arcPaint, this.arcRect.centerX(), this.arcRect.centerY(), radius, startAngle, dotRadius);
                }
                // The end dot marks the current time and is drawn in every case.
                drawAngleDot(canvas, this.arcPaint, this.arcRect.centerX(), this.arcRect.centerY(), radius, startAngle + sweep, dotRadius);
            }
        }

        // Inner edge of the ring; ticks run from 4 dp to 12 dp inside it and numbers sit 22 dp
        // further in.
        float innerRadius = min - (this.ringWidth / 2.0f);
        float outerTickRadius = innerRadius - dpToPx(4.0f);
        if (!(outerTickRadius <= 0.0f)) {
            float innerTickRadius = outerTickRadius - dpToPx(8.0f);
            float textRadius = innerTickRadius - dpToPx(22.0f);

            this.hourTickPaint.setStrokeWidth(dpToPx(2.0f));
            Paint.FontMetrics metrics = this.numberPaint.getFontMetrics();

            for (int i = 0; i < 12; ++i) {
                // Tick i lies at i * 30 degrees from 12 o'clock, so i = 0 is at the top and is
                // labelled 12.
                double radians = Math.toRadians((i * 30.0f) - 90.0f);
                float cos = (float) Math.cos(radians);
                float sin = (float) Math.sin(radians);

                canvas.drawLine(width + (outerTickRadius * cos), height + (outerTickRadius * sin), width + (innerTickRadius * cos), height + (innerTickRadius * sin), this.hourTickPaint);

                if (textRadius > 0.0f) {
                    // ascent is negative, so subtracting the mean of ascent and descent centres
                    // each number vertically on its point.
                    canvas.drawText(String.valueOf(i == 0 ? 12 : i), width + (textRadius * cos), ((height + (textRadius * sin)) - ((metrics.ascent + metrics.descent) / 2.0f)), this.numberPaint);
                }
            }
        }

        // The hand stops 50 dp inside the ring and is skipped on views too small for it.
        float clockHandRadius = innerRadius - dpToPx(50.0f);
        if (!(clockHandRadius <= 0.0f)) {
            // 15:45 gives 3.75 on the dial, which is 112.5 - 90 = 22.5 degrees.
            float handAngle = (360.0f * ((currentTime % 12.0f) / this.halfCycleHours)) - 90.0f;
            double radians2 = Math.toRadians(handAngle);
            float cos2 = (float) Math.cos(radians2);
            float sin2 = (float) Math.sin(radians2);
            this.handPaint.setStrokeWidth(dpToPx(4.0f));
            canvas.drawLine(width, height, width + (clockHandRadius * cos2), height + (clockHandRadius * sin2), this.handPaint);
            this.handPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(width, height, dpToPx(4.0f), this.handPaint);
            this.handPaint.setStyle(Paint.Style.STROKE);
        }

        float dialHour = currentTime % 12.0f;
        // The hand points into the lower half of the dial, so the text goes above the center
        boolean handInLowerHalf = dialHour > 3.0f && dialHour < 9.0f;
        if (!TextUtils.isEmpty(this.text)) {
            this.textPaint.setColor(this.textColor);
            // Text may be twice (innerRadius - 56 dp) wide; when that is not positive it is drawn
            // uncut.
            float maxWidth = Math.max(0.0f, (innerRadius - dpToPx(56.0f)) * 2.0f);
            CharSequence ellipsizedText = maxWidth <= 0.0f ? this.text : TextUtils.ellipsize(this.text, this.textPaint, maxWidth, TextUtils.TruncateAt.END);
            float textYOffset = dpToPx(30.0f);
            float textY = handInLowerHalf ? height - textYOffset : height + textYOffset;

            Paint.FontMetrics fm = this.textPaint.getFontMetrics();
            textY -= ((fm.ascent + fm.descent) / 2.0f);
            canvas.drawText(ellipsizedText, 0, ellipsizedText.length(), width, textY, this.textPaint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Makes the view square at the smaller of the two spec sizes, ignoring the spec modes.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    public void setDisplayHalf(int displayHalf) {
        // Setting the same half again skips the redraw.
        if (this.displayHalf == displayHalf) return;
        this.displayHalf = displayHalf;
        invalidate();
    }
}

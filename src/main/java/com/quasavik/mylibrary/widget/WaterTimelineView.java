/*
 * Draws a water log as a vertical millilitre scale with one colored, rounded row per entry,
 * stacked upwards by running total, and turns taps on a row into listener callbacks. setData and
 * setTargetMl feed updateLayout, which measures the full label widths and picks the scale.
 * onMeasure then shortens labels with an ellipsis when the offered width is too small. onDraw
 * places the rows, draws the ticks and fills the hit rectangles, and onTouchEvent and indexAt read
 * those rectangles, so taps can only match after a draw. rowWidths, names, subtitles and the hit
 * rect arrays are indexed like entries and are rebuilt together in updateLayout.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.quasavik.mylibrary.R;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

public class WaterTimelineView extends View {



    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public final RectF tempRect = new RectF();

    /**
     * Entries in drawing order; index i here matches index i in every per-row array below.
     */
    public final ArrayList<WaterEntry> entries = new ArrayList<>();

    /**
     * Widest row bar in pixels; onMeasure lowers it when labels are shortened.
     */
    public float contentWidth;
    /**
     * Width of the widest major scale label, which decides where the axis sits.
     */
    public float maxLabelWidth;
    public float rowHeight;
    /**
     * Top of the scale in ml: a multiple of 500, or 0 when there is no target and no total, in
     * which case onMeasure reports no content and onDraw draws nothing.
     */
    public int scaleMax;
    /**
     * Sum of all entry amounts, with negative amounts counted as zero.
     */
    public int currentTotal;

    /**
     * Bar width per row, including gapSmall on both sides; onMeasure overwrites it with the widths
     * of the shortened labels.
     */
    public float[] rowWidths = new float[0];

    /**
     * Name shown per row, possibly ellipsized or empty after onMeasure.
     */
    public String[] names = new String[0];

    /**
     * Subtitle shown per row; null where the entry has no subtitle, and possibly shortened or
     * empty.
     */
    public String[] subtitles = new String[0];

    /**
     * Unshortened row widths and content width from updateLayout, restored by each onMeasure.
     */
    private float[] fullRowWidths = new float[0];

    private float fullContentWidth;

    public final Drawable copyIcon;
    public final int iconSize;

    /**
     * Per-row touch areas filled in onDraw: the whole bar grown by a small margin, the suffix
     * region (empty when there is no suffix) and the copy icon grown by 14dp.
     */
    public RectF[] nameHitRects = new RectF[0];

    public RectF[] subtitleHitRects = new RectF[0];

    public RectF[] iconHitRects = new RectF[0];
    /**
     * Row under the last ACTION_DOWN, or -1 when none.
     */
    public int pressedIndex = -1;

    public float touchDownX, touchDownY;
    public final int touchSlop;

    /**
     * When set, the next ACTION_UP sends no tap callback; ACTION_DOWN and ACTION_CANCEL clear it.
     */
    public boolean longPressFired;

    /**
     * Posted on ACTION_DOWN after the system long-press timeout, and removed on a move past the
     * slop, on up and on cancel.
     */
    public final ViewTaskRunner longPressTask = new ViewTaskRunner(this, 4);

    public OnEntryActionListener entryListener;

    /**
     * Target in ml; setTargetMl clamps it to zero or more, and the scale always reaches at least
     * this value.
     */
    public int targetMl;

    public final float density = getResources().getDisplayMetrics().density;

    /**
     * Spacings are given in dp and converted to pixels with the screen density, so 12dp is 24px at
     * density 2.
     */
    public final float gapSmall = 12 * density;

    public final float padding = 8 * density;

    public final float gapMedium = padding;

    public final float tickShort = 10 * density;

    public final float tickLong = 20 * density;

    public final float barLeftOffset = 30 * density;

    public final float barGap = 4 * density;

    public final float labelOffset = gapMedium;

    public final float rowSpacing = 6 * density;



    public WaterTimelineView(Context context, AttributeSet attrs) {

        super(context, attrs);

        int axisColor = ContextCompat.getColor(context, R.color.color_title_3);
        linePaint.setColor(axisColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1 * density);

        scalePaint.setColor(axisColor);
        scalePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        scalePaint.setTextAlign(Paint.Align.RIGHT);

        fillPaint.setStyle(Paint.Style.FILL);

        labelPaint.setColor(ContextCompat.getColor(context, R.color.white));
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));

        // When copyIcon is null, onDraw draws no icon and iconHitRects stay empty, so icon taps
        // never match.
        copyIcon = ContextCompat.getDrawable(context, R.drawable.icon_copy);
        iconSize = Math.round(16 * density);

        // How far in pixels a finger may move before a press stops counting toward a long press.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Rebuilds every per-row array from entries and computes the scale; the hit rects it allocates
     * are empty until the next draw.
     */
    public final void updateLayout() {
        currentTotal = 0;
        contentWidth = 0f;

        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        // Row height is the label text height plus padding above and below.
        rowHeight =  (fm.descent - fm.ascent)+ 2 * padding;

        rowWidths = new float[entries.size()];
        names = new String[entries.size()];
        subtitles = new String[entries.size()];

        nameHitRects = new RectF[entries.size()];
        subtitleHitRects = new RectF[entries.size()];
        iconHitRects = new RectF[entries.size()];

        for (int i = 0; i < entries.size(); i++) {
            WaterEntry entry = entries.get(i);
            currentTotal += Math.max(0, entry.amount);

            // A row shows either subtitle followed by subtitleValue, or the name when subtitle is
            // null; the suffix, if any, is drawn in front of either.
            boolean hasTime = (entry.subtitle != null);

            float elementSpacing = gapMedium;
            float rowContentWidth;

            if (hasTime) {
                rowContentWidth = labelPaint.measureText(entry.subtitle) + elementSpacing
                        + labelPaint.measureText(entry.subtitleValue);
            } else {
                rowContentWidth = labelPaint.measureText(entry.name);
            }

            if (entry.suffix != null) {
                rowContentWidth += labelPaint.measureText(entry.suffix) + elementSpacing;
            }

            // Example: 100px of text and a 40px suffix, with gapMedium 16px and gapSmall 24px,
            // give 100 + 40 + 16 + 48 = 204px.
            rowWidths[i] = rowContentWidth + 2 * gapSmall;

            names[i] = entry.name;
            subtitles[i] = entry.subtitle;

            contentWidth = Math.max(contentWidth, rowWidths[i]);
            nameHitRects[i] = new RectF();
            subtitleHitRects[i] = new RectF();
            iconHitRects[i] = new RectF();
        }
        fullRowWidths = rowWidths.clone();
        fullContentWidth = contentWidth;

        // Scale tops out at the larger of target and total, rounded up to a 500 ml step (at least 500).
        int minScale = 500;
        int target = Math.max(this.targetMl, currentTotal);
        // For example a target of 1200 gives (1699 / 500) * 500 = 1500, a target of 300 gives 500,
        // and a target of 0 gives 0, which hides all content.
        int maxScale = (target <= 0) ? 0 : Math.max(minScale, ((target + 499) / 500) * 500);
        this.scaleMax = maxScale;

        maxLabelWidth = 0f;
        // Only the major labels 500, 1000 and so on are drawn, so only they are measured; with
        // scaleMax 0 the loop does not run and the width stays 0.
        for (int v = minScale; v <= scaleMax; v += 500) {
            maxLabelWidth = Math.max(maxLabelWidth, scalePaint.measureText(String.valueOf(v)));
        }
    }

    /**
     * Returns the first row, in row order, whose icon, suffix or bar area contains the point,
     * testing them in that priority, or -1. RectF.contains is false for an empty rect, so nothing
     * matches before the first draw.
     */
    public final int indexAt(float x, float y) {
        for (int i = 0; i < entries.size(); i++) {
            if (i < iconHitRects.length && iconHitRects[i].contains(x, y)) {
                return i;
            }
            if (i < subtitleHitRects.length && !subtitleHitRects[i].isEmpty() &&
                    subtitleHitRects[i].contains(x, y)) {
                return i;
            }
            if (i < nameHitRects.length && nameHitRects[i].contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Measures the bars plus the fixed space around them, shortening labels when a width limit is
     * too small; when scaleMax is 0 it asks for 0 by 0.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int contentWidth = 0;
        int contentHeight = 0;
        if (scaleMax > 0) {

            // Space outside the bars: scale labels and their gap to the axis, the connector line,
            // the gap before the bar, and on the right the 10dp gap, the icon and its 14dp touch
            // margin.
            float extraContent = maxLabelWidth
                    + labelOffset
                    + barLeftOffset
                    + barGap
                    + 10 * density
                    + iconSize
                    + 14 * density;

            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);

            // Start from the full labels so a wider width shows them whole again.
            this.contentWidth = fullContentWidth;
            System.arraycopy(fullRowWidths, 0, rowWidths, 0, rowWidths.length);
            for (int i = 0; i < entries.size(); i++) {
                names[i] = entries.get(i).name;
                subtitles[i] = entries.get(i).subtitle;
            }

            // Not enough room: shorten the labels so every row fits into the given width.
            if (widthMode != MeasureSpec.UNSPECIFIED && (widthSize - extraContent) < this.contentWidth) {
                // Example: a width of 600px with extraContent 250px leaves 350px for each whole
                // bar, side padding included.
                float maxAvailableWidth = Math.max(0f, widthSize - extraContent);
                this.contentWidth = 0f;

                for (int i = 0; i < entries.size(); i++) {
                    WaterEntry entry = entries.get(i);

                    float suffixWidth = 0;
                    if (entry.suffix != null) {
                        suffixWidth = labelPaint.measureText(entry.suffix) + gapMedium;
                    }

                    float valueWidth;
                    if (entry.subtitle != null) {
                        valueWidth = labelPaint.measureText(entry.subtitleValue);
                        // Room left for the subtitle after the suffix, the gap before the value,
                        // the value itself and both side paddings; the value is never shortened.
                        float availableForSub = maxAvailableWidth - suffixWidth - gapMedium - valueWidth - gapSmall * 2;

                        if (labelPaint.measureText(entry.subtitle) <= availableForSub) {
                            this.subtitles[i] = entry.subtitle;
                        } else if (availableForSub > 0) {
                            this.subtitles[i] = android.text.TextUtils.ellipsize(entry.subtitle, labelPaint, availableForSub, android.text.TextUtils.TruncateAt.END).toString();
                        } else {
                            // With no room at all the subtitle is dropped, and onDraw then draws
                            // only the suffix and the value.
                            this.subtitles[i] = "";
                        }
                        // valueWidth now holds the value plus any kept subtitle and its gap,
                        // matching the order onDraw uses.
                        if(!subtitles[i].isEmpty()) valueWidth += labelPaint.measureText(this.subtitles[i]) + gapMedium;
                    } else {
                        valueWidth = labelPaint.measureText(entry.name);
                        float availableForName = maxAvailableWidth - suffixWidth - gapSmall * 2;

                        if (valueWidth + suffixWidth + gapSmall * 2 <= maxAvailableWidth) {
                            this.names[i] = entry.name;
                        } else if (availableForName > 0) {
                            this.names[i] = android.text.TextUtils.ellipsize(entry.name, labelPaint, availableForName, android.text.TextUtils.TruncateAt.END).toString();
                        } else {
                            this.names[i] = "";
                        }
                         // Re-measured from the shortened text so that rowWidths matches what is
                         // drawn.
                         valueWidth = labelPaint.measureText(names[i]);
                    }

                    rowWidths[i] = valueWidth + suffixWidth + 2 * gapSmall;
                    this.contentWidth = Math.max(this.contentWidth, rowWidths[i]);
                }

                // The view then takes the whole offered width.
                contentWidth = widthSize;

            } else {

                contentWidth = Math.round(extraContent + this.contentWidth);
            }

           // Height is the larger of 0.14dp per ml and one row plus spacing per entry; scaleMax
           // 2000 at density 2 gives 560px.
           contentHeight = Math.round(Math.max(scaleMax * 0.14f * density, (rowHeight + rowSpacing) * entries.size()));
        }
        setMeasuredDimension(
            resolveSize(contentWidth, widthMeasureSpec),
            resolveSize(contentHeight, heightMeasureSpec)
        );
    }

    @Override
    public final void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (scaleMax <= 0)
            return;

        float width = getWidth();
        float height = getHeight();

        if (width <= 0 || height <= 0)
            return;

        // The axis sits right of the widest scale label plus labelOffset; labels are right-aligned
        // so they end at maxLabelWidth.
        float axisX = maxLabelWidth + labelOffset;
        // Top and bottom margins of half a row plus 8dp keep a row centered at either end inside
        // the view.
        float top = rowHeight / 2 + 8 * density;
        float bottom = height - top;
        float usableHeight = height - top * 2;
        // Example: a height of 1000px with top 50px leaves 900px, so scaleMax 1500 gives 0.6px per
        // ml.
        float pxPerMl = usableHeight / scaleMax;
        canvas.drawLine(axisX, top, axisX, bottom, linePaint);

        ArrayList<WaterEntry> sanitizedEntries = entries;
        int size = sanitizedEntries.size();
        float[] blockYs = new float[size];

        // Rows stack upwards by cumulative amount, keeping at least one row of spacing between them.
        int currentMl = 0;
        // Starting at Float.MAX_VALUE leaves the first row unaffected by the spacing rule.
        float lastY = Float.MAX_VALUE;
        for (int i = 0; i < entries.size(); i++) {
            int amount = sanitizedEntries.get(i).amount;
            float y;
            if (amount > 0) {
                // Example: with bottom 950 and 0.6px per ml, amounts 500 then 300 put the rows at
                // 650 and 470, so each row marks the running total after it.
                y = bottom - (currentMl + amount) * pxPerMl;
                currentMl += amount;
            } else {
                // Zero or negative amounts start at the bottom without adding to the total, then
                // get pushed above the earlier rows.
                y = bottom;
            }
            y = Math.min(y, bottom);
            y = Math.min(y, lastY - rowHeight - rowSpacing);
            // The clamp to top comes last, so near the top it takes precedence over the spacing
            // rule.
            y = Math.max(y, top);

            blockYs[i] = y;
            lastY = y;
        }

        Paint.FontMetrics scaleFm = scalePaint.getFontMetrics();
        float safetyEpsilon = 0.5f;
        // Ticks within 50 ml worth of pixels of any row center, plus half a pixel, are hidden; at
        // 0.6px per ml that is 30.5px.
        float mlFadeHeight = 50f * pxPerMl;
        float dynamicTolerance = mlFadeHeight + safetyEpsilon;

        // A tick every 100 ml, with a long, labelled tick every 500 ml.
        for (int v = 100; v <= scaleMax; v += 100) {
            float y = barsBottomOffset(bottom, v, pxPerMl);
            boolean isMajor = v % 500 == 0;
            // Ticks close to an entry row are hidden.
            boolean isCovered = false;
            for (float blockY : blockYs) {
                if (Math.abs(blockY - y) <= dynamicTolerance) {
                    isCovered = true;
                    break;
                }
            }
            if (!isCovered) {
                float scaleLineLength = isMajor ? tickLong : tickShort;
                if (isMajor) {
                    canvas.drawLine(axisX, y, axisX + scaleLineLength, y, linePaint);
                } else {
                    canvas.drawLine(axisX, y, axisX + scaleLineLength, y, linePaint);
                }
                if (isMajor) {
                    String label = String.valueOf(v);
                    float tx = axisX - labelOffset;
                    // Shifts the baseline so the text is vertically centered on the tick.
                    float ty = y - (scaleFm.ascent + scaleFm.descent) / 2;
                    canvas.drawText(label, tx, ty, scalePaint);
                }
            }
        }

        float lineEnd = axisX + barLeftOffset;
        float barLeft = lineEnd + barGap;
        Paint.FontMetrics labelFm = labelPaint.getFontMetrics();

        for (int i = 0; i < entries.size(); i++) {
            WaterEntry e = entries.get(i);
            float centerY = blockYs[i];

            // Connector from the axis to the bar at the row's scale position.
            canvas.drawLine(axisX, centerY, lineEnd, centerY, linePaint);

            fillPaint.setColor(e.color);
            // rowWidths holds the widths from onMeasure, so shortened labels give shorter bars.
            float actualWidth = rowWidths[i];

            tempRect.set(barLeft, centerY - rowHeight / 2, barLeft + actualWidth, centerY + rowHeight / 2);
            canvas.drawRoundRect(tempRect, 8 * density, 8 * density, fillPaint);

            // Tap area for the whole bar, grown 2dp on each side and 6dp up and down.
            nameHitRects[i].set(
                    tempRect.left - 2*density,
                    tempRect.top - 6 * density,
                    tempRect.right + 2*density,
                    tempRect.bottom + 6 * density
            );

            float textY = centerY - (labelFm.ascent + labelFm.descent) / 2;
            float currentTextX = barLeft + gapSmall;

            if (e.suffix != null) {
                canvas.drawText(e.suffix, currentTextX, textY, labelPaint);
                float suffixWidth = labelPaint.measureText(e.suffix);

                // The suffix tap area runs from just left of the bar to a little past the suffix
                // text; indexAt and onTouchEvent check it before the bar area.
                float suffixEnd = currentTextX + suffixWidth + gapMedium / 2 + 6 * density;
                subtitleHitRects[i].set(
                        tempRect.left - 6*density,
                        tempRect.top - 6*density,
                        suffixEnd,
                        tempRect.bottom + 6*density
                );
                currentTextX += suffixWidth + gapMedium;
            } else {
                subtitleHitRects[i].setEmpty();
            }

            // Uses the subtitle as shortened by onMeasure when there is one, and otherwise the
            // entry's own text.
            String currentSubtitle = (e.subtitle != null && i < subtitles.length && subtitles[i] != null) ? subtitles[i] : e.subtitle;

            if (currentSubtitle != null) {
                if (!currentSubtitle.isEmpty()) {
                    canvas.drawText(currentSubtitle, currentTextX, textY, labelPaint);
                    currentTextX += labelPaint.measureText(currentSubtitle) + gapMedium;
                }
                // The value is drawn in full even when the subtitle was shortened to nothing.
                canvas.drawText(e.subtitleValue, currentTextX, textY, labelPaint);

            } else {
                String displayName = (i < names.length) ? names[i] : e.name;
                canvas.drawText(displayName, currentTextX, textY, labelPaint);
            }


            if (copyIcon != null) {
                float gap = 10 * density;

                // The icon sits 10dp right of the bar, in the space onMeasure reserved for it.
                float iconLeft = tempRect.right + gap;
                float iconTop = centerY - (iconSize / 2f);

                copyIcon.setBounds(
                        Math.round(iconLeft),
                        Math.round(iconTop),
                        Math.round(iconLeft + iconSize),
                        Math.round(iconTop + iconSize)
                );
                copyIcon.draw(canvas);

                // A 14dp touch margin on every side of the icon can overlap the bar's tap area,
                // and the icon is checked first.
                float hitGap = 14f * density;
                iconHitRects[i].set(
                        iconLeft - hitGap,
                        iconTop - hitGap,
                        iconLeft + iconSize + hitGap,
                        iconTop + iconSize + hitGap
                );
            }

        }
    }

    /**
     * Pixel y of a ml value, measured up from bottom.
     */
    private static float barsBottomOffset(float bottom, int ml, float pxPerMl) {
        return bottom - (ml * pxPerMl);
    }



    /**
     * Maps a tap on a row to one listener callback: the icon to onCopy, the suffix to
     * onTimeEditRequested, and the rest of the bar to onNameEditRequested.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        if (entryListener == null || entries.isEmpty()) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Only track touches that start on an entry.
                if (indexAt(event.getX(), event.getY()) < 0) {
                    // Returning false for a touch outside the rows means the view gets no further
                    // events of that gesture.
                    return false;
                }
                touchDownX = event.getX();
                touchDownY = event.getY();
                pressedIndex = indexAt(touchDownX, touchDownY);
                longPressFired = false;
                removeCallbacks(longPressTask);
                // Removing the task before posting it again keeps at most one long-press task
                // pending.
                postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                return true;

            case MotionEvent.ACTION_MOVE:
                if (!longPressFired && pressedIndex >= 0) {
                    float dx = event.getX() - touchDownX;
                    float dy = event.getY() - touchDownY;
                    // Squared distances avoid a square root; moving past the slop cancels the long
                    // press but still allows a tap on release.
                    if (dx * dx + dy * dy > touchSlop * touchSlop) {
                        removeCallbacks(longPressTask);
                    }
                }
                return true;

            case MotionEvent.ACTION_UP:

                removeCallbacks(longPressTask);

                if (longPressFired) {
                    pressedIndex = -1;
                    return true;
                }

                // The release position, not the press position, picks the callback, with the same
                // priority as indexAt.
                float x = event.getX();
                float y = event.getY();

                for (int i = 0; i < entries.size(); i++) {

                    if (i < iconHitRects.length && iconHitRects[i].contains(x, y)) {
                        entryListener.onCopy(entries.get(i));
                        // performClick lets any click listener and accessibility services see the
                        // tap.
                        performClick();
                        return true;
                    }

                    if (i < subtitleHitRects.length && !subtitleHitRects[i].isEmpty() &&
                            subtitleHitRects[i].contains(x, y)) {
                        entryListener.onTimeEditRequested(entries.get(i));
                        performClick();
                        return true;
                    }

                    if (i < nameHitRects.length && nameHitRects[i].contains(x, y)) {
                        entryListener.onNameEditRequested(entries.get(i));
                        performClick();
                        return true;
                    }
                }
                pressedIndex = -1;
                return true;

            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressTask);
                pressedIndex = -1;
                longPressFired = false;
                return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public final boolean performClick() {
       super.performClick();
       return true;
    }



    /**
     * Copies the list's elements, so later additions or removals in src are not seen; a null list
     * clears the view.
     */
    public void setData(List<WaterEntry> src) {
        entries.clear();
        if (src != null) entries.addAll(src);
        updateLayout();
        // requestLayout runs onMeasure again, which may shorten the new labels, and invalidate
        // redraws.
        requestLayout();
        invalidate();
    }

    public void setTargetMl(int targetMl) {

        // Negative targets become 0.
        this.targetMl = Math.max(0, targetMl);
        updateLayout();
        requestLayout();
        invalidate();
    }

    public void setOnEntryActionListener(OnEntryActionListener l) {
        this.entryListener = l;
    }


}

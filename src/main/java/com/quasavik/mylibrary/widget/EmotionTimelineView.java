/*
 * Lays out and draws a horizontal timeline of dated entries and lets the user pick one by tapping.
 * setData parses each entry's date into a day number and calendar parts. It then measures the gaps
 * between neighbours and places nodes at log-scaled distances, drawing any outsized gap as a
 * fixed-width dashed segment. The total span goes into contentWidth, which onMeasure reports as
 * the view's width. onDraw and onTouchEvent read the arrays that setData builds. A tap near the
 * line selects the closest node and notifies the listener.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.net.AppUtils;

import com.quasavik.mylibrary.bean.EmotionBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EmotionTimelineView extends View {

    /**
     * Kept index-aligned with dateParts, xPositions and the nodes drawn, so entry i is always node
     * i.
     */
    public final List<EmotionBean> emotions = new ArrayList<>();
    // Per entry: {day index since epoch, year, month, day of month}
    public final ArrayList<long[]> dateParts = new ArrayList<>();
    /**
     * Centre x of each node in view pixels; xPositions[0] is always startMargin.
     */
    public float[] xPositions;
    public float contentWidth;
    /**
     * -1 means no node is selected.
     */
    public int selectedIndex = -1;

    public final Paint solidPaint;
    public final Paint dashedPaint;
    public final Paint nodePaint;
    public final Paint selectedRingPaint;
    public final Paint yearPaint;
    public final Paint datePaint;

    public final float startMargin;
    public final float nodeRadius;
    public final float selectedRadius;
    public float labelSpacing;
    public float dashedGap;
    /**
     * Entry i describes the segment between node i and node i + 1, so the array has one fewer
     * entry than there are nodes.
     */
    public boolean[] dashedSegments;

    public MarkerInterface listener;

    public final float touchSlop;
    /**
     * Position of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    public float downX;
    public float downY;

    public EmotionTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        solidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        solidPaint.setColor(0xB3FFFFFF);
        solidPaint.setStrokeWidth(AppUtils.dpToPx(context, 1.5f));
        solidPaint.setStyle(Paint.Style.STROKE);

        dashedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashedPaint.setColor(0xB3FFFFFF);
        dashedPaint.setStrokeWidth(AppUtils.dpToPx(context, 1.5f));
        dashedPaint.setStyle(Paint.Style.STROKE);
        // Dashes 6dp long separated by 6dp gaps.
        dashedPaint.setPathEffect(new DashPathEffect(
                new float[]{AppUtils.dpToPx(context, 6), AppUtils.dpToPx(context, 6)}, 0));

        nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nodePaint.setColor(Color.WHITE);
        nodePaint.setStyle(Paint.Style.FILL);

        selectedRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedRingPaint.setColor(0x80FFFFFF);
        selectedRingPaint.setStyle(Paint.Style.STROKE);
        selectedRingPaint.setStrokeWidth(AppUtils.dpToPx(context, 2));

        yearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yearPaint.setColor(Color.WHITE);
        yearPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        yearPaint.setFakeBoldText(true);
        yearPaint.setTextAlign(Paint.Align.CENTER);

        datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        datePaint.setColor(0xE6FFFFFF);
        datePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
        datePaint.setTextAlign(Paint.Align.CENTER);

        startMargin = AppUtils.dpToPx(context, 30);
        nodeRadius = AppUtils.dpToPx(context, 4);
        selectedRadius = AppUtils.dpToPx(context, 6);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setData(List<EmotionBean> data) {
        emotions.clear();
        dateParts.clear();
        // A null list leaves the view empty, and every array below is rebuilt with zero length.
        if (data != null) emotions.addAll(data);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        for (EmotionBean emotion : emotions) {
            // A null or short date string, or a parse failure, is caught below and leaves all four
            // parts zero; year 0 then marks the entry as undated.
            long day = 0;
            int year = 0, month = 0, dayOfMonth = 0;
            try {
                String dateStr = emotion.getDate();
                if (dateStr.length() >= 10) {
                    // Only the first ten characters are parsed, so any time suffix after the date
                    // is ignored.
                    Date date = sdf.parse(dateStr.substring(0, 10));
                    if (date != null) {
                        // Local midnight is not a whole number of UTC days, so the millisecond
                        // value is rounded; consecutive calendar days then differ by exactly 1.
                        day = Math.round(date.getTime() / 86400000.0);
                        cal.setTime(date);
                        year = cal.get(Calendar.YEAR);
                        // Calendar.MONTH is zero-based, so 1 is added to get the usual month
                        // number.
                        month = cal.get(Calendar.MONTH) + 1;
                        dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
                    }
                }
            } catch (Exception ignored) {
            }
            dateParts.add(new long[]{day, year, month, dayOfMonth});
        }

        int count = emotions.size();
        xPositions = new float[count];
        dashedSegments = new boolean[Math.max(0, count - 1)];

        if (count == 0) {
            contentWidth = 0;
        } else {
            float maxLabelWidth = 0;
            for (long[] parts : dateParts) {
                float w = datePaint.measureText(formatDate(parts));
                if (w > maxLabelWidth) maxLabelWidth = w;
            }
            // Each gap is a multiple of this width, so even the smallest step keeps the widest
            // label from overlapping its neighbour.
            labelSpacing = maxLabelWidth + AppUtils.dpToPx(getContext(), 8);
            dashedGap = AppUtils.dpToPx(getContext(), 80f);

            int segCount = Math.max(0, count - 1);
            long[] deltas = new long[segCount];
            for (int i = 0; i < segCount; i++) {
                // Same-day, out-of-order or undated neighbours still get a gap of at least 1,
                // which keeps the log below at 0 or more.
                deltas[i] = Math.max(1, dateParts.get(i + 1)[0] - dateParts.get(i)[0]);
            }
            // For each gap, this holds the largest of all the other gaps; with a single segment it
            // is 0.
            long[] maxOtherDeltas = new long[segCount];
            for (int i = 0; i < segCount; i++) {
                long max = 0;
                for (int j = 0; j < segCount; j++) {
                    if (j != i && deltas[j] > max) max = deltas[j];
                }
                maxOtherDeltas[i] = max;
            }
            // A gap of at least 8 days that is more than twice every other gap is drawn dashed with a fixed width
            for (int i = 0; i < segCount; i++) {
                // Example: gaps {2, 3, 30} make only the 30 dashed, since 30 >= 8 and 30 > 3 * 2;
                // a lone gap of 10 is dashed because the other maximum is 0.
                dashedSegments[i] = deltas[i] >= 8 && deltas[i] > maxOtherDeltas[i] * 2;
            }

            float x = startMargin;
            xPositions[0] = x;
            for (int i = 0; i < count - 1; i++) {
                if (dashedSegments[i]) {
                    x += dashedGap;
                } else {
                    // The width grows with the natural log of the gap in days: a 1-day gap gives 1
                    // × labelSpacing, and a 7-day gap gives about 2.95 × labelSpacing.
                    x += (float) (Math.log(deltas[i]) + 1.0) * labelSpacing;
                }
                xPositions[i + 1] = x;
            }

            // The same margin is added after the last node as before the first.
            contentWidth = x + startMargin;
        }
        // The width depends on the data, so a new layout pass is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setSelectedPosition(int position) {
        // Accepts -1 to clear the selection and silently ignores any index outside the list.
        if (position >= -1 && position < emotions.size()) {
            selectedIndex = position;
            invalidate();
        }
    }

    public int getSelectedPosition() {
        return selectedIndex;
    }

    public void setOnNodeClickListener(MarkerInterface listener) {
        this.listener = listener;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int count = emotions.size();
        if (count == 0) return;

        float lineY = getHeight() / 2f;

        for (int i = 0; i < count - 1; i++) {
            Paint paint = dashedSegments[i] ? dashedPaint : solidPaint;
            // Each line stops short by the node radius at both ends, so it meets the edge of an
            // unselected node.
            canvas.drawLine(xPositions[i] + nodeRadius, lineY, xPositions[i + 1] - nodeRadius, lineY, paint);
        }

        float yearY = lineY - selectedRadius - AppUtils.dpToPx(getContext(), 10);
        float dateY = lineY + selectedRadius + AppUtils.dpToPx(getContext(), 4);
        // fontMetrics.top is negative, so subtracting it moves the baseline down until the tops of
        // the glyphs sit 4dp below the largest node.
        dateY -= datePaint.getFontMetrics().top;

        int lastYear = -1;
        for (int i = 0; i < count; i++) {
            long[] parts = dateParts.get(i);
            // A year is drawn at the first dated node and again only where the year differs from
            // the last one drawn; undated entries neither draw a year nor reset it.
            if (parts[1] != 0 && parts[1] != lastYear) {
                // The year's digits are followed by a fixed suffix character.
                String yearStr = new StringBuilder()
                        .append(parts[1])
                        .append("\u5e74")
                        .toString();
                canvas.drawText(yearStr, xPositions[i], yearY, yearPaint);
                lastYear = (int) parts[1];
            }

            String label = formatDate(parts);
            // Undated entries produce an empty label, so no date text is drawn for them.
            if (!TextUtils.isEmpty(label))
                canvas.drawText(label, xPositions[i], dateY, datePaint);

            boolean selected = (i == selectedIndex);
            float r = selected ? selectedRadius : nodeRadius;
            canvas.drawCircle(xPositions[i], lineY, r, nodePaint);
            if (selected)
                canvas.drawCircle(xPositions[i], lineY,
                        r + AppUtils.dpToPx(getContext(), 4f), selectedRingPaint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height defaults to 120dp unless the parent's spec limits it; width always comes from
        // contentWidth, whatever the spec says.
        int desiredH = AppUtils.dpToPx(getContext(), 120f);
        int h = resolveSize(desiredH, heightMeasureSpec);
        setMeasuredDimension((int) Math.ceil(contentWidth), h);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning true claims the gesture so that the matching ACTION_UP is delivered
                // here.
                return true;
            case MotionEvent.ACTION_UP:
                // Movement beyond the slop on either axis counts as a drag, and the event goes to
                // the default handling.
                if (Math.abs(event.getX() - downX) > touchSlop
                        || Math.abs(event.getY() - downY) > touchSlop)
                    break;

                float tx = event.getX(), ty = event.getY();
                float lineY = getHeight() / 2f;
                int best = -1;
                // The 24dp limit sets both the vertical band around the line and the starting
                // horizontal distance; only a node strictly closer wins, so on a tie the earlier
                // node is kept.
                float bestDist = AppUtils.dpToPx(getContext(), 24f);

                if (Math.abs(ty - lineY) <= bestDist) {
                    for (int i = 0; i < xPositions.length; i++) {
                        float dist = Math.abs(tx - xPositions[i]);
                        if (dist < bestDist) {
                            bestDist = dist;
                            best = i;
                        }
                    }
                }
                if (best >= 0) {
                    setSelectedPosition(best);
                    // The listener fires even when the tapped node was already selected.
                    if (listener != null) listener.OnMarkerSelected(best);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public static String formatDate(long[] parts) {
        // Month and day numbers are written without zero padding, each followed by its own suffix
        // character.
        if (parts[1] == 0) return "";
        return new StringBuilder()
                .append(parts[2])
                .append("\u6708")
                .append(parts[3])
                .append("\u65e5")
                .toString();
    }

}

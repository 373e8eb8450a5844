/*
 * Draws a two-ring chart of categories and their children, and reports taps on either ring.
 * setData turns the category list into angle segments: each category gets a share of 360 degrees
 * in proportion to value/totalValue, starting at the top and running clockwise, and its children
 * split that category's arc. onSizeChanged derives the ring radii and rectangles from the dp sizes
 * set in initPaints, and onDraw replays the stored segments without recomputing them. The category
 * ring is the thick band nearer the center, and the children sit on a thinner band just outside
 * it, with their labels further out. onTouchEvent maps a tap back to a segment by distance and
 * angle and passes it to the WidgetLogger listener.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.quasavik.mylibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类双层环形图：内环为大类，外环为细分类。
 * 仅在扇区足够大时绘制文字；点击扇区回调所属分类名称。
 */
public class CategoryRingChartView extends View {

    /**
     * Shared by both rings; onDraw resets its stroke width before each ring and its color before
     * each arc.
     */
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint innerLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final RectF outerRect = new RectF();
    public final RectF innerRect = new RectF();

    public float centerX;
    public float centerY;

    public float ringStrokeWidth;
    public float innerRingStrokeWidth;
    /** 两环之间的留白 */
    public float ringGap;
    public float labelRadiusPadding;
    public float labelGap;

    public float ringRadius;
    public float innerRingRadius;

    /**
     * setData replaces null input with an empty list, so this is never null, and onDraw skips all
     * drawing when it is empty.
     */
    public List<CategoryData> categories = new ArrayList<>();

    public double totalValue;

    /**
     * Category segments, drawn on the ring of radius ringRadius; setData rebuilds the list in full
     * on each call.
     */
    public final ArrayList<CategorySegment> outerSegments = new ArrayList<>();
    /**
     * Child segments, drawn on the ring of radius innerRingRadius, which lies further from the
     * center than the category ring.
     */
    public final ArrayList<CategorySegment> innerSegments = new ArrayList<>();

    public WidgetLogger listener;

    public CategoryRingChartView(Context context) {
        super(context);
        initPaints();
    }

    public CategoryRingChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public final void initPaints() {
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.BUTT);

        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(getContext().getColor(R.color.white));
        innerLabelPaint.setTextAlign(Paint.Align.CENTER);

        // With these sizes onSizeChanged centers the 68dp category band at 16+34 = 50dp from the
        // center and the 28dp child band at 50+34+2+14 = 100dp.
        ringStrokeWidth = dpToPx(68);
        innerRingStrokeWidth = dpToPx(28);
        ringGap = dpToPx(2);
        dpToPx(28);
        labelGap = dpToPx(30);
        labelRadiusPadding = dpToPx(16);
    }

    public final void setData(double totalExpense, List<CategoryData> data) {
        categories = data != null ? data : new ArrayList<>();
        totalValue = totalExpense;
        // Both lists are cleared first so no stale arcs survive; with no categories or a
        // non-positive total the view redraws with nothing on it.
        outerSegments.clear();
        innerSegments.clear();
        if (categories.isEmpty() || totalValue <= 0d) {
            invalidate();
            return;
        }

        // segGap is the degrees left empty between neighbouring categories, taken half before and
        // half after each arc; innerSameArcW is the degrees left between sibling children.
        final float segGap = 2f;
        final float innerSameArcW = 0.8f;

        final ArrayList<Integer> outerColors = buildPalette(categories.size());

        float startAngle = -90f;
        for (int oi = 0; oi < categories.size(); oi++) {
            final CategoryData cat = categories.get(oi);
            // Example: a total of 200 and a value of 50 give a sweep of 90, so the drawn arc is 88
            // degrees and starts 1 degree after startAngle; the 0.5 floor keeps a tiny category
            // visible.
            final float sweep = (float) ((cat.value / totalValue) * 360.0);
            final float outerSweep = Math.max(sweep - segGap, 0.5f);
            final float outerStart = startAngle + segGap * 0.5f;
            // Null or blank names fall back to a fixed label, here and for children, so drawText
            // always gets a string.
            final String lab = cat.name != null && !cat.name.isEmpty() ? cat.name : "未分类";
            outerSegments.add(new CategorySegment(outerStart, outerSweep, outerColors.get(oi), lab));

            // 小类：在所属大类的扇区内按占比分配角度
            final List<ColorWeight> childList = cat.children;
            // Children are laid out only when the category's value is positive, because each child
            // arc is scaled by weight divided by cat.value.
            if (childList != null && !childList.isEmpty() && cat.value > 0d) {
                final int innerColor = outerColors.get(oi);
                final int childCount = childList.size();
                final ArrayList<Integer> innerColors = new ArrayList<>();
                // A single child keeps the parent's color; several children keep the parent's hue
                // with brightness stepped from 0.6 to 0.95, so three children get 0.6, 0.775 and
                // 0.95.
                if (childCount <= 1) {
                    innerColors.add(innerColor);
                } else {
                    final float[] hsv = new float[3];
                    Color.colorToHSV(innerColor, hsv);
                    for (int i = 0; i < childCount; i++) {
                        hsv[2] = i / (float) (childCount - 1) * 0.35f + 0.6f;
                        innerColors.add(Color.HSVToColor(hsv));
                    }
                }
                final int n = childList.size();
                // Example: an 88 degree parent with three children leaves 88 - 2*0.8 = 86.4
                // degrees, and a child weighing 25 in a category of value 50 then gets 43.2
                // degrees.
                final float innerAvail = outerSweep - (n > 1 ? (n - 1) * innerSameArcW : 0);
                final float innerAvailClamped = innerAvail < 0 ? 0 : innerAvail;
                float cStart = outerStart;
                for (int ci = 0; ci < childList.size(); ci++) {
                    final ColorWeight cw = childList.get(ci);
                    // Arcs are sized against cat.value, not the sum of the weights, so the
                    // children fill the parent's span only when their weights add up to cat.value;
                    // each arc is floored at 0.5 degrees.
                    final float ip = (float) ((cw.weight / cat.value) * innerAvailClamped);
                    final float innerArc = ip < 0.5f ? 0.5f : ip;
                    final String clab = cw.label != null && !cw.label.isEmpty() ? cw.label : "未分类";
                    innerSegments.add(new CategorySegment(cStart, innerArc, innerColors.get(ci), clab));
                    cStart += innerArc + innerSameArcW;
                }
            }
            // The cursor advances by the full sweep, not the reduced one, so the gaps come out of
            // each category's own share and all categories together still cover 360 degrees.
            startAngle += sweep;
        }
        invalidate();
    }

    /** 大类主色盘（子类颜色由其明度推导） */
    public static ArrayList<Integer> buildPalette(int n) {
        final int[] base = new int[]{
                0xFFF5E0DC, 0xFFF2CDCD, 0xFFF5C2E7,
                0xFFCBA6F7, 0xFFF38BA8, 0xFFEBA0AC,
                0xFFFAB387, 0xFFF9E2AF, 0xFFA6E3A1,
                0xFF94E2D5, 0xFF89DCEB, 0xFF74C7EC, 0xFF89B4FA, 0xFFB4BEFE
        };
        final ArrayList<Integer> out = new ArrayList<>();
        // Up to the table's size, the colors are spread evenly over it by rounding i*13/(n-1): n=3
        // picks indices 0, 7 and 13, n=1 picks index 0, and n=0 gives an empty list.
        if (n <= base.length) {
            final double step = n > 1 ? ((double) base.length - 1) / (n - 1) : 0;
            for (int i = 0; i < n; i++) {
                out.add(base[(int) Math.round(i * step)]);
            }
        } else {
            // Past 14 categories the table is used in order, and every extra category gets the
            // same fallback color.
            for (int i = 0; i < base.length; i++) out.add(base[i]);
            for (int i = base.length; i < n; i++) out.add(0xFFCCCCCC);
        }
        return out;
    }

    /**
     * Produces a square as wide as the width spec; the height spec is not read.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerX = w * 0.5f;
        centerY = h * 0.5f;

        // The category band's inner edge sits labelRadiusPadding from the center; for example,
        // 16dp + 34dp puts the band's midline at 50dp.
        ringRadius = labelRadiusPadding + ringStrokeWidth * 0.5f;
        outerRect.set(centerX - ringRadius, centerY - ringRadius,
                centerX + ringRadius, centerY + ringRadius);

        // The child band starts ringGap past the category band's outer edge, and its midline lies
        // half its own width beyond that.
        innerRingRadius = ringRadius + ringStrokeWidth * 0.5f + ringGap + innerRingStrokeWidth * 0.5f;
        innerRect.set(centerX - innerRingRadius, centerY - innerRingRadius,
                centerX + innerRingRadius, centerY + innerRingRadius);

        labelPaint.setTextSize(dpToPx(14));
        innerLabelPaint.setTextSize(dpToPx(14));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (categories.isEmpty()) {
            return;
        }

        // Arcs are drawn first and labels last, so no arc covers any text.
        ringPaint.setStrokeWidth(ringStrokeWidth);
        for (CategorySegment seg : outerSegments) {
            ringPaint.setColor(seg.color);
            canvas.drawArc(outerRect, seg.startAngle, seg.sweepAngle, false, ringPaint);
        }

        ringPaint.setStrokeWidth(innerRingStrokeWidth);
        for (CategorySegment seg : innerSegments) {
            ringPaint.setColor(seg.color);
            canvas.drawArc(innerRect, seg.startAngle, seg.sweepAngle, false, ringPaint);
        }

        for (CategorySegment seg : outerSegments) {
            // Only category arcs of at least 18 degrees are labelled; the label is centered on the
            // midline of the thick band.
            if (seg.sweepAngle < 18) continue;
            float labelR = ringRadius;
            float midAngle = seg.startAngle + seg.sweepAngle * 0.5f;
            float rad = (float) Math.toRadians(midAngle);
            float lx = centerX + (float) Math.cos(rad) * labelR;
            float ly = centerY + (float) Math.sin(rad) * labelR;

            // Translating to the label point and rotating by the mid angle lays the text along the
            // radius; angles between 90 and 270 get another 180 degrees so text on the left half
            // is not upside down, for example a mid angle of 180 becomes 360 and reads left to
            // right.
            canvas.save();
            canvas.translate(lx, ly);
            float rot = midAngle;
            if (rot > 90 && rot < 270) {
                rot += 180;
            }
            canvas.rotate(rot);
            // Lowers the baseline 3dp below the band's midline.
            float textY = dpToPx(3);
            canvas.drawText(seg.label, 0f, textY, labelPaint);
            canvas.restore();
        }

        // Child labels sit outside the child band, 30dp past its outer edge, which is 100+14+30 =
        // 144dp from the center with the default sizes; each label takes its segment's color, and
        // only arcs of 12 degrees or more are labelled.
        float innerLabelR = innerRingRadius + innerRingStrokeWidth * 0.5f + labelGap;
        for (CategorySegment seg : innerSegments) {
            if (seg.sweepAngle < 12) continue;
            float midAngle = seg.startAngle + seg.sweepAngle * 0.5f;
            float rad = (float) Math.toRadians(midAngle);
            float lx = centerX + (float) Math.cos(rad) * innerLabelR;
            float ly = centerY + (float) Math.sin(rad) * innerLabelR;
            innerLabelPaint.setColor(seg.color);
            canvas.save();
            canvas.translate(lx, ly);
            float rot = midAngle;
            if (rot > 90 && rot < 270) rot += 180;
            canvas.rotate(rot);
            canvas.drawText(seg.label, 0f, 0f, innerLabelPaint);
            canvas.restore();
        }

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Every non-UP event is consumed so that this view keeps receiving the gesture and gets
        // its UP; a tap is judged only at UP.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        // Without a listener the UP is left unconsumed.
        if (listener == null) return false;
        final float tx = event.getX() - centerX;
        final float ty = event.getY() - centerY;
        final float dist = (float) Math.sqrt(tx * tx + ty * ty);
        // atan2 on screen coordinates, with y pointing down, gives clockwise degrees from 3
        // o'clock, the same convention drawArc uses; the result is normalized to [0, 360).
        final float touchAngle = normalizeAngle((float) Math.toDegrees(Math.atan2(ty, tx)));
        final float hitInner = innerRingStrokeWidth * 0.5f;
        // The child ring is tested first, and a hit must lie within half the stroke width of the
        // ring's midline.
        if (dist >= innerRingRadius - hitInner && dist <= innerRingRadius + hitInner) {
            CategorySegment seg = findSegmentAt(innerSegments, touchAngle);
            if (seg != null) {
                // The parent is looked up by the child's start angle, which falls inside its
                // category's arc because the first child starts exactly at the category's start.
                final String bigCat = findBigCategoryAt(outerSegments, normalizeAngle(seg.startAngle));
                listener.logError(bigCat, seg.label);
                return true;
            }
        }
        final float hitOuter = ringStrokeWidth * 0.5f;
        // If the tap is not on a child segment, the category ring is tested with the same
        // half-stroke band around ringRadius.
        if (dist >= ringRadius - hitOuter && dist <= ringRadius + hitOuter) {
            final CategorySegment seg = findSegmentAt(outerSegments, touchAngle);
            if (seg != null) {
                listener.logInfo(seg.label);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first segment whose half-open angle range holds touchAngle, or null for angles
     * in the gaps. When the end normalizes to a value no greater than the start, the arc crosses 0
     * degrees: a start of 350 with a sweep of 20 gives an end of 10, which matches angles from 350
     * up or below 10.
     */
    public static CategorySegment findSegmentAt(ArrayList<CategorySegment> segments, float touchAngle) {
        for (CategorySegment seg : segments) {
            float start = normalizeAngle(seg.startAngle);
            float end = normalizeAngle(seg.sweepAngle + start);
            if (end > start) {
                if (touchAngle >= start && touchAngle < end) return seg;
            } else {
                if (touchAngle >= start || touchAngle < end) return seg;
            }
        }
        return null;
    }

    /**
     * Maps any angle into [0, 360): -90 becomes 270 and 450 becomes 90.
     */
    public static float normalizeAngle(float a) {
        float r = a % 360f;
        if (r < 0) r += 360f;
        return r;
    }

    /** 查找给定角度所在的大类扇区名称，未找到时返回空串 */
    private static String findBigCategoryAt(ArrayList<CategorySegment> outer, float angle) {
        // Uses the same wrap-around range test as findSegmentAt, but returns the label.
        for (CategorySegment o : outer) {
            float s = normalizeAngle(o.startAngle);
            float e = normalizeAngle(o.sweepAngle + s);
            if (e > s) {
                if (angle >= s && angle < e) return o.label;
            } else {
                if (angle >= s || angle < e) return o.label;
            }
        }
        return "";
    }

    /**
     * The listener gets logError(category, child) for taps on the child ring and logInfo(category)
     * for taps on the category ring.
     */
    public void setOnCategoryClickListener(WidgetLogger listener) {
        this.listener = listener;
    }

}

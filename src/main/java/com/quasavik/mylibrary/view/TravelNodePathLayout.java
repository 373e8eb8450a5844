/*
 * Stacks its visible children from top to bottom and puts cards alternately left and right of the
 * centre line; children tagged "day_header" get the full width, are centred and restart the
 * alternation. onMeasure and onLayout walk the children in the same order and share
 * getSpacingBetween, so the heights summed during measuring match the positions set during layout.
 * onDraw then joins each card to the visible child before it with a cubic curve, a dot at the
 * start and an arrowhead at the card's top. A child's tag is used both as the header marker and,
 * when it is an Integer, as the line colour.
 */
package com.quasavik.mylibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quasavik.mylibrary.R;

import androidx.core.content.ContextCompat;

import app.net.AppUtils;

/**
 * 节点路径布局：左右交替放卡片，用圆点与贝塞尔曲线连接。
 */
public class TravelNodePathLayout extends ViewGroup {

    /**
     * Sizes in dp, turned into pixels once in the constructor and kept in the final fields below.
     */
    private static final int ITEM_SPACING_DP = 64;
    private static final int AFTER_DAY_HEADER_SPACING_DP = 72;
    private static final int BEFORE_DAY_HEADER_SPACING_DP = 56;
    private static final int DAY_HEADER_OFFSET_DP = 14;
    private static final int COLUMN_GAP_DP = 24;
    private static final int SIDE_MARGIN_DP = 12;
    private static final int VERTICAL_PADDING_DP = 64;
    private static final int MAX_COLUMN_WIDTH_DP = 280;
    private static final int DOT_RADIUS_DP = 3;
    private static final int ARROW_SIZE_DP = 5;

    public final int itemSpacing;
    public final int afterDayHeaderSpacing;
    public final int beforeDayHeaderSpacing;
    public final int dayHeaderOffset;
    public final int columnGap;
    public final int sideMargin;
    public final int verticalPadding;
    public final int maxColumnWidth;
    public final int dotRadius;
    public final int arrowSize;
    /**
     * Read again from resources on every onDraw.
     */
    public int defaultColor;

    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path linePath = new Path();
    public final Path arrowPath = new Path();

    public TravelNodePathLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Needed so this ViewGroup runs onDraw and the connectors get drawn.
        setWillNotDraw(false);
        itemSpacing = AppUtils.dpToPx(context, ITEM_SPACING_DP);
        afterDayHeaderSpacing = AppUtils.dpToPx(context, AFTER_DAY_HEADER_SPACING_DP);
        beforeDayHeaderSpacing = AppUtils.dpToPx(context, BEFORE_DAY_HEADER_SPACING_DP);
        dayHeaderOffset = AppUtils.dpToPx(context, DAY_HEADER_OFFSET_DP);
        columnGap = AppUtils.dpToPx(context, COLUMN_GAP_DP);
        sideMargin = AppUtils.dpToPx(context, SIDE_MARGIN_DP);
        verticalPadding = AppUtils.dpToPx(context, VERTICAL_PADDING_DP);
        maxColumnWidth = AppUtils.dpToPx(context, MAX_COLUMN_WIDTH_DP);
        dotRadius = AppUtils.dpToPx(context, DOT_RADIUS_DP);
        arrowSize = AppUtils.dpToPx(context, ARROW_SIZE_DP);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(AppUtils.dpToPx(context, 2));
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Each column is half of what is left after the centre gap, less a side margin. Example:
        // width 1080, gap 48 and margin 24 (all pixels) give (1080 - 48) / 2 - 24 = 492, then
        // capped by maxColumnWidth.
        int columnWidth = (width - columnGap) / 2 - sideMargin;
        // On very narrow widths the value can go negative; it is clamped to 0 so the measure spec
        // gets a valid size.
        columnWidth = Math.max(columnWidth, 0);
        int cardWidth = Math.min(maxColumnWidth, columnWidth);
        // AT_MOST lets cards shrink to their content instead of filling the column; headers get
        // the whole width as their limit.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(cardWidth, MeasureSpec.AT_MOST);
        int fullWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);

        // Padding above the first child and below the last.
        int totalHeight = verticalPadding * 2;
        int count = getChildCount();
        View previous = null;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // GONE children take no space and never become previous, so spacing is counted only
            // between visible neighbours.
            if (child.getVisibility() == GONE) continue;
            boolean isDayHeader = "day_header".equals(child.getTag());
            int spec = isDayHeader ? fullWidthSpec : childWidthSpec;
            // An unspecified height lets each child report its natural height.
            measureChild(child, spec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            totalHeight += getSpacingBetween(child, previous) + child.getMeasuredHeight();
            previous = child;
        }
        // resolveSize keeps the summed height unless the parent's spec forces an exact size or a
        // smaller limit.
        setMeasuredDimension(width, resolveSize(totalHeight, heightMeasureSpec));
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Both columns are placed against this centre line.
        int width = (r - l);
        int centerX = width / 2;

        int count = getChildCount();
        int top = verticalPadding;
        int cardIndex = 0;
        View previous = null;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The same spacing rule as onMeasure, so the final bottom matches the measured height.
            int childTop = top + getSpacingBetween(child, previous);

            int left;
            if ("day_header".equals(child.getTag())) {
                // 日期头：居中并重置交替
                left = centerX - childWidth / 2;
                // Resetting the counter sends the first card after each header to the left.
                cardIndex = 0;
            } else {
                // Even counts go left and odd counts go right: cards 0, 2, 4 on the left, 1 and 3
                // on the right.
                if (cardIndex % 2 == 0) {
                    // 左卡片：贴左，中间留 columnGap
                    left = centerX - columnGap / 2 - childWidth;
                } else {
                    // 右卡片：贴右
                    left = centerX + columnGap / 2;
                }
                cardIndex++;
            }
            int bottom = childTop + childHeight;
            child.layout(left, childTop, left + childWidth, bottom);
            // The next child starts at this bottom plus its own spacing.
            top = bottom;
            previous = child;
        }
    }

    /**
     * The first visible child gets no gap. A header gets afterDayHeaderSpacing above it, a card
     * right below a header gets beforeDayHeaderSpacing, and other cards get itemSpacing. When both
     * children are headers, the check on the current child comes first.
     */
    public final int getSpacingBetween(View child, View previous) {
        if (previous == null) return 0;
        if ("day_header".equals(child.getTag())) {
            return afterDayHeaderSpacing;
        }
        if ("day_header".equals(previous.getTag())) {
            return beforeDayHeaderSpacing;
        }
        return itemSpacing;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fetched on every draw; cards without an Integer tag use this colour.
        defaultColor = ContextCompat.getColor(getContext(), R.color.color_blue);
        int count = getChildCount();
        View previous = null;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;

            // No line is drawn into a header or into the first visible child; a card right after a
            // header is joined to that header.
            if (previous != null && !"day_header".equals(child.getTag())) {
                int color = defaultColor;
                Object tag = child.getTag();
                // An Integer tag sets the colour of this connector; a String tag such as
                // "day_header", or no tag, keeps the default.
                if (tag instanceof Integer) color = (Integer) tag;
                linePaint.setColor(color);
                dotPaint.setColor(color);

                float prevCenterX = previous.getLeft() + previous.getWidth() / 2f;
                int prevBottom = previous.getBottom();
                // Starts the line a little below a header's bottom edge.
                if ("day_header".equals(previous.getTag())) {
                    prevBottom += dayHeaderOffset;
                }
                float currCenterX = child.getLeft() + child.getWidth() / 2f;
                int currTop = child.getTop();

                float startX = prevCenterX;
                float startY = prevBottom;
                float endX = currCenterX;
                // The curve stops 1.6 arrow sizes above the card so the arrowhead fits between
                // them: with arrowSize 10 and a card top at 500, the curve ends at 484 and the tip
                // touches 500.
                float endY = currTop - arrowSize * 1.6f;

                // 控制点：中点偏移形成 S 型弧
                float midY = (startY + endY) / 2f;
                // Both control points work out to midY (endY - (midY - startY) equals midY), so
                // the curve leaves the start going straight down, crosses sideways at mid-height
                // and enters the end going straight down. Example: start 100 and end 300 put both
                // controls at y 200.
                float controlY1 = startY + (midY - startY);
                float controlY2 = endY - (midY - startY);

                // 贝塞尔曲线
                linePath.reset();
                linePath.moveTo(startX, startY);
                linePath.cubicTo(startX, controlY1, endX, controlY2, endX, endY);
                canvas.drawPath(linePath, linePaint);

                // 小圆点
                canvas.drawCircle(startX, startY, dotRadius, dotPaint);

                // 箭头指向下一个卡片
                arrowPath.reset();
                // A triangle with its tip on the card's top edge and a base 2 * arrowSize wide,
                // level with the curve's end.
                arrowPath.moveTo(endX, currTop);
                arrowPath.lineTo(endX - arrowSize, endY);
                arrowPath.lineTo(endX + arrowSize, endY);
                arrowPath.close();
                canvas.drawPath(arrowPath, dotPaint);
            }
            // Headers also become previous, so the next card's line starts below the header.
            previous = child;
        }
    }

}

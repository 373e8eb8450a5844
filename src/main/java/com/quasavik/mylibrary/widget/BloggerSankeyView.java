/*
 * Draws a two-column flow chart: the left column stacks each item's start value as a share of
 * their total, the right column stacks its length value, and a filled cubic-curve band links each
 * item's two segments. setItems replaces the list and triggers both remeasure and redraw;
 * onMeasure reserves height per item. onDraw makes three passes over the items, and the first two
 * fill per-item y arrays that the curve pass reads. Colors cycle through the eight-entry palette
 * by item index, so both columns and the band for one item share a color.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BloggerSankeyView extends View {

    public List<TimeSlot> items = new ArrayList<>();
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float density;

    // 配色
    public static final int[] palette = {
            0xFF5B8FF9, // 蓝
            0xFF5AD8A6, // 绿
            0xFFF6BD16, // 黄
            0xFFE86452, // 红
            0xFF6DC8EC, // 浅蓝
            0xFF945FB9, // 紫
            0xFFFF9845, // 橙
            0xFF1E9493  // 青
    };

    public BloggerSankeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        labelPaint.setTextSize(11 * density);
        labelPaint.setColor(getContext().getColor(android.R.color.tab_indicator_text));
        titlePaint.setTextSize(12 * density);
        titlePaint.setColor(getContext().getColor(android.R.color.tab_indicator_text));
        titlePaint.setFakeBoldText(true);
    }

    public void setItems(List<TimeSlot> items) {
        this.items = items;
        requestLayout();
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reserves 40 dp per item plus 60 dp; for example, 5 items at density 2 give (60 + 200) *
        // 2 = 520 px, and a larger spec size wins.
        float barH = items.size() * 40;
        int h = (int) (60 * density + barH * density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), Math.max(h, MeasureSpec.getSize(heightMeasureSpec)));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty list draws nothing.
        if (items.isEmpty()) return;

        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The 60 dp insets on each side leave room for the label text beside each bar.
        float left = getPaddingLeft() + 60 * density;
        float right = getPaddingLeft() + w - 60 * density;
        float barW = 16 * density;
        float top = getPaddingTop() + 20 * density;

        // ── 标题 ──
        canvas.drawText("上月", left - 10 * density, getPaddingTop() + 14 * density, titlePaint);
        canvas.drawText("本月", right - barW - 10 * density, getPaddingTop() + 14 * density, titlePaint);

        // ── 两侧色条 + 比例标签 ──
        float totalLast = 0, totalCur = 0;
        for (TimeSlot it : items) { totalLast += it.start; totalCur += it.length; }
        // Stack height is the content height minus 40 dp, so both columns start 20 dp below the
        // top.
        float fullH = h - 40 * density;

        float[] leftY = new float[items.size()], leftEnd = new float[items.size()];
        float[] rightY = new float[items.size()], rightEnd = new float[items.size()];

        float y = top;
        for (int i = 0; i < items.size(); i++) {
            TimeSlot t = items.get(i);
            // ← 占比用于定位弧线起点
            float elLast = totalLast > 0 ? t.start / totalLast * fullH : 0;
            // Segment tops and bottoms are recorded so the curve pass can join the matching edges.
            leftY[i] = y; leftEnd[i] = y + elLast;
            fillPaint.setColor(palette[i % palette.length]);
            fillPaint.setAlpha(200);
            canvas.drawRoundRect(left, y, left + barW, y + elLast, 4 * density, 4 * density, fillPaint);
            fillPaint.setAlpha(255);

            // ← 分类名 + 占比写在彩色块右边
            float rightTextX = left + barW + 6 * density;
            fillPaint.setTextSize(11 * density);
            // The raw start value is printed as a percentage with no decimals (37.6 shows as
            // "38%"); the text sits at the segment's middle plus 4 dp.
            canvas.drawText(t.label + " " + String.format("%.0f%%", t.start), rightTextX, y + elLast / 2 + 4 * density, labelPaint);
            y += elLast;
        }
        // Restarts at the top so the right column stacks independently of the left.
        y = top;
        for (int i = 0; i < items.size(); i++) {
            TimeSlot t = items.get(i);
            // → 占比用于定位弧线终点
            float elCur = totalCur > 0 ? t.length / totalCur * fullH : 0;
            rightY[i] = y; rightEnd[i] = y + elCur;
            fillPaint.setColor(palette[i % palette.length]);
            fillPaint.setAlpha(200);
            canvas.drawRoundRect(right - barW, y, right, y + elCur, 4 * density, 4 * density, fillPaint);
            fillPaint.setAlpha(255);

            // → 占比 + 分类名写在彩色块左边
            String leftText = String.format("%.0f%%", t.length) + " " + t.label;
            float lw = labelPaint.measureText(leftText);
            // Measuring the text right-aligns it to end 6 dp before the bar's left edge.
            canvas.drawText(leftText, right - barW - lw - 6 * density, y + elCur / 2 + 4 * density, labelPaint);
            y += elCur;
        }

        // ── 贝塞尔弧线 ──
        for (int i = 0; i < items.size(); i++) {
            TimeSlot t = items.get(i);
            float pctL = totalLast > 0 ? t.start / totalLast : 0;
            float pctC = totalCur > 0 ? t.length / totalCur : 0;

            Path path = new Path();
            float sx = left + barW, ex = right - barW;
            // Placing both control points half the gap inward makes each band leave and enter its
            // bar horizontally.
            float controlW = (ex - left - barW) * 0.5f;
            // The outline runs along the top edge curve, down the right bar, back along the bottom
            // curve and closes at the left bar.
            path.moveTo(sx, leftY[i]);
            path.cubicTo(sx + controlW, leftY[i], ex - controlW, rightY[i], ex, rightY[i]);
            path.lineTo(ex, rightEnd[i]);
            path.cubicTo(ex - controlW, rightEnd[i], sx + controlW, leftEnd[i], sx, leftEnd[i]);
            path.close();

            fillPaint.setColor(palette[i % palette.length]);
            // Alpha 60 keeps overlapping bands translucent so the ones underneath stay visible.
            fillPaint.setAlpha(60);
            fillPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, fillPaint);
            fillPaint.setStyle(Paint.Style.FILL);
        }
    }
}

/*
 * Draws a horizontal bar split into segments whose widths are proportional to each BillTypeStat's
 * total, inside a rounded clip, and reports which segment a finger lands on. onDraw sorts a copy
 * of the items, divides the width by their summed totals and records each segment's x range in
 * hitSegments. onTouchEvent matches ACTION_DOWN x positions against those ranges.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillTypeStat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SegmentedProportionView extends View {

    public List<BillTypeStat> items = new ArrayList<>();
    public final ArrayList<SegmentHit> hitSegments = new ArrayList<>();
    public final Paint fillPaint;
    public final Paint textPaint;
    public final Path clipPath;
    /**
     * Segment colours by sorted position, from com.bumptech.glide.c_2.B(); positions past its end
     * draw white.
     */
    public final ArrayList<Integer> colors;
    public final float cornerRadius;
    /**
     * Segments no wider than this (60dp in pixels) get no label.
     */
    public final float minLabelWidth;
    public OnSegmentClickListener onSegmentClickListener;

    public SegmentedProportionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        cornerRadius = 8 * density;
        minLabelWidth = 60 * density;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getContext().getColor(com.quasavik.mylibrary.R.color.black));
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        clipPath = new Path();
        colors = com.bumptech.glide.c_2.B();
    }

    /**
     * 测量：高度未固定时使用默认高度
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 获取测量模式
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int height = 0;
        // Width comes straight from the spec. Height is the exact size, otherwise 50dp, capped by
        // the limit under AT_MOST: a 40-pixel limit at density 3 gives min(150, 40) = 40.
        if (modeHeight == MeasureSpec.EXACTLY) {
            // 在XML中设置了具体高度，使用该高度
            height = sizeHeight;
        } else if (modeHeight == MeasureSpec.AT_MOST || modeHeight == MeasureSpec.UNSPECIFIED) {
            // 如果高度模式是AT_MOST或UNSPECIFIED（如wrap_content），使用默认高度
            height = (int) (50 * getResources().getDisplayMetrics().density); // 默认高度为50dp
            if (modeHeight == MeasureSpec.AT_MOST) height = Math.min(height, sizeHeight);
        }

        // 设置测量结果
        setMeasuredDimension(width, height);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // These returns come before hitSegments is cleared, so the ranges from the last drawn
        // frame stay in place.
        if (getWidth() == 0 || getHeight() == 0 || items.isEmpty()) return;

        // 清空 hit 列表
        hitSegments.clear();

        // 排序
        ArrayList<BillTypeStat> sortedItems = new ArrayList<>(items);
        // Sorting a copy leaves the caller's list order unchanged; the sorted order sets both the
        // colours and the left-to-right placement.
        Collections.sort(sortedItems, new HitCircleComparator(3));

        double total = 0;
        for (BillTypeStat it : sortedItems) total += it.total;
        // A zero sum returns after hitSegments was cleared, so nothing is drawn and nothing is
        // clickable.
        if (total == 0) return;

        // 构造带圆角的裁剪路径
        clipPath.reset();
        RectF barRect = new RectF(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(barRect, cornerRadius, cornerRadius, Path.Direction.CW);

        canvas.save();
        // The rounded clip rounds the outer ends of the first and last segments, while the
        // rectangles inside stay square.
        canvas.clipPath(clipPath);

        float startX = 0;
        for (int i = 0; i < sortedItems.size(); i++) {
            BillTypeStat it = sortedItems.get(i);

            float ratio = (float) (it.total / total);
            // Width share of the sum: totals 30 and 10 on a 400-pixel bar give 300 and 100 pixels,
            // with the second starting where the first ends.
            float w = getWidth() * ratio;

            int color = i < colors.size() ? colors.get(i) : getContext().getColor(R.color.white);
            fillPaint.setColor(color);
            float endX = startX + w;

            // 绘制段
            canvas.drawRect(startX, 0, endX, getHeight(), fillPaint);

            // 记录点击区域
            SegmentHit hit = new SegmentHit();
            hit.left = startX;
            hit.right = endX;
            hit.stat = it;
            hitSegments.add(hit);

            // 绘制文字
            if (w > minLabelWidth) {
                // Keeps the second hyphen-separated part of the name, as the bubble chart does:
                // "Food-Lunch" becomes "Lunch".
                String label = it.name;
                if (label.contains("-")) {
                    String[] parts = label.split("-");
                    if (parts.length > 1) label = parts[1];
                }
                // A baseline at half the height plus a third of the text size roughly centres the
                // label vertically.
                canvas.drawText(label, startX + w / 2f, getHeight() / 2 + textPaint.getTextSize() / 3, textPaint);
            }

            startX = endX;
        }

        canvas.restore();
    }

    // 点击事件处理
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so the listener fires on press. Segments are searched left
        // to right, so an x exactly on a shared edge goes to the left one.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            for (SegmentHit hit : hitSegments) {
                if (x >= hit.left && x <= hit.right) {
                    if (onSegmentClickListener != null) {
                        onSegmentClickListener.onSegmentClick(hit.stat);
                    }
                    // A hit consumes the event even without a listener; a miss falls through to
                    // View's handling.
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    // 设置数据
    public void setData(List<BillTypeStat> items) {
        // Stored by reference without copying; onDraw reads it again on every redraw.
        this.items = items;
        invalidate();
    }

    public void setOnSegmentClickListener(OnSegmentClickListener listener) {
        this.onSegmentClickListener = listener;
    }
}

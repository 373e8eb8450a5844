/*
 * Draws a square bubble chart from a list of BillTypeStat records and lets the user zoom, pan and
 * tap bubbles. setData finds the largest count, amount and total, and onDraw divides each record's
 * values by those maxima to place a bubble and size its radius, then rebuilds hitCircles in
 * drawing order. onSizeChanged supplies the square's centre, left and bottom edges; until it runs
 * they are zero. Every touch event first goes to a ScaleGestureDetector built with a
 * GestureScaleListener that holds this view. The offsets are panned only while scale is above 1,
 * and a clean tap is mapped through the inverse of the draw transform to find the topmost bubble
 * and notify the listener.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.quasavik.mylibrary.activity.GestureScaleListener;
import com.quasavik.mylibrary.bean.BillTypeStat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 四象限气泡图自定义View
 * <p>
 * 每个气泡代表图表中的一个数据点，其位置和大小由数据决定：
 * - X坐标：由条目计数 (item.count) 决定。
 * - Y坐标：由总金额 (item.amount) 决定。
 * - 气泡大小 (半径)：由总计 (item.total) 决定。
 *
 * <p><b>缩放与平移</b></p>
 * <ul>
 * <li>{@link #scale}: 缩放因子，原始大小的视图为 1.0，放大 2 倍后为 2.0。</li>
 * <li>{@link #offsetX} / {@link #offsetY}: 当前视图相对于原始位置的平移偏移。</li>
 * <li>{@code isZoomed()}: 只有当 <code>scale > 1.0f</code> 时才允许拖动。</li>
 * </ul>
 *
 * <p><b>点击映射</b></p>
 * <p>{@link #transformMatrix} 先以 <code>(centerX, centerY)</code> 为中心
 * <code>postScale(scale, scale)</code>，再 <code>postTranslate(offsetX, offsetY)</code>，
 * 表示“从内容到视口”的变换。点击时取其逆矩阵 {@link #inverseMatrix}，
 * 把屏幕上的 (x, y) 坐标映射回内容坐标，再与各气泡做命中判断。</p>
 */
public class QuadrantChartView extends View {

    public static final int INVALID_ID = 0;

    // --- 尺寸相关 ---
    public float chartSize, chartDiameter;

    /**
     * Set by onSizeChanged to the view centre and the left and bottom edges of the centred square;
     * all stay 0 until the first layout.
     */
    public float centerX, centerY, left, bottom;

    // --- 数据与点击区域 ---
    public List<BillTypeStat> items = new ArrayList<>();
    /**
     * Rebuilt on every onDraw in drawing order, so a tap is tested against the layout of the last
     * drawn frame.
     */
    public final ArrayList<CircleHit> hitCircles = new ArrayList<>();

    /**
     * Divisors for the value-to-pixel mapping; these defaults apply only until setData, which
     * restarts each at 1 so none can be zero.
     */
    public int maxCount = 10;
    public double maxAmount = 1000.0, maxTotal = 10000.0;

    // --- 绘制资源 ---
    public final Paint fillPaint;
    public final Paint textPaint;

    // --- 缩放和平移相关的核心变量 ---
    public float scale = 1.0f;
    /**
     * Pan in pixels applied after scaling; clampOffset keeps each within plus or minus (scale - 1)
     * x view size / 2 and forces both to 0 while not zoomed.
     */
    public float offsetX = 0.0f, offsetY = 0.0f;

    // --- 使用 Matrix 进行坐标变换 ---
    // 这是一个变换矩阵，用于处理缩放和平移
    public final Matrix transformMatrix = new Matrix();
    // 反向矩阵，用于将屏幕坐标转换为内容坐标
    public final Matrix inverseMatrix = new Matrix();
    // 临时坐标点数组，用于矩阵变换，避免重复创建对象
    public final float[] touchPoint = new float[2];

    // --- 触摸状态 ---
    public float lastTouchX, lastTouchY;
    /**
     * Where the current gesture started; drag and tap decisions measure distance from here, not
     * from the last move.
     */
    public float downX, downY;
    public boolean dragging = false;
    /**
     * Set true on ACTION_DOWN and cleared by a second finger, a scale gesture, movement past
     * touchSlop or a cancel. dragging can only turn on while zoomed.
     */
    public boolean tapPending = false;
    /**
     * System distance in pixels a finger may move before the gesture counts as a drag rather than
     * a tap.
     */
    public final int touchSlop;

    /** 缩放手势检测器，处理双指缩放手势。 */
    public final ScaleGestureDetector scaleDetector;

    /**
     * May be null; a tap on a bubble is then still consumed and performClick still runs.
     */
    public OnCircleClickListener onCircleClickListener;

    /**
     * Fill alpha 180 of 255 lets overlapping bubbles show through each other. The text size is 14
     * scaled pixels, so it follows the user's font scale.
     */
    public QuadrantChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 初始化笔
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAlpha(180); // 填充半透明
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // 初始化手势检测
        scaleDetector = new ScaleGestureDetector(getContext(), new GestureScaleListener(this));

        // 初始化文字笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Translating and then scaling about (centerX, centerY) composes the same transform as
     * mapTouchToContent's postScale followed by postTranslate, which lets taps map back into these
     * coordinates.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returns before the view has a size; hitCircles then keeps whatever the previous frame
        // left.
        if (getWidth() == 0 || getHeight() == 0) return;

        // 应用缩放和平移变换
        canvas.save();
        // 应用平移变换
        canvas.translate(offsetX, offsetY);

        // 应用缩放变换
        canvas.scale(scale, scale, centerX, centerY);

        hitCircles.clear();

        // Collected separately and sorted before drawing, because the sort order decides which
        // bubbles paint over others and which are found first on a tap.
        List<CircleHit> hits = new ArrayList<>();

        // 像素映射与半径映射均为线性
        for (BillTypeStat it : items) {
            // 1) 像素映射
            float cnt = Math.max(0, it.count);
            // Negative values clamp to 0 and place a bubble at the minimum edge, matching the
            // clamping in setData.
            double amt = Math.max(0, it.amount);
            double tot = Math.max(0, it.total);

            // --- 半径映射（线性）---
            final float minR = 20f;
            final float maxR = 90f;
            // Radius grows linearly from 20 to 90. With maxTotal 10000, tot 5000 gives 0.5 x 70 +
            // 20 = 55, tot 0 gives 20, and tot equal to maxTotal gives 90.
            float radius = (float) (tot / maxTotal) * (maxR - minR) + minR;

            // 可用范围需扣除气泡直径
            float vx = radius * 2;
            float vy = radius * 2;
            // Subtracting the diameter keeps the whole bubble inside the square. For chartSize
            // 1000 and radius 50, the centre runs across 900 pixels, from left + 50 at count 0 to
            // left + 950 at maxCount; Y runs upward from bottom the same way.
            float paddingX = Math.max(0, chartSize - vx);
            float paddingY = Math.max(0, chartDiameter - vy);

            // 根据count对应的比例计算当前的x坐标
            float targetX = (cnt / maxCount) * paddingX + (left + radius);
            // 根据amount对应的比例计算当前的y坐标
            float targetY = bottom - radius - (float) (amt / maxAmount) * paddingY;

            CircleHit hit = new CircleHit();
            hit.centerX = targetX;
            hit.centerY = targetY;
            hit.radius = radius;
            hit.stat = it;
            hits.add(hit);
        }

        // 排序后按顺序绘制
        Collections.sort(hits, new HitCircleComparator(2));

        for (CircleHit hit : hits) {
            // A type of exactly "0" gets the red fill; any other type, null included, gets green.
            if ("0".equals(hit.stat.type)) {
                fillPaint.setColor(Color.parseColor("#FF5252"));
            } else {
                fillPaint.setColor(Color.parseColor("#4CAF50"));
            }
            // setColor also replaces the alpha with the colour's own opaque alpha, so the 180
            // transparency has to be reapplied after each colour change.
            fillPaint.setAlpha(180);
            canvas.drawCircle(hit.centerX, hit.centerY, hit.radius, fillPaint);
            // 如果气泡半径足够大，就绘制文字
            if ((hit.radius * scale) > 40) {
                // 获取文字类型，并提取 "-" 之后的部分
                String type = hit.stat.name;
                // Labels appear only when the on-screen radius, radius x scale, is above 40
                // pixels, so zooming in can reveal them. The label is the second hyphen-separated
                // part of the name: "Food-Lunch" shows "Lunch", "a-b-c" shows "b", and a name
                // without a hyphen shows whole.
                if (type.contains("-")) {
                    String[] parts = type.split("-");
                    if (parts.length > 1) type = parts[1];
                }
                // 绘制文字
                Rect bounds = new Rect();
                textPaint.getTextBounds(type, 0, type.length(), bounds);
                // Adding half the text bounds height to the baseline roughly centres the label
                // vertically; Align.CENTER already centres it horizontally on x.
                canvas.drawText(type, hit.centerX, hit.centerY + bounds.height() / 2f, textPaint);
            }
        }
        // 记录点击区域
        hitCircles.addAll(hits);
        // Restores the untransformed canvas saved at the start of the frame.
        canvas.restore();
    }

    /**
     * 当视图尺寸改变时，重新计算布局参数。
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 正方形绘图区域，填满可用区域
        chartSize = Math.min(Math.max(0, (w - 0)), Math.max(0, (h - 0)));
        // The chart is the largest square that fits, min(w, h), centred in the view. For 1080 x
        // 1500 it is 1080 wide with its left at 0 and its bottom at 750 + 540 = 1290.
        chartDiameter = chartSize;
        centerX = w / 2f;
        centerY = h / 2f;
        left = centerX - chartSize / 2f;
        bottom = centerY + chartDiameter / 2f;
    }

    /**
     * 处理触摸事件。
     * 优先交给 ScaleGestureDetector 处理双指缩放。
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the scale detector first so it sees both pointers; the switch then
        // decides taps and drags partly from its isInProgress state.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                downX = lastTouchX; downY = lastTouchY; // 记录按下点
                dragging = false;
                tapPending = true; // 可能是点击
                // 如果已经放大，就阻止父类拦截触摸事件
                if (isZoomed()) getParent().requestDisallowInterceptTouchEvent(true);
                // Returning true on DOWN is what delivers the rest of the gesture. When zoomed,
                // the parent is also told not to intercept, so it cannot take over the drag.
                return true;
            case MotionEvent.ACTION_POINTER_DOWN: // 第二根手指按下
                tapPending = false; // 不再是单点
                // A second finger means a pinch, so the parent must not intercept it.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_POINTER_UP: { // 某一根手指抬起
                tapPending = false; // 不再是单点
                // When one of several fingers lifts, the drag reference moves to the first
                // remaining pointer. The next MOVE delta is then measured from that finger, and
                // the offsets do not jump.
                int index = event.getActionIndex();
                int pointerId = event.getPointerId(index);
                for (int i = 0; i < event.getPointerCount(); i++) {
                    if (event.getPointerId(i) != pointerId) {
                        // 找到仍然按下的第一根手指，把它值赋回来
                        lastTouchX = event.getX(i);
                        lastTouchY = event.getY(i);
                        break;
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // 缩放手势优先
                if (scaleDetector.isInProgress()) {
                    // While a pinch is in progress, moves belong to the scale gesture and do not
                    // pan.
                    tapPending = false; // 不再是单点
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                float x = event.getX();
                float y = event.getY();
                float dx = x - lastTouchX;
                float dy = y - lastTouchY;

                // Panning uses the delta since the last event, but starting a drag uses the total
                // distance from the down point. With touchSlop 16, a finger 10 px right and 13 px
                // down has moved hypot of about 16.4, so it starts dragging.
                if (isZoomed()) {
                    // 判断是否移动超过阈值，小于阈值不启动拖动
                    float mdx = x - downX, mdy = y - downY;
                    float dist = (float) Math.hypot(mdx, mdy);
                    if (!dragging && dist > touchSlop) {
                        dragging = true; // 标记拖动
                        tapPending = false; // 不再视为点击
                    }
                    // 开始拖动
                    if (dragging) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // The offsets are clamped after every step, and invalidate redraws with
                        // the new pan.
                        offsetX += dx;
                        offsetY += dy;
                        clampOffset(); // 约束拖拽范围
                        invalidate();
                    }
                } else if (Math.hypot(x - downX, y - downY) > touchSlop) {
                    // When not zoomed nothing pans, but moving past the slop still cancels the
                    // pending tap.
                    tapPending = false;
                }

                // Updated even when no drag is active, so the first drag step measures only
                // movement since the previous event.
                lastTouchX = x;
                lastTouchY = y;
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                dragging = false; // 取消拖动
                tapPending = false; // 不再视为点击
                // 释放拦截
                getParent().requestDisallowInterceptTouchEvent(false);
                // Cancel drops both flags and returns interception to the parent.
                return true;
            case MotionEvent.ACTION_UP: {
                // 单点抬起：若不是拖动/缩放则尝试点击
                if (tapPending && !dragging && !scaleDetector.isInProgress()) {
                    // The tap is mapped through the inverse of the current draw transform.
                    // hitCircles is scanned from its end because later entries were drawn on top.
                    float x = event.getX();
                    float y = event.getY();
                    // 映射回内容
                    touchPoint[0] = x;
                    touchPoint[1] = y;
                    if (mapTouchToContent(touchPoint)) {
                        float mx = touchPoint[0];
                        float my = touchPoint[1];
                        // 倒序：优先命中上层气泡
                        for (int i = hitCircles.size() - 1; i >= 0; i--) {
                            CircleHit h = hitCircles.get(i);
                            float dx = mx - h.centerX;
                            float dy = my - h.centerY;
                            // Point-in-circle test on squared distances, so no square root is
                            // needed; only the first, topmost hit is reported.
                            if (dx * dx + dy * dy <= h.radius * h.radius) {
                                // 这里调用listener
                                if (onCircleClickListener != null) {
                                    onCircleClickListener.onCircleClick(h.stat);
                                }
                                break;
                            }
                        }
                    }
                    // Runs for every clean tap, whether or not a bubble was hit.
                    performClick(); // 触发点击事件
                }
                // 重置
                dragging = false;
                // Both flags reset on every UP so the next gesture starts fresh.
                tapPending = false;
                // 释放拦截
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            }
        }
        // Actions not handled above fall through to View's default handling.
        return super.onTouchEvent(event);
    }

    @Override
    public final boolean performClick() {
        return super.performClick();
    }

    /**
     * 外部数据入口，设置图表数据并计算最大值。
     */
    public void setData(List<BillTypeStat> items) {
        // A null list becomes empty; a non-null list is kept by reference, so later changes to it
        // show on the next redraw.
        this.items = items == null ? new ArrayList<>() : items;
        // Maxima restart at 1 rather than 0 so the divisions in onDraw never divide by zero. With
        // counts 3 and 7, maxCount becomes 7; all-zero data leaves every maximum at 1.
        maxCount = 1;
        maxAmount = 1;
        maxTotal = 1;
        for (BillTypeStat it : this.items) {
            int c = Math.max(0, it.count);
            double a = Math.max(0, it.amount);
            double t = Math.max(0, it.total);
            if (c > maxCount) maxCount = c;
            if (a > maxAmount) maxAmount = a;
            if (t > maxTotal) maxTotal = t;
        }
        // Only requests a redraw; bubble positions and hitCircles are recomputed in onDraw.
        invalidate();
    }

    public void setOnCircleClickListener(OnCircleClickListener listener) {
        this.onCircleClickListener = listener;
    }

    /**
     * 约束偏移量，防止用户拖拽出边界。
     */
    public final void clampOffset() {
        // Not zoomed means there is no room to pan, so the offsets snap back to zero.
        if (!isZoomed()) {
            offsetX = 0;
            offsetY = 0;
            return;
        }
        // Scaling about the centre pushes content (scale - 1) x size / 2 past each edge, and that
        // is how far it may be panned. At scale 2 on a 1000-pixel-wide view, offsetX stays within
        // -500 to 500.
        float maxX = (scale - 1f) * getWidth() / 2f;
        float maxY = (scale - 1f) * getHeight() / 2f;
        offsetX = Math.max(-maxX, Math.min(offsetX, maxX));
        offsetY = Math.max(-maxY, Math.min(offsetY, maxY));
    }

    /**
     * 判断当前是否处于缩放状态。
     */
    public final boolean isZoomed() {
        // Strictly above 1, so at exactly 1 panning stays off and DOWN does not block the parent.
        return scale > 1.0f;
    }


    /**
     * 使用 Matrix 将屏幕触摸坐标映射到内容坐标。
     */
    public final boolean mapTouchToContent(float[] p) {
        // The matrix is rebuilt from the current offsets, scale and centre on each tap: scale
        // about the view centre first, then translate, as onDraw's canvas does.
        transformMatrix.reset();
        transformMatrix.postScale(scale, scale, centerX, centerY);
        transformMatrix.postTranslate(offsetX, offsetY);
        // Inversion fails only for a singular matrix, as at scale 0; the tap is then ignored.
        if (!transformMatrix.invert(inverseMatrix)) return false;
        // mapPoints writes the content coordinates back into the same array, so the caller reads
        // the result from touchPoint.
        inverseMatrix.mapPoints(p);
        return true;
    }
}

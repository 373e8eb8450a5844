/*
 * Draws a square scatter chart of MoneyEntry items as coloured bubbles. The user can pinch to
 * zoom, drag to pan while zoomed, and tap a bubble to see its figures in a toast. setData stores
 * the list and its per-field maxima, and onSizeChanged fixes the square plot area. onDraw turns
 * each entry into a HitCircle in content coordinates, sorts and paints them, and keeps that order
 * in hitCircles. onTouchEvent feeds the scale detector and moves panX/panY through clampPan; on a
 * clean tap it maps the touch back through mapTouchToContent and tests hitCircles from top to
 * bottom, so taps only find bubbles after at least one draw.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.GestureScaleListener;
import com.quasavik.mylibrary.bean.MoneyEntry;
import com.quasavik.mylibrary.fragment.health.MultiCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 月度四象限散点图（带手势缩放、平移与点击事件）
 * 坐标系：横轴=累计时长（左→右递增），纵轴=发生天数（下→上递增）
 * 气泡大小由"平均时长"决定
 * 支持：双指缩放、放大后单指平移、单击命中圆点（查找最上层命中）
 */
public class CalendarMonthQuadrantView extends View {

    // ── 数据 ───────────────────────────────────────────────────────────────────
    public List<MoneyEntry> data = new ArrayList<>();
    /**
     * Rebuilt on every onDraw in paint order, with centres and radii in unzoomed content
     * coordinates; the tap test reads it from the end so the bubble painted last wins.
     */
    public final ArrayList<HitCircle> hitCircles = new ArrayList<>();

    // ── 坐标系 ─────────────────────────────────────────────────────────────────
    public float centerX, centerY;
    /**
     * Both are set to the side of the plot square in onSizeChanged; onDraw uses circleSize to
     * bound the x spread and circleBaseSize to bound the y spread.
     */
    public float circleSize, circleBaseSize;
    /**
     * Bottom-left corner of the plot square: x grows rightward from offsetX and y grows upward
     * from offsetY.
     */
    public float offsetX, offsetY;
    /**
     * Divisors that normalise count, price and total in onDraw; setData resets them from the data
     * and raises any zero to 1 so the divisions stay finite.
     */
    public int maxCount     = 10;
    public double maxHours  = 100;
    public double maxDays   = 10;

    // ── 缩放与平移矩阵 ─────────────────────────────────────────────────────────
    public static final int MODE_NONE  = 0;

    /**
     * matrix is rebuilt on each tap to mirror the canvas transform of onDraw, and inverseMatrix
     * receives its inverse; touchPoint is the reused in/out buffer for that mapping.
     */
    public final Matrix  matrix         = new Matrix();
    public final Matrix  inverseMatrix  = new Matrix();
    public final float[] touchPoint     = new float[2];

    /**
     * zoomScale 1 means unzoomed, and only values above 1 enable panning; panX/panY are
     * screen-pixel offsets applied after scaling about the centre.
     */
    public float zoomScale = 1f;
    public float panX = 0f;
    public float panY = 0f;

    // ── 触摸状态 ───────────────────────────────────────────────────────────────
    public float lastX, lastY;
    /**
     * downX/downY hold the gesture start for slop checks, while lastX/lastY hold the previous
     * sample for per-move pan deltas.
     */
    public float downX, downY;
    public boolean isDragging     = false;
    /**
     * isClickPending is armed on ACTION_DOWN and cleared by a second finger, a pinch, or movement
     * past touchSlop; only an UP with it still set runs the hit test.
     */
    public boolean isClickPending = false;
    public final int touchSlop;

    // ── 手势检测器 ─────────────────────────────────────────────────────────────
    public final ScaleGestureDetector scaleDetector;

    // ── 画笔 ───────────────────────────────────────────────────────────────────
    public final Paint linePaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleClickListener circleClickListener;

    public CalendarMonthQuadrantView(Context context, AttributeSet attrs) {
        super(context, attrs);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // The listener receives this view, so scale gestures can change its zoom state directly.
        scaleDetector = new ScaleGestureDetector(getContext(), new GestureScaleListener(this));

        linePaint.setColor(getContext().getColor(R.color.color_title_4));
        linePaint.setStrokeWidth(2f);

        borderPaint.setColor(getContext().getColor(R.color.color_bg_2));
        borderPaint.setStrokeWidth(6f);

        textPaint.setColor(getContext().getColor(R.color.color_title_3));
        // 14sp converted to pixels, so the text follows the user's font scale.
        textPaint.setTextSize(14f * getResources().getDisplayMetrics().scaledDensity);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAlpha(180);

        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(14f * getResources().getDisplayMetrics().scaledDensity);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    // ── 平移边界限制 ───────────────────────────────────────────────────────────
    public final void clampPan() {
        // When not zoomed the content exactly fills the view, so any pan is reset rather than
        // clamped.
        if (!isZoomed()) {
            panX = 0f;
            panY = 0f;
            return;
        }
        // Scaling about the view centre pushes the content (zoomScale - 1) * size / 2 past each
        // edge, and that is how far it may slide; e.g. width 800 at zoom 2 allows panX in [-400,
        // 400].
        float maxPanX = (zoomScale - 1f) * getWidth()  / 2f;
        float maxPanY = (zoomScale - 1f) * getHeight() / 2f;
        panX = Math.max(-maxPanX, Math.min(panX, maxPanX));
        panY = Math.max(-maxPanY, Math.min(panY, maxPanY));
    }

    public final boolean isZoomed() {
        return zoomScale > 1f;
    }

    /**
     * 将屏幕触摸点还原到内容坐标系
     */
    public final boolean mapTouchToContent(float[] point) {
        // Post-scale then post-translate gives the same matrix as canvas.translate followed by
        // canvas.scale in onDraw, so the inverse maps screen pixels into the coordinates stored in
        // hitCircles.
        matrix.reset();
        matrix.postScale(zoomScale, zoomScale, centerX, centerY);
        matrix.postTranslate(panX, panY);

        // invert fails only for a singular matrix such as zoomScale 0; the caller then skips the
        // hit test.
        if (!matrix.invert(inverseMatrix)) {
            return false;
        }

        inverseMatrix.mapPoints(point);
        return true;
    }

    // ── 绘制 ───────────────────────────────────────────────────────────────────
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first layout there is no plot area, so nothing is drawn and hitCircles keeps
        // its previous contents.
        if (getWidth() == 0 || getHeight() == 0) return;

        canvas.save();
        canvas.translate(panX, panY);
        canvas.scale(zoomScale, zoomScale, centerX, centerY);

        hitCircles.clear();

        // 先在列表中计算所有圆的命中信息
        List<HitCircle> currentCircles = new ArrayList<>();
        for (MoneyEntry entry : data) {
            float count = Math.max(0f, entry.count);
            double hours = Math.max(0, entry.price);

            double totalHoursValue = Math.max(0, entry.total);
            // Radius grows linearly from 20 px to 90 px with total over its maximum; e.g. total 5
            // with maxDays 10 gives 20 + 70 * 0.5 = 55 px.
            float r = 20f + 70f * (float) (totalHoursValue / maxDays);

            // Shrinking the span by the diameter keeps every bubble inside the square; if the
            // square is smaller than the diameter, the span is 0 and the bubble sits r in from the
            // corner.
            float usableW = Math.max(0f, circleSize - r * 2);
            float usableH = Math.max(0f, circleBaseSize - r * 2);

            // x follows price and y follows count, with y subtracted because screen y grows
            // downward; e.g. in an 800 px square with r 55 and price equal to maxHours, hx = 0 +
            // 55 + 690 = 745, touching the right edge.
            float hx = offsetX + r + (float) (hours / maxHours) * usableW;
            float hy = offsetY - r - (count / maxCount) * usableH;

            HitCircle hc = new HitCircle();
            hc.x = hx;
            hc.y = hy;
            hc.radius = r;
            hc.entry = entry;
            currentCircles.add(hc);
        }

        // 排序后再绘制
        Collections.sort(currentCircles, new HitCircleComparator(0));

        // 按排序顺序绘制，后绘制的圆位于上层
        for (HitCircle hc : currentCircles) {
            // remark is parsed as a colour string; anything that makes Color.parseColor throw
            // falls back to the theme colour.
            try {
                fillPaint.setColor(Color.parseColor(hc.entry.remark));
            } catch (Exception e) {
                fillPaint.setColor(getContext().getColor(R.color.color_title_4));
            }
            // setColor replaces the alpha with the parsed colour's own, so the opacity is capped
            // again here at 180 of 255.
            fillPaint.setAlpha(Math.min(fillPaint.getAlpha(), 180));

            canvas.drawCircle(hc.x, hc.y, hc.radius, fillPaint);

            // Labels depend on on-screen size, so a 30 px bubble only gets its name once zoom
            // exceeds about 1.33.
            float drawnRadius = hc.radius * zoomScale;
            if (drawnRadius > 40f) {
                String name = hc.entry.name;
                Rect textBounds = new Rect();
                labelPaint.getTextBounds(name, 0, name.length(), textBounds);
                float textX = hc.x;
                // Adding half the text height to the baseline roughly centres the label vertically
                // on the bubble.
                float textY = hc.y + textBounds.height() / 2f;
                canvas.drawText(name, textX, textY, labelPaint);
            }
        }

        // 保存排序后的顺序，供点击命中测试使用
        hitCircles.addAll(currentCircles);

        canvas.restore();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is always measured as a square. The side is the width when known, otherwise the
        // height, capped by a specified height; e.g. EXACTLY 1080 wide and AT_MOST 800 high gives
        // 800x800, while both UNSPECIFIED gives 0x0.
        int widthMode  = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize  = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int desiredWidth  = widthMode  == MeasureSpec.UNSPECIFIED
                ? (heightMode == MeasureSpec.UNSPECIFIED ? 0 : heightSize)
                : widthSize;
        int desiredHeight = heightMode == MeasureSpec.UNSPECIFIED ? desiredWidth
                : Math.min(desiredWidth, heightSize);

        setMeasuredDimension(desiredHeight, desiredHeight);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // With zero padding the plot is the largest centred square; e.g. 1080x800 gives an 800 px
        // square with offsetX 140 and offsetY 800.
        float padding = 0f;
        float availableW = Math.max(0f, w - padding);
        float availableH = Math.max(0f, h - padding);

        circleSize     = Math.min(availableW, availableH);
        circleBaseSize = circleSize;

        centerX = w / 2f;
        centerY = h / 2f;

        offsetX = centerX - circleSize / 2f;
        offsetY = centerY + circleSize / 2f;
    }

    // ── 触摸处理 ───────────────────────────────────────────────────────────────
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so pinch state is current before the switch reads
        // isInProgress.
        scaleDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                downX = lastX;
                downY = lastY;
                isDragging     = false;
                isClickPending = true;

                // When zoomed, a drag means pan, so the parent is stopped from taking the gesture
                // as a scroll.
                if (isZoomed()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;

            case MotionEvent.ACTION_POINTER_DOWN:
                isClickPending = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;

            case MotionEvent.ACTION_MOVE: {
                // While pinching, movement belongs to the zoom, and pan and lastX/lastY are left
                // untouched.
                if (scaleDetector.isInProgress()) {
                    isClickPending = false;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }

                float x = event.getX();
                float y = event.getY();
                float dx = x - lastX;
                float dy = y - lastY;

                if (isZoomed()) {
                    // Slop is measured from the down point, not the last sample, so a slow drag
                    // still starts panning once its total travel exceeds touchSlop.
                    float dist = (float) Math.hypot(x - downX, y - downY);

                    if (!isDragging && dist > touchSlop) {
                        isDragging     = true;
                        isClickPending = false;
                    }

                    if (isDragging) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        panX += dx;
                        panY += dy;
                        clampPan();
                        invalidate();
                    }
                } else if (Math.hypot(x - downX, y - downY) > touchSlop) {
                    isClickPending = false;
                }

                lastX = x;
                lastY = y;
                return true;
            }

            case MotionEvent.ACTION_POINTER_UP:
                isClickPending = false;
                int pointerIndex = event.getActionIndex();
                int pointerId    = event.getPointerId(pointerIndex);
                // Moves the pan reference to a finger that stays down, so the next MOVE delta does
                // not jump by the distance between fingers.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    if (event.getPointerId(i) != pointerId) {
                        lastX = event.getX(i);
                        lastY = event.getY(i);
                        break;
                    }
                }
                return true;

            case MotionEvent.ACTION_UP:
                // 只有没有拖拽、单指且有挂起点击时，才触发命中测试
                if (isClickPending && !isDragging && !scaleDetector.isInProgress()) {
                    float x = event.getX();
                    float y = event.getY();

                    touchPoint[0] = x;
                    touchPoint[1] = y;

                    // Hit testing happens in content space, so the tap is first undone through
                    // zoom and pan; if that fails, no bubble is tested but performClick still
                    // runs.
                    if (mapTouchToContent(touchPoint)) {
                        // 从后往前遍历，后绘制（位于上层）的圆优先命中
                        for (int i = hitCircles.size() - 1; i >= 0; i--) {
                            HitCircle c = hitCircles.get(i);
                            float dx2 = touchPoint[0] - c.x;
                            float dy2 = touchPoint[1] - c.y;
                            // Squared distances avoid a square root, and a point exactly on the
                            // rim counts as a hit.
                            if (dx2 * dx2 + dy2 * dy2 <= c.radius * c.radius) {
                                if (circleClickListener != null) {
                                    // 在监听所属页面中弹出该圆点的统计信息
                                    Fragment fragment = (Fragment) ((MultiCallback) circleClickListener).target;
                                    if (fragment.getContext() == null) {
                                        // A fragment without a context ends the search with no
                                        // toast.
                                        break;
                                    }
                                    MoneyEntry entry = c.entry;
                                    // The toast shows price as cumulative hours, count as days and
                                    // total as average hours per day.
                                    Toast.makeText(fragment.getContext(),
                                            String.format(Locale.getDefault(),
                                                    "%s\n累计时长: %.1f小时\n发生天数: %d天\n平均时长: %.1f小时/天",
                                                    entry.name,
                                                    entry.price,
                                                    entry.count,
                                                    entry.total),
                                            Toast.LENGTH_LONG).show();
                                }
                                break;
                            }
                        }
                    }

                    // Runs for every tap, hit or not, so accessibility click handling still sees
                    // the gesture.
                    performClick();
                }

                isDragging     = false;
                isClickPending = false;
                // Every gesture ends by letting the parent intercept again, whatever was requested
                // during it.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;

            case MotionEvent.ACTION_CANCEL:
                isDragging     = false;
                isClickPending = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;

            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public final boolean performClick() {
        return super.performClick();
    }

    // ── 公共 API ───────────────────────────────────────────────────────────────
    public void setData(List<MoneyEntry> data) {
        // The list is kept by reference, so later edits show on the next draw without recomputed
        // maxima; data must not be null.
        this.data = data;

        // An empty list keeps the previous maxima, which has no visible effect because nothing is
        // drawn.
        if (!data.isEmpty()) {
            maxCount  = 0;
            maxHours  = 0;
            maxDays   = 0;

            for (MoneyEntry e : this.data) {
                if (e.count > maxCount) maxCount = e.count;
                if (e.price > maxHours) maxHours = e.price;
                if (e.total > maxDays)  maxDays  = e.total;
            }

            // A maximum of 0 (all values zero or negative) becomes 1, so onDraw divides by a
            // non-zero value and draws such entries at minimum size at the origin.
            if (maxCount == 0) maxCount = 1;
            if (maxHours == 0) maxHours = 1;
            if (maxDays  == 0) maxDays  = 1;
        }

        invalidate();
    }

    public void setOnCircleClickListener(CircleClickListener listener) {
        this.circleClickListener = listener;
    }
}

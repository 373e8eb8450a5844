/*
 * Paints a ticket-shaped card behind its children: a rounded rectangle filled with one colour,
 * half-circle notches cut into both side edges, and a dashed line between each pair of notches.
 * onLayout finds each anchor view among the descendants and stores its vertical centre, in this
 * view's coordinates, in dividerPositions. dispatchDraw reads those positions only while
 * showDivider is true, so the notches and lines need both a layout pass and
 * setDividerVisible(true).
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import app.net.AppUtils;
import com.quasavik.mylibrary.R;

/**
 * 票券卡片容器视图。
 *
 * 自带卡片背景、圆角、两侧缺口和中间虚线；
 * 虚线位置取自分隔锚点（`divider_anchor_1`）在本视图坐标系中的垂直中心。
 */
public class TicketCardView extends FrameLayout {

    /**
     * 锚点 id 数组，每个找到的锚点对应一条分隔线。
     */
    public static final int[] anchorIds = {
            R.id.divider_anchor_1
    };

    /**
     * The constructor converts these three sizes from dp to pixels once.
     */
    public final float cornerRadius;
    public final float notchRadius;
    public final float notchInset;

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Path and rect are reused on every draw, so dispatchDraw allocates nothing to build the
     * shape.
     */
    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();

    /** 分隔线的 y 坐标数组，长度为找到的锚点个数。 */
    public float[] dividerPositions;

    /**
     * False by default, so the card shows as a plain rounded rectangle until
     * setDividerVisible(true) is called.
     */
    public boolean showDivider = false;

    public TicketCardView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // A ViewGroup skips its own drawing by default, and clearing this flag keeps the card's
        // drawing enabled.
        setWillNotDraw(false);

        cornerRadius = AppUtils.dpToPx(context, 16f);
        notchRadius = AppUtils.dpToPx(context, 10f);
        notchInset = AppUtils.dpToPx(context, 14f);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(ContextCompat.getColor(context, R.color.color_bg_1));

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(AppUtils.dpToPx(context, 1f));
        strokePaint.setColor(ContextCompat.getColor(context, R.color.color_button_border_2));
        strokePaint.setPathEffect(new DashPathEffect(new float[]{
                AppUtils.dpToPx(context, 6f), AppUtils.dpToPx(context, 5f)
        }, 0f));
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Missing anchors are skipped, so count can end below anchorIds.length. The array is then
        // trimmed so that dispatchDraw sees only positions that were found.
        float[] positions = new float[anchorIds.length];
        int count = 0;
        for (int ai = 0; ai < anchorIds.length; ai++) {
            View anchor = findViewById(anchorIds[ai]);
            if (anchor == null) continue;
            // anchor 在自己父容器里的坐标基线；组件间的平移补偿到自己身上，
            // 因此把中心点一路换算直到 TicketCardView 自身坐标系下。
            float centerY = anchor.getTop() + anchor.getHeight() / 2f;
            ViewParent parent = anchor.getParent();
            // Adds each ancestor's top offset until this view is reached. For example, an anchor
            // at top 40 with height 20, inside a child at top 100, gives 40 + 10 + 100 = 150.
            while (parent instanceof View && parent != this) {
                View parentView = (View) parent;
                centerY += parentView.getTop();
                parent = parentView.getParent();
            }
            positions[count++] = centerY;
        }

        dividerPositions = count == positions.length
                ? positions
                : java.util.Arrays.copyOf(positions, count);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // Before the first layout, or while the divider is hidden, an empty array leaves a plain
        // rounded rectangle with no line.
        float[] positions = showDivider && dividerPositions != null ? dividerPositions : new float[0];

        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        for (float y : positions) {
            // Each circle is centred on the left or right edge, so only its inner half overlaps
            // the card.
            clipPath.addCircle(0f, y, notchRadius, Path.Direction.CW);
            clipPath.addCircle(getWidth(), y, notchRadius, Path.Direction.CW);
        }
        // Even-odd filling leaves the area where a circle overlaps the rectangle unfilled, and
        // that cuts out the notches.
        clipPath.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(clipPath, fillPaint);

        // The dash stops notchRadius + notchInset from each edge, which is 10dp + 14dp = 24dp, so
        // it never reaches a notch.
        float startX = notchRadius + notchInset;
        float endX = getWidth() - notchRadius - notchInset;
        for (float y : positions) {
            canvas.drawLine(startX, y, endX, y, strokePaint);
        }
        // Children are drawn last, on top of the card shape.
        super.dispatchDraw(canvas);
    }

    public void setDividerVisible(boolean visible) {
        // Skips the repaint when nothing changes. Only invalidate is needed, because positions are
        // recomputed on every layout anyway.
        if (showDivider == visible) return;
        showDivider = visible;
        invalidate();
    }

}

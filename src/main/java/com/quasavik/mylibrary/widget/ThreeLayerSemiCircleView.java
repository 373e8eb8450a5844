/*
 * Draws three concentric half-rings standing on the bottom edge, outermost first, each coloured
 * from the left for its share of the half-circle and then covered inside by a black half-disc; a
 * last black half-disc forms the core. Colours and shares are three-element arrays replaced whole
 * by the setters, which reject other lengths and redraw.
 */
package com.quasavik.mylibrary.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.quasavik.mylibrary.R;

public class ThreeLayerSemiCircleView extends View {

    // 三个层级的百分比
    public float[] percentages = {0.33f, 0.33f, 0.33f};

    // 三个层级的颜色
    public int[] colors = {Color.RED, Color.YELLOW, Color.GREEN};

    // 画笔
    public final Paint paint;

    // 核心构造方法
    public ThreeLayerSemiCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 初始化颜色
        colors = new int[]{getContext().getColor(R.color.color_red),
                getContext().getColor(R.color.color_yellow),
                getContext().getColor(R.color.color_green)};

        // 初始化画笔
        paint = new Paint();
        paint.setAntiAlias(true);  // 抗锯齿
        paint.setStyle(Paint.Style.FILL);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        // 获取控件宽高
        int width = getWidth();
        int height = getHeight();

        // 计算半圆中心
        float centerX = (float) width / 2;
        // The centre sits on the bottom edge, so arcs starting at 180° bulge upward.
        float centerY = height;

        // 绘制三个层级，从外向内
        for (int i = 0; i < 3; i++) {
            // 设置颜色
            paint.setColor(colors[i]);

            // 计算当前层的半径
            float radius = centerX * (1 - i * 0.25f);
            // Each ring is a quarter of the half-width thick; for width 200 the radii are 100, 75
            // and 50, each with an inner radius 25 smaller.
            float innerRadius = centerX * (1 - (i + 1) * 0.25f);

            // 创建外圈和内圈矩形
            RectF rectF = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            // A share of 0.33 sweeps 180 * 0.33 = 59.4° clockwise from the left end; the black
            // inner half-disc then trims that wedge down to a ring.
            RectF innerRectF = new RectF(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);

            // 绘制当前层的有色部分
            canvas.drawArc(rectF, 180, 180 * percentages[i], true, paint);

            // 重置画笔颜色为背景色
            if (getContext() != null) paint.setColor(getContext().getColor(R.color.black));

            // 绘制当前层的背景部分
            canvas.drawArc(innerRectF, 180, 180, true, paint);
        }

        // 绘制最内层
        if (getContext() != null) paint.setColor(getContext().getColor(R.color.black));

        // 计算最内层的半径
        float innerRadius = centerX * 0.25f;
        RectF rectF = new RectF(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);

        // 绘制最内层
        canvas.drawArc(rectF, 180, 180, true, paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 设置视图的宽度和高度
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Spec modes are ignored; only the sizes are used.
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // 强制设置视图的宽度和高度
        if (height == 0) height = width / 2;
        // A zero height becomes half the width, so 400 wide gives 200 tall, exactly the height of
        // the outer half-ring.
        setMeasuredDimension(width, height);
    }

    // 提供设置颜色的方法
    public void setColors(int[] colors) {
        if (colors.length != 3) {
            throw new IllegalArgumentException("必须传递三个颜色");
        }
        // The caller's array is stored, not copied, so later changes to it appear on the next
        // redraw.
        this.colors = colors;
        invalidate(); // 重新绘制
    }

    // 提供设置百分比的方法
    public void setPercentages(float[] percentages) {
        if (percentages.length != 3) {
            throw new IllegalArgumentException("必须传递三个百分比");
        }
        this.percentages = percentages;
        invalidate(); // 重新绘制
    }
}

/*
 * Custom view that fills one shape. The top edge and both sides are straight down to 90% of the
 * height, then two quadratic curves meet at the bottom centre to round off the lower edge. The
 * fill colour starts as R.color.color_bg_2 and can be replaced through setBackgroundColor. onDraw
 * rebuilds the path from the current size on every draw.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.quasavik.mylibrary.R;

public class CustomBackgroundView extends View {

    public final Paint fillPaint;
    public final Path clipPath;
    public int backgroundColor = 0;

    public CustomBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundColor = getContext().getColor(R.color.color_bg_2);

        // 初始化画笔
        fillPaint = new Paint();
        fillPaint.setColor(backgroundColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        // 初始化路径
        clipPath = new Path();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The same Path object is reused on every draw, so it must be cleared or old outlines
        // would pile up.
        clipPath.reset();
        int width = getWidth();
        int height = getHeight();

        // 定义绘制路径
        clipPath.moveTo(0, 0); // 左上角开始
        clipPath.lineTo(width, 0); // 右上角
        clipPath.lineTo(width, height * 0.9f); // 右下角
        // For a 100x200 view, the curve runs from (100,180) with control point (80,200) to
        // (50,200), so only the middle reaches the full height.
        clipPath.quadTo(width * 0.8f, height, width * 0.5f, height); // 底部中间凸起

        clipPath.quadTo(width * 0.2f, height, 0, height * 0.9f); // 左下角
        clipPath.close(); // 闭合路径

        // 绘制填充路径
        canvas.drawPath(clipPath, fillPaint);
    }

    // 当设置背景颜色时，更新 View
    @Override
    public void setBackgroundColor(int color) {
        // super is not called, so View's own background stays unchanged and only the painted shape
        // takes the new colour.
        this.backgroundColor = color;
        fillPaint.setColor(color);
        invalidate();  // 触发重新绘制
    }
}

/*
 * Plots a list of doubles as a smooth curve across the full view width, stroked with a horizontal
 * two-colour gradient. setDataPoints caches the minimum and maximum that valueToY uses to scale
 * values vertically, and onDraw rebuilds the path and the shader on every draw.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class GradientLineView extends View {
    public final Paint linePaint;
    public final Path linePath;
    public List<Double> dataPoints;
    /**
     * Range of the current data, updated only when a non-empty list is set.
     */
    public double maxValue;
    public double minValue;

    public GradientLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(10f);
        linePath = new Path();
    }

    /**
     * 线性插值映射：把 value 映射到 y 坐标
     * @param value 原始值
     * @param height 视图高度
     * @return y 坐标
     */
    public final float valueToY(double value, float height) {
        // 留一点边距，避免贴边
        float topPadding = 20f;
        float bottomPadding = 20f;
        // When every value is equal the range is zero, so the line sits at the vertical middle
        // instead of dividing by zero.
        if (maxValue == minValue) return (height - topPadding - bottomPadding) / 2f + topPadding;
        // Larger values map to smaller y; e.g. min 0, max 10, height 240: value 10 gives 20, value
        // 5 gives 120 and value 0 gives 220.
        return (float) (((maxValue - value) / (maxValue - minValue)) * (height - topPadding - bottomPadding) + topPadding);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A curve needs two points, and this also keeps stepX's divisor above zero.
        if (dataPoints == null || dataPoints.size() < 2) return;

        float width = getWidth();
        float height = getHeight();
        // Points are spaced evenly, so the first sits at x = 0 and the last at the right edge.
        float stepX = width / (dataPoints.size() - 1);

        linePath.reset();
        linePath.moveTo(0, valueToY(dataPoints.get(0), height));

        for (int i = 0; i < dataPoints.size() - 1; i++) {
            float startX = i * stepX;
            float startY = valueToY(dataPoints.get(i), height);
            float endX = (i + 1) * stepX;
            float endY = valueToY(dataPoints.get(i + 1), height);

            // 使用三次贝塞尔曲线来创建平滑的过渡
            // 控制点的X坐标取起点和终点的中点
            float controlX1 = (startX + endX) / 2f;
            // Both control points share the segment's middle x, one at the start height and one at
            // the end height, so each segment leaves and arrives horizontally.
            float controlY1 = startY;
            float controlX2 = (startX + endX) / 2f;
            float controlY2 = endY;
            linePath.cubicTo(controlX1, controlY1, controlX2, controlY2, endX, endY);
        }

        Shader shader = new LinearGradient(
                0, 0, width, 0,
                Color.parseColor("#89CFF0"),
                Color.parseColor("#DDA0DD"),
                Shader.TileMode.CLAMP
        );
        linePaint.setShader(shader);

        canvas.drawPath(linePath, linePaint);
    }

    public void setDataPoints(List<Double> dataPoints) {
        // The list is kept by reference; a null or empty list keeps the old min and max, and
        // onDraw then draws nothing.
        this.dataPoints = dataPoints;
        if (dataPoints != null && !dataPoints.isEmpty()) {
            this.minValue = Collections.min(dataPoints);
            this.maxValue = Collections.max(dataPoints);
        }
        invalidate(); // 强制重绘
    }
}

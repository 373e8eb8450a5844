/*
 * Draws a horizontal bar split into blue, yellow and red segments sized by three public ratio
 * fields. onDraw scales the ratios down when their sum exceeds 1 and lays the segments left to
 * right across the width. It rounds only the outer ends of the filled bar, so neighbouring
 * segments meet with square edges.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quasavik.mylibrary.R;

import app.net.AppUtils;

public class WaterBarView extends View {
    /**
     * Fractions of the view width for each segment; onDraw reads them and rescales them in place
     * when their sum exceeds 1.
     */
    public float blueRatio = 0.0f;   // 蓝色比例
    public float yellowRatio = 0.0f; // 黄色比例
    public float redRatio = 0.0f;    // 红色比例
    /**
     * The 18 default is replaced in the constructor by the AppUtils.dpToPx result for 16.
     */
    public float cornerRadius = 18f; // 自定义圆角半径
    public final Paint bluePaint;
    public final Paint yellowPaint;
    public final Paint redPaint;

    public WaterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 初始化画笔
        bluePaint = new Paint();
        cornerRadius = AppUtils.dpToPx(context,16F);
        bluePaint.setColor(context.getColor(R.color.color_blue));

        yellowPaint = new Paint();
        yellowPaint.setColor(context.getColor(R.color.color_yellow));

        redPaint = new Paint();
        redPaint.setColor(context.getColor(R.color.color_red));
    }



    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 确保比例总和不超过 1
        float total = blueRatio + yellowRatio + redRatio;
        // An all-zero bar draws nothing, and this check keeps the divisions below from using a
        // zero total.
        if (total == 0) return; // 避免除以零
        // Example: 0.5, 0.3 and 0.4 sum to 1.2 and become about 0.417, 0.25 and 0.333, written
        // back to the fields. A sum below 1 is kept, leaving the right part of the bar empty.
        if (total > 1) {
            blueRatio /= total;
            yellowRatio /= total;
            redRatio /= total;
        }

        int width = getWidth();
        int height = getHeight();

        // Segment ends accumulate from the left: with width 300 and the ratios above, blue spans 0
        // to 125, yellow 125 to 200 and red 200 to 300.
        float blueEnd = width * blueRatio;
        float yellowEnd = blueEnd + width * yellowRatio;
        float redEnd = yellowEnd + width * redRatio;

        // 绘制蓝色部分
        if (blueRatio > 0) {
            RectF blueRect = new RectF(0, 0, blueEnd, height);
            Path bluePath = new Path();
            float[] blueRadii;
            // Radii pairs run top-left, top-right, bottom-right, bottom-left; blue rounds all four
            // corners only when it is the sole segment, otherwise only its left side.
            if (yellowRatio == 0 && redRatio == 0) {
                // 如果没有黄色和红色，四个角都圆角
                blueRadii = new float[]{cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius};
            } else {
                // 如果有黄色或红色，只有左侧圆角
                blueRadii = new float[]{cornerRadius, cornerRadius,
                        0, 0,
                        0, 0,
                        cornerRadius, cornerRadius};
            }
            bluePath.addRoundRect(blueRect, blueRadii, Path.Direction.CW);
            canvas.drawPath(bluePath, bluePaint);
        }

        // 绘制黄色部分
        if (yellowRatio > 0) {
            RectF yellowRect = new RectF(blueEnd, 0, yellowEnd, height);
            Path yellowPath = new Path();
            float[] yellowRadii;
            // Yellow rounds its left corners only when blue is zero and its right corners only
            // when red is zero, so only the ends it forms are rounded.
            if (blueRatio == 0 && redRatio == 0) {
                // 如果只有黄色，四个角都圆角
                yellowRadii = new float[]{cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius};
            } else {
                // 没有相邻颜色的一侧圆角
                yellowRadii = new float[]{blueRatio == 0 ? cornerRadius : 0,
                        blueRatio == 0 ? cornerRadius : 0,
                        redRatio == 0 ? cornerRadius : 0,
                        redRatio == 0 ? cornerRadius : 0,
                        redRatio == 0 ? cornerRadius : 0,
                        redRatio == 0 ? cornerRadius : 0,
                        blueRatio == 0 ? cornerRadius : 0,
                        blueRatio == 0 ? cornerRadius : 0};
            }
            yellowPath.addRoundRect(yellowRect, yellowRadii, Path.Direction.CW);
            canvas.drawPath(yellowPath, yellowPaint);
        }

        // 绘制红色部分
        if (redRatio > 0) {
            RectF redRect = new RectF(yellowEnd, 0, redEnd, height);
            Path redPath = new Path();
            float[] redRadii;
            // Red mirrors blue: all four corners are rounded when it is alone, otherwise only its
            // right side.
            if (yellowRatio == 0 && blueRatio == 0) {
                // 如果没有黄色和蓝色，四个角都圆角
                redRadii = new float[]{cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius};
            } else {
                // 如果有黄色或蓝色，只有右侧圆角
                redRadii = new float[]{0, 0,
                        cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius,
                        0, 0};
            }
            redPath.addRoundRect(redRect, redRadii, Path.Direction.CW);
            canvas.drawPath(redPath, redPaint);
        }
    }
}

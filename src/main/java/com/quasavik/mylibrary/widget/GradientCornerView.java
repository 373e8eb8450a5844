/*
 * Paints a rounded rectangle filled with a radial gradient whose centre sits gradientOffset in
 * from the top-left corner, plus a rounded border whose colour fades from opaque near that centre
 * to almost transparent toward the far corners. onSizeChanged records the size, rebuilds both
 * shaders through updateGradients and rebuilds the rounded clip path, and onDraw only uses these
 * cached objects. The colour setters and setGradientOffset change fields and rebuild the shaders
 * only once a size is known, because the gradient radius depends on width and height.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class GradientCornerView extends View {
    public final Paint fillPaint;
    public final Paint strokePaint;
    public final Path clipPath;
    /**
     * Border width in raw pixels, not scaled by density, and read into strokePaint only once in
     * the constructor.
     */
    public final float strokeWidth = 4f;
    public float cornerRadius = 0f;
    /**
     * Kept in pixels; setGradientOffset and getGradientOffset convert from and to dp.
     */
    public float gradientOffset = 0f; // 渐变中心偏移量
    public int width = 0;
    public int height = 0;
    
    // 默认渐变颜色方案，使用灰色
    public int innerColor = 0x4D333333;     // 灰色，约30%不透明
    /**
     * The fill runs from innerColor at the centre to middleColor at the radius, while outerColor
     * drives only the border.
     */
    public int middleColor = 0x00333333;    // 完全透明的灰色
    public int outerColor = 0xFF666666;     // 完全不透明灰色

    public GradientCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // 转换dp到px
        float density = context.getResources().getDisplayMetrics().density;
        cornerRadius = 8f * density;
        gradientOffset = 30f * density; // 将偏移量转换为像素
        
        clipPath = new Path();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(outerColor); // 使用外圈颜色
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;

        // Shaders are rebuilt before the clip path; updateGradients returns early while either
        // dimension is 0.
        updateGradients(); // Update gradients here

        if (width > 0 && height > 0) {
            clipPath.reset();
            clipPath.addRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, Path.Direction.CW);
        }
    }

    public final void updateGradients() {
        // The radius needs a size, so until the first size change no shader is set and later calls
        // keep the previous shaders.
        if (width <= 0 || height <= 0) return;

        // 计算偏移后的中心点
        float centerX = gradientOffset;
        float centerY = gradientOffset;
        
        // 计算偏移中心到四个角的距离，取最大值作为渐变半径
        double distToTopLeft = Math.sqrt(Math.pow(0 - centerX, 2) + Math.pow(0 - centerY, 2));
        // The radius is the distance to the farthest corner, so the circle covers the whole
        // rectangle; centre (60,60) in a 300x200 view gives bottom-right, sqrt(240² + 140²) ≈
        // 277.8.
        double distToTopRight = Math.sqrt(Math.pow(width - centerX, 2) + Math.pow(0 - centerY, 2));
        double distToBottomLeft = Math.sqrt(Math.pow(0 - centerX, 2) + Math.pow(height - centerY, 2));
        double distToBottomRight = Math.sqrt(Math.pow(width - centerX, 2) + Math.pow(height - centerY, 2));
        
        // 使用到最远角落的距离作为渐变半径，确保完全覆盖
        float gradientRadius = (float) Math.max(Math.max(distToTopLeft, distToTopRight), Math.max(distToBottomLeft, distToBottomRight));
        
        // 填充渐变：从内圈颜色向外逐渐变为完全透明
        RadialGradient fillGradient = new RadialGradient(
            centerX, centerY, gradientRadius,
            innerColor, middleColor,
            Shader.TileMode.CLAMP);
        // CLAMP would extend middleColor past the radius, but the radius already reaches every
        // corner.
        fillPaint.setShader(fillGradient);

        // 描边边框 - 增强渐变透明效果
        int[] strokeColors = {
                outerColor,                                              // 中心为外圈颜色
                Color.argb((int)(Color.alpha(outerColor) * 0.3f), Color.red(outerColor), Color.green(outerColor), Color.blue(outerColor)), // 30%透明度
                Color.argb((int)(Color.alpha(outerColor) * 0.08f), Color.red(outerColor), Color.green(outerColor), Color.blue(outerColor)), // 8%透明度
                Color.argb((int)(Color.alpha(outerColor) * 0.03f), Color.red(outerColor), Color.green(outerColor), Color.blue(outerColor)), // 3%透明度
                Color.argb((int)(Color.alpha(outerColor) * 0.01f), Color.red(outerColor), Color.green(outerColor), Color.blue(outerColor)) // 1%透明度
        };

        // Stops pair with strokeColors by index, must match its length and be ascending; for an
        // opaque outerColor the alphas run 255, 76, 20, 7, 2.
        float[] strokeStops = {
                0.0f,   // 中心
                0.2f,   // 中心过渡区域
                0.5f,   // 边缘过渡区域
                0.7f,   // 接近边缘
                1.0f    // 最边缘 - 近透明
        };

        // 设置透明渐变效果
        RadialGradient strokeGradient = new RadialGradient(
                centerX, centerY, gradientRadius,
                strokeColors, strokeStops,
                Shader.TileMode.CLAMP
        );
        strokePaint.setShader(strokeGradient);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the first size change, since the clip path and shaders are not
        // built yet.
        if (width <= 0 || height <= 0) return;

        // Only the fill is clipped to the rounded path; restoring before the border leaves the
        // border unclipped.
        canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawRect(0, 0, width, height, fillPaint);
        canvas.restore();

        RectF strokeRect = new RectF(
                strokeWidth / 2,
                strokeWidth / 2,
                width - strokeWidth / 2,
                height - strokeWidth / 2
        );
        // The border rect is inset by half the stroke width, so the full 4px stroke stays inside
        // the view bounds.
        canvas.drawRoundRect(strokeRect, cornerRadius, cornerRadius, strokePaint);
    }

    /** WalletInvestFragment's name for it: back to the default grey gradient. */
    public final void resetBaseColor() {
        resetColors();
    }

    /**
     * 重置颜色为默认灰色渐变
     */
    public final void resetColors() {
        // Same values as the field initialisers.
        this.innerColor = 0x4D333333;     // 灰色，约30%不透明
        this.middleColor = 0x00333333;    // 完全透明的灰色
        this.outerColor = 0xFF666666;     // 完全不透明灰色

        // Before layout only the fields change, and onSizeChanged later builds the shaders from
        // them.
        if (width > 0 && height > 0) {
            updateGradients();
        }
        invalidate();
    }

    /**
     * 设置渐变颜色方案
     * @param baseColor 基础颜色（会自动生成渐变）
     * @param innerAlpha 内圈透明度 (0-255)
     * @param outerBaseColor 外圈颜色（alpha固定为255）
     */
    public final void setColors(int baseColor, int innerAlpha, int outerBaseColor) {
        // 内圈更透明
        this.innerColor = Color.argb(Math.max(0, Math.min(255, innerAlpha)), 
                                   Color.red(baseColor), 
                                   Color.green(baseColor), 
                                   Color.blue(baseColor));
        // 渐变也引用内圈透明的颜色，但完全透明
        this.middleColor = Color.argb(0, 
                                    Color.red(baseColor), 
                                    Color.green(baseColor), 
                                    Color.blue(baseColor));
        
        // 外圈完全不透明
        this.outerColor = Color.argb(255, 
                                    Color.red(outerBaseColor), 
                                    Color.green(outerBaseColor), 
                                    Color.blue(outerBaseColor));
        
        // innerAlpha is clamped to 0..255; the middle colour keeps baseColor's RGB at alpha 0 so
        // the fill fades without shifting hue, and outerBaseColor's own alpha is ignored.
        if (width > 0 && height > 0) {
            updateGradients();
        }
        invalidate();
    }

    /**
     * 为指定的基础颜色设置完美渐变效果
     * @param baseColor 基础颜色
     */
    public void setBaseColor(int baseColor) {
        // 内圈约70%不透明，外圈使用同一颜色且完全不透明
        setColors(baseColor, 178, baseColor);
    }

    /**
     * 设置渐变中心偏移量（dp）
     */
    public void setGradientOffset(float offsetDp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        this.gradientOffset = offsetDp * density;
        // Unlike the colour setters, this redraws only when a size is known.
        if (width > 0 && height > 0) {
            updateGradients();
            invalidate();
        }
    }

    /**
     * 获取渐变中心偏移量（dp）
     */
    public float getGradientOffset() {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Converts the stored pixels back to dp, e.g. 60px at density 2 returns 30.
        return gradientOffset / density;
    }
}

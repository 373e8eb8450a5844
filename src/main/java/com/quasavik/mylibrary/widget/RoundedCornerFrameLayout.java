/*
 * Gives a FrameLayout a rounded-rectangle GradientDrawable background with an optional border and
 * clips its children to that outline. initAttributes reads colour, border and radius from XML or
 * falls back to defaults, and the setters then change that same drawable. setGradientBackground
 * swaps in a separate drawable built with the current cornerRadius.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.attrs.AttrIds;

public class RoundedCornerFrameLayout extends FrameLayout {

    /**
     * Corner radius in pixels, also read by setGradientBackground.
     */
    public float cornerRadius;
    public int borderColor, borderWidth;
    public GradientDrawable cornerDrawable;

    /**
     * This constructor does not create cornerDrawable, so init must be called before any setter
     * that uses it.
     */
    public RoundedCornerFrameLayout(Context context) {
        super(context);
    }

    public RoundedCornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /** For a layout built in code: sets up the corner drawable as the XML constructor does. */
    public final void init(Context context, AttributeSet attrs) {
        initAttributes(context, attrs);
    }

    /**
     * 初始化自定义属性。
     * 设置圆角半径和背景颜色。
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        cornerDrawable = new GradientDrawable();
        cornerDrawable.setShape(GradientDrawable.RECTANGLE);

        // 设置默认值
        int defaultRadius = (int) (10 * getContext().getResources().getDisplayMetrics().density); // 默认10dp

        borderColor = Color.TRANSPARENT;
        borderWidth = 0;

        if (attrs != null) {
            // Indices into the returned array are 0 background colour, 1 border colour, 2 border
            // width and 3 radius. recycle runs in finally, so the TypedArray is released even if a
            // read throws.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, AttrIds.attrs2130968657, 0, 0);
            try {
                // 从 XML 属性中获取颜色和半径
                int backgroundColor = typedArray.getColor(0, Color.TRANSPARENT);
                // Falls back to 10dp in whole pixels after the int cast, for example 27 at density
                // 2.75.
                float radius = typedArray.getDimension(3, defaultRadius);
                borderColor = typedArray.getColor(1, borderColor);
                borderWidth = typedArray.getDimensionPixelSize(2, borderWidth);

                this.cornerRadius = radius; // 设置圆角半径
                cornerDrawable.setColor(backgroundColor);
                cornerDrawable.setCornerRadius(radius);
                cornerDrawable.setStroke(borderWidth, borderColor);

            } finally {
                typedArray.recycle();
            }
        } else {
            // 如果没有 XML 属性，使用默认值
            this.cornerRadius = defaultRadius;
            cornerDrawable.setColor(Color.TRANSPARENT);
            cornerDrawable.setCornerRadius(defaultRadius);
            cornerDrawable.setStroke(borderWidth, borderColor);

        }
        this.setBackground(cornerDrawable);
        // Clipping to the outline uses the background's rounded shape, so child views are cut at
        // the corners too.
        this.setClipToOutline(true);
    }

    // --- 公共方法，供外部调用 ---

    /**
     * 设置多色渐变圆角。
     *
     * @param newColors    颜色数组
     * @param newPositions 位置数组
     * @param angle        渐变角度
     */
    public final void setGradientBackground(int[] newColors, float[] newPositions, int angle) {
        // Uses cornerRadius as it is now; a later setCornerRadius changes only cornerDrawable, not
        // this gradient.
        GradientBackgroundDrawable gradientDrawable = new GradientBackgroundDrawable(newColors, newPositions, angle, cornerRadius, false);
        this.setBackground(gradientDrawable);
    }

    /**
     * 动态设置纯色背景。
     */
    @Override
    public void setBackgroundColor(int color) {
        // 确保 background 是 GradientDrawable
        Drawable background = getBackground();
        // Restores cornerDrawable if a gradient replaced it, so the colour change shows. The
        // border setters, by contrast, update cornerDrawable even while it is not the background.
        if (background != cornerDrawable) {
            this.setBackground(cornerDrawable);
        }
        cornerDrawable.setColor(color);
    }

    /**
     * 动态设置边框颜色。
     */
    public void setBorderColor(int color) {
        this.borderColor = color;
        cornerDrawable.setStroke(borderWidth, borderColor);
    }

    /**
     * 动态设置边框宽度。
     */
    public void setBorderWidth(float borderWidth) {
        // Width is given in dp and truncated to pixels: 1.5 at density 2 gives 3.
        int borderWidthPx = (int) (borderWidth * getContext().getResources().getDisplayMetrics().density);
        this.borderWidth = borderWidthPx;
        cornerDrawable.setStroke(borderWidthPx, borderColor);
    }

    /**
     * 动态设置圆角半径。
     */
    public void setCornerRadius(float radius) {
        // Both the drawable and the cornerRadius field used by setGradientBackground change.
        int radiusPx = (int) (radius * getContext().getResources().getDisplayMetrics().density);
        // Truncated to whole pixels, unlike the XML radius, which keeps the float from
        // getDimension.
        this.cornerRadius = radiusPx;
        cornerDrawable.setCornerRadius(radiusPx);
    }

}

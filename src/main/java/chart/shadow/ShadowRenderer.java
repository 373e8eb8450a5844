/*
 * Holds the path, paints and colors used to draw shadows, all built once in the constructor. Three
 * translucent blacks are made with alpha 0x44, 0x14 and 0x00, and the strongest is set on
 * shadowPaint. The gradient stop arrays are static, so every instance shares them and a change
 * made through one instance is seen by all.
 */
package chart.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import graphics.ColorBlendUtils;

/**
 * Holds the paints, colors and gradient stops used to draw shadows.
 */
public final class ShadowRenderer {

    public final Path shadowPath;
    public final Paint edgePaint;
    public final Paint cornerPaint;
    public final Paint transparentPaint;
    public final Paint shadowPaint;


    public int strongShadowColor;
    public int mediumShadowColor;
    public int weakShadowColor;

    /**
     * Starts as zeros; only the matching stop positions are filled in here.
     */
    public static final int[] radialColors = new int[3];
    public static final float[] radialPositions = {0.0f, 0.5f, 1.0f};
    public static final int[] linearColors = new int[4];
    public static final float[] linearPositions = {0.0f, 0.0f, 0.5f, 1.0f};

    public ShadowRenderer() {
        strongShadowColor = ColorBlendUtils.setAlphaComponent(Color.BLACK, 0x44);
        mediumShadowColor = ColorBlendUtils.setAlphaComponent(Color.BLACK, 0x14);
        weakShadowColor = ColorBlendUtils.setAlphaComponent(Color.BLACK, 0x00);

        shadowPath = new Path();
        shadowPaint = new Paint();
        shadowPaint.setColor(strongShadowColor);

        transparentPaint = new Paint();
        transparentPaint.setColor(Color.TRANSPARENT);

        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        // Copies cornerPaint, so it starts with the dither flag and the FILL style.
        edgePaint = new Paint(cornerPaint);
    }

}

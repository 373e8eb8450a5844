/*
 * Draws one string along an arch, centred sideways, in white at a text size of 40px. The arch is a
 * quadratic curve from the left edge to the right edge whose ends and control point sit the same
 * distance below and above mid-height, set by archHeightRatio.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.quasavik.mylibrary.R;

public class ArchTextView extends View {
    public final Paint textPaint;
    public final Path archPath;
    public String text = "";
    /**
     * The setter clamps to 0.1 to 0.5; writing the field directly skips that clamp.
     */
    public float archHeightRatio = 0.5f; // 0.1~0.5

    public ArchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getContext().getColor(R.color.white));
        textPaint.setTextSize(40);
        textPaint.setTextAlign(Paint.Align.CENTER);
        archPath = new Path();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setArchHeightRatio(float ratio) {
        this.archHeightRatio = Math.max(0.1f, Math.min(0.5f, ratio));
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Empty or null text draws nothing, so setText(null) clears the view.
        if (TextUtils.isEmpty(text)) return;
        int w = getWidth();
        int h = getHeight();
        archPath.reset();
        // The curve's top lies halfway between the ends and the control point, which is always
        // mid-height. Example: height 200 at ratio 0.5 puts the ends at y 200, the control at y 0
        // and the top of the arch at y 100.
        archPath.moveTo(0, h * (0.5f + archHeightRatio));
        archPath.quadTo(w / 2f, h * (0.5f - archHeightRatio), w, h * (0.5f + archHeightRatio));

        // With CENTER alignment and zero offsets, the text is centred on the middle of the path
        // and its baseline follows the curve.
        canvas.drawTextOnPath(text, archPath, 0, 0, textPaint);
    }
}

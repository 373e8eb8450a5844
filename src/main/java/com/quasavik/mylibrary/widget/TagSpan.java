/*
 * Draws a text range as a tag: a rounded rectangle in the background colour with the text drawn
 * over it in textColor. getSize reports the text width plus horizontal padding on both sides and
 * stretches the line's font metrics by the vertical padding; draw measures the text the same way,
 * so the rectangle fills exactly the width that was reported.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import app.net.AppUtils;

public final class TagSpan extends ReplacementSpan {
    public final int backgroundColor;
    public final float cornerRadius;
    public final int horizontalPadding;
    public final int textColor;
    public final int verticalPadding;

    public TagSpan(Context context, int bgColor) {
        this.backgroundColor = bgColor;
        // -1 is the colour int 0xFFFFFFFF, opaque white.
        this.textColor = -1;
        this.horizontalPadding = AppUtils.dpToPx(context, 7.0f);
        this.verticalPadding = AppUtils.dpToPx(context, 2.0f);
        this.cornerRadius = (float) AppUtils.dpToPx(context, 6.0f);
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The paint is shared with the surrounding text, so its colour is saved here and put back
        // at the end.
        int originalColor = paint.getColor();
        float textWidth = paint.measureText(text, start, end);
        // The rectangle covers the whole line height and the width from getSize; e.g. 40 px of
        // text with 14 px padding gives 40 + 28 = 68 px.
        RectF rect = new RectF(x, (float) top, x + textWidth + ((float) (this.horizontalPadding * 2)), (float) bottom);
        paint.setColor(this.backgroundColor);
        canvas.drawRoundRect(rect, this.cornerRadius, this.cornerRadius, paint);
        paint.setColor(this.textColor);
        // The text starts one padding in from the left edge, leaving equal space on both sides.
        canvas.drawText(text, start, end, x + ((float) this.horizontalPadding), (float) y, paint);
        paint.setColor(originalColor);
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int width = (int) paint.measureText(text, start, end);
        int totalWidth = width + (this.horizontalPadding * 2);
        if (fm != null) {
            // Pushing ascent above top and descent below bottom by verticalPadding gives the line
            // extra room above and below the glyphs.
            fm.ascent = fm.top - this.verticalPadding;
            fm.descent = fm.bottom + this.verticalPadding;
        }
        return totalWidth;
    }
}

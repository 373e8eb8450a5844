/*
 * Draws a filled circle ahead of a run of text, then draws the covered characters after it. The
 * circle holds either a scaled bitmap or the first code point of the text in white. The
 * constructor fixes the circle's size step and picks a palette color from a hash of the text.
 * getSize reserves the width and widens the line's font metrics so the circle fits, and draw uses
 * the same size formula to paint it. cachedBitmap is a public mutable field checked on every draw,
 * so setting it swaps the letter for the image on the next redraw.
 */
package com.quasavik.mylibrary.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CircleInitialSpan extends ReplacementSpan {
    public final String text;
    public final int color;
    public final int scaleIndex;
    /**
     * Circle diameter as a multiple of the paint's text size, with six steps indexed by
     * scaleIndex.
     */
    public static final float[] sizeScales = {1.35f, 1.8f, 2.3f, 2.8f, 3.3f, 3.8f};
    public static final String[] palette = {"#eb5757", "#f2994a", "#f2c94c", "#31a75f", "#26b5ce", "#4b9fff", "#5e6ad2", "#bb6bd9", "#9b9fa7"};
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public Bitmap cachedBitmap;
    public CircleInitialSpan(String text,int level) {
        this.text = text;
        // Clamps level to 1..6 and shifts it to a 0-based index: level 3 gives index 2 (2.3x),
        // level 9 gives 5, and 0 or a negative level gives 0.
        scaleIndex = Math.max(0,Math.min(6,level)-1);
        int hash = 0;
        // Same 31-based rolling hash as String.hashCode, so equal text always gets the same color;
        // floorMod maps a negative hash into 0..8.
        for (int i = 0; i < text.length(); i++) hash = 31 * hash + text.charAt(i);
        color = Color.parseColor(palette[Math.floorMod(hash, palette.length)]);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence charSequence, int start, int end,
                     float x, int top, int baseline, int bottom, @NonNull Paint paint) {
        float textSize = paint.getTextSize();
        // Example: text size 40 at index 1 gives a diameter of 72 and a radius of 36.
        float radius = textSize * sizeScales[scaleIndex] / 2f;
        // 圆心对齐到文字的垂直中线
        float cy = baseline + (paint.getFontMetricsInt().ascent + paint.getFontMetricsInt().descent) / 2;
        // The paint is shared with the surrounding text, so its color, size, alignment and style
        // are saved here and restored before returning.
        int origColor = paint.getColor();
        float origTextSize = paint.getTextSize();
        Paint.Align origAlign = paint.getTextAlign();
        Paint.Style origStyle = paint.getStyle();
        RectF circle = new RectF(x, cy - radius, x + radius * 2, cy + radius);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawOval(circle, paint);
        if (cachedBitmap != null && !cachedBitmap.isRecycled() && cachedBitmap.getWidth() > 0 && cachedBitmap.getHeight() > 0) {
            // Takes the larger factor so the bitmap covers the whole circle: a 100x50 bitmap in a
            // 72 px circle scales by 1.44 to 144x72, centered on the circle.
            float sf = Math.max(radius * 2f / cachedBitmap.getWidth(), radius * 2f / cachedBitmap.getHeight());
            float hw = cachedBitmap.getWidth() * sf / 2f;
            float hh = cachedBitmap.getHeight() * sf / 2f;
            RectF dst = new RectF(circle.centerX() - hw, circle.centerY() - hh, circle.centerX() + hw, circle.centerY() + hh);
            canvas.drawBitmap(cachedBitmap, null, dst, bitmapPaint);
        }else {
            paint.setTextSize(radius * 2f * 0.5f);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            // Shifts the baseline by half of ascent plus descent of the smaller font, so the glyph
            // is centered vertically on cy.
            float textCenterY = cy - (paint.getFontMetricsInt().ascent + paint.getFontMetricsInt().descent) / 2f;
            String trim = text.trim();
            // Takes the whole first code point so a surrogate pair is not split; blank or
            // all-space text shows "?".
            String firstChar = trim.isEmpty() ? "?" : new String(Character.toChars(trim.codePointAt(0)));
            canvas.drawText(firstChar, circle.centerX(), textCenterY, paint);
        }
        paint.setTextSize(origTextSize);
        paint.setTextAlign(origAlign);
        paint.setColor(origColor);
        // The original text starts after the circle plus a gap of 0.42 text sizes, which matches
        // the width getSize reserves.
        canvas.drawText(charSequence, start, end, x + radius * 2 + origTextSize * 0.42f, baseline, paint);
        // Style is restored only after this drawText, so the text itself is drawn with FILL.
        paint.setStyle(origStyle);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence charSequence, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        float textSize = paint.getTextSize();
        float size = sizeScales[scaleIndex] * textSize;
        if (fm != null) {
            Paint.FontMetricsInt curFm = paint.getFontMetricsInt();
            // Vertical center of the text line relative to the baseline; ascent is negative, so
            // this is usually above it.
            int lineCenter = (curFm.ascent+curFm.descent)/2;
            int half = (int) Math.ceil(size/2f);
            // Only ever widens the metrics: ascent moves up and descent moves down until half the
            // diameter fits on each side of the line center.
            fm.ascent  = Math.min(fm.ascent,  lineCenter - half);
            fm.descent = Math.max(fm.descent, lineCenter + half);
        }
        // Width is measured text plus a 0.42 text-size gap plus the circle diameter, rounded up.
        return (int)Math.ceil(paint.measureText(charSequence, start, end) + (textSize * 0.42f + size));
    }
}

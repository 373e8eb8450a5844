/*
 * Holds the settings that decide how text is measured and broken: paint, direction heuristic,
 * break strategy and hyphenation frequency. They are given directly or read from a
 * PrecomputedText.Params. Equality compares the paint's text attributes, not the paint object, so
 * separate paints with equal size, scale, skew, spacing, feature settings, flags, locales,
 * typeface and elegant-height setting give equal params.
 */
package app.text;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

public final class TextParams {

    public final TextPaint paint;

    public final int breakStrategy;

    public final int hyphenationFrequency;

    public final TextDirectionHeuristic direction;

    public TextParams(TextPaint paint, TextDirectionHeuristic textDir, int strategy, int hyphenationFrequency) {
        // The helper chain runs only on API 29 and later. The fields are assigned the same way on
        // every level.
        if (Build.VERSION.SDK_INT >= 29) {
            com.microsoft.identity.common.internal.broker.b_2.r(com.microsoft.identity.common.internal.broker.b_2.j(paint).setBreakStrategy(strategy).setHyphenationFrequency(hyphenationFrequency).setTextDirection(textDir));
        }
        this.paint = paint;
        this.direction = textDir;
        this.breakStrategy = strategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    /**
     * Copies each value from the platform params; PrecomputedText.Params exists from API 28.
     */
    public TextParams(android.text.PrecomputedText.Params params) {
        this.paint = params.getTextPaint();
        this.direction = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TextParams)) {
            return false;
        }

        TextParams thatParams = (TextParams) o;
        // Integer fields are checked before any paint getter is called.
        int kindThat = thatParams.breakStrategy;
        if (this.breakStrategy != kindThat) {
            return false;
        }
        int index3 = this.hyphenationFrequency;
        if (index3 != thatParams.hyphenationFrequency) {
            return false;
        }
        Paint paint1 = this.paint;
        float textSize1 = paint1.getTextSize();
        Paint paint2 = thatParams.paint;
        if (textSize1 != paint2.getTextSize() ||
                paint1.getTextScaleX() != paint2.getTextScaleX() ||
                paint1.getTextSkewX() != paint2.getTextSkewX() ||
                paint1.getLetterSpacing() != paint2.getLetterSpacing() ||
                !TextUtils.equals(paint1.getFontFeatureSettings(), paint2.getFontFeatureSettings()) ||
                paint1.getFlags() != paint2.getFlags() ||
                paint1.isElegantTextHeight() != paint2.isElegantTextHeight() ||
                !paint1.getTextLocales().equals(paint2.getTextLocales())
        ) {
            return false;
        }
        Typeface va = paint1.getTypeface();
        Typeface rightClicked = paint2.getTypeface();
        // Typefaces match when both are null or when they are equal by equals.
        if (!(va == null ? rightClicked == null : va.equals(rightClicked))) return false;
        // Direction heuristics are compared by identity, not by equals.
        return this.direction == thatParams.direction;
    }

    @Override
    public final int hashCode() {
        Paint paint = this.paint;
        // Every value passed here is also compared in equals, so equal params pass equal
        // arguments. Font feature settings are compared in equals but are not passed here.
        return androidx.core.util.b_2.b(paint.getTextSize(), paint.getTextScaleX(), paint.getTextSkewX(), paint.getLetterSpacing(), paint.getFlags(), paint.getTextLocales(), paint.getTypeface(), paint.isElegantTextHeight(), this.direction, this.breakStrategy, this.hyphenationFrequency);
    }

    @Override
    public final String toString() {
        Paint paint = this.paint;
        // Font variation settings are printed but play no part in equals or hashCode.
        return "{textSize=" + paint.getTextSize() + ", textScaleX=" + paint.getTextScaleX() + ", textSkewX=" + paint.getTextSkewX() + ", letterSpacing=" + paint.getLetterSpacing() + ", elegantTextHeight=" + paint.isElegantTextHeight() + ", textLocale=" + paint.getTextLocales() + ", typeface=" + paint.getTypeface() + ", variationSettings=" + paint.getFontVariationSettings() + ", textDir=" + this.direction + ", breakStrategy=" + this.breakStrategy + ", hyphenationFrequency=" + this.hyphenationFrequency + "}";
    }
}

/*
 * Reads text styling from a text-appearance style resource and applies it to a TextPaint: size,
 * text and shadow colours, style bits, font family or font resource, shadow geometry and letter
 * spacing. The typeface is kept in fontTypeface and resolved in stages: a font resource loaded
 * through FontResourceLoader, then a named family, then a generic family picked by
 * fontFamilyIndex. Once fontLoaded is true, loadTypeface returns the cached typeface and never
 * retries. applyFontOrLoad paints with the best typeface available right away and, for a resource
 * not ready yet, repaints through PaintFontCallback when the load finishes.
 */
package app.typeface;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import app.dispatch.FontResourceLoader;
import app.res.Styleables;

import com.bumptech.glide.c_2;

import kotlin.reflect.w_2;

public final class TextAppearance {
    public final String fontFamily;
    public final int fontFamilyIndex;
    /**
     * Set once any typeface attempt finishes, successful or not.
     */
    public boolean fontLoaded = false;
    public final int fontResId;
    public Typeface fontTypeface;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;
    public ColorStateList textColor;
    public float textSize;
    public final int textStyle;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;

    /**
     * Attribute indices are positions within the Styleables.TEXT_APPEARANCE and
     * MATERIAL_TEXT_APPEARANCE arrays, so reordering those arrays changes what each read returns.
     */
    public TextAppearance(Context context, int i) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(i, Styleables.TEXT_APPEARANCE);
        this.textSize = obtainStyledAttributes.getDimension(0, 0.0f);
        this.textColor = w_2.v(context, obtainStyledAttributes, 3);
        w_2.v(context, obtainStyledAttributes, 4);
        w_2.v(context, obtainStyledAttributes, 5);
        this.textStyle = obtainStyledAttributes.getInt(2, 0);
        this.fontFamilyIndex = obtainStyledAttributes.getInt(1, 1);
        // Index 12 wins over 10 when present, and the chosen index supplies both the font resource
        // id and the family name string.
        int i2 = obtainStyledAttributes.hasValue(12) ? 12 : 10;
        this.fontResId = obtainStyledAttributes.getResourceId(i2, 0);
        this.fontFamily = obtainStyledAttributes.getString(i2);
        obtainStyledAttributes.getBoolean(14, false);
        this.shadowColor = w_2.v(context, obtainStyledAttributes, 6);
        this.shadowDx = obtainStyledAttributes.getFloat(7, 0.0f);
        this.shadowDy = obtainStyledAttributes.getFloat(8, 0.0f);
        this.shadowRadius = obtainStyledAttributes.getFloat(9, 0.0f);
        obtainStyledAttributes.recycle();
        TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(i, Styleables.MATERIAL_TEXT_APPEARANCE);
        // Recorded separately so that an unset letter spacing leaves the paint's existing spacing
        // instead of forcing 0.
        this.hasLetterSpacing = obtainStyledAttributes2.hasValue(0);
        this.letterSpacing = obtainStyledAttributes2.getFloat(0, 0.0f);
        obtainStyledAttributes2.recycle();
    }

    /**
     * Fills fontTypeface only while it is still null: first by family name with textStyle, then by
     * fontFamilyIndex (1 sans serif, 2 serif, 3 monospace, anything else default) restyled with
     * textStyle. For example, index 3 with no family name gives
     * Typeface.create(Typeface.MONOSPACE, textStyle).
     */
    public final void resolveFallbackTypeface() {
        Typeface typeface = this.fontTypeface;
        int i2 = this.textStyle;
        if (typeface == null) {
            String str = this.fontFamily;
            if (str != null) {
                this.fontTypeface = Typeface.create(str, i2);
            }
        }
        if (this.fontTypeface == null) {
            int i3 = this.fontFamilyIndex;
            if (i3 != 1) {
                this.fontTypeface = i3 != 2 ? i3 != 3 ? Typeface.DEFAULT : Typeface.MONOSPACE : Typeface.SERIF;
            } else {
                this.fontTypeface = Typeface.SANS_SERIF;
            }
            this.fontTypeface = Typeface.create(this.fontTypeface, i2);
        }
    }

    /**
     * Synchronous path: loads the font resource without a callback and restyles a found typeface
     * with textStyle. It then lets resolveFallbackTypeface fill any gap and sets fontLoaded even
     * after failure, so later calls return the cached result.
     */
    public final Typeface loadTypeface(Context context) {
        if (this.fontLoaded) {
            return this.fontTypeface;
        }
        if (!context.isRestricted()) {
            try {
                int i = this.fontResId;
                ThreadLocal threadLocal = FontResourceLoader.typedValueCache;
                // A null result leaves fontTypeface null for the fallback step below to fill.
                this.fontTypeface = context.isRestricted() ? null : FontResourceLoader.load(context, i, new TypedValue(), 0, null, false, false);
                if (this.fontTypeface != null) {
                    this.fontTypeface = Typeface.create(this.fontTypeface, this.textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException unused) {
            } catch (Exception e) {
                // UnsupportedOperationException and Resources.NotFoundException are dropped
                // silently and other exceptions are only logged; in every case the fallback still
                // runs.
                Log.d("TextAppearance", "Error loading font " + this.fontFamily, e);
            }
        }
        resolveFallbackTypeface();
        this.fontLoaded = true;
        return this.fontTypeface;
    }

    /**
     * Makes sure fontTypeface is set first, by a synchronous load when the resource is available
     * or by the fallback otherwise. It then either reports that typeface at once through a0 with
     * true, or starts a load whose outcome reaches the callback through
     * TextAppearanceLoadCallback.
     */
    public final void loadTypefaceAsync(Context context, c_2 callback) {
        if (hasFontResource(context)) {
            loadTypeface(context);
        } else {
            resolveFallbackTypeface();
        }
        int i = this.fontResId;
        // With no font resource there is nothing to load, so the current typeface is final and is
        // delivered immediately below.
        if (i == 0) {
            this.fontLoaded = true;
        }
        if (this.fontLoaded) {
            callback.a0(this.fontTypeface, true);
            return;
        }
        try {
            TextAppearanceLoadCallback textAppearanceLoadCallback = new TextAppearanceLoadCallback(this, callback);
            ThreadLocal threadLocal = FontResourceLoader.typedValueCache;
            if (context.isRestricted()) {
                // A restricted context starts no load; the value -4 goes to the load callback's
                // notifyIntValue instead.
                textAppearanceLoadCallback.notifyIntValue(-4);
            } else {
                FontResourceLoader.load(context, i, new TypedValue(), 0, textAppearanceLoadCallback, false, false);
            }
        } catch (Resources.NotFoundException unused) {
            // A missing resource is final: fontLoaded is set and 1 is sent to Z, while other
            // errors are logged and send -3.
            this.fontLoaded = true;
            callback.Z(1);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + this.fontFamily, e);
            this.fontLoaded = true;
            callback.Z(-3);
        }
    }

    public final boolean hasFontResource(Context context) {
        int i = this.fontResId;
        Typeface typeface = null;
        if (i != 0) {
            ThreadLocal threadLocal = FontResourceLoader.typedValueCache;
            if (!context.isRestricted()) {
                typeface = FontResourceLoader.load(context, i, new TypedValue(), 0, null, false, true);
            }
        }
        return typeface != null;
    }

    /**
     * Applies the font first, then the text colour for the paint's drawableState, falling back to
     * opaque black (0xFF000000 as a signed int) when no colour list exists. Last comes the shadow
     * layer, whose colour is 0 when no shadow colour is set.
     */
    public final void updateDrawState(Context context, TextPaint textPaint, c_2 callback) {
        int colorForState;
        applyFontOrLoad(context, textPaint, callback);
        ColorStateList colorStateList = this.textColor;
        if (colorStateList != null) {
            colorForState = colorStateList.getColorForState(textPaint.drawableState, colorStateList.getDefaultColor());
        } else {
            colorForState = -16777216;
        }
        textPaint.setColor(colorForState);
        ColorStateList colorStateList2 = this.shadowColor;
        textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, colorStateList2 != null ? colorStateList2.getColorForState(textPaint.drawableState, colorStateList2.getDefaultColor()) : 0);
    }

    public final void applyFontOrLoad(Context context, TextPaint textPaint, c_2 callback) {
        if (hasFontResource(context)) {
            // The resource is available now, so it is loaded and applied synchronously and the
            // callback is never used.
            applyTypefaceToPaint(context, textPaint, loadTypeface(context));
            return;
        }
        resolveFallbackTypeface();
        // The fallback is painted first so the paint has a typeface while the load is pending;
        // PaintFontCallback repaints when the result arrives.
        applyTypefaceToPaint(context, textPaint, this.fontTypeface);
        loadTypefaceAsync(context, new PaintFontCallback(this, context, textPaint, callback));
    }

    public final void applyTypefaceToPaint(Context context, TextPaint textPaint, Typeface typeface) {
        // A non-null result of g_2.T for the current resource configuration replaces the given
        // typeface.
        Typeface adjustTypefaceWeight = org.slf4j.helpers.g_2.T(context.getResources().getConfiguration(), typeface);
        if (adjustTypefaceWeight != null) {
            typeface = adjustTypefaceWeight;
        }
        textPaint.setTypeface(typeface);
        // Style bits requested in textStyle but missing from the typeface are synthesised: bit 1
        // as fake bold, bit 2 as a -0.25 skew. For example, textStyle 3 on a typeface of style 1
        // gives 2, so only the skew is faked.
        int style = (~typeface.getStyle()) & this.textStyle;
        textPaint.setFakeBoldText((style & 1) != 0);
        textPaint.setTextSkewX((style & 2) != 0 ? -0.25f : 0.0f);
        textPaint.setTextSize(this.textSize);
        if (this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }
}

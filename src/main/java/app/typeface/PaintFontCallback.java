/*
 * Wraps another c_2 callback so that a typeface arriving through a0 is first applied to the given
 * TextPaint by the TextAppearance and then passed on; Z calls are forwarded unchanged.
 * TextAppearance.applyFontOrLoad creates it when it starts a load that may finish later.
 */
package app.typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.bumptech.glide.c_2;

public final class PaintFontCallback extends c_2 {
    public final TextAppearance appearance;
    public final Context context;
    public final c_2 delegate;
    public final TextPaint paint;

    public PaintFontCallback(TextAppearance textAppearance, Context context, TextPaint textPaint, c_2 callback) {
        this.appearance = textAppearance;
        this.context = context;
        this.paint = textPaint;
        this.delegate = callback;
    }

    @Override // com.bumptech.glide.c_2
    public final void Z(int i) {
        this.delegate.Z(i);
    }

    @Override // com.bumptech.glide.c_2
    public final void a0(Typeface typeface, boolean z) {
        TextAppearance textAppearance = this.appearance;
        Context context = this.context;
        TextPaint textPaint = this.paint;
        // Applied before forwarding, so the delegate already sees the paint using the new
        // typeface.
        textAppearance.applyTypefaceToPaint(context, textPaint, typeface);
        this.delegate.a0(typeface, z);
    }
}

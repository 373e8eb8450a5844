/*
 * Receives the outcome of TextAppearance's asynchronous font load and marks the appearance as
 * loaded in both cases, so later calls use the cached typeface. An int result is forwarded to the
 * c_2 delegate's Z. A typeface is restyled with textStyle, stored in fontTypeface, then passed to
 * a0 with false.
 */
package app.typeface;

import android.graphics.Typeface;

import app.disposal.HabitUtils;

import com.bumptech.glide.c_2;

public final class TextAppearanceLoadCallback extends HabitUtils {
    public final TextAppearance appearance;
    public final c_2 delegate;

    public TextAppearanceLoadCallback(TextAppearance textAppearance, c_2 callback) {
        this.appearance = textAppearance;
        this.delegate = callback;
    }

    @Override // app.disposal.HabitUtils
    public final void onProgressChanged(int i) {
        TextAppearance textAppearance = this.appearance;
        textAppearance.fontLoaded = true;
        this.delegate.Z(i);
    }

    @Override // app.disposal.HabitUtils
    public final void onTypefaceChanged(Typeface typeface) {
        TextAppearance textAppearance = this.appearance;
        // Stored before the delegate runs, so code called from a0 already reads the updated
        // fontTypeface.
        textAppearance.fontTypeface = Typeface.create(typeface, textAppearance.textStyle);
        textAppearance.fontLoaded = true;
        this.delegate.a0(textAppearance.fontTypeface, false);
    }
}

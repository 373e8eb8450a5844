/*
 * Adapts c_2 events to a TypefaceCallback: a0 forwards the typeface it receives, while Z forwards
 * the typeface given at construction as a fallback.
 */
package app.typeface;

import android.graphics.Typeface;

import com.bumptech.glide.c_2;

public final class TypefaceResultCallback extends c_2 {
    /**
     * Public and never set in this class; once true, both methods return without notifying the
     * callback.
     */
    public boolean cancelled;
    public final Typeface typeface;
    public final TypefaceCallback callback;

    public TypefaceResultCallback(TypefaceCallback typefaceCallback, Typeface typeface) {
        this.typeface = typeface;
        this.callback = typefaceCallback;
    }

    @Override // com.bumptech.glide.c_2
    public final void Z(int i) {
        if (this.cancelled) {
            return;
        }
        this.callback.onTypefaceResolved(this.typeface);
    }

    @Override // com.bumptech.glide.c_2
    public final void a0(Typeface typeface, boolean z) {
        if (this.cancelled) {
            return;
        }
        this.callback.onTypefaceResolved(typeface);
    }
}

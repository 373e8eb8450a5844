/*
 * Single-method listener that receives the typeface picked when resolution finishes.
 */
package app.typeface;

import android.graphics.Typeface;

public interface TypefaceCallback {
    void onTypefaceResolved(Typeface typeface);
}

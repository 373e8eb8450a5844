/*
 * Callback given the keyboard strip and whether the keyboard counts as shown, whenever either
 * changes.
 */
package app.keyboard;

import android.graphics.Rect;

public interface KeyboardCallback {
    void onKeyboardVisibilityChanged(final Rect keyboardRect, final boolean isKeyboardVisible);
}

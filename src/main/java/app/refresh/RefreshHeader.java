/*
 * Callbacks a pull-to-refresh header receives when pulled, released and finished, each with the
 * LayoutProvider, and on refresh state changes, plus a varargs color setter. onHeaderFinish
 * returns an int.
 */
package app.refresh;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import app.component.RefreshComponent;
import model.RefreshState;

public interface RefreshHeader extends RefreshComponent {
    void onHeaderPulling(@NonNull LayoutProvider layoutProvider, int i, int i2);

    void onHeaderReleased(@NonNull LayoutProvider layoutProvider, int i, int i2);

    int onHeaderFinish(LayoutProvider layoutProvider, boolean z);

    void onStateChanged(@NonNull RefreshState refreshState, int i, int i2);

    void setPrimaryColors(@ColorInt int... colors);
}

/*
 * Supplies the non-null ViewGroup that is passed to refresh header callbacks.
 */
package app.refresh;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

public interface LayoutProvider {
    @NonNull
    ViewGroup getLayout();
}

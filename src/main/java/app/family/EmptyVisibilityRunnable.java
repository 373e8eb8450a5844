package app.family;

import android.view.View;

/** Shows or hides the family to-do tab's empty view on the main thread. */
public final class EmptyVisibilityRunnable implements Runnable {
    public final int kind;
    public final TodoFragment fragment;
    public final boolean visible;

    public EmptyVisibilityRunnable(int kind, TodoFragment fragment, boolean visible) {
        this.kind = kind;
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public final void run() {
        if (fragment.emptyView != null) fragment.emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

package listener;

import android.view.ViewTreeObserver;

/**
 * A screen's layout listener. Kind 4 (SearchAppActivity) has nothing to redo after a layout pass:
 * the search fragment checks the keyboard itself.
 */
public final class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Object target;
    public final int kind;

    public GlobalLayoutHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
    }
}

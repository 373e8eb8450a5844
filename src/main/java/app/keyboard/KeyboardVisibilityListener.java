/*
 * Detects the soft keyboard on every global layout pass. The strip between the window's visible
 * frame bottom and the bottom of the content view's outermost View ancestor below the root is
 * treated as the keyboard. It counts as shown when it is taller than a quarter of that ancestor
 * and the input method manager reports active. The callback fires only when the shown state or the
 * strip height differs from the last pass.
 */
package app.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import dialog.AlertDialogBuilder;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View rootView;
    public final KeyboardCallback callback;
    public final Rect visibleFrame;
    public final Rect keyboardRect;
    public final Rect contentRect;
    public boolean isKeyboardVisible;
    public int lastHeight;

    public KeyboardVisibilityListener(final View rootView, final androidx.media3.session.legacy.c_2 callback) {
        this.rootView = rootView;
        this.callback = callback;
        this.visibleFrame = new Rect();
        this.keyboardRect = new Rect();
        this.contentRect = new Rect();
    }

    @Override
    public final void onGlobalLayout() {
        final View contentView = rootView.findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }

        // The ancestor bounds are measured once, while the rect is still empty, and reused
        // afterwards.
        if (contentRect.isEmpty()) {
            ViewParent parent = contentView.getParent();
            // Climbs until the parent's parent is the root view, stopping early if the chain
            // leaves View objects.
            while (parent.getParent() != rootView) {
                if (parent.getParent() instanceof View) {
                    parent = parent.getParent();
                } else {
                    break;
                }
            }
            contentRect.set(((View) parent).getLeft(), ((View) parent).getTop(), ((View) parent).getRight(), ((View) parent).getBottom());
        }

        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        // Example: visible bottom 1200 and content bottom 2000 give an 800-pixel strip; content
        // height 2000 shifted right by 2 is 500, so the strip qualifies.
        keyboardRect.set(visibleFrame.left, visibleFrame.bottom, visibleFrame.right, contentRect.bottom);

        // The keyboard counts as shown when it covers more than a quarter of the content height
        boolean isKeyboardNowVisible = false;
        if (keyboardRect.height() > contentRect.height() >> 2) {
            try {
                // Any failure here is printed and leaves the keyboard reported hidden.
                final InputMethodManager imm = (InputMethodManager) AlertDialogBuilder.context.getSystemService("input_method");
                isKeyboardNowVisible = imm != null && imm.isActive();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (isKeyboardNowVisible != isKeyboardVisible || keyboardRect.height() != lastHeight) {
            isKeyboardVisible = isKeyboardNowVisible;
            lastHeight = keyboardRect.height();
            callback.onKeyboardVisibilityChanged(keyboardRect, isKeyboardNowVisible);
        }
    }
}

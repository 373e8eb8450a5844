/*
 * Watches one view's attach and detach, with caseId choosing what the target is and what to do.
 * For caseId 2, attaching registers the target's accessibility listener with its manager and
 * detaching removes it, and this listener stays on the view so the pair can repeat. On detach,
 * cases 0 and 1 drop a global layout listener from the target's tree observer, and any other id
 * destroys a BasePopupWindow; these remove themselves from the view, so they act on the first
 * detach only.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.p0_2;

import java.util.WeakHashMap;

import accessibility.AccessibilityListeners;
import accessibility.AccessibilityStateListener;
import razerdp.basepopup.BasePopupWindow;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final int caseId;
    public final Object target;

    /**
     * Each branch casts the target to the type it expects, so pairing a target with the wrong
     * caseId throws ClassCastException, but only when the callback fires.
     */
    public AttachStateListener(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        // Only caseId 2 reacts to attach; every other id does nothing here.
        switch (caseId) {
            case 2:
                com.google.android.material.textfield.l_2 textInputLayout = (com.google.android.material.textfield.l_2) target;
                int i = com.google.android.material.textfield.l_2.w;
                if (textInputLayout.u != null) {
                    AccessibilityManager accessibilityManager = textInputLayout.t;
                    if (accessibilityManager != null) {
                        WeakHashMap weakHashMap = ViewCompat.a;
                        // Registration needs a listener, a manager and a passing p0_2.b check on
                        // the layout; if any of these is missing, the method returns without
                        // registering.
                        if (p0_2.b(textInputLayout)) {
                            AccessibilityListeners.add(accessibilityManager, textInputLayout.u);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        switch (caseId) {
            case 0:
                ConfirmClickListener menuPopup = (ConfirmClickListener) target;
                ViewTreeObserver viewTreeObserver = menuPopup.treeObserver;
                // A tree observer that is no longer alive throws IllegalStateException on removal,
                // so a dead one is swapped for the view's current observer, and the swap is
                // written back to the target.
                if (viewTreeObserver != null) {
                    if (!viewTreeObserver.isAlive()) {
                        menuPopup.treeObserver = view.getViewTreeObserver();
                    }
                    menuPopup.treeObserver.removeGlobalOnLayoutListener(menuPopup.globalLayoutListener);
                }
                // Removing this listener makes the cleanup one-shot.
                view.removeOnAttachStateChangeListener(this);
                return;
            case 1:
                ActivityCallback listPopupWindow = (ActivityCallback) target;
                ViewTreeObserver viewTreeObserver2 = listPopupWindow.treeObserver;
                if (viewTreeObserver2 != null) {
                    if (!viewTreeObserver2.isAlive()) {
                        listPopupWindow.treeObserver = view.getViewTreeObserver();
                    }
                    listPopupWindow.treeObserver.removeGlobalOnLayoutListener(listPopupWindow.globalLayoutListener);
                }
                view.removeOnAttachStateChangeListener(this);
                return;
            case 2:
                com.google.android.material.textfield.l_2 textInputLayout = (com.google.android.material.textfield.l_2) target;
                int i = com.google.android.material.textfield.l_2.w;
                AccessibilityStateListener listener = textInputLayout.u;
                // Unlike the other cases, this branch leaves the listener on the view, so a later
                // re-attach registers again.
                if (listener != null) {
                    AccessibilityManager accessibilityManager = textInputLayout.t;
                    if (accessibilityManager != null) {
                        AccessibilityListeners.remove(accessibilityManager, listener);
                        return;
                    }
                    return;
                }
                return;
            default:
                // The listener is taken off the view first, and then the popup is destroyed.
                view.removeOnAttachStateChangeListener(this);
                ((BasePopupWindow) target).onDestroy();
                return;
        }
    }
}

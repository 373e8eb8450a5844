/*
 * Mirrors a vertical scroll onto another NestedScrollView. Each scroll change moves scrollView to
 * the source's new scrollY while keeping scrollView's own horizontal offset.
 */
package com.quasavik.mylibrary.pop;

import androidx.core.widget.NestedScrollView;

public final class ScrollSyncListener implements NestedScrollView.OnScrollChangeListener {
    public final int kind;
    public final NestedScrollView scrollView;

    public ScrollSyncListener(NestedScrollView nestedScrollView, int kind) {
        this.kind = kind;
        this.scrollView = nestedScrollView;
    }

    @Override
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        switch (this.kind) {
            case 0:
                // The horizontal position is taken from the target view, so only the vertical axis
                // is synced.
                scrollView.scrollTo(scrollView.getScrollX(), scrollY);
                return;
            default:
                scrollView.scrollTo(scrollView.getScrollX(), scrollY);
                return;
        }
    }
}

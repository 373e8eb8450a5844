/*
 * Caps a markdown popup's height at 80% of the screen after its first layout, by shrinking the
 * content view when the container is taller than that.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public final class MarkdownLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MarkdownItemPop pop;
    public final View containerView;
    public final View headerView;
    public final View contentView;

    public MarkdownLayoutListener(MarkdownItemPop markdownItemPop, View view, View view2, View view3) {
        this.pop = markdownItemPop;
        this.containerView = view;
        this.headerView = view2;
        this.contentView = view3;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener removes itself first so it fires only once; otherwise the layout pass
        // started by setLayoutParams below would call it again.
        this.containerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Limits the content height to 80% of the screen
        int measuredHeight = (int) (((float) this.pop.getContext().getResources().getDisplayMetrics().heightPixels) * 0.8f);
        if (this.containerView.getHeight() > measuredHeight) {
            // The header's parent must be a LinearLayout, or this cast throws.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.headerView.getLayoutParams();
            ViewGroup.LayoutParams layoutParams2 = this.contentView.getLayoutParams();
            // For example, a 2000 px screen gives a 1600 cap; with a 1900 container, a 200 header
            // and a 20 top margin, the content becomes 1380 tall.
            layoutParams2.height = (measuredHeight - this.headerView.getHeight()) - layoutParams.topMargin;
            this.contentView.setLayoutParams(layoutParams2);
        }
    }
}

/*
 * Moves a view to a fixed x and to a y capped so the view stays inside its parent with a bottom
 * margin. The parent's height is read when run executes, so the bound is correct only after the
 * parent has been laid out.
 */
package app.home;

import android.view.View;

import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

public final class PositionRunnable implements Runnable {
    public final float targetX;
    public final View viewTarget;

    public PositionRunnable(RoundedCornerFrameLayout targetView, float maxY, float targetX) {
        this.maxY = maxY;
        this.viewTarget = targetView;
        this.targetX = targetX;
    }

    @Override
    public final void run() {
        final int defaultFlag = HomeFragment.defaultFlag;
        final View boundView = this.viewTarget;
        final View parentView = (View) boundView.getParent();
        // A view with no parent is left where it is.
        if (parentView == null) {
            return;
        }
        // Keep the view at least 50dp above the bottom of its parent
        float boundMaxY = Math.min(this.maxY,
                parentView.getHeight() - boundView.getHeight()
                        - 50 * boundView.getResources().getDisplayMetrics().density);
        // Example: maxY 1800, parent height 2000, view height 120 and density 3 give min(1800,
        // 2000 - 120 - 150) = 1730.
        boundView.setX(this.targetX);
        boundView.setY(boundMaxY);
    }

    /**
     * The requested y, applied only as an upper limit alongside the parent-based bound.
     */
    public final float maxY;
}

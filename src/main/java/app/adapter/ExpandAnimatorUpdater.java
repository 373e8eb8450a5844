/*
 * Applies a running height animation frame by frame. Each animated int value is written into the
 * target layout's height, followed by a layout request. Both modes behave the same, and the owner
 * is stored but not read here.
 */
package app.adapter;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

public final class ExpandAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final CountdownDayAdapter owner;
    public final LinearLayout target;
    public final int mode;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        LinearLayout container = target;
        switch (mode) {
            case 0: {
                // The animator must produce Integer values, e.g. one made with
                // ValueAnimator.ofInt. A float animator would make this cast throw
                // ClassCastException.
                int value = (int) animator.getAnimatedValue();
                container.getLayoutParams().height = value;
                // Changing LayoutParams alone is not re-measured, so the height only takes effect
                // once requestLayout is called.
                container.requestLayout();
                break;
            }
            default: {
                int value = (int) animator.getAnimatedValue();
                container.getLayoutParams().height = value;
                container.requestLayout();
                break;
            }
        }
    }

    public ExpandAnimatorUpdater(CountdownDayAdapter owner, LinearLayout target, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
    }
}

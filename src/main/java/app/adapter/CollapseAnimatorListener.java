/*
 * Finishes a height animation on a layout owned by a CountdownDayAdapter. Both modes clear the
 * view's tag and return its height to WRAP_CONTENT. Any mode other than 0 also hides the view with
 * GONE. The owner is stored but not read here.
 */
package app.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class CollapseAnimatorListener extends AnimatorListenerAdapter {
    public final CountdownDayAdapter owner;
    public final LinearLayout layout;
    public final int mode;

    @Override
    public final void onAnimationEnd(Animator animation) {
        View v = layout;
        switch (mode) {
            case 0: {
                v.setTag(null);
                // The animator sets fixed pixel heights, so resetting to WRAP_CONTENT lets the
                // view follow its content again, and requestLayout applies that.
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.requestLayout();
                break;
            }
            default: {
                v.setTag(null);
                int i = View.GONE;
                // The view is hidden before its height is reset, so the reset does not make it
                // visible at full height for a frame.
                v.setVisibility(i);
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.requestLayout();
                break;
            }
        }
    }

    public CollapseAnimatorListener(CountdownDayAdapter owner, LinearLayout layout, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
        this.layout = layout;
    }
}

/*
 * Sets a fixed alpha on a view when the animator it is attached to ends. AlphaAnimator uses it to
 * leave the view at a known alpha after both the exit and the enter fades.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.annotation.NonNull;

public final class AlphaEndListener extends AnimatorListenerAdapter {

    public final View target;
    public final float alpha;

    public AlphaEndListener(@NonNull View target, float alpha) {
        this.target = target;
        this.alpha = alpha;
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        target.setAlpha(alpha);
    }
}

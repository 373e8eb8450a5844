package animation;

import android.animation.ValueAnimator;
import android.view.View;

import com.quasavik.mylibrary.widget.CircularTimerView;

/**
 * Kind 3: HeartRateActivity's timer ring follows its animator: the animated value (0..360) is the
 * ring's sweep, redrawn on every frame.
 */
public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    public final View target;
    public final int kind;

    public AnimatorUpdateHandler(View target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        CircularTimerView timer = (CircularTimerView) target;
        timer.sweepAngle = (Float) animation.getAnimatedValue();
        timer.invalidate();
    }
}

/*
 * Holds a view and the scale captured when its animator was built, and writes that scale back to
 * both axes when the animator ends. As a result, a shrink or grow animation leaves no lasting
 * change on the view.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 缩放动画结束监听器：将视图的缩放比例重置为动画开始前的状态。
 */
public final class ScaleEndListener extends AnimatorListenerAdapter {

    public final View target;
    public final float scaleX;
    public final float scaleY;

    public ScaleEndListener(@NonNull View target, float scaleX, float scaleY) {
        this.target = target;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        // 还原为动画开始前捕获的缩放值
        target.setScaleX(scaleX);
        target.setScaleY(scaleY);
    }
}

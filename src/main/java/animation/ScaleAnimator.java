/*
 * Supplies scale animators for enter and exit, and both go through createScaleAnimator. That
 * method animates SCALE_X and SCALE_Y together, relative to the view's current scale. The enabled
 * flag gates only the exit. The swapped flag picks which pair of the four scale fields is used, so
 * all of them must be set before an animator is requested.
 */
package animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 缩放动画提供器：通过 {@link PropertyValuesHolder} 同步调整 ScaleX/ScaleY。
 *
 * <p>动画开始前会读取目标视图的当前缩放值并乘以传入的缩放比例，
 * 结束后再依据记录还原。
 */
public final class ScaleAnimator implements AnimatorProvider {

    /** 是否生成退场缩放动画。 */
    public boolean enabled;

    /** 决定使用哪一组缩放比例。 */
    public boolean swapped;

    /**
     * These four factors are multiplied by the view's current scale. Which pair applies to enter
     * or to exit depends on swapped.
     */
    public float startScaleX;
    public float startScaleY;
    public float endScaleX;
    public float endScaleY;

    /**
     * 创建缩放动画实例。
     *
     * @param startScale 起始缩放倍率
     * @param endScale   结束缩放倍率
     */
    public static ObjectAnimator createScaleAnimator(
            @NonNull View target, float startScale, float endScale) {
        // The current scale is captured when the animator is built, so the from and to values are
        // fixed at creation, not at start. For example, a current scale of 2 with startScale 0.8
        // and endScale 1 animates X from 1.6 to 2.
        float currentScaleX = target.getScaleX();
        float currentScaleY = target.getScaleY();
        ObjectAnimator scale = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat(
                        View.SCALE_X,
                        currentScaleX * startScale,
                        currentScaleX * endScale
                ),
                PropertyValuesHolder.ofFloat(
                        View.SCALE_Y,
                        currentScaleY * startScale,
                        currentScaleY * endScale
                )
        );
        // 动画结束后恢复为开始前的缩放值
        scale.addListener(new ScaleEndListener(target, currentScaleX, currentScaleY));
        return scale;
    }

    @Nullable
    @Override
    public Animator createExitAnimator(@NonNull View view) {
        // When enabled is false, the exit has no scale part and only the other providers animate.
        // Otherwise, not swapped runs the exit from endScaleY to startScaleY, and swapped runs it
        // from startScaleX to endScaleX.
        if (!enabled) {
            return null;
        }
        // 根据 swapped 选择使用的缩放比例组
        return swapped
                ? createScaleAnimator(view, startScaleX, endScaleX)
                : createScaleAnimator(view, endScaleY, startScaleY);
    }

    @Nullable
    @Override
    public Animator createEnterAnimator(@NonNull View view) {
        // Enter ignores enabled. Not swapped runs from endScaleX to startScaleX, and swapped runs
        // from startScaleY to endScaleY.
        return swapped
                ? createScaleAnimator(view, startScaleY, endScaleY)
                : createScaleAnimator(view, endScaleX, startScaleX);
    }
}

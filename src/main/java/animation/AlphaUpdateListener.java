/*
 * On each frame, reads the animator's value as progress and writes the interpolated alpha straight
 * to the target view.
 */
package animation;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 透明度更新监听器：动画执行过程中更新视图的 alpha 值。
 * <p>
 * 取动画进度（0~1），映射到 {@code fromAlpha} -> {@code toAlpha} 的线性插值。
 * 实际生效区间由 {@code startFraction} / {@code endFraction} 裁切，
 * 其余阶段保持起始值或目标值不变。
 */
public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final View target;
    public final float fromAlpha;
    public final float toAlpha;
    /**
     * The constructor always sets this to 0, so the active window always starts at progress 0.
     */
    public final float startFraction;
    public final float endFraction;

    /**
     * @param fromAlpha     起始透明度
     * @param toAlpha       目标透明度
     * @param endFraction   动画生效结束进度
     */
    public AlphaUpdateListener(@NonNull View target,
                               float fromAlpha,
                               float toAlpha,
                               float endFraction) {
        this.target = target;
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
        // 生效起始进度固定为 0
        this.startFraction = 0f;
        this.endFraction = endFraction;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        // The animated value must be a Float for this cast to hold. AlphaAnimator builds its
        // animators with ValueAnimator.ofFloat, which gives one.
        float progress = (float) animation.getAnimatedValue();

        // 计算当前应有的透明度
        float alpha;
        if (progress < startFraction) {
            alpha = fromAlpha;
        } else if (progress > endFraction) {
            alpha = toAlpha;
        } else {
            // Rescales the active window to the range 0 to 1. For example, fromAlpha 1, toAlpha 0,
            // endFraction 0.5 and progress 0.25 give a local progress of 0.5 and an alpha of 0.5.
            float localProgress = (progress - startFraction) / (endFraction - startFraction);
            alpha = (toAlpha - fromAlpha) * localProgress + fromAlpha;
        }

        target.setAlpha(alpha);
    }
}

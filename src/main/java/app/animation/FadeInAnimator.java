/*
 * Builds a one-element animator array that fades a view in by animating its alpha property from
 * startAlpha to fully opaque over 300 ms at a constant rate.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 从透明到可见的渐隐入动画。
 * <p>
 * 该类实现了{@link AnimatorFactory}接口，提供了一个淡入效果的动画实现。
 * 淡入动画通过改变视图的透明度来实现，视图从完全透明到完全不透明的过程表现为视图逐渐显示。
 */
public final class FadeInAnimator implements AnimatorFactory {
    /**
     * Set to 0 by the only constructor, so the fade starts fully transparent; with the linear
     * interpolator alpha reaches 0.5 at 150 ms.
     */
    public final float startAlpha;

    public FadeInAnimator() {
        this.startAlpha = 0.0f;
    }

    @Override
    public Animator[] createAnimators(View view) {
        // 动画配置
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f);
        // 动画配置
        objectAnimator.setDuration(300);
        // 匀速插入器
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        objectAnimator.setInterpolator(linearInterpolator);
        return new Animator[]{objectAnimator};
    }
}

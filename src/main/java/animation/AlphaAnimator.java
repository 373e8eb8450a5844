/*
 * Builds alpha fade animators for a view. Each one runs a 0-to-1 ValueAnimator: an
 * AlphaUpdateListener turns that progress into alpha on every frame, and an AlphaEndListener sets
 * a fixed alpha when the animator ends.
 */
package animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 透明度动画提供器：通过 {@link ValueAnimator} 插值实现透明度渐变。
 */
public final class AlphaAnimator implements AnimatorProvider {

    /** 进场动画中透明度过渡结束时的进度。 */
    public float endAlpha;

    @NonNull
    @Override
    public Animator createExitAnimator(@NonNull View view) {
        // A view already at alpha 0 is treated as fully opaque, so the fade still shows. For
        // example, alpha 0.6 fades from 0.6 to 0, while alpha 0 fades from 1 to 0.
        float startAlpha = view.getAlpha() == 0F ? 1F : view.getAlpha();
        float targetAlpha = 0F;

        // 创建 0 -> 1 进度的动画器，交给更新监听器决定 alpha 值
        ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F);
        animator.addUpdateListener(new AlphaUpdateListener(
                view, startAlpha, targetAlpha, 1F
        ));
        // After fading out, the end listener puts the view back at startAlpha, so a later enter
        // reads the pre-exit value.
        animator.addListener(new AlphaEndListener(view, startAlpha));
        return animator;
    }

    @NonNull
    @Override
    public Animator createEnterAnimator(@NonNull View view) {
        float startAlpha = 0F;
        // The enter fade reaches its target at progress endAlpha and holds it after that. With
        // endAlpha 0.5 and a target of 1, progress 0.25 gives alpha 0.5.
        float endAlpha = this.endAlpha;

        // 根据当前视图 alpha 决定目标值：若当前为 0 则恢复为 1，否则保持当前值
        float targetAlpha = view.getAlpha() == 0F ? 1F : view.getAlpha();

        ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F);
        animator.addUpdateListener(new AlphaUpdateListener(
                view, startAlpha, targetAlpha, endAlpha
        ));
        // Pins the final alpha to exactly targetAlpha once the animator ends.
        animator.addListener(new AlphaEndListener(view, targetAlpha));
        return animator;
    }
}

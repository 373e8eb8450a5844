/*
 * Builds two animators that grow a view from half size to full size, one for scaleX and one for
 * scaleY, and returns them together in one array for the caller to run. Both use 300 ms and a
 * decelerating curve, so the two axes stay in step when started together.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 从缩小到正常大小的动画
 * <p>
 * 该类实现了{@link AnimatorFactory}接口，提供了一个视图缩放动画效果。
 * 动画效果为视图从一个较小的比例（由{@code startScale}指定）逐渐放大至正常大小（1f）。
 * <p>
 * 通过{@code ObjectAnimator}实现，
 * 缩放动画从0.5倍开始，以300毫秒的时长和{@link DecelerateInterpolator}插入器完成。
 */
public final class ScaleInAnimator implements AnimatorFactory {
    public final float startScale;

    public ScaleInAnimator() {
        this.startScale = 0.5f;
    }

    /**
     * The axes need separate ObjectAnimators because each one targets a single float property;
     * each also gets its own DecelerateInterpolator, so growth is fastest at the start and slows
     * as the scale nears 1.
     */
    @Override
    public Animator[] createAnimators(View view) {
        // 动画配置
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                view,
                "scaleX",
                startScale, 1f);
        // 动画配置
        objectAnimator.setDuration(300);
        // 减速插值器
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        objectAnimator.setInterpolator(decelerateInterpolator);

        // 动画配置
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(
                view,
                "scaleY",
                startScale, 1f);
        // 动画配置
        objectAnimator2.setDuration(300);
        // 减速插值器
        DecelerateInterpolator linearInterpolator2 = new DecelerateInterpolator();
        objectAnimator2.setInterpolator(linearInterpolator2);

        return new Animator[]{objectAnimator, objectAnimator2};
    }
}

/*
 * A visibility transition that combines an alpha provider with a scale provider. It passes both to
 * VisibilityAnimatorBase, which gathers their enter or exit animators into one set.
 */
package animation;

import androidx.annotation.NonNull;

/**
 * 便捷组合实现：透明度 + 缩放淡入淡出动画。
 */
public final class FadeScaleVisibility extends VisibilityAnimatorBase {

    public FadeScaleVisibility(@NonNull AlphaAnimator fade,
                               @NonNull ScaleAnimator scale) {
        super(fade, scale);
    }
}

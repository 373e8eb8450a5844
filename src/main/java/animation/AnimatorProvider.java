package animation;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 动画提供器接口：约定进场（show）/ 退场（hide）时返回的动画对象。
 *
 * <p>实现类通常会根据视图当前状态、配置状态决定是否返回动画。
 */
public interface AnimatorProvider {

    /**
     * 创建退场动画。
     * @return 退场动画，如果不需要动画则返回 null
     */
    @Nullable
    Animator createExitAnimator(@NonNull View view);

    /**
     * 创建进场动画。
     *
     * @return 进场动画，如果不需要动画则返回 null
     */
    @Nullable
    Animator createEnterAnimator(@NonNull View view);

}

package com.quasavik.mylibrary.widget;

import android.animation.Animator;

/**
 * 动画的生命周期回调
 * 负责在动画结束或取消时清理状态并执行挂起的任务
 */
public final class AnimatedTextListener implements Animator.AnimatorListener {
    /** 持有目标文本视图的引用，用于执行动画结束后的清理操作 */
    public final AnimatedTextView animatedTextView;

    /**
     * 构造函数
     * @param animatedTextView 关联的动画文本视图实例
     */
    public AnimatedTextListener(AnimatedTextView animatedTextView) {
        this.animatedTextView = animatedTextView;
    }

    /**
     * 动画开始回调（空实现）
     * @param animation 触发事件的动画对象
     */
    @Override
    public void onAnimationStart(Animator animation) {
    }

    /**
     * 动画运行完成（正常结束）
     * 触发挂起的任务并清理动画引用
     * @param animation 完成的动画对象
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        // 如有挂起的任务，投递到视图消息队列执行
        if (animatedTextView.pendingRunnable != null) {
            // The pending task is posted rather than run inline, so it runs after this callback
            // returns. It is not cleared here.
            animatedTextView.post(animatedTextView.pendingRunnable);
        }
        // 清除当前动画引用，表示动画已结束
        animatedTextView.animator = null;
    }

    /**
     * 动画被取消
     * 仅清理动画引用，不触发 pendingRunnable
     * @param animation 被取消的动画对象
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled animation never runs pendingRunnable. It only marks that no animation is
        // active.
        animatedTextView.animator = null;
    }

    /**
     * 动画重复回调（空实现）
     * @param animation 触发事件的动画对象
     */
    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

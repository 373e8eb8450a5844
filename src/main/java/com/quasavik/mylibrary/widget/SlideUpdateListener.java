/*
 * Applies each animation frame to a SlideToConfirmView by setting its thumb's translationX to the
 * animated Float. Mode 0 also fades the hint text as the thumb advances; any other mode only moves
 * the thumb.
 */
package com.quasavik.mylibrary.widget;

import android.animation.ValueAnimator;

public final class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SlideToConfirmView slideView;
    public final int mode;

    public SlideUpdateListener(SlideToConfirmView view, int mode) {
        this.slideView = view;
        this.mode = mode;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (mode == 0) {
            // 滑块移动的同时淡出提示文字
            float positionX = (float) animation.getAnimatedValue();
            slideView.thumbView.setTranslationX(positionX);
            // The hint fades 1.5 times faster than the thumb moves: at a third of slideRange alpha
            // is 0.5, and from two thirds on it is 0.
            float alpha = 1f - positionX / slideView.slideRange * 1.5f;
            slideView.hintView.setAlpha(Math.max(0f, Math.min(1f, alpha)));
            slideView.invalidate();
        } else {
            slideView.thumbView.setTranslationX((float) animation.getAnimatedValue());
            slideView.invalidate();
        }
    }
}

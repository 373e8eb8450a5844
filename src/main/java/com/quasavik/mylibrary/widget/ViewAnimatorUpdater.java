/*
 * Routes each animation frame to one of three views, chosen by kind. Kinds 0 and 1 copy a Float
 * progress into the view and redraw it; any other kind resizes the flame child of a
 * FlameRatingView to a centred square.
 */
package com.quasavik.mylibrary.widget;

import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 按类型把动画值写入目标视图并刷新。
 */
public final class ViewAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final View target;

    public ViewAnimatorUpdater(final View target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        // The target's class must match kind, and the animator must produce a Float for 0 and 1
        // and an Integer otherwise, or the casts throw ClassCastException.
        switch (this.kind) {
            case 0: {
                final AnimatedTextView view = (AnimatedTextView) this.target;
                view.progress = (Float) animation.getAnimatedValue();
                view.invalidate();
                break;
            }
            case 1: {
                final CircleProgressView view = (CircleProgressView) this.target;
                view.progress = (Float) animation.getAnimatedValue();
                view.invalidate();
                break;
            }
            default: {
                final int size = (Integer) animation.getAnimatedValue();
                // Fresh params are built each frame, so a value of 48 makes the flame 48 by 48.
                final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
                params.gravity = Gravity.CENTER;
                ((FlameRatingView) this.target).flameView.setLayoutParams(params);
                break;
            }
        }
    }
}

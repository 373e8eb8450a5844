/*
 * Lets a drag pick a level from 0 to MAX_LEVEL and shows it as a centred flame image whose side
 * length follows the level. handleTouch clamps the touch x and computes a level; only when the
 * level changes does it store it through setLevel and notify changeListener. setLevel clamps the
 * value and animates the flame's layout size from its current width to sizeForLevel. onSizeChanged
 * sets the size at once, without animation, because sizeForLevel depends on the view's own
 * dimensions.
 */
package com.quasavik.mylibrary.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quasavik.mylibrary.R;

/**
 * Level 0 to 10 picked by dragging across the view; the flame in the middle grows with the level.
 * Each change is reported to the LevelChangeListener.
 */
public class FlameRatingView extends FrameLayout {
    public static final int MAX_LEVEL = 10;

    public final ImageView flameView;
    public LevelChangeListener changeListener;
    public int level;
    public ValueAnimator sizeAnimator;

    public FlameRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flameView = new ImageView(context);
        flameView.setImageResource(R.drawable.icon_flame);
        flameView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The flame starts at 0 by 0; its real size comes from onSizeChanged once this view has a
        // size.
        addView(flameView, new FrameLayout.LayoutParams(0, 0, Gravity.CENTER));
        setOnTouchListener(new FlameRatingTouchListener(this));
    }

    public void setOnChangeListener(LevelChangeListener listener) {
        this.changeListener = listener;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        // Out-of-range values are clamped, so setLevel(14) stores 10 and setLevel(-2) stores 0;
        // changeListener is not called from here.
        this.level = Math.max(0, Math.min(MAX_LEVEL, level));
        animateFlame();
    }

    /**
     * The level is the share of the width left of the touch, rounded up, so any touch inside the
     * view gives at least 1.
     */
    public static void handleTouch(FlameRatingView ratingView, View v, MotionEvent event) {
        int width = v.getWidth();
        if (width <= 0) return;
        float x = Math.max(0f, Math.min(event.getX(), width));
        // With width 300 and x 75: 75 / 300 * 10 = 2.5, rounded up to 3. x of 0 gives 0, raised to
        // 1; x at or past the right edge gives 10.
        int newLevel = Math.max(1, (int) Math.ceil(x / width * MAX_LEVEL));
        // Moving within the same level neither restarts the animation nor notifies the listener
        // again.
        if (newLevel != ratingView.level) {
            ratingView.setLevel(newLevel);
            if (ratingView.changeListener != null) {
                ratingView.changeListener.onIndexChanged(newLevel);
            }
        }
    }

    public final int sizeForLevel(int forLevel) {
        int full = Math.min(getWidth(), getHeight());
        // Before layout, width and height are 0, so the flame_rating_size dimension is used as the
        // full size.
        if (full <= 0) full = getResources().getDimensionPixelSize(R.dimen.flame_rating_size);
        // Level 0 gives 3/13 of the full size and level 10 the full size; for full 260 and level
        // 4, 260 * 7 / 13 = 140. Integer division drops any fraction.
        return full * (3 + forLevel) / (3 + MAX_LEVEL);
    }

    public final void animateFlame() {
        // Cancelling first stops an earlier animation from going on writing sizes over the new
        // one.
        if (sizeAnimator != null) sizeAnimator.cancel();
        // Starting from the current layout width makes a level change during an animation continue
        // from wherever the flame is now.
        int from = flameView.getLayoutParams().width;
        sizeAnimator = ValueAnimator.ofInt(from, sizeForLevel(level));
        sizeAnimator.setDuration(200L);
        sizeAnimator.addUpdateListener(new ViewAnimatorUpdater(this, 2));
        sizeAnimator.start();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int size = sizeForLevel(level);
        flameView.setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
    }
}

/*
 * Routes touches on a view to FlameRatingView.handleTouch and stops every ancestor of the rating
 * view from intercepting the gesture while it lasts. Down, move and up are forwarded and consumed.
 * Up also fires a click and, like cancel, lets ancestors intercept again.
 */
package com.quasavik.mylibrary.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class FlameRatingTouchListener implements View.OnTouchListener {

    public final FlameRatingView ratingView;

    public FlameRatingTouchListener(FlameRatingView ratingView) {
        this.ratingView = ratingView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 逐级禁止父容器拦截触摸事件
                for (ViewParent parent = ratingView.getParent(); parent != null; parent = parent.getParent()) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // Ancestors are blocked before the first forward, so no later move of this gesture
                // can be taken by a scrolling parent.
                FlameRatingView.handleTouch(ratingView, v, event);
                return true;
            case MotionEvent.ACTION_MOVE:
                FlameRatingView.handleTouch(ratingView, v, event);
                return true;
            case MotionEvent.ACTION_UP:
                FlameRatingView.handleTouch(ratingView, v, event);
                // Fires the view's click only after the final position has been handled.
                v.performClick();
                for (ViewParent parent = ratingView.getParent(); parent != null; parent = parent.getParent()) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            // Cancel is not forwarded, so the rating keeps its last handled value and only
            // interception is restored.
            case MotionEvent.ACTION_CANCEL:
                for (ViewParent parent = ratingView.getParent(); parent != null; parent = parent.getParent()) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return false;
        }
    }
}

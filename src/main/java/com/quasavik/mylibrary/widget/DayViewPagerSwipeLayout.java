/*
 * Lets the user pull the first child sideways when the attached ViewPager2 is idle on its first
 * page with the finger moving right, or on its last page with the finger moving left.
 * onInterceptTouchEvent watches a gesture the child is handling and takes it over once sideways
 * travel passes the touch slop at such an edge. onTouchEvent then moves the child with damping
 * and, on release, either springs it back or animates it a little further and runs a
 * SwipeTranslateTask. Both handlers share downX, downY, dragging and dragOffset for one gesture.
 * locked is set when that task's animation starts and makes the layout swallow touches until it is
 * cleared.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

public class DayViewPagerSwipeLayout extends FrameLayout {

    public ViewPager2 viewPager;
    public ToggleListener edgeSwipeListener;

    /**
     * Finger-down position of the current gesture; both handlers measure dx from downX, so it must
     * be recorded on ACTION_DOWN.
     */
    public float downX;
    public float downY;

    public boolean locked;
    public boolean dragging;
    public boolean swipeEnabled = true;

    /**
     * Raw, undamped finger travel of the current drag; the release test compares this, while the
     * child only moves by DAMPING of it.
     */
    public float dragOffset;

    public final int touchSlop;

    /**
     * Share of the layout width the finger must travel for a release to count as a swipe: 237.6 px
     * on a 1080 px wide layout.
     */
    private static final float SWIPE_DISTANCE_RATIO = 0.22f;
    private static final long ANIM_BACK = 220L;
    private static final long ANIM_SWIPE = 120L;
    /**
     * Finger travel to child translation: a 200 px drag moves the child 70 px.
     */
    private static final float DAMPING = 0.35f;

    private static final Interpolator INTERPOLATOR_BACK =
            new OvershootInterpolator(0.8f);

    public DayViewPagerSwipeLayout(Context context,
                                   AttributeSet attrs) {
        super(context, attrs, 0);
        touchSlop = ViewConfiguration.get(context)
                .getScaledTouchSlop();
    }

    public void setViewPager(ViewPager2 vp) {
        viewPager = vp;
    }


    public void setOnEdgeSwipeListener(
            ToggleListener listener) {
        edgeSwipeListener = listener;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {

        // While locked this returns true, so events go to onTouchEvent and not to the child; with
        // swipes off and not locked it returns false and leaves the child alone.
        if (!swipeEnabled || locked) return locked;
        if (viewPager == null || getChildCount() == 0) {
            return super.onInterceptTouchEvent(ev);
        }

        switch (ev.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragOffset = 0f;
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE:

                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;

                // Take over only past the slop, with more sideways than vertical travel, and
                // pulling away from an edge page; returning true sends later events to
                // onTouchEvent.
                if (!dragging
                        && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(dy)
                        && isAtEdge(dx)) {

                    dragging = true;
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        // A drag already under way may finish even if swiping was switched off mid-gesture.
        if (locked || (!swipeEnabled && !dragging)) return super.onTouchEvent(event);
        if (viewPager == null || getChildCount() == 0) {
            return super.onTouchEvent(event);
        }

        View child = getChildAt(0);

        switch (event.getActionMasked()) {

            // Reached only when no child consumed the down; returning true keeps the rest of the
            // gesture coming here.
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragOffset = 0;
                return true;

            case MotionEvent.ACTION_MOVE:

                float dx = event.getX() - downX;

                // No sideways-versus-vertical test here, since the layout already owns the
                // gesture; once dragging, ancestors are told not to intercept.
                if (!dragging
                        && Math.abs(dx) > touchSlop
                        && isAtEdge(dx)) {

                    dragging = true;
                    requestDisallowInterceptTouchEvent(true);
                }

                if (!dragging) {
                    return super.onTouchEvent(event);
                }

                dragOffset = dx;
                child.setTranslationX(dx * DAMPING);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                if (!dragging) {
                    return super.onTouchEvent(event);
                }

                float current = child.getTranslationX();

                // Far enough: nudge the child a bit further, then hand over to the listener task
                if (Math.abs(dragOffset) >= getWidth() * SWIPE_DISTANCE_RATIO
                        && edgeSwipeListener != null) {

                    // Direction comes from the child's translation: negative means it was pulled
                    // left.
                    boolean toLeft = current < 0;
                    // The child settles at 12% of the width on the pulled side, e.g. -129.6 px on
                    // a 1080 px layout, before the end action runs.
                    float target = Math.signum(current)
                            * getWidth() * 0.12f;

                    // Set before the animation so touches arriving during it are swallowed by
                    // onInterceptTouchEvent.
                    locked = true;

                    child.animate()
                            .translationX(target)
                            .setDuration(ANIM_SWIPE)
                            .withEndAction(
                                    new SwipeTranslateTask(
                                            this ,
                                            toLeft,
                                            child,
                                            target,
                                            0
                                    ))
                            .start();

                } else {

                    // Below the threshold, or with no listener, the child springs back to rest
                    // with a slight overshoot.
                    dragOffset = 0f;

                    child.animate()
                            .translationX(0f)
                            .setDuration(ANIM_BACK)
                            .setInterpolator(INTERPOLATOR_BACK)
                            .start();
                }

                dragging = false;
                return true;
        }

        return super.onTouchEvent(event);
    }


    // True when the pager is idle on its first page pulling right or its last page pulling left
    public final boolean isAtEdge(float dx) {

        if (viewPager == null
                || viewPager.getAdapter() == null) {
            return false;
        }

        // A pager that is dragging or settling never counts as being at an edge.
        if (viewPager.getScrollState()
                != ViewPager2.SCROLL_STATE_IDLE) {
            return false;
        }

        int pos = viewPager.getCurrentItem();
        int last = viewPager.getAdapter().getItemCount() - 1;

        boolean atLeft = pos == 0 && dx > 0;
        boolean atRight = pos == last && dx < 0;

        return atLeft || atRight;
    }

}

/*
 * Feeds every touch event to a ScaleGestureDetector before RecyclerView's own scrolling sees it,
 * and keeps list scrolling out of gestures with more than one finger. The detector's listener is
 * built with this view, so zooming, scaleAccumulator, minZoomSpan and zoomListener are public
 * state that listener and this view share, and onTouchEvent clears zooming and the accumulator
 * when the gesture ends.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.activity.GestureScaleListener;

/**
 * RecyclerView that turns a pinch into one zoom-in or zoom-out step: GestureScaleListener (mode 5)
 * adds the finger movement in dp to scaleAccumulator and reports a step once it reaches
 * minZoomSpan.
 */
public class FixedZoomRecyclerView extends RecyclerView {

    public interface OnFixedZoomListener {
        void onZoomIn();

        void onZoomOut();
    }

    public OnFixedZoomListener zoomListener;
    public boolean zooming;
    public float scaleAccumulator;
    /**
     * Public and mutable, so the threshold can be changed on each instance after construction.
     */
    public float minZoomSpan = 60f;
    public final ScaleGestureDetector scaleDetector;

    public FixedZoomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new GestureScaleListener(this));
    }

    public void setOnFixedZoomListener(OnFixedZoomListener listener) {
        this.zoomListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        scaleDetector.onTouchEvent(e);
        // Intercepting any event with two or more pointers sends the rest of that gesture to
        // onTouchEvent here instead of to a child row.
        if (e.getPointerCount() > 1) return true;
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        scaleDetector.onTouchEvent(e);
        int action = e.getActionMasked();
        // The reset runs after the detector has seen the final event, so the next pinch starts
        // from an empty accumulator.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            zooming = false;
            scaleAccumulator = 0f;
        }
        // While zooming is still true, single-finger events left after one finger lifts are
        // consumed too, so the list does not start scrolling partway through a pinch.
        if (zooming || e.getPointerCount() > 1) return true;
        return super.onTouchEvent(e);
    }
}

package com.quasavik.mylibrary.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.g1_2;

/**
 * Passes every touch on the list to the gesture detector as an observer only.
 */
public final class RecyclerTouchListener implements g1_2 {
    public final GestureDetector gestureDetector;

    public RecyclerTouchListener(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public final boolean c(RecyclerView recyclerView, MotionEvent motionEvent) {
        this.gestureDetector.onTouchEvent(motionEvent);
        return false;
    }

    @Override
    public final void a(MotionEvent motionEvent) {
    }

    @Override
    public final void e(boolean disallow) {
    }
}

package com.quasavik.mylibrary.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.quasavik.mylibrary.widget.AltitudeMapView;

/**
 * The gestures of AltitudeMapView (kind 1): a drag pans the map within its bounds, a tap picks
 * the region or route under the finger.
 */
public final class GestureTapListener extends GestureDetector.SimpleOnGestureListener {
    public final AltitudeMapView view;
    public final int kind;

    public GestureTapListener(AltitudeMapView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Distances are old minus new position, so the map moves against them, with the finger.
        view.panX -= distanceX;
        view.panY -= distanceY;
        view.clampPan();
        view.invalidate();
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        AltitudeMapView.handleTap(view, e.getX(), e.getY());
        return true;
    }
}

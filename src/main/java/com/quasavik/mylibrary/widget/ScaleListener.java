/*
 * Applies each pinch step to the public zoom and pan fields of an AltitudeMapView, then clamps the
 * pan, redraws the view and reports the new zoom to its listener.
 */
package com.quasavik.mylibrary.widget;

import android.view.ScaleGestureDetector;

/**
 * Pinch zoom of AltitudeMapView, kept between the zoom that fits the focused item and 8 times it,
 * around the focus point.
 */
public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final AltitudeMapView view;
    public final int kind;

    public ScaleListener(AltitudeMapView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float old = view.zoom;
        // Once zoom is at fitZoom * 8, spreading the fingers further gives ratio 1, so neither
        // zoom nor pan moves.
        float next = Math.max(view.fitZoom, Math.min(old * detector.getScaleFactor(), view.fitZoom * 8f));
        float ratio = next / old;
        // Scaling the distance from the focus point to the pan origin by ratio keeps the map point
        // under the fingers in place; focus 100, pan 40 and ratio 2 give 100 - 60 * 2 = -20.
        view.panX = detector.getFocusX() - (detector.getFocusX() - view.panX) * ratio;
        view.panY = detector.getFocusY() - (detector.getFocusY() - view.panY) * ratio;
        view.zoom = next;
        view.clampPan();
        view.invalidate();
        if (view.listener != null) {
            view.listener.onZoomChanged(next);
        }
        return true;
    }
}

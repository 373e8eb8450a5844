/*
 * Pooled step that maps its stored position through the mapper when run, has the applier pan the
 * view to the mapped point, and then hands itself back to the shared pool.
 */
package app.motion;

import android.view.View;

import app.zoom.ActivityWorkoutAiBinding;
import app.zoom.AnimationStep;
import app.zoom.StepPool;
import app.zoom.ZoomController;

public final class PooledAnimationStep extends AnimationStepState {
    /**
     * The template is built with null applier, mapper and view; copy() creates new steps that
     * carry over this instance's applier, position, mapper and view.
     */
    public static final StepPool POOL = StepPool.create(2, new PooledAnimationStep(null, 0.0f, 0.0f, null, null));

    static {
        POOL.refillRatio = 0.5f;
    }

    public PooledAnimationStep(ZoomController applier, float x, float y, ActivityWorkoutAiBinding mapper, View view) {
        // Each step owns one two-element buffer and reuses it on every run instead of allocating a
        // new one.
        this.point = new float[2];
        this.applier = applier;
        this.posX = x;
        this.posY = y;
        this.mapper = mapper;
        this.view = view;
    }

    @Override // app.zoom.AnimationStep
    public final AnimationStep copy() {
        return new PooledAnimationStep(this.applier, this.posX, this.posY, this.mapper, this.view);
    }

    @Override // java.lang.Runnable
    public final void run() {
        float x = this.posX;
        float[] points = this.point;
        // The buffer is refilled from posX/posY on every run, because mapPoints overwrites it with
        // mapped coordinates.
        points[0] = x;
        points[1] = this.posY;
        this.mapper.mapPoints(points);
        this.applier.panTo(this.view, points);
        // Release comes last, after panTo has used the buffer, so do not use the instance after
        // run() returns.
        POOL.release(this);
    }
}

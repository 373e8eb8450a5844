/*
 * Abstract base that holds what a runnable animation step needs: a reusable point buffer, a
 * controller, a stored x/y position, a mapper and a target view.
 */
package app.motion;

import android.view.View;

import app.zoom.ActivityWorkoutAiBinding;
import app.zoom.AnimationStep;
import app.zoom.ZoomController;

public abstract class AnimationStepState extends AnimationStep implements Runnable {
    public float[] point;
    public ZoomController applier;
    public float posX;
    public float posY;
    public ActivityWorkoutAiBinding mapper;
    public View view;
}

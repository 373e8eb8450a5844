package com.quasavik.mylibrary.widget;

/**
 * A child's position and rotation saved by MovieFanStackLayout before it changes mode, so the
 * change can be animated from there.
 */
public final class ChildState {
    public final int left;
    public final int top;
    public final float rotation;

    public ChildState(int left, int top, float rotation) {
        this.left = left;
        this.top = top;
        this.rotation = rotation;
    }
}

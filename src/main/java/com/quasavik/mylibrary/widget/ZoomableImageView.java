/*
 * Shows a drawable through an image matrix that starts scaled to cover the view, centred. Every
 * touch goes to a scale detector and a gesture detector, built with listener classes that are
 * given this view. clampTranslation and scaleOf are static helpers over the shared matrix and
 * matrixValues. fitToView reruns on layout changes or a new drawable, and fitted records whether
 * the current drawable has been fitted.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.quasavik.mylibrary.activity.GestureListener;
import com.quasavik.mylibrary.activity.GestureScaleListener;

/**
 * 可缩放图片视图。
 */
public class ZoomableImageView extends AppCompatImageView {
    /**
     * clampTranslation edits only this matrix and does not itself call setImageMatrix.
     */
    public final Matrix matrix = new Matrix();
    /**
     * Reused scratch array for getValues and setValues: index 0 is the x scale, and 2 and 5 are
     * the x and y translation.
     */
    public final float[] matrixValues = new float[9];
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;
    /**
     * fitScale covers the view using the larger ratio; minScale fits the whole image using the
     * smaller one.
     */
    public float fitScale = 1f;
    public float minScale = 1f;
    public boolean fitted;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the image matrix alone place the drawable.
        setScaleType(ImageView.ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new GestureScaleListener(this, 8));
        gestureDetector = new GestureDetector(context, new GestureListener(this, 2));
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // fitted lets a drawable set before layout get fitted on the first layout even when
        // changed is false.
        if (changed || !fitted) {
            fitToView();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always true, so the view keeps receiving the whole gesture.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitted = false;
        // With zero width the fit waits for onLayout, which sees fitted as false.
        if (getWidth() > 0) {
            fitToView();
        }
    }

    public final void fitToView() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) return;
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size are left as they are, and fitted stays false.
        if (drawableWidth <= 0 || drawableHeight <= 0) return;
        // For example, a 1000x500 view and a 500x500 drawable give fitScale max(2, 1) = 2 and
        // minScale 1. The image becomes 1000x1000 and dy = (500 - 1000) / 2 = -250, cropping top
        // and bottom equally.
        fitScale = Math.max((float) getWidth() / drawableWidth, (float) getHeight() / drawableHeight);
        minScale = Math.min((float) getWidth() / drawableWidth, (float) getHeight() / drawableHeight);
        float dx = (getWidth() - drawableWidth * fitScale) / 2f;
        float dy = (getHeight() - drawableHeight * fitScale) / 2f;
        matrix.reset();
        matrix.postScale(fitScale, fitScale);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
        fitted = true;
    }

    public static void clampTranslation(ZoomableImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable == null) return;
        view.matrix.getValues(view.matrixValues);
        // The scale is read from MSCALE_X alone, which holds only while the matrix has uniform
        // scale and translation.
        float scale = view.getCurrentScale();
        float width = drawable.getIntrinsicWidth() * scale;
        float height = drawable.getIntrinsicHeight() * scale;
        float tx = view.matrixValues[2];
        float ty = view.matrixValues[5];
        // minX is the furthest left the image may go while its right edge still reaches the view's
        // edge; the upper limit 0 keeps its left edge from entering the view.
        float minX = Math.min(0, view.getWidth() - width);
        float minY = Math.min(0, view.getHeight() - height);
        if (tx < minX) {
            tx = minX;
        } else if (tx > 0) {
            tx = 0;
        }
        if (ty < minY) {
            ty = minY;
        } else if (ty > 0) {
            ty = 0;
        }
        // An image narrower than the view is centred instead, overriding the clamp; a width of 400
        // in a 1000-wide view gives tx 300.
        if (width < view.getWidth()) {
            tx = (view.getWidth() - width) / 2f;
        }
        if (height < view.getHeight()) {
            ty = (view.getHeight() - height) / 2f;
        }
        view.matrixValues[2] = tx;
        view.matrixValues[5] = ty;
        view.matrix.setValues(view.matrixValues);
    }

    public static float scaleOf(ZoomableImageView view) {
        return view.getCurrentScale();
    }

    private float getCurrentScale() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }
}

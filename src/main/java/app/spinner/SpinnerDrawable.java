/*
 * Loading spinner drawn as twelve rounded spokes around the bounds' center, with rising alpha. A
 * repeating ten-second animator drives the rotation, snapped to whole 30-degree spoke steps, and
 * each update invalidates the drawable. draw rebuilds the single spoke path only when the bounds
 * size changes, then stamps it twelve times, turning 30 degrees before each.
 */
package app.spinner;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

public final class SpinnerDrawable extends BasePaintDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {

    private static final int SPOKE_COUNT = 12;
    private static final int ANGLE_PER_SPOKE = 360 / SPOKE_COUNT;

    public final ValueAnimator animator;
    public final Path path;
    public int rotation = 0;
    public int cachedWidth = 0;
    public int cachedHeight = 0;

    public SpinnerDrawable() {
        path = new Path();
        // Runs from 30 to 3600, about ten turns in each ten-second cycle.
        animator = ValueAnimator.ofInt(ANGLE_PER_SPOKE, ANGLE_PER_SPOKE * SPOKE_COUNT * 10);
        animator.setDuration(10000L);
        // A null interpolator makes the value advance linearly.
        animator.setInterpolator(null);
        animator.setRepeatCount(-1);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();

        // Spoke thickness follows width: width 110 gives radius 5, and widths under 22 are floored
        // at 1.
        float radius = Math.max(width / 22f, 1f);

        if (cachedWidth != width || cachedHeight != height) {
            path.reset();
            float endX = width - radius;
            float centerY = height / 2f;

            // One spoke: a capsule at the right edge, vertically centered
            path.addCircle(endX, centerY, radius, Path.Direction.CW);
            // The rectangle joins the outer circle to a second one four radii further in; at
            // radius 5 and width 110 the spoke spans x 80 to 110.
            path.addRect(
                    width - radius * 5f, centerY - radius,
                    endX, centerY + radius,
                    Path.Direction.CW
            );
            path.addCircle(width - radius * 5f, centerY, radius, Path.Direction.CW);

            cachedWidth = width;
            cachedHeight = height;
        }

        canvas.save();
        canvas.rotate(rotation, width / 2f, height / 2f);

        for (int i = 0; i < SPOKE_COUNT; i++) {
            // Alpha starts at 85 and rises by 17 per spoke, capped at 255, giving the fading tail.
            paint.setAlpha(Math.min((i + 5) * 17, 255));
            // Rotating before drawing puts the first spoke 30 degrees past the base rotation.
            canvas.rotate(ANGLE_PER_SPOKE, width / 2f, height / 2f);
            canvas.drawPath(path, paint);
        }

        canvas.restore();
    }

    @Override
    public final boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Integer division snaps the angle down to a spoke multiple, e.g. 75 becomes 60, so the
        // spinner jumps spoke by spoke.
        rotation = ((Integer) valueAnimator.getAnimatedValue()) / ANGLE_PER_SPOKE * ANGLE_PER_SPOKE;
        invalidateSelf();
    }

    @Override
    public final void start() {
        // Adding the listener only when not running keeps repeated start calls from registering it
        // twice.
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public final void stop() {
        if (animator.isRunning()) {
            // Listeners are removed before cancel, so the cancel reaches none of them.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }
}

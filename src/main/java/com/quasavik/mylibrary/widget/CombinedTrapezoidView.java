/*
 * Draws a two-part selector: a left shape with rounded left corners and a right shape with rounded
 * right corners, separated by a slanted gap. Each shape is filled with its active or inactive
 * colour. A touch-down picks a half by x position, flips the two selection flags, writes the
 * choice into the listener's target activity and redraws. The four colour fields start at 0, which
 * is a fully transparent int colour, so they must be assigned before the shapes show.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.quasavik.mylibrary.activity.DecisionMakingAddActivity;
import com.quasavik.mylibrary.activity.ActivityCallback2;

public class CombinedTrapezoidView extends View {
    public final Paint fillPaint;

    /**
     * Set through setOnTrapezoidClickListener; onTouchEvent uses it only to reach its target and
     * never calls it.
     */
    public ChangeListener clickListener;
    public boolean leftSelected = false;
    public boolean rightSelected = false;

    public int leftActiveColor, leftInactiveColor, rightActiveColor, rightInactiveColor;

    public CombinedTrapezoidView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        new Path();
        new Path();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(leftSelected ? leftActiveColor : leftInactiveColor);
        float radius = 20f;
        Path leftPath = new Path();
        // The outline starts at the end of the top-left corner, runs along the top to 0.45w - 15
        // and slants down to 0.55w - 15 at the bottom. It then runs back along the bottom and
        // closes through the two 20 px corner arcs. For width 400 the slanted edge goes from x 165
        // to 205.
        leftPath.moveTo(radius, 0); // 左上角圆角起点
        leftPath.lineTo(width * 0.45f - 15, 0);
        leftPath.lineTo(width * 0.55f - 15, height);
        leftPath.lineTo(radius, height);
        leftPath.arcTo(0, height - radius * 2, radius * 2, height, 90, 90, false); // 左下角
        leftPath.lineTo(0, radius);

        leftPath.arcTo(0, 0, radius * 2, radius * 2, 180, 90, false); // 左上角
        leftPath.close();
        canvas.drawPath(leftPath, paint);

        paint.setColor(rightSelected ? rightActiveColor : rightInactiveColor);
        Path rightPath = new Path();
        // The right shape mirrors this with its slanted edge 30 px further right (x 195 to 235 for
        // width 400), so the two pieces never touch.
        rightPath.moveTo(width * 0.45f + 15, 0);
        rightPath.lineTo(width - radius, 0);
        rightPath.arcTo(width - radius * 2, 0, width, radius * 2, 270, 90, false); // 右上角
        rightPath.lineTo(width, height - radius);
        rightPath.arcTo(width - radius * 2, height - radius * 2, width, height, 0, 90, false); // 右下角
        rightPath.lineTo(width * 0.55f + 15, height);
        rightPath.close();
        canvas.drawPath(rightPath, paint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The split is the plain vertical midline, not the slanted seam: for width 400, a tap
            // at x 201 near the bottom lies inside the left shape (which ends at 205 there) but
            // selects the right.
            if (event.getX() < getWidth() / 2f) {
                // The left tap sets selectedType to 1 and the right tap to 0. clickListener must
                // be an ActivityCallback2 whose target is a DecisionMakingAddActivity, or the
                // casts throw.
                leftSelected = true;
                rightSelected = false;
                ((DecisionMakingAddActivity) ((ActivityCallback2) clickListener).target).selectedType = 1;
            } else {
                leftSelected = false;
                rightSelected = true;
                ((DecisionMakingAddActivity) ((ActivityCallback2) clickListener).target).selectedType = 0;
            }
            invalidate();
            // Consuming ACTION_DOWN keeps the later events of the gesture coming to this view;
            // other actions fall back to View's handling.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnTrapezoidClickListener(ChangeListener listener) {
        this.clickListener = listener;
    }

}

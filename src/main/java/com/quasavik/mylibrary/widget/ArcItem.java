/*
 * Holds one arc's state: a progress cap clamped to 0..1, a mutable progress starting at 0, and a
 * round-capped anti-aliased stroke paint in the view's stroke width.
 */
package com.quasavik.mylibrary.widget;

import android.graphics.Paint;

public final class ArcItem {

    public final float maxProgress;
    public float progress;
    public final Paint paint;

    public ArcItem(MultiCircleProgressView view, float rawMax, int color) {
        maxProgress = Math.min(1f, Math.max(0f, rawMax));
        progress = 0f;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(view.strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }
}

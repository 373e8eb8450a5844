/*
 * Glide target that hands a loaded bitmap to a CircleInitialSpan inside a TextView. When the image
 * arrives, it checks that the view's text is still Spanned and still holds that span. If so, it
 * stores the bitmap in the span's cachedBitmap and invalidates the view to redraw. The start,
 * failure and clear callbacks do nothing, so the span keeps whatever it had.
 */
package com.quasavik.mylibrary.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.widget.TextView;

import com.quasavik.mylibrary.widget.CircleInitialSpan;

import com.bumptech.glide.request.target.CustomTarget;

public final class SpannedImageTarget extends CustomTarget {
    public final TextView view;
    public final CircleInitialSpan widget;

    public SpannedImageTarget(TextView textView, CircleInitialSpan circleInitialSpan) {
        this.view = textView;
        this.widget = circleInitialSpan;
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Object obj, com.bumptech.glide.request.transition.Transition transition) {
        Bitmap bitmap = (Bitmap) obj;
        TextView textView = this.view;
        CharSequence text = textView.getText();
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            CircleInitialSpan circleInitialSpan = this.widget;
            // getSpanStart returns -1 once the text was replaced or the span removed, so a late
            // load for a stale span is dropped.
            if (spanned.getSpanStart(circleInitialSpan) >= 0) {
                circleInitialSpan.cachedBitmap = bitmap;
                textView.invalidate();
            }
        }
    }
}

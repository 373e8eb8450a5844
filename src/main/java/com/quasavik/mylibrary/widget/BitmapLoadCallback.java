/*
 * Counts down the canvas's pending image loads. A success stores a weak reference to its bitmap at
 * this callback's slot. Whichever result brings the count to zero schedules one redraw through
 * postInvalidate, which may be called off the UI thread.
 */
package com.quasavik.mylibrary.widget;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.WeakReference;

/**
 * 图片加载完成后写回画布缓存，全部加载完毕时刷新画布。
 */
public final class BitmapLoadCallback implements RequestListener<Bitmap> {
    public final DraggableImageCanvas canvas;
    public final int index;

    public BitmapLoadCallback(DraggableImageCanvas canvas, int index) {
        this.canvas = canvas;
        this.index = index;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        if (canvas.pendingLoads.decrementAndGet() == 0) {
            canvas.postInvalidate();
        }
        // Returning false lets Glide go on with its normal failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        onBitmapReady(resource);
        return false;
    }

    public final void onBitmapReady(Object result) {
        Bitmap bitmap = (Bitmap) result;
        // The slot is written only if the list already reaches this index; with a shorter list the
        // bitmap is dropped but the load is still counted.
        if (index < canvas.bitmapRefs.size()) {
            canvas.bitmapRefs.set(index, new WeakReference<>(bitmap));
        }
        canvas.pendingLoads.decrementAndGet();
        if (canvas.pendingLoads.get() == 0) {
            canvas.postInvalidate();
        }
    }
}
